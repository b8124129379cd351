/*
 * Builds a fixed choice list of all 128 ASCII characters. Each item pairs the character with its
 * name from AsciiTable, so a list widget can offer any character for each position of the
 * preamble.
 */
package com.evrovan.bluetooth.config.command.param;

import com.evrovan.bluetooth.config.command.ascii.AsciiTable;
import com.evrovan.bluetooth.setup.config.command.param.ListCondition;

import java.util.ArrayList;

/**
 * A string of characters edited one character at a time (index 6, a scroll list); each character
 * is chosen from the ASCII table and shown by its name, e.g. "CR LF".
 */
public class PreambleParam extends BaseCondition implements ListCondition {
	private ArrayList items = new ArrayList();

	public PreambleParam(String value, String label) {
		super(value, label, 6, AsciiTable.toAsciiNames(value));
		// The codes run from 0 to 127. For example, i = 65 gives the item ["A", name of "A"]. The
		// control characters are included too, so that line endings can be chosen.
		for (int i = 0; i < 128; i++) {
			String ch = String.valueOf((char) i);
			ArrayList item = new ArrayList();
			item.add(ch);
			item.add(AsciiTable.toAsciiNames(ch));
			items.add(item);
		}
	}

	@Override
	public ArrayList getItems() {
		return items;
	}
}
