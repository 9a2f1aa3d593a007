/*
 * Base page that holds one content widget and lays it out above a strip of small buttons: an
 * optional navigation button plus any added items, such as the keyboard toggle and one check box
 * per on-screen keyboard. On layout messages it sizes the active keyboard, the content and the
 * strip. Arrow keys, a special key code and a sideways drag all map to the midlet's "back"
 * command. Subclasses switch these routes through the isBackEnabled, isSideKeyBack and
 * isDragEnabled hooks.
 */
package org.landarix;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import unnamed.Button;
import unnamed.CheckBox;
import unnamed.Icon;
import unnamed.ListenerList;
import unnamed.ParserResult;
import unnamed.PointerEvent;
import unnamed.Size;
import unnamed.SizedWidget;

public class KeyboardForm
extends ParserResult {
	public KeyboardForm(ParserResult content, boolean withNavButton, boolean reserveSide, boolean rightSide) {
		this(content, withNavButton, reserveSide, rightSide, false);
	}

	public KeyboardForm(ParserResult content, boolean withNavButton, boolean reserveSide, boolean rightSide, boolean keyboard) {
		this.content = content;
		addChild(content);

		// The navigation button is only added when some page already exists to go back to.
		if (withNavButton && Midlet.instance.getPaging().getChildCount() > 0) {
			navButton = new Button(
					Midlet.instance.getCanvas().isMirrored() ? "<" : ">");
			navButton.addListener(new BackListener(this));
			addChild(navButton);
		}

		keyboardEnabled = keyboard;
		// Each keyboard check box joins one shared group and carries its keyboard as user data;
		// the first is checked and becomes the active keyboard.
		if (keyboard) {
			final Icon keyboardIcon = new Icon("/res/keyboard.png");
			Button keyboardButton = new Button(keyboardIcon, 0);
			keyboardButton.addListener(new KeyboardToggleListener(this));
			addItem(keyboardButton);

			KeyboardSelectListener selectListener = new KeyboardSelectListener(this);
			ListenerList group = new ListenerList();
			for (int i = 0; i < Midlet.instance.getKeyboards().length; i++) {
				final SizedWidget keyboardItem = Midlet.instance.getKeyboards()[i];
				CheckBox box = new CheckBox(
						keyboardItem.getName(),
						i == 0,
						group);
				// Check boxes are unfocusable so key navigation stays inside the content.
				box.setFocusable(false);
				box.addListener(selectListener);
				box.setUserData(keyboardItem);
				addItem(box);

				if (i == 0)
					activeKeyboard = keyboardItem;
			}
		}

		this.reserveSide = reserveSide;
		this.rightSide = rightSide;
	}

	public final void markReserved(boolean val) {
		reserveSide = val;
	}

	/**
	 * Adds the same keyboard controls as the constructor after the fact; returns false, and
	 * changes nothing, if the keyboard is already enabled.
	 */
	public final boolean ensureKeyboard() {
		if (keyboardEnabled)
			return false;

		keyboardEnabled = true;
		final Icon keyboardIcon = new Icon("/res/keyboard.png");
		Button keyboardButton = new Button(keyboardIcon, 0);
		keyboardButton.addListener(new KeyboardToggleListener(this));
		addItem(keyboardButton);

		KeyboardSelectListener selectListener = new KeyboardSelectListener(this);
		ListenerList group = new ListenerList();
		for (int i = 0; i < Midlet.instance.getKeyboards().length; i++) {
			final SizedWidget keyboard = Midlet.instance.getKeyboards()[i];
			CheckBox box = new CheckBox(
					keyboard.getName(),
					i == 0,
					group);
			box.setFocusable(false);
			box.addListener(selectListener);
			box.setUserData(keyboard);
			addItem(box);

			if (i == 0)
				activeKeyboard = keyboard;
		}

		return true;
	}

	/**
	 * Items are kept in their own list, besides being children, so that layout can place them
	 * along the bottom strip in insertion order.
	 */
	public final void addItem(ParserResult item) {
		if (items == null)
			items = new Vector();
		items.addElement(item);
		addChild(item);
	}

	public final ParserResult getContent() {
		return content;
	}

	public void onMessage(int type, Object param) {
		if (type == 8) {
			// lay out keyboard, content and the bottom buttons
			final int UTIL_STEP = (int) (getFont().getLineHeight() * 1.35);
			int h = getHeight() - (reserveSide ? UTIL_STEP : 0);
			if (activeKeyboard != null && activeKeyboard.getLayout() != null) {
				int w = getWidth();
				int kbh;
				// A keyboard taller than half the form is clamped to half height and its width
				// shrinks by a quarter, e.g. width 240 becomes 180 and x = (240 - 180) >> 1 = 30,
				// centring it.
				if ((kbh = activeKeyboard.heightFor(w)) > getHeight() >> 1) {
					kbh = getHeight() / 2;
					w -= w >> 2;
				}
				h -= kbh;
				int x = getWidth() - w >> 1;
				// Whether or not the side is reserved, the keyboard ends at getHeight() -
				// UTIL_STEP, directly above the button strip, and the content gets the height
				// above the keyboard.
				if (!reserveSide)
					h -= UTIL_STEP;
				activeKeyboard.setArea(x, h, w, kbh);
			}

			content.setBounds(0, 0, getWidth(), h);
			if (navButton != null)
				navButton.setText(
						Midlet.instance.getCanvas().isMirrored() ? ">" : "<");
			// On the right-side layout the navigation button sits at the left, and items are
			// stacked from the right edge leftwards at their preferred widths.
			if (rightSide) {
				if (navButton != null)
					navButton.setBounds(0, getHeight() - UTIL_STEP, UTIL_STEP, UTIL_STEP);
				if (items != null) {
					int xOffset = 0;
					for (int i=0; i < items.size(); i++) {
						ParserResult item;
						Size pref;
						(item = (ParserResult) items.elementAt(i)).setBounds(
								getWidth() - (xOffset += (pref = item.getPreferredSize()).width()),
								getHeight() - UTIL_STEP,
								pref.width(),
								UTIL_STEP);
					}
				}
			} else {
				if (navButton != null)
					navButton.setBounds(getWidth() - UTIL_STEP, getHeight() - UTIL_STEP, UTIL_STEP, UTIL_STEP);
				if (items != null) {
					int xOffset = 0;
					for (int i=0; i < items.size(); i++) {
						ParserResult item;
						Size pref;
						// Here items run left to right, each at least UTIL_STEP wide, and the
						// navigation button takes the right corner.
						int pw = Math.max((pref = (item = (ParserResult) items.elementAt(i)).getPreferredSize()).width(), UTIL_STEP);
						item.setBounds(xOffset, getHeight() - UTIL_STEP, pw, UTIL_STEP);
						xOffset += pw;
					}
				}
			}
		} else if (type == 11) {
			content.refresh();
		}
	}

	public void handleKey(int type, int code, int action, boolean captured) {
		boolean processed = false;
		ParserResult focused;
		// Back keys are only interpreted when no active focused child claims the key.
		if ((focused = content.getFocused()) == null
				|| !focused.isActive()
				|| !focused.consumesKey(code, action)) {
			switch (type) {
			case 1:
			case 3:
				final boolean mirrored = Midlet.instance.getCanvas().isMirrored();
				// In mirrored layout back is bound to RIGHT instead of LEFT.
				switch (action) {
				case Canvas.LEFT:
					if (isBackEnabled() && !mirrored) {
						processed = true;
						Midlet.instance.doCommand("back", null);
					}
					break;
				case Canvas.RIGHT:
					if (isBackEnabled() && mirrored) {
						processed = true;
						Midlet.instance.doCommand("back", null);
					}
					break;
				case Canvas.FIRE:
					if (isSideKeyBack()) {
						processed = true;
						Midlet.instance.doCommand("back", null);
					}
				}
			}
		}
		if (!processed)
			super.handleKey(type, code, action, captured);

		// Key code -11 on event type 1 always issues "back" after normal handling, even if the key
		// was already processed above.
		if (type == 1) {
			if (code == -11) {
				Midlet.instance.doCommand("back", null);
			}
		}
	}

	public final void handlePointerDrag(int type, int x, int y, int action) {
		switch (type) {
		case 7:
			if (!swiped && isDragEnabled()) {
				// A drag in the forward direction (rightwards, or leftwards when mirrored) longer
				// than a quarter of the width, e.g. over 60 px at width 240, goes back once;
				// swiped blocks repeats until the next press.
				if ((x - dragStart) * (Midlet.instance.getCanvas().isMirrored() ? -1 : 1) > getWidth() / 4) {
					Midlet.instance.doCommand("back", null);
					dragStart = x;
					swiped = true;
				}
			}
		}
	}

	public final void handleEvent(int type, int x, int y, long time, PointerEvent event) {
		super.handleEvent(type, x, y, time, event);
		// On event type 4 the pressed child is remembered and the event redirected here, so later
		// events reach this form and are forwarded to that child while drags are tracked.
		if (type == 4) {
			if (this.equals(event.target)) {
				dragTarget = null;
			} else {
				dragTarget = event.target;
				dragStart = event.x;
				swiped = false;
				event.redirect(this, event.x, event.y);
			}
		} else if(dragTarget != null) {
			dragTarget.handleEvent(type, x, y, time, event);
		}
	}

	public boolean isSideKeyBack() {
		return false;
	}

	public boolean isBackEnabled() {
		return true;
	}

	public boolean isDragEnabled() {
		return true;
	}

	/**
	 * Static accessors give same-package classes read and write access to the private active
	 * keyboard.
	 */
	static SizedWidget getActiveKeyboard(KeyboardForm form) {
		return form.activeKeyboard;
	}

	static SizedWidget setActiveKeyboard(KeyboardForm form, SizedWidget keyboard) {
		form.activeKeyboard = keyboard;
		return keyboard;
	}

	private ParserResult content;
	private Button navButton;
	private Vector items;
	private boolean reserveSide,
			rightSide,
			keyboardEnabled;

	private boolean swiped = false;
	/**
	 * The x coordinate where the current drag began.
	 */
	private int dragStart;
	private ParserResult dragTarget = null;
	private SizedWidget activeKeyboard = null;
}
