package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

/**
 * A check box with a label, or a radio button when it has a group: checking one unchecks the
 * others of the group. FIRE or a press toggles it (a radio is only checked) before the listeners
 * run.
 */
public class CheckBox extends Widget {
	private static final int PAD = 2;
	private final String label;
	private final ListenerList group;
	private final int flags;
	private boolean checked;

	public CheckBox(String label, boolean checked, ListenerList group) {
		this(label, checked, group, 0);
	}

	/** flags are kept but have no effect. */
	public CheckBox(String label, boolean checked, ListenerList group, int flags) {
		this.label = label == null ? "" : label;
		this.group = group;
		this.flags = flags;
		if (group != null)
			group.add(this);
		setChecked(checked);
	}

	public final boolean isChecked() {
		return checked;
	}

	public final void setChecked(boolean checked) {
		this.checked = checked;
		if (checked && group != null)
			for (Enumeration e = group.elements(); e.hasMoreElements();) {
				CheckBox c = (CheckBox) e.nextElement();
				if (c != this)
					c.checked = false;
			}
		repaint();
	}

	public void activate() {
		setChecked(group != null || !checked);
		super.activate();
	}

	private int boxSize() {
		return getFont().getLineHeight() - 4;
	}

	public int measureHeight(int width) {
		return getFont().getLineHeight() + 2 * PAD;
	}

	public Size getPreferredSize() {
		int w = boxSize() + getFont().getTextWidth(label) + 4 * PAD;
		return new Size(w, measureHeight(w));
	}

	protected void paint(Graphics g) {
		super.paint(g);
		if (hasFocus()) {
			g.setColor(0x3366cc);
			g.drawRect(x, y, width - 1, height - 1);
		}
		int s = boxSize(), tw = getFont().getTextWidth(label);
		int bx = isMirrored() ? x + width - PAD - s : x + PAD, by = y + (height - s) / 2;
		g.setColor(getColor());
		if (group != null) {
			g.drawArc(bx, by, s - 1, s - 1, 0, 360);
			if (checked)
				g.fillArc(bx + 3, by + 3, s - 6, s - 6, 0, 360);
		} else {
			g.drawRect(bx, by, s - 1, s - 1);
			if (checked)
				g.fillRect(bx + 3, by + 3, s - 6, s - 6);
		}
		getFont().drawText(g, label, null, 0, isMirrored() ? bx - 2 * PAD - tw : bx + s + 2 * PAD,
				y + (height - getFont().getLineHeight()) / 2, false, 0, false);
	}
}
