package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An on-screen keyboard: the rows of its layout, then a space and a delete key. It is shown while
 * it is a child of the top page; a touched key types into TextItem.current.
 */
final class Keyboard extends SizedWidget {
	private final String name;
	private final Layout layout;
	/** The layout's rows and the last row: space and delete ('\b'). */
	private final String[] rows;
	private int columns;

	Keyboard(RenderCanvas canvas, String name, Layout layout) {
		super(canvas);
		this.name = name;
		this.layout = layout;
		rows = new String[layout.rows.size() + 1];
		layout.rows.copyInto(rows);
		rows[rows.length - 1] = " \b";
		for (int i = 0; i < rows.length - 1; i++)
			columns = Math.max(columns, rows[i].length());
	}

	public String getName() {
		return name.toUpperCase();
	}

	public String getLabel() {
		return name;
	}

	/** The layout while shown: while this keyboard is a child of the top page, else null. */
	public Layout getLayout() {
		ParserResult page = getParent();
		ParserResult pages = page == null ? null : page.getParent();
		return pages != null && pages.childAt(pages.getChildCount() - 1) == page ? layout : null;
	}

	public int heightFor(int width) {
		return rows.length * (getFont().getLineHeight() + 8);
	}

	public void setArea(int x, int y, int w, int h) {
		setBounds(x, y, w, h);
	}

	/** The width of each key in the row: the letter rows share one width, the last row halves. */
	private int keyWidth(int row) {
		return row == rows.length - 1 ? width / 2 : width / columns;
	}

	public void handleEvent(int type, int px, int py, long time, PointerEvent event) {
		if (type != 4)
			return;
		int r = (py - y) * rows.length / height;
		int kw = keyWidth(r);
		int k = px - x - (width - rows[r].length() * kw) / 2;
		if (k >= 0 && k / kw < rows[r].length() && TextItem.current != null)
			TextItem.current.type(rows[r].charAt(k / kw));
	}

	protected void paint(Graphics g) {
		TextPainter f = getFont();
		g.setColor(0xcccccc);
		g.fillRect(x, y, width, height);
		int kh = height / rows.length;
		for (int r = 0; r < rows.length; r++) {
			int kw = keyWidth(r);
			int kx = x + (width - rows[r].length() * kw) / 2;
			for (int i = 0; i < rows[r].length(); i++, kx += kw) {
				char c = rows[r].charAt(i);
				String s = c == '\b' ? "<" : String.valueOf(c);
				g.setColor(0xffffff);
				g.fillRect(kx + 1, y + r * kh + 1, kw - 2, kh - 2);
				g.setColor(0);
				f.drawText(g, s, null, 0, kx + (kw - f.getTextWidth(s)) / 2, y + r * kh + (kh - f.getLineHeight()) / 2, false, 0, false);
			}
		}
	}
}
