/*
 * Hands each XingbaoBase's sort letters to LetterComparator, which orders them with "#" last.
 */
package com.sortlistview;

import com.mivonia.business.zt.bean.xb.XingbaoBase;

/**
 * Orders luggage base data by their sort letters.
 */
public class XingBaoComparator extends LetterComparator<XingbaoBase> {
	@Override
	protected String letters(XingbaoBase item) {
		return item.getSortLetters();
	}
}
