/*
 * Base for factories that build config items by numeric code and collect every built item in a
 * shared list.
 */
package com.evrovan.bluetooth.factory;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigBase;

import java.util.ArrayList;

public abstract class ItemFactory {
	
	protected Context context;
	/**
	 * The item built most recently; create returns it.
	 */
	protected ConfigBase current;
    /**
     * Grows with each build; getItems returns this same list, not a copy.
     */
    protected ArrayList items = new ArrayList();
	
	public ItemFactory(Context context){
		this.context = context;
	}

	public abstract ConfigBase create(int item);

	public abstract void createAll();

    public ArrayList getItems() {
        return items;
    }
}
