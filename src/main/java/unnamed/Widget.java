package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A focusable component with an alignment, a horizontal scaler and action listeners.
 */
public class Widget extends ParserResult {
	private int alignment;
	private HorisontalScaler scaler = HorisontalScaler.DEFAULT;
	private Vector listeners = new Vector();

	public Widget() {
		setFocusable(true);
	}

	public final void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public final int getAlignment() {
		return alignment;
	}

	public final void setScaler(HorisontalScaler scaler) {
		this.scaler = scaler;
	}

	/** The width the scaler gives within the parent's width. */
	public Size getPreferredSize() {
		int w = scaler.scale(getParent() == null ? getWidth() : getParent().getWidth(), getWidth());
		return new Size(w, measureHeight(w));
	}

	public final void addListener(ActionListener l) {
		listeners.addElement(l);
	}

	/** Fire activates a widget. */
	public boolean consumesKey(int code, int action) {
		return action == Canvas.FIRE || super.consumesKey(code, action);
	}

	public void handleKey(int type, int code, int action, boolean captured) {
		if (action == Canvas.FIRE && getFocused() == null) {
			if (type == 1)
				activate();
		} else {
			super.handleKey(type, code, action, captured);
		}
	}

	/** Tells the listeners, then runs the group handler. */
	public void activate() {
		ActionEvent e = new ActionEvent(this, getUserData());
		for (int i = 0; i < listeners.size(); i++)
			((ActionListener) listeners.elementAt(i)).onAction(e);
		super.activate();
		repaint();
	}
}
