/*
 * Builds the items from the info packages for codes 101 to 105, one per call to create or all five
 * through createAll. Each one is appended to items and left as current.
 */
package com.evrovan.bluetooth.factory;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigBase;
import com.evrovan.bluetooth.info.CipherInfo;
import com.evrovan.bluetooth.info.HardwareIdInfo;
import com.evrovan.bluetooth.setup.config.info.InfoItem103;
import com.evrovan.bluetooth.setup.config.info.InfoItem105;
import com.evrovan.bluetooth.info.ReadVersionInfo;

public class TertiaryItemFactory extends ItemFactory {

    public TertiaryItemFactory(Context context) {
        super(context);
    }

    /**
     * Each helper builds one item for the stored context, records it as current and appends it to
     * items.
     */
    private void addItemType101() {
        this.current = new CipherInfo(this.context);
        this.items.add(this.current);
    }

    private void addItemType102() {
        this.current = new HardwareIdInfo(this.context);
        this.items.add(this.current);
    }

    private void addItemType103() {
        this.current = new InfoItem103(this.context);
        this.items.add(this.current);
    }

    private void addItemType104() {
        this.current = new ReadVersionInfo(this.context);
        this.items.add(this.current);
    }

    private void addItemType105() {
        this.current = new InfoItem105(this.context);
        this.items.add(this.current);
    }

    @Override
    public ConfigBase create(int item) {
        // A code outside 101 to 105 leaves items and current untouched, so the returned item is
        // whatever was built before, possibly null.
        switch (item) {
            case 101:
                addItemType101();
                break;
            case 102:
                addItemType102();
                break;
            case 103:
                addItemType103();
                break;
            case 104:
                addItemType104();
                break;
            case 105:
                addItemType105();
                break;

        }
        return this.current;
    }

    @Override
    public void createAll() {
        // Unlike the other factories, this createAll runs in code order, so index 0 holds the 101
        // item and index 4 the 105 item; calling it again appends five more.
        addItemType101();
        addItemType102();
        addItemType103();
        addItemType104();
        addItemType105();
    }
}
