/*
 * Collects each "item" element into the shared ItemList, taking its "name" attribute as the title
 * and its "data" attribute split at commas as the choices; other tags and the start and end
 * callbacks are ignored.
 */
package org.landarix.parser.fidilio;

import java.util.Hashtable;

import unnamed.ParseHandler;
import unnamed.StringUtil;

final class ItemParseHandler implements ParseHandler {
	ItemParseHandler(ItemList list) {
		itemList = list;
	}

	public final void onStart(String tagName) {
	}

	public final void onElement(String tagName, Hashtable element) {
		if ("item".equals(tagName)) {
			Item item = new Item(itemList);
			
			item.title = (String) element.get("name");
			item.data = StringUtil.split((String) element.get("data"), ",");
			
			itemList.items.addElement(item);
		}
	}

	public final void onEnd(String s) {
	}

	private final ItemList itemList;
}
