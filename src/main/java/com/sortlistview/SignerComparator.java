/*
 * Hands each SignPeopleEntity's sort letters to LetterComparator, which orders them with "#" last.
 */
package com.sortlistview;

import com.mivonia.business.zt.db.entity.SignPeopleEntity;

/**
 * Orders contacts by their sort letters.
 */
public class SignerComparator extends LetterComparator<SignPeopleEntity> {
	@Override
	protected String letters(SignPeopleEntity item) {
		return item.getSortLetters();
	}
}
