/*
 * An input that can be given its list of choices.
 */
package com.evrovan.bluetooth.setup.ui.widget;

import java.util.ArrayList;

/**
 * An input that offers a list of [value, label] items.
 */
public interface ListInput {
	void setItems(ArrayList items);
}
