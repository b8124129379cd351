/*
 * Hands each GtVehile's sort letters to LetterComparator, which orders them with "#" last.
 */
package com.sortlistview;

import com.mivonia.business.zt.bean.GtVehile;

/**
 * Orders train numbers by their sort letters.
 */
public class TrainNumComparator extends LetterComparator<GtVehile> {
	@Override
	protected String letters(GtVehile item) {
		return item.getSortLetters();
	}
}
