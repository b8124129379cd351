/*
 * Hands each GtStation's sort letters to LetterComparator, which orders them with "#" last.
 */
package com.sortlistview;

import com.mivonia.business.zt.bean.GtStation;

/**
 * Orders train stations by their sort letters.
 */
public class TrainStationComparator extends LetterComparator<GtStation> {
	@Override
	protected String letters(GtStation item) {
		return item.getSortLetters();
	}
}
