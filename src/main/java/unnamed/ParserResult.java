package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The component base of the toolkit: a node with children, bounds relative to its parent, focus,
 * keys, pointer events, colours and a font. Events sent to onMessage: 8 bounds set (lay out),
 * 10 shown, 11 refresh, 12 activated.
 */
public class ParserResult {
	/** The canvas that shows the components; set by RenderCanvas. */
	static RenderCanvas screen;

	private ParserResult parent;
	private Vector children = new Vector();
	private ParserResult focus;
	protected int x, y, width, height;
	private boolean focusable;
	private boolean hidden;
	private int color = 0;
	private int background = 0;
	private TextPainter font;
	private Object userData;
	private ActionHandler group;

	public final void addChild(ParserResult child) {
		if (child.parent != null)
			child.parent.removeChild(child);
		child.parent = this;
		children.addElement(child);
	}

	public void removeChild(ParserResult child) {
		children.removeElement(child);
		child.parent = null;
	}

	public final ParserResult childAt(int index) {
		return (ParserResult) children.elementAt(index);
	}

	public final int getChildCount() {
		return children.size();
	}

	public final Enumeration getChildren() {
		return children.elements();
	}

	public final ParserResult getParent() {
		return parent;
	}

	/** Adds this component to the given one. */
	public void attachTo(ParserResult target, int alignment, int index) {
		target.addChild(this);
		onMessage(10, null);
	}

