/*
 * Builds the option items for codes 11 to 17. create makes one, appends it to items and returns
 * it, while createAll appends all seven in a fixed order. Both go through the shared current
 * field, so create hands back the last item built.
 */
package com.evrovan.bluetooth.factory;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigBase;
import com.evrovan.bluetooth.setup.config.option.OptionItem11;
import com.evrovan.bluetooth.setup.config.option.OptionItem12;
import com.evrovan.bluetooth.setup.config.option.OptionItem13;
import com.evrovan.bluetooth.setup.config.option.OptionItem14;
import com.evrovan.bluetooth.setup.config.option.OptionItem15;
import com.evrovan.bluetooth.setup.config.option.OptionItem16;
import com.evrovan.bluetooth.setup.config.option.OptionItem17;

public class SecondaryItemFactory extends ItemFactory {

	public SecondaryItemFactory(Context context)
	{
		super(context);
	}
	
	/**
	 * Each helper builds one option for the stored context, makes it current and appends it to
	 * items.
	 */
	private void addItemType11() {
		this.current = new OptionItem11(this.context);
		this.items.add(this.current);
	}
	
	private void addItemType12() {
		this.current = new OptionItem12(this.context);
		this.items.add(this.current);
	}
	
	private void addItemType13() {
		this.current = new OptionItem13(this.context);
		this.items.add(this.current);
	}
	
	private void addItemType14() {
		this.current = new OptionItem14(this.context);
		this.items.add(this.current);
	}
	
	private void addItemType15() {
		this.current = new OptionItem15(this.context);
		this.items.add(this.current);
	}
	
	private void addItemType16() {
		this.current = new OptionItem16(this.context);
		this.items.add(this.current);
	}

    private void addItemType17() {
        this.current = new OptionItem17(this.context);
        this.items.add(this.current);
    }

	public ConfigBase create(int item) {
		switch (item) {
		case 11:
			addItemType11();
			break;
		case 12:
			addItemType12();
			break;
		case 13:
			addItemType13();
			break;
		case 14:
			addItemType14();
			break;
		case 15:
			addItemType15();
			break;
		case 16:
			addItemType16();
			break;
		case 17:
			addItemType17();
			break;
		// Unknown codes build nothing, so the returned item is the one built before, or null on a
		// new factory.
		default:
			break;
		}
		return this.current;
	}

	/**
	 * The order differs from the codes: 14 is appended before 13, so index 2 holds OptionItem14
	 * and index 3 holds OptionItem13. Calling this again appends seven more.
	 */
	public void createAll() {
		addItemType11();
		addItemType12();
		addItemType14();
		addItemType13();
		addItemType15();
		addItemType16();
		addItemType17();
	}
}
