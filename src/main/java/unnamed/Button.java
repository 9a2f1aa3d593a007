package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A framed push button with a text, an icon or both, activated by FIRE or a press.
 */
public class Button extends Widget {
	private static final int PAD = 3;
	private String text;
	private Icon icon;
	private int iconPosition;

	public Button(String text) {
		this.text = text;
	}

	/** An icon button; flags is the icon position as in setIcon. */
	public Button(Icon icon, int flags) {
		setIcon(icon, flags);
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
		repaint();
	}

	/** Sets the text; a null label hides the button. */
	public final void setLabel(String label) {
		setText(label);
		setHidden(label == null);
	}

	/** position 1 puts the icon before the text, any other after it. */
	public final void setIcon(Icon icon, int position) {
		this.icon = icon;
		iconPosition = position;
		repaint();
	}

	private int iconWidth() {
		return icon == null ? 0 : icon.getWidth();
	}

	private int textWidth() {
		return text == null ? 0 : getFont().getTextWidth(text);
	}

	/** The width of the icon and text side by side. */
	private int contentWidth() {
		return iconWidth() + textWidth() + (iconWidth() > 0 && textWidth() > 0 ? PAD : 0);
	}

	public int measureHeight(int width) {
		return Math.max(getFont().getLineHeight(), icon == null ? 0 : icon.getHeight()) + 2 * PAD;
	}

	public Size getPreferredSize() {
		int w = contentWidth() + 2 * PAD;
		return new Size(w, measureHeight(w));
	}

	protected void paint(Graphics g) {
		super.paint(g);
		g.setColor(hasFocus() ? 0x3366cc : 0x808080);
		g.drawRect(x, y, width - 1, height - 1);
		int cx = x + (width - contentWidth()) / 2;
		int gap = contentWidth() - iconWidth() - textWidth();
		boolean iconFirst = (iconPosition == 1) != isMirrored();
		if (icon != null)
			icon.draw(g, iconFirst ? cx : cx + textWidth() + gap, y + (height - icon.getHeight()) / 2);
		if (text != null) {
			g.setColor(getColor());
			getFont().drawText(g, text, null, 0, iconFirst ? cx + iconWidth() + gap : cx,
					y + (height - getFont().getLineHeight()) / 2, false, 0, false);
		}
	}
}
