package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A full-screen canvas showing layers of components, the first at the bottom; keys go to the top
 * layer, pointer events to the top layer or to the component that took the pointer.
 */
public class RenderCanvas extends Canvas {
	private static TextPainter textPainter;
	private Vector layers = new Vector();
	private boolean mirrored;
	private PointerEvent pointer;

	public RenderCanvas() {
		setFullScreenMode(true);
		ParserResult.screen = this;
	}

	static TextPainter getTextPainter() {
		if (textPainter == null)
			textPainter = new TextRenderer();
		return textPainter;
	}

	/** Draws all text with the given painter from now on. */
	public final void setFont(TextPainter painter) {
		textPainter = painter;
		refresh();
	}

	public final void addLayer(ParserResult layer, int index) {
		layers.insertElementAt(layer, index);
		repaint();
	}

	public final void removeLayer(ParserResult layer) {
		layers.removeElement(layer);
		repaint();
	}

	/** 1 mirrors the layout (right to left), 0 does not. */
	public final void setDirection(int direction) {
		mirrored = direction == 1;
		refresh();
	}

	public final boolean isMirrored() {
		return mirrored;
	}

	/** Lays out every layer again and paints. */
	public final void refresh() {
		for (int i = 0; i < layers.size(); i++)
			((ParserResult) layers.elementAt(i)).refreshAll();
		repaint();
	}

	/** The layers' commands are painted by them, so a change is shown by painting again. */
	public final void refreshCommands() {
		repaint();
	}

	protected void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		for (int i = 0; i < layers.size(); i++)
			((ParserResult) layers.elementAt(i)).draw(g);
	}

	private ParserResult top() {
		return layers.isEmpty() ? null : (ParserResult) layers.lastElement();
	}

	private void key(int type, int code) {
		int action = 0;
		try {
			action = getGameAction(code);
		} catch (IllegalArgumentException e) {
		}
		if (top() != null)
			top().handleKey(type, code, action, false);
		repaint();
	}

	protected void keyPressed(int code) {
		key(1, code);
	}

	protected void keyReleased(int code) {
		key(2, code);
	}

	protected void keyRepeated(int code) {
		key(3, code);
	}

	private void pointer(int type, int x, int y) {
		if (top() == null)
			return;
		if (type == 4)
			pointer = new PointerEvent(x, y, top().componentAt(x, y));
		if (pointer == null)
			return;
		pointer.x = x;
		pointer.y = y;
		ParserResult receiver = pointer.redirected != null ? pointer.redirected : top();
		for (ParserResult p = receiver.getParent(); p != null; p = p.getParent()) {
			x -= p.x;
			y -= p.y;
		}
		receiver.handleEvent(type, x, y, System.currentTimeMillis(), pointer);
		repaint();
	}

	protected void pointerPressed(int x, int y) {
		pointer(4, x, y);
	}

	protected void pointerReleased(int x, int y) {
		pointer(5, x, y);
	}

	protected void pointerDragged(int x, int y) {
		pointer(7, x, y);
	}
}
