package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.landarix.Midlet;
import org.landarix.TransferForm;

/**
 * The parser under the empty name: a page of widgets from a document whose lines are actions;
 * what each returns goes on the page (a page's items one by one), lines starting with '#' skipped.
 */
public final class WidgetParser extends Connection {
	public ParserResult openPage(InputStream in, Object[] args) {
		TransferForm form = new TransferForm();
		try {
			LineReader r = new LineReader(in);
			for (String line; (line = r.readLine()) != null;) {
				if (line.length() == 0 || line.charAt(0) == '#')
					continue;
				Object res = Midlet.instance.processAction(line, false, false)[0];
				if (res instanceof TransferForm) {
					ParserResult items = ((TransferForm) res).getContent();
					while (items.getChildCount() > 0)
						form.getContent().addChild(items.childAt(0));
				} else if (res instanceof ParserResult) {
					form.getContent().addChild((ParserResult) res);
				}
			}
		} catch (IOException e) {
			return null;
		}
		return form;
	}
}
