/*
 * Builds a page from the action named by the first argument. For "search" it parses the UTF-8
 * stream into items and shows a text input plus one select box per item, with a search button
 * whose SearchAction reads them later. For "random" it opens a randomly picked, named entry of the
 * archives. matchesPattern is the key test SearchAction applies.
 */
package org.landarix.parser.fidilio;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Random;

import org.landarix.Config;
import org.landarix.Midlet;
import org.landarix.TransferForm;

import unnamed.Archive;
import unnamed.Connection;
import unnamed.HtmlTokenizer;
import unnamed.ParserResult;
import unnamed.SelectBox;
import unnamed.StringUtil;
import unnamed.TextItem;

public class FidilioParser extends Connection {
	public final ParserResult openPage(InputStream stream, Object[] obj) {
		String action = Midlet.instance.processArg(obj[0].toString());
		if ("search".equals(action)) {
			Config config = Config.getInstance();
			final TransferForm form = new TransferForm(true);

			try {
				ItemList itemList = new ItemList();
				// Each item element becomes one Item in itemList, in document order, so box i
				// below lines up with key field i.
				new StringUtil(new ItemParseHandler(itemList)).parse(new InputStreamReader(stream, "UTF-8"));
				final TextItem textItem = new TextItem();
				for (int i = 0; i < Midlet.instance.getLayouts().length; i++) textItem.addLayout(Midlet.instance.getLayouts()[i]);
				form.getContent().addChild(textItem);
				final SelectBox[] selectBoxes = new SelectBox[itemList.items.size()];

				for (int i = 0; i < itemList.items.size(); i++) {
					Item fidilioItem = (Item) itemList.items.elementAt(i);
					String title = fidilioItem.title;
					String[] data = fidilioItem.data;
					form.createField("" + title + ":", null);

					SelectBox box = new SelectBox();
					box.setEmptyItem("مهم نیست");
					box.setItems(data);
					// Starting at index 0 requires no letter until the user picks one, because
					// SearchAction maps index 0 to 0.
					box.setSelectedIndex(0);
					form.getContent().addChild(box);
					selectBoxes[i] = box;
				}

				form.addButtonWithStyle(config.get("search"), "search").setGroup(new SearchAction(this, selectBoxes, textItem, config));
				return form;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		if ("random".equals(action)) {
			Random rand = new Random();
			Archive archives[] = Midlet.instance.getArchives();
			String key = null;
			// Only an entry that is named and not hidden ('~') can be picked.
			boolean any = false;
			for (int i = 0; i < archives.length; i++)
				if (archives[i] != null)
					for (Enumeration e = archives[i].entries(); e.hasMoreElements();) {
						String name = (String) e.nextElement();
						any |= name.length() > 0 && name.charAt(0) != '~';
					}

			if (any) {
				do {
					try {
						int index0 = rand.nextInt(archives.length);

						if (archives[index0] != null) {
							// An empty archive makes nextInt throw, and a size above the entry
							// count makes nextElement throw; either is printed and the pick
							// retried.
							int index1 = rand.nextInt(archives[index0].size());
							Enumeration entries = archives[index0].entries();

							// Reads index1 + 1 entries and keeps the last one read, entry index1.
							for (int j = 0; j <= index1; j++)
								key = (String) entries.nextElement();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while ((key == null) || (key.length() == 0) || (key.charAt(0) == '~'));

				Midlet.instance.processAction("html:" + key);
			}
		}

		return null;
	}

	public final ParserResult parse(HtmlTokenizer tokenizer, Object[] obj) {
		return null;
	}

	/**
	 * True when each nonzero pattern letter occurs in the key field of the same index and field
	 * pattern.length contains in, so fields needs more elements than pattern. Example: fields
	 * {"ab","c","Name"}, pattern {'b',0}, in "Na": 'b' is in "ab", the 0 is skipped, and "Name"
	 * contains "Na", so true.
	 */
	static boolean matchesPattern(
		FidilioParser parser,
		String[] fields,
		String in,
		char[] pattern
	) {
		matched:
		{
			failed:
			{
				keysMatched:
				{
					int counter = 0;

					while (true) {
						if (counter >= pattern.length) {
							break keysMatched;
						}

						if ((pattern[counter] > 0) && ((fields[counter].length() == 0) || (fields[counter].indexOf(pattern[counter]) == -1))) {
							break;
						}

						counter++;
					}

					break failed;
				}

				// An empty in always passes, since indexOf of an empty string is 0.
				if (fields[pattern.length].indexOf(in) == -1) {
					break failed;
				}

				break matched;
			}

			return false;
		}

		return true;
	}
}
