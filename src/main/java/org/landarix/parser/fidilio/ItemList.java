/*
 * Holds the Items that ItemParseHandler appends, in document order, for openPage.
 */
package org.landarix.parser.fidilio;

import java.util.Vector;

final class ItemList {
	ItemList() {
		items = new Vector();
	}

	Vector items;
}
