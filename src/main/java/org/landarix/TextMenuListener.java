/*
 * Gathers the text of every TextArea directly in the owner form's content, one area per line, then
 * acts on the chosen link: it pushes a page showing that text or its character count, and any
 * other choice passes a null event to the owner's onAction.
 */
package org.landarix;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.ParserResult;
import unnamed.TextArea;

/**
 * The text menu's links: "view" shows the form's text on a page of its own, "total" its length in
 * characters, "back" goes back.
 */
final class TextMenuListener implements ActionListener {
	private final TransferForm owner;

	TextMenuListener(TransferForm owner) {
		this.owner = owner;
	}

	public void onAction(ActionEvent event) {
		// The choice is the user data of the link that fired.
		Object choice = ((ParserResult) event.getSource()).getUserData();
		StringBuffer text = new StringBuffer();
		for (Enumeration e = owner.getContent().getChildren(); e.hasMoreElements();) {
			Object item = e.nextElement();
			// Each area's text gets a trailing newline that the total counts too: areas "ab" and
			// "c" give 5.
			if (item instanceof TextArea)
				text.append(((TextArea) item).getText()).append('\n');
		}
		if ("view".equals(choice)) {
			TransferForm.pushParsedPage(owner, source(text.toString()));
		} else if ("total".equals(choice)) {
			TransferForm.pushParsedPage(owner, source(Config.getInstance().get("transfer.text.total") + ": " + text.length()));
		} else {
			owner.onAction(null);
		}
	}

	/**
	 * Wraps the text as a fresh UTF-8 stream on each open, under the "transfer" title.
	 */
	private static ContentSource source(final String text) {
		return new ContentSource() {
			public InputStream open() {
				try {
					return new ByteArrayInputStream(text.getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException(e.getMessage());
				}
			}

			public String getTitle() {
				return Config.getInstance().get("transfer");
			}
		};
	}
}
