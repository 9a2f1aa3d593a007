package unnamed;

/**
 * The stack of pages: the last child is the top page, shown with the dialogs above it, and it
 * takes the keys. Hidden until activated.
 */
public class Paging extends ParserResult {
	private boolean dirty;

	public final void init() {
		setHidden(true);
	}

	public final void setTransform(Transform t) {
		setBounds(t.getX(), t.getY(), t.getWidth(), t.getHeight());
	}

	/** Shows the paging and tells the top page. */
	public final void activate() {
		setHidden(false);
		if (getChildCount() > 0)
			top().onMessage(12, null);
		repaint();
	}

	/** Pushes a page and shows it. */
	public final void addPage(ParserResult page) {
		addChild(page);
		page.setBounds(0, 0, getWidth(), getHeight());
		if (!isHidden())
			page.onMessage(12, null);
		repaint();
	}

	/** Takes count pages off, keeping the first; the page under them is shown again. */
	public final void goBack(int count) {
		for (int i = 0; i < count && getChildCount() > 1; i++)
			removeChild(top());
		top().refresh();
		repaint();
	}

	private ParserResult top() {
		return childAt(getChildCount() - 1);
	}

	public final void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/** Lays out the top page again, or every page when the paging is dirty. */
	public final void refresh() {
		for (int i = dirty ? 0 : getChildCount() - 1; i >= 0 && i < getChildCount(); i++)
			childAt(i).refresh();
		dirty = false;
		repaint();
	}

	public final StyleSheet getStyleSheet() {
		return StyleSheet.getInstance();
	}

	public void onMessage(int type, Object param) {
		if (type == 8)
			for (int i = 0; i < getChildCount(); i++)
				childAt(i).setBounds(0, 0, getWidth(), getHeight());
	}

	public final ParserResult getFocused() {
		return getChildCount() > 0 ? top() : null;
	}

	public final boolean consumesKey(int code, int action) {
		return getChildCount() > 0;
	}

	public final void handleKey(int type, int code, int action, boolean captured) {
		if (getChildCount() > 0)
			top().handleKey(type, code, action, captured);
	}

	protected final int firstPainted() {
		int i = getChildCount() - 1;
		while (i > 0 && childAt(i) instanceof Dialog)
			i--;
		return Math.max(i, 0);
	}
}