	public final void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		onMessage(8, null);
	}

	public final void place(Point p, Size s) {
		setBounds(p.x, p.y, s.width(), s.height());
	}

	public final Transform getBounds() {
		return new Transform(x, y, width, height);
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final Size getSize() {
		return new Size(width, height);
	}

	/** The height this component needs at the given width; by default its children stacked. */
	public int measureHeight(int width) {
		int h = 0;
		for (int i = 0; i < children.size(); i++)
			h += childAt(i).measureHeight(width);
		return h;
	}

	public Size getPreferredSize() {
		return new Size(width, measureHeight(width));
	}

	/** The component event hook. */
	public void onMessage(int type, Object param) {
	}

	public final void relayout() {
		onMessage(8, null);
		repaint();
	}

	public void refresh() {
		onMessage(11, null);
		relayout();
	}

	/** Refreshes the children, then this component. */
	final void refreshAll() {
		for (int i = 0; i < children.size(); i++)
			childAt(i).refreshAll();
		refresh();
	}

	public final void repaint() {
		if (screen != null)
			screen.repaint();
	}

	public final void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	/** True when this component or one of its children can take the focus. */
	public boolean isFocusable() {
		if (focusable)
			return !hidden;
		for (int i = 0; i < children.size(); i++)
			if (childAt(i).isFocusable())
				return true;
		return false;
	}

	/** The focused child: the one that asked for the focus, else the first focusable one. */
	public ParserResult getFocused() {
		if (focus != null && focus.parent == this && focus.isFocusable())
			return focus;
		focus = null;
		for (int i = 0; i < children.size() && focus == null; i++)
			if (childAt(i).isFocusable())
				focus = childAt(i);
		return focus;
	}

	public final boolean hasFocus() {
		return parent == null || (parent.getFocused() == this && parent.hasFocus());
	}

	public final void requestFocus() {
		if (parent != null) {
			parent.focus = this;
			parent.onFocus(this);
			parent.requestFocus();
		}
		repaint();
	}

	/** Called when a child takes the focus. */
	protected void onFocus(ParserResult child) {
	}

	public boolean isActive() {
		return !hidden;
	}

	public final boolean isHidden() {
		return hidden;
	}

	public final void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/** True when this component uses the key: its focused child does, or the focus can move. */
	public boolean consumesKey(int code, int action) {
		ParserResult f = getFocused();
		if (f != null && f.consumesKey(code, action))
			return true;
		return (action == Canvas.UP || action == Canvas.DOWN) && nextFocus(action == Canvas.DOWN ? 1 : -1) != null;
	}

	/** The key hook: type 1 pressed, 2 released, 3 repeated; action is the game action. */
	public void handleKey(int type, int code, int action, boolean captured) {
		ParserResult f = getFocused();
		if (f != null && f.consumesKey(code, action)) {
			f.handleKey(type, code, action, captured);
		} else if (type != 2 && (action == Canvas.UP || action == Canvas.DOWN)) {
			ParserResult next = nextFocus(action == Canvas.DOWN ? 1 : -1);
			if (next != null)
				next.requestFocus();
		}
	}

	private ParserResult nextFocus(int step) {
		for (int i = children.indexOf(getFocused()) + step; i >= 0 && i < children.size(); i += step)
			if (childAt(i).isFocusable())
				return childAt(i);
		return null;
	}

	/**
	 * Pointer events (4 pressed, 5 released, 7 dragged) at x, y relative to this component's parent;
	 * the child under the point gets them; a press on a leaf activates it, focusing it when it can.
	 */
	public void handleEvent(int type, int x, int y, long time, PointerEvent event) {
		if (type == 7)
			handlePointerDrag(type, event.x, event.y, 0);
		ParserResult c = childUnder(x, y);
		if (c != null) {
			c.handleEvent(type, x - this.x, y - this.y, time, event);
		} else if (type == 4) {
			if (focusable)
				requestFocus();
			activate();
		}
	}

	public void handlePointerDrag(int type, int x, int y, int action) {
	}

	/** The component under the point, x and y relative to this component's parent. */
	final ParserResult componentAt(int x, int y) {
		ParserResult c = childUnder(x, y);
		return c == null ? this : c.componentAt(x - this.x, y - this.y);
	}

	/** The top visible child under the point, x and y relative to this component's parent. */
	private ParserResult childUnder(int x, int y) {
		for (int i = children.size() - 1; i >= 0; i--) {
			ParserResult c = childAt(i);
			int px = x - this.x, py = y - this.y;
			if (!c.hidden && px >= c.x && py >= c.y && px < c.x + c.width && py < c.y + c.height)
				return c;
		}
		return null;
	}

	/** Runs the group handler with this component and its data. */
	public void activate() {
		if (group != null)
			group.execute(new ActionEvent(this, userData));
	}

	public final void setGroup(ActionHandler group) {
		this.group = group;
	}

	public final void setUserData(Object data) {
		userData = data;
	}

	public final Object getUserData() {
		return userData;
	}

	public final void setColor(int color) {
		this.color = color;
	}

	public final int getColor() {
		return color;
	}

	public final void setBackground(int argb) {
		background = argb;
	}

	public final int getBackgroundColor() {
		return background;
	}

	public final void setFont(TextPainter font) {
		this.font = font;
	}

	public final TextPainter getFont() {
		if (font != null)
			return font;
		return parent != null ? parent.getFont() : RenderCanvas.getTextPainter();
	}

	public final boolean isMirrored() {
		return screen != null && screen.isMirrored();
	}

	public void applyStyleSheet(StyleSheet sheet) {
		for (int i = 0; i < children.size(); i++)
			childAt(i).applyStyleSheet(sheet);
	}

	/** Paints this component and its children; g is at the parent's origin. */
	public void draw(Graphics g) {
		if (hidden)
			return;
		paint(g);
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(x, y, width, height);
		g.translate(x, y);
		for (int i = firstPainted(); i < children.size(); i++)
			childAt(i).draw(g);
		g.translate(-x, -y);
		g.setClip(cx, cy, cw, ch);
	}

	/** The first child painted; those under it are covered. */
	protected int firstPainted() {
		return 0;
	}

	/** Paints this component's own look at x, y; g is at the parent's origin. */
	protected void paint(Graphics g) {
		if ((background & 0xff000000) != 0) {
			g.setColor(background);
			g.fillRect(x, y, width, height);
		}
	}
}
