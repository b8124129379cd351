/*
 * Hands each Reason's sort letters to LetterComparator, which orders them with "#" last.
 */
package com.sortlistview;

import com.mivonia.business.zt.db.entity.Reason;

/**
 * Orders reasons by their sort letters.
 */
public class ReasonComparator extends LetterComparator<Reason> {
	@Override
	protected String letters(Reason item) {
		return item.getSortLetters();
	}
}
