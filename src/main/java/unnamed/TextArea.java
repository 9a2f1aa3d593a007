package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Multi-line text wrapped at the width, optionally limited to a number of lines; scrolls when it has
 * more text than fits. An editable area takes the typed number keys ('0'..'9', '*', '#'; clear deletes).
 */
public class TextArea extends Widget {
	private String text;
	private int lineLimit = -1;
	private boolean editable;
	private int scroll;

	public TextArea(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		scroll = 0;
	}

	/** At most n lines when n > 0; -1 for no limit. */
	public void setLineLimit(int n) {
		lineLimit = n;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	private int textHeight(int w) {
		return Label.wrap(text, getFont(), w).size() * getFont().getLineHeight();
	}

	public int measureHeight(int w) {
		int h = textHeight(w);
		return lineLimit > 0 ? Math.min(h, lineLimit * getFont().getLineHeight()) : h;
	}

	/** Scrolls the text by dy pixels within the height; returns the pixels scrolled, 0 at the end. */
	public int scroll(int dy) {
		int old = scroll;
		scroll = Math.max(0, Math.min(scroll + dy, textHeight(width) - height));
		repaint();
		return scroll - old;
	}

	private boolean typed(int code) {
		return editable && (code >= Canvas.KEY_NUM0 && code <= Canvas.KEY_NUM9 || code == Canvas.KEY_STAR || code == Canvas.KEY_POUND || code == -8);
	}

	public boolean consumesKey(int code, int action) {
		return typed(code) || (action == Canvas.UP && scroll > 0)
				|| (action == Canvas.DOWN && scroll + height < textHeight(width)) || super.consumesKey(code, action);
	}

	public void handleKey(int type, int code, int action, boolean captured) {
		if (type == 2)
			return;
		if (typed(code)) {
			String s = text == null ? "" : text;
			setText(code == -8 ? s.substring(0, Math.max(0, s.length() - 1)) : s + (char) code);
			getParent().relayout();
		} else if (action == Canvas.UP || action == Canvas.DOWN) {
			scroll((action == Canvas.UP ? -1 : 1) * getFont().getLineHeight());
		} else {
			super.handleKey(type, code, action, captured);
		}
	}

	protected void paint(Graphics g) {
		super.paint(g);
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(x, y, width, height);
		g.setColor(getColor());
		Label.drawLines(g, Label.wrap(text, getFont(), width), getFont(), x, y - scroll, width, height + scroll,
				Graphics.LEFT | Graphics.TOP, isMirrored(), false);
		g.setClip(cx, cy, cw, ch);
		if (isFocusable() && hasFocus()) {
			g.setColor(0x3366cc);
			g.drawRect(x, y, width - 1, height - 1);
		}
	}
}
