/*
 * A condition whose value is chosen from items, each a pair of value and label.
 */
package com.evrovan.bluetooth.setup.config.command.param;

import com.evrovan.bluetooth.config.command.param.Condition;

import java.util.ArrayList;

/**
 * A field chosen from a list; each item is the list [value, label].
 */
public interface ListCondition extends Condition {
	ArrayList getItems();
}
