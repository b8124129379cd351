/*
 * Supplies each destination's sort letters to LetterComparator, which holds the actual comparison
 * rule.
 */
package com.sortlistview;

import com.mivonia.business.zt.db.entity.Destination;

/**
 * Orders destinations by their sort letters.
 */
public class DestinationComparator extends LetterComparator<Destination> {
	@Override
	protected String letters(Destination item) {
		return item.getSortLetters();
	}
}
