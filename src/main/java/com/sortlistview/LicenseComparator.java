/*
 * Hands each License's sort letters to LetterComparator, which orders them with "#" last.
 */
package com.sortlistview;

import com.mivonia.business.zt.db.entity.License;

/**
 * Orders plates by their sort letters.
 */
public class LicenseComparator extends LetterComparator<License> {
	@Override
	protected String letters(License item) {
		return item.getSortLetters();
	}
}
