package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.landarix.TransferForm;

/**
 * The "text" parser: shows a text file on a page.
 */
public final class TextParser extends Connection {
	public ParserResult openPage(InputStream in, Object[] args) {
		TransferForm form = new TransferForm();
		try {
			form.addField(readText(in), "text");
		} catch (IOException e) {
			return null;
		}
		return form;
	}
}
