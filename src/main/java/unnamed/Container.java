package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * A vertical list of components, each as high as it needs, scrolled so the focused one shows.
 */
public class Container extends ParserResult {
	private int scroll;

	public void onMessage(int type, Object param) {
		if (type == 8) {
			int top = -scroll;
			for (int i = 0; i < getChildCount(); i++) {
				ParserResult c = childAt(i);
				int h = c.measureHeight(getWidth());
				c.setBounds(0, top, getWidth(), h);
				top += h;
			}
		}
	}

	/** Scrolls by dy pixels within the content; returns the pixels scrolled. */
	public final int scrollBy(int dy) {
		int old = scroll;
		scroll = Math.max(0, Math.min(scroll + dy, measureHeight(getWidth()) - getHeight()));
		if (scroll != old)
			relayout();
		return scroll - old;
	}

	protected void onFocus(ParserResult child) {
		if (child.y < 0)
			scrollBy(child.y);
		else if (child.y + child.height > getHeight())
			scrollBy(Math.min(child.y, child.y + child.height - getHeight()));
	}

	/** Up and down scroll the list when the focus can't move. */
	public boolean consumesKey(int code, int action) {
		return super.consumesKey(code, action)
				|| (action == Canvas.UP && scroll > 0)
				|| (action == Canvas.DOWN && scroll + getHeight() < measureHeight(getWidth()));
	}

	public void handleKey(int type, int code, int action, boolean captured) {
		if (!super.consumesKey(code, action) && type != 2 && (action == Canvas.UP || action == Canvas.DOWN))
			scrollBy((action == Canvas.UP ? -1 : 1) * getFont().getLineHeight());
		else
			super.handleKey(type, code, action, captured);
	}
}
