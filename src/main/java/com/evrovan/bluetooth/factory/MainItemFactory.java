/*
 * Builds device settings, command items and symbology settings by numeric code. create builds one
 * item for a code in 1001 to 1014 or 1100 to 1104, appends it to items and returns it; createAll
 * appends one of each in a fixed order. Every helper sets current and appends, so each call adds a
 * new instance, and repeated calls pile up duplicates in items.
 */
package com.evrovan.bluetooth.factory;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigBase;
import com.evrovan.bluetooth.config.command.HidNameCommand;
import com.evrovan.bluetooth.config.command.PostambleCommand;
import com.evrovan.bluetooth.config.command.PreambleCommand;
import com.evrovan.bluetooth.config.command.SppNameCommand;
import com.evrovan.bluetooth.settings.BuzzerSetting;
import com.evrovan.bluetooth.settings.DecodeBeforeOutputSetting;
import com.evrovan.bluetooth.settings.HibernateSetting;
import com.evrovan.bluetooth.settings.LedSetting;
import com.evrovan.bluetooth.settings.NoDecodeTimeoutSetting;
import com.evrovan.bluetooth.settings.NoReadSetting;
import com.evrovan.bluetooth.settings.OutputSetting;
import com.evrovan.bluetooth.settings.TriggerModeSetting;
import com.evrovan.bluetooth.settings.TtrSetting;
import com.evrovan.bluetooth.settings.VolumeSetting;
import com.evrovan.bluetooth.symbology.CodabarSetting;
import com.evrovan.bluetooth.symbology.Code128Setting;
import com.evrovan.bluetooth.symbology.Code39Setting;
import com.evrovan.bluetooth.symbology.Interleaved2of5Setting;
import com.evrovan.bluetooth.symbology.UpcEanSetting;

public class MainItemFactory extends ItemFactory {
	public MainItemFactory(Context context)
	{
		super(context);
	}
	
	/**
	 * Each addItemType helper builds one item for the stored context, records it as current and
	 * appends it; create and createAll both rely on these two effects.
	 */
	private void addItemType1001()
	{
		this.current = new HibernateSetting(this.context);
		this.items.add(this.current);
	}
	
	private void addItemType1002() {
		// Codes 1002 to 1005 build classes from the command package; the other codes below 1100
		// build classes from the settings package.
		this.current = new SppNameCommand(this.context);
		this.items.add(this.current);
	}
	
	private void addItemType1003() {
		this.current = new HidNameCommand(this.context);
		this.items.add(this.current);
	}
	
	private void addItemType1004() {
		this.current = new PostambleCommand(this.context);
		this.items.add(this.current);
	}
	
	private void addItemType1005() {
		this.current = new PreambleCommand(this.context);
		this.items.add(this.current);
	}
	
	private void addItemType1006() {
		this.current = new OutputSetting(this.context);
		this.items.add(this.current);
	}
	
	private void addItemType1007() {
		this.current = new LedSetting(this.context);
		this.items.add(this.current);
	}
	
	private void addItemType1008() {
		this.current = new BuzzerSetting(this.context);
		this.items.add(this.current);
	}
	
	private void addItemType1009() {
		this.current = new NoReadSetting(this.context);
		this.items.add(this.current);
	}
	
	private void addItemType1010() {
		this.current = new TriggerModeSetting(this.context);
		this.items.add(this.current);
	}
	
	private void addItemType1011() {
		this.current = new NoDecodeTimeoutSetting(this.context);
		this.items.add(this.current);
	}
	
	private void addItemType1012() {
		this.current = new TtrSetting(this.context);
		this.items.add(this.current);
	}
	
	private void addItemType1013() {
		this.current = new DecodeBeforeOutputSetting(this.context);
		this.items.add(this.current);
	}
	
	private void addItemType1014() {
		this.current = new VolumeSetting(this.context);
		this.items.add(this.current);
	}
	
	/**
	 * Codes 1100 to 1104 form a second range for the symbology package; create maps them in the
	 * same way.
	 */
	private void addItemType1100() {
		this.current = new Code39Setting(this.context);
		this.items.add(this.current);
	}
	
	private void addItemType1101() {
		this.current = new Code128Setting(this.context);
		this.items.add(this.current);
	}
	
	private void addItemType1102() {
		this.current = new CodabarSetting(this.context);
		this.items.add(this.current);
	}
	
	private void addItemType1103() {
		this.current = new Interleaved2of5Setting(this.context);
		this.items.add(this.current);
	}
	
	private void addItemType1104() {
		this.current = new UpcEanSetting(this.context);
		this.items.add(this.current);
	}

	/**
	 * An unknown code, such as 1015 or 1099, matches no case, adds nothing and returns the
	 * previous current item, or null if nothing has been built yet.
	 */
	public ConfigBase create(int item) {
		switch (item) {
		case 1001:
			addItemType1001();
			break;
		case 1002:
			addItemType1002();
			break;
		case 1003:
			addItemType1003();
			break;
		case 1004:
			addItemType1004();
			break;
		case 1005:
			addItemType1005();
			break;
		case 1006:
			addItemType1006();
			break;
		case 1007:
			addItemType1007();
			break;
		case 1008:
			addItemType1008();
			break;
		case 1009:
			addItemType1009();
			break;
		case 1010:
			addItemType1010();
			break;
		case 1011:
			addItemType1011();
			break;
		case 1012:
			addItemType1012();
			break;
		case 1013:
			addItemType1013();
			break;
		case 1014:
			addItemType1014();
			break;
		case 1100:
			addItemType1100();
			break;
		case 1101:
			addItemType1101();
			break;
		case 1102:
			addItemType1102();
			break;
		case 1103:
			addItemType1103();
			break;
		case 1104:
			addItemType1104();
			break;
		}
		// Returns the shared current field, so the result is the item just built only when the
		// code matched.
		return this.current;
	}

	/**
	 * Builds nineteen items, and their list order follows the calls, not the codes: 1002 lands at
	 * index 0, 1005 at index 2 before 1004 at index 3, and 1001 at index 12 just before 1014 at
	 * index 13. Items is not cleared first, so calling this twice, or after create, leaves
	 * duplicates.
	 */
	public void createAll() {
		addItemType1002();
		addItemType1003();
		addItemType1005();
		addItemType1004();
		addItemType1010();
		addItemType1012();
		addItemType1011();
		addItemType1009();
		addItemType1013();
		addItemType1008();
		addItemType1007();
		addItemType1006();
		addItemType1001();
		addItemType1014();
		// The five symbology settings follow the fourteen others, at indices 14 to 18 in code
		// order.
		addItemType1100();
		addItemType1101();
		addItemType1102();
		addItemType1103();
		addItemType1104();
	}
}
