/*
 * Items whose letters are exactly "#" sort after all others; otherwise String.compareTo decides,
 * so "A" < "B" < "#". Letters must be non-null, since compareTo runs on them.
 */
package com.sortlistview;

import java.util.Comparator;

/**
 * Orders items by their sort letters (the first letter of the name's pinyin), with "#" (a name that
 * starts with no letter) last.
 */
public abstract class LetterComparator<T> implements Comparator<T> {

	protected abstract String letters(T item);

	@Override
	public int compare(T o1, T o2) {
		String a = letters(o1);
		String b = letters(o2);
		boolean aOther = "#".equals(a);
		boolean bOther = "#".equals(b);
		if (aOther != bOther) {
			return aOther ? 1 : -1;
		}
		return a.compareTo(b);
	}
}
