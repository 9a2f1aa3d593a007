/*
 * Shows a page with one text button per archive name in the event data, split at '|', each
 * carrying a TextEntry built from the source key, the name and its shown title. readText loads a
 * resource fully into a string, one char per value read, or returns an empty string on
 * IOException.
 */
package unnamed;

import java.io.IOException;

import org.landarix.Midlet;
import org.landarix.ResourceLocator;
import org.landarix.TransferForm;

public final class ArchiveBrowser extends Action {
	public final void execute(ActionEvent event) {
		ActionSource source = (ActionSource) event.getSource();
		TransferForm form = new TransferForm();
		LinkGroup group = new LinkGroup(this);
		String[] archiveNames = StringUtil.split(event.getData().toString(), "|");
		String key = source.getKey();

		for (int i = 0; i < archiveNames.length; i++) {
			String name = archiveNames[i];
			String arch = Midlet.instance.getTitle(name);

			// Without a registered title the name is shown, minus a .xml or .txt ending matched
			// without case: "Menu.TXT" becomes "Menu".
			if (arch == null) {
				String lName = name.toLowerCase();

				if (lName.endsWith(".xml") || lName.endsWith(".txt")) {
					arch = name.substring(0, lName.length() - 4);
				} else {
					arch = name;
				}
			}

			Link link = form.addButtonWithStyle(arch, "text");
			link.setUserData(
				new TextEntry(this, key, name, arch, -1));
			link.setGroup(group);
		}

		Midlet.instance.getPaging().addPage(form);
	}

	static String readText(
		ArchiveBrowser browser,
		String filename)
	{
		return readText(filename);
	}

	private static String readText(String filename) {
		try {
			ResourceLocator locator = new ResourceLocator(filename);
			ByteReader reader = new ByteReader(locator.open());
			StringBuffer buffer = new StringBuffer();
			int ch;

			while ((ch = reader.read()) >= 0) {
				buffer.append((char) ch);
			}

			reader.close();

			return buffer.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return "";
	}
}
