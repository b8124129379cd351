/*
 * Supplies each client's sort letters to LetterComparator, which does the comparing.
 */
package com.sortlistview;

import com.mivonia.business.zt.bean.Client;

/**
 * Orders clients by their sort letters.
 */
public class ClientComparator extends LetterComparator<Client> {
	@Override
	protected String letters(Client item) {
		return item.getSortLetters();
	}
}
