package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Read-only text wrapped at its width; also holds the text wrapping and drawing that Link uses.
 */
public class Label extends ParserResult {
	/** The space around the text. */
	static final int PAD = 2;
	private final String text;

	public Label(String text) {
		this.text = text;
	}

	public int measureHeight(int width) {
		return wrap(text, getFont(), width - 2 * PAD).size() * getFont().getLineHeight() + 2 * PAD;
	}

	protected void paint(Graphics g) {
		super.paint(g);
		g.setColor(getColor());
		drawLines(g, wrap(text, getFont(), width - 2 * PAD), getFont(), x + PAD, y + PAD, width - 2 * PAD,
				height - 2 * PAD, Graphics.LEFT | Graphics.TOP, isMirrored(), false);
	}

	/**
	 * The lines of text at the width: broken at line breaks and at the last space that fits, a
	 * word wider than the line where it overflows; a null text has no lines.
	 */
	static Vector wrap(String text, TextPainter f, int width) {
		Vector lines = new Vector();
		int start = 0, space = -1, n = text == null ? 0 : text.length();
		for (int i = 0; i < n; i++) {
			char c = text.charAt(i);
			if (c == ' ') {
				space = i;
				continue;
			}
			int end = c == '\n' ? i
					: i > start && f.getTextWidth(text.substring(start, i + 1)) > width ? (space > start ? space : i) : -1;
			if (end >= 0) {
				lines.addElement(text.substring(start, end));
				// A break at a line break or space drops that character.
				start = end < i || c == '\n' ? end + 1 : end;
				i = start - 1;
				space = -1;
			}
		}
		if (start < n)
			lines.addElement(text.substring(start));
		return lines;
	}

	/**
	 * Draws the lines in the current colour within x, y, w, h at the MIDP anchor (LEFT, HCENTER,
	 * RIGHT with TOP, VCENTER, BOTTOM), left and right swapped when mirrored; underlined if asked.
	 */
	static void drawLines(Graphics g, Vector lines, TextPainter f, int x, int y, int w, int h, int anchor,
			boolean mirrored, boolean underline) {
		int lh = f.getLineHeight();
		int free = h - lines.size() * lh;
		y += (anchor & Graphics.BOTTOM) != 0 ? free : (anchor & Graphics.VCENTER) != 0 ? free / 2 : 0;
		for (int i = 0; i < lines.size(); i++, y += lh) {
			String s = (String) lines.elementAt(i);
			int tw = f.getTextWidth(s);
			int lx = (anchor & Graphics.HCENTER) != 0 ? x + (w - tw) / 2
					: ((anchor & Graphics.RIGHT) != 0) != mirrored ? x + w - tw : x;
			f.drawText(g, s, null, 0, lx, y, false, 0, false);
			if (underline)
				g.drawLine(lx, y + lh - 1, lx + tw - 1, y + lh - 1);
		}
	}
}
