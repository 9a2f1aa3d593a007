package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The framed box of a Dialog: a title bar, an icon beside the message and a row of buttons (OK,
 * Cancel, and Close shown only when there is neither). Any of the buttons closes the dialog. The
 * message takes the focus, to be scrolled, when it does not fit.
 */
public class DialogPanel extends Widget implements ActionListener {
	private static final int GAP = 4;
	private static final Insets INSETS = new Insets(GAP, GAP, GAP, GAP);
	private final Dialog dialog;
	private final TextArea title, message;
	private final IconItem icon = new IconItem();
	private final Button ok, cancel, close;

	/** The dialog icon: an image frame, or none. */
	static final class IconItem extends ParserResult {
		private ImageFrame image;

		ImageFrame getImage() {
			return image;
		}

		void setImage(ImageFrame image) {
			this.image = image;
		}

		int iconWidth() {
			return image == null ? 0 : image.getImage().getWidth() + GAP;
		}

		public int measureHeight(int width) {
			return image == null ? 0 : image.getImage().getHeight();
		}

		protected void paint(Graphics g) {
			if (image != null)
				g.drawImage(image.getImage(), x, y, Graphics.LEFT | Graphics.TOP);
		}
	}

	public DialogPanel(Dialog dialog, String title, String message, ImageFrame icon) {
		this.dialog = dialog;
		setBackground(0xffffffff);
		addChild(this.title = new TextArea(title));
		this.title.setFocusable(false);
		this.title.setColor(0xffffff);
		addChild(this.icon);
		this.icon.setImage(icon);
		addChild(this.message = new TextArea(message));
		ok = button(Dialog.positiveLabelOf(dialog));
		cancel = button(Dialog.negativeLabelOf(dialog));
		close = button("Close");
	}

	/** A button with the label, hidden if it is null. */
	private Button button(String label) {
		Button b = new Button(label);
		b.setLabel(label);
		b.addListener(this);
		addChild(b);
		return b;
	}

	/** A button closes the dialog. */
	public void onAction(ActionEvent event) {
		dialog.getParent().removeChild(dialog);
		repaint();
	}

	public Insets getInsets() {
		return INSETS;
	}

	/** The whole panel's height for the given width inside the insets. */
	public int measureHeight(int w) {
		return 2 * GAP + title.measureHeight(w) + Math.max(icon.measureHeight(w),
				message.measureHeight(w - icon.iconWidth())) + 3 * GAP + ok.measureHeight(0) + GAP;
	}

	public void onMessage(int type, Object param) {
		if (type != 8)
			return;
		int w = width - 2 * GAP, th = title.measureHeight(w), bh = ok.measureHeight(0);
		close.setHidden(!ok.isHidden() || !cancel.isHidden());
		title.setBounds(GAP, GAP, w, th);
		int top = th + 3 * GAP, mh = height - top - 2 * GAP - bh, iw = icon.iconWidth();
		icon.setBounds(isMirrored() ? width - iw : GAP, top, iw, icon.measureHeight(0));
		message.setBounds(isMirrored() ? GAP : GAP + iw, top, w - iw, mh);
		message.setFocusable(message.measureHeight(w - iw) > mh);
		int bw = 0;
		for (int i = 3; i < 6; i++)
			bw += childAt(i).isHidden() ? 0 : childAt(i).getPreferredSize().width() + GAP;
		int bx = (width - bw + GAP) / 2;
		for (int i = 3; i < 6; i++) {
			ParserResult b = childAt(i);
			if (!b.isHidden()) {
				int pw = b.getPreferredSize().width();
				b.setBounds(isMirrored() ? width - bx - pw : bx, height - GAP - bh, pw, bh);
				bx += pw + GAP;
			}
		}
	}

	/** Left and right move the focus like up and down. */
	public boolean consumesKey(int code, int action) {
		return super.consumesKey(code, action == Canvas.LEFT ? Canvas.UP : action == Canvas.RIGHT ? Canvas.DOWN : action);
	}

	public void handleKey(int type, int code, int action, boolean captured) {
		super.handleKey(type, code, action == Canvas.LEFT ? Canvas.UP : action == Canvas.RIGHT ? Canvas.DOWN : action, captured);
	}

	protected void paint(Graphics g) {
		super.paint(g);
		g.setColor(0x3366cc);
		g.fillRect(x, y, width, title.getHeight() + 2 * GAP);
		g.setColor(0);
		g.drawRect(x, y, width - 1, height - 1);
	}

	static TextArea getTitleItem(DialogPanel p) {
		return p.title;
	}

	static TextArea getMessageItem(DialogPanel p) {
		return p.message;
	}

	static IconItem getIconItem(DialogPanel p) {
		return p.icon;
	}

	static Button getOkButton(DialogPanel p) {
		return p.ok;
	}

	static Button getCancelButton(DialogPanel p) {
		return p.cancel;
	}

	static Button getCloseButton(DialogPanel p) {
		return p.close;
	}
}
