/*
 * Runs the search when the form's search button fires. It scans every entry of every non-null
 * archive, skips hidden '~' names, and lists each key that matchesPattern accepts as a button
 * opening "html:" plus the key. The boxes and text item are the ones openPage built and are read
 * at execution time, so the current choices apply. A back button always ends the results page.
 */
package org.landarix.parser.fidilio;

import java.util.Enumeration;

import org.landarix.CallGroup;
import org.landarix.Config;
import org.landarix.Midlet;
import org.landarix.TransferForm;

import unnamed.ActionEvent;
import unnamed.ActionHandler;
import unnamed.Archive;
import unnamed.Link;
import unnamed.SelectBox;
import unnamed.StringUtil;
import unnamed.TextItem;

final class SearchAction implements ActionHandler {
	SearchAction(
		FidilioParser parser,
		SelectBox[] boxes,
		TextItem textItem,
		Config config
	) {
		this.parser = parser;
		this.boxes = boxes;
		this.textItem = textItem;
		this.config = config;
	}

	public final void execute(ActionEvent actionEvent) {
		TransferForm form = new TransferForm();
		CallGroup group = new CallGroup();
		Archive[] archives = Midlet.instance.getArchives();

		for (int i = 0; i < archives.length; i++) {
			if (archives[i] == null) {
				continue;
			}

			Enumeration entries = archives[i].entries();

			while (entries.hasMoreElements()) {
				String key = entries.nextElement().toString();

				if (key.charAt(0) == '~')
					continue;

				// Key fields are separated by '-', one per select box, followed by the field the
				// typed text is searched in.
				String keys[] = StringUtil.split(key, "-");
				char pattern[] = new char[boxes.length];

				// A selection n > 0 becomes the letter 'a' + n - 1, no selection becomes 0.
				for (int j = 0; j < pattern.length; j++) {
					int selectedIndex = boxes[j].getSelectedIndex();
					// Example: selected index 3 gives 'a' + 2 = 'c'.
					pattern[j] = (selectedIndex > 0) ? (char) (((int) 'a') + selectedIndex - 1) : 0;
				}

				if (FidilioParser.matchesPattern(parser, keys, textItem.getText(), pattern)) {
					Link button = form.addButtonWithStyle(archives[i].getTitle(key), "restaurant");
					button.setUserData("html:" + key);
					button.setGroup(group);
				}
			}
		}

		// Checked before the back button is added, so zero children means no key matched and a
		// notice field is shown instead.
		if (form.getContent().getChildCount() == 0) {
			form.createField("هیچ موردی یافت نشد!", null);
		}

		Link button = form.addButtonWithStyle(config.get("back"), "back");
		button.setUserData("command:back");
		button.setGroup(group);
		Midlet.instance.getPaging().addPage(form);
	}

	private final SelectBox[] boxes;
	private final TextItem textItem;
	private final Config   config;
	private final FidilioParser parser;
}
