/*
 * One parsed item: title labels a select box and data fills its choices.
 */
package org.landarix.parser.fidilio;

final class Item {
	Item(ItemList itemList) {
	}

	String   title;
	String[] data;
}
