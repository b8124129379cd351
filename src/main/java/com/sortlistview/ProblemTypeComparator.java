/*
 * Hands each problem-piece type's sort letters to LetterComparator, which orders them with "#"
 * last.
 */
package com.sortlistview;

import com.mivonia.business.zt.db.entity.ProblemPilcesType;

/**
 * Orders problem-piece types by their sort letters.
 */
public class ProblemTypeComparator extends LetterComparator<ProblemPilcesType> {
	@Override
	protected String letters(ProblemPilcesType item) {
		return item.getSortLetters();
	}
}
