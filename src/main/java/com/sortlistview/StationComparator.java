/*
 * Hands each Station's sort letters to LetterComparator, which orders them with "#" last.
 */
package com.sortlistview;

import com.mivonia.business.zt.db.entity.Station;

/**
 * Orders sites by their sort letters.
 */
public class StationComparator extends LetterComparator<Station> {
	@Override
	protected String letters(Station item) {
		return item.getSortLetters();
	}
}
