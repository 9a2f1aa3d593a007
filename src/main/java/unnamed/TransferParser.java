package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.landarix.CallGroup;
import org.landarix.ContentSource;
import org.landarix.TransferForm;

/**
 * The "transfer" parser: a page from a document of lines, each "TEXT" (shown) or "TEXT|ACTION" (a
 * link that runs ACTION).
 */
public final class TransferParser extends Connection {
	public ParserResult openPage(final InputStream in, Object[] args) {
		return parse(new ContentSource() {
			public InputStream open() {
				return in;
			}

			public String getTitle() {
				return null;
			}
		});
	}

	/** The page of the source's document; null when it can't be read. */
	public ParserResult parse(ContentSource source) {
		TransferForm form = new TransferForm();
		CallGroup group = new CallGroup();
		try {
			LineReader r = new LineReader(source.open());
			if (source.getTitle() != null)
				form.addField(source.getTitle(), "back");
			for (String line; (line = r.readLine()) != null;) {
				int bar = line.indexOf('|');
				if (bar < 0) {
					form.addField(line, "text");
				} else {
					Link link = form.addButtonWithStyle(line.substring(0, bar), "call");
					link.setUserData(line.substring(bar + 1));
					link.setGroup(group);
				}
			}
		} catch (IOException e) {
			return null;
		}
		return form;
	}
}
