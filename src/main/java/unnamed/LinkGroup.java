package unnamed;

import org.landarix.Midlet;
import org.landarix.TransferForm;

/**
 * Shows the text of the archive browser's chosen entry under its title.
 */
final class LinkGroup implements ActionHandler {
	private final ArchiveBrowser browser;

	LinkGroup(ArchiveBrowser browser) {
		this.browser = browser;
	}

	public void execute(ActionEvent event) {
		TextEntry entry = (TextEntry) event.getData();
		TransferForm form = new TransferForm();
		form.addField(entry.title, "back");
		form.addField(ArchiveBrowser.readText(browser, entry.name), "text");
		Midlet.instance.getPaging().addPage(form);
	}
}
