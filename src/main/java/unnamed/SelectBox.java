package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Shows one of its options as "< text >"; left and right step through them, fire or a press takes the
 * next one (wrapping). A change runs the onChange action through the group handler.
 */
public class SelectBox extends Widget {
	private final Vector options = new Vector();
	private boolean hasEmpty;
	private int selected;

	public void addOption(SelectOption option) {
		options.addElement(option);
	}

	/** One option per string, after the empty item if there is one. */
	public void setItems(String[] items) {
		options.setSize(hasEmpty ? 1 : 0);
		for (int i = 0; i < items.length; i++)
			addOption(new SelectOption(null, items[i], items[i]));
	}

	/** A first option (index 0) with the given text, meaning no choice. */
	public void setEmptyItem(String text) {
		options.insertElementAt(new SelectOption(null, text, null), 0);
		hasEmpty = true;
	}

	public int size() {
		return options.size();
	}

	public int getSelectedIndex() {
		return selected;
	}

	public void setSelectedIndex(int index) {
		selected = index;
		repaint();
	}

	public void setOnChange(String action) {
		setUserData(action);
	}

	/** Runs the box's onChange action, if it has one, through its listeners and group handler. */
	static void handleAction(SelectBox box) {
		if (box.getUserData() != null)
			box.activate();
	}

	private void step(int by) {
		if (options.isEmpty())
			return;
		setSelectedIndex((selected + by + options.size()) % options.size());
		new ActionAdapter(this).execute(new ActionEvent(this, getUserData()));
	}

	public boolean consumesKey(int code, int action) {
		return action == Canvas.LEFT || action == Canvas.RIGHT || super.consumesKey(code, action);
	}

	public void handleKey(int type, int code, int action, boolean captured) {
		if (action == Canvas.LEFT && type != 2)
			step(isMirrored() ? 1 : -1);
		else if (action == Canvas.RIGHT && type != 2)
			step(isMirrored() ? -1 : 1);
		else if (action == Canvas.FIRE && type == 1)
			step(1);
	}

	public void handleEvent(int type, int x, int y, long time, PointerEvent event) {
		if (type == 4) {
			requestFocus();
			step(1);
		}
	}

	public int measureHeight(int width) {
		return getFont().getLineHeight() + 6;
	}

	protected void paint(Graphics g) {
		super.paint(g);
		String s = options.isEmpty() ? "" : ((SelectOption) options.elementAt(selected)).getText();
		s = "< " + s + " >";
		TextPainter f = getFont();
		g.setColor(hasFocus() ? 0x3366cc : 0x808080);
		g.drawRect(x + 1, y + 1, width - 3, height - 3);
		if (hasFocus())
			g.drawRect(x, y, width - 1, height - 1);
		g.setColor(getColor());
		f.drawText(g, s, null, 0, x + (width - f.getTextWidth(s)) / 2, y + 3, false, 0, false);
	}
}
