package org.landarix;

import java.io.InputStream;

import unnamed.Connection;
import unnamed.Link;
import unnamed.ParserResult;
import unnamed.TextArea;

/**
 * Shows the text of a content source (UTF-8), loaded on a LoaderThread when the view is first laid out;
 * "pleasewait" until then, "transfer.fail" (and the reason) if it can't be read. An optional back link below.
 */
public class ContentView extends ParserResult {
	private final ContentSource source;
	private final TextArea area;
	private Link back;
	private boolean started;

	public ContentView(ContentSource source, boolean withBackButton) {
		this.source = source;
		Config c = Config.getInstance();
		addChild(area = new TextArea(c.get("pleasewait")));
		area.setLineLimit(-1);
		area.setEditable(false);
		if (withBackButton) {
			addChild(back = new Link(c.get("back"), 4, 16));
			back.addListener(new BackListener(null));
		}
	}

	/** Reads the source and shows its text; runs on the loader thread. */
	public void load() {
		String s;
		try {
			InputStream in = source.open();
			try {
				s = Connection.readText(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			s = Config.getInstance().get("transfer.fail") + (e.getMessage() == null ? "" : "\n" + e.getMessage());
		}
		area.setText(s);
		relayout();
	}

	public void onMessage(int type, Object param) {
		if (type == 8) {
			int bh = back == null ? 0 : back.measureHeight(width);
			area.setBounds(0, 0, width, height - bh);
			if (back != null)
				back.setBounds(0, height - bh, width, bh);
			if (!started) {
				started = true;
				new LoaderThread(this).start();
			}
		}
	}
}
