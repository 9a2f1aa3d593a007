package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * An editable single-line text field. Number keys type through the active layout (pressing the
 * same key within a second cycles the last character), '*' or clear deletes, '#' switches to the
 * next layout.
 */
public class TextItem extends Widget {
	private static final int PAD = 4;
	/** The text item focused or typed into last; the on-screen keyboard types into it. */
	static TextItem current;

	private final StringBuffer text = new StringBuffer();
	private final Vector layouts = new Vector();
	private int active, lastKey, tap;
	private long lastTime;

	public String getText() {
		return text.toString();
	}

	public void setText(String s) {
		text.setLength(0);
		if (s != null)
			text.append(s);
		lastKey = 0;
		repaint();
	}

	/** Adds a layout; the first added is the active one. */
	public void addLayout(Layout layout) {
		layouts.addElement(layout);
	}

	/** Types a character; '\b' deletes the last one. */
	void type(char c) {
		if (c != '\b')
			text.append(c);
		else if (text.length() > 0)
			text.setLength(text.length() - 1);
		lastKey = 0;
		current = this;
		repaint();
	}

	public boolean consumesKey(int code, int action) {
		return code >= Canvas.KEY_NUM0 && code <= Canvas.KEY_NUM9 || code == Canvas.KEY_STAR || code == Canvas.KEY_POUND || code == -8 || super.consumesKey(code, action);
	}

	public void handleKey(int type, int code, int action, boolean captured) {
		current = this;
		if (code == Canvas.KEY_STAR || code == -8) {
			if (type != 2)
				type('\b');
		} else if (code == Canvas.KEY_POUND) {
			if (type == 1 && !layouts.isEmpty()) {
				active = (active + 1) % layouts.size();
				lastKey = 0;
			}
		} else if (code >= Canvas.KEY_NUM0 && code <= Canvas.KEY_NUM9) {
			if (type == 1)
				tap(code);
		} else {
			super.handleKey(type, code, action, captured);
		}
	}

	private void tap(int code) {
		String chars = layouts.isEmpty() ? String.valueOf((char) code) : ((Layout) layouts.elementAt(active)).charsFor(code);
		long now = System.currentTimeMillis();
		if (code == lastKey && now - lastTime < 1000 && text.length() > 0) {
			tap = (tap + 1) % chars.length();
			text.setCharAt(text.length() - 1, chars.charAt(tap));
		} else {
			tap = 0;
			text.append(chars.charAt(0));
		}
		lastKey = code;
		lastTime = now;
		repaint();
	}

	public int measureHeight(int width) {
		return getFont().getLineHeight() + 2 * PAD;
	}

	protected void paint(Graphics g) {
		super.paint(g);
		boolean focused = hasFocus();
		if (focused)
			current = this;
		TextPainter f = getFont();
		g.setColor(0xffffff);
		g.fillRect(x + 1, y + 1, width - 2, height - 2);
		g.setColor(focused ? 0x3366cc : 0x888888);
		g.drawRect(x + 1, y + 1, width - 3, height - 3);
		// The end of a long text stays visible: at the right, or at the left when mirrored.
		String s = text.toString();
		int tw = f.getTextWidth(s), lh = f.getLineHeight();
		int tx = isMirrored() ? Math.max(x + PAD, x + width - PAD - tw) : Math.min(x + PAD, x + width - PAD - tw);
		int ty = y + (height - lh) / 2;
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(x + 2, y + 2, width - 4, height - 4);
		g.setColor(getColor());
		f.drawText(g, s, null, 0, tx, ty, false, 0, false);
		if (focused) {
			int caret = isMirrored() ? tx - 1 : tx + tw;
			g.drawLine(caret, ty, caret, ty + lh - 1);
		}
		g.setClip(cx, cy, cw, ch);
	}
}
