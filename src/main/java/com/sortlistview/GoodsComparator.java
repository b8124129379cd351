/*
 * Gives LetterComparator each goods category's sort letters, so "#" categories sort last and the
 * rest by String.compareTo.
 */
package com.sortlistview;

import com.mivonia.business.zt.db.entity.ItemCategory;

/**
 * Orders goods categories by their sort letters.
 */
public class GoodsComparator extends LetterComparator<ItemCategory> {
	@Override
	protected String letters(ItemCategory item) {
		return item.getSortLetters();
	}
}
