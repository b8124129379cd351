/*
 * Hands each Range's sort letters to LetterComparator, which orders them with "#" last.
 */
package com.sortlistview;

import com.mivonia.business.zt.bean.Range;

/**
 * Orders places of the delivery range by their sort letters.
 */
public class RangeComparator extends LetterComparator<Range> {
	@Override
	protected String letters(Range item) {
		return item.getSortLetters();
	}
}
