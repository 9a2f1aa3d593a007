package org.landarix;

import java.util.Vector;

import unnamed.Button;
import unnamed.CheckBox;
import unnamed.Icon;
import unnamed.ListenerList;
import unnamed.ParserResult;
import unnamed.PointerEvent;
import unnamed.Size;
import unnamed.SizedWidget;

/**
 * A page with one content child, a bottom strip of utility buttons and an optional on-screen
 * keyboard; back keys and horizontal swipes issue "back".
 */
public class KeyboardForm
extends ParserResult {
	public KeyboardForm(ParserResult side_key, boolean nav_key, boolean reserve_side, boolean init_side) {
		this(side_key, nav_key, reserve_side, init_side, false);
	}

	public KeyboardForm(ParserResult side_key, boolean nav_key, boolean reserve_side, boolean init_side, boolean keyboard) {
		sideButton = side_key;
		addChild(side_key);

		// The back button is added only when the paging already holds at least one page.
		if (nav_key && Midlet.instance.getPaging().getChildCount() > 0) {
			navButton = new Button(
					Midlet.instance.getCanvas().isMirrored() ? "<" : ">");
			navButton.addListener(new BackListener(this));
			addChild(navButton);
		}

		keyboardEnabled = keyboard;
		if (keyboard) {
			final unnamed.Icon res_arrows = new unnamed.Icon("/res/keyboard.png");
			Button kbd_button = null;
			(kbd_button = new Button(res_arrows, 0)).addListener(new KeyboardToggleListener(this));
			addItem(kbd_button);

			KeyboardSelectListener selectListener = new KeyboardSelectListener(this);
			ListenerList list_mode = new ListenerList();
			// One checkbox per keyboard, all in one ListenerList group; the first starts checked
			// and active, and each box carries its keyboard as user data.
			for (int i = 0; i < Midlet.instance.getKeyboards().length; i++) {
				final SizedWidget keyboard_item = Midlet.instance.getKeyboards()[i];
				CheckBox ch_box;
				(ch_box = new CheckBox(
						keyboard_item.getName(),
						i == 0,
						list_mode)).setFocusable(false);
				ch_box.addListener(selectListener);
				ch_box.setUserData((Object) keyboard_item);
				addItem(ch_box);

				if (i == 0)
					activeKeyboard = keyboard_item;
			}
		}

		reserveSide = reserve_side;
		rightSide = init_side;
	}

	public final void markReserved(boolean val) {
		reserveSide = val;
	}

	/**
	 * Returns false when keyboard controls already exist, so repeated calls add no duplicates.
	 */
	public final boolean ensureKeyboard() {
		if (keyboardEnabled)
			return false;

		keyboardEnabled = true;
		final Icon res_arrows = new Icon("/res/keyboard.png");
		Button kbd_button = null;
		(kbd_button = new Button(res_arrows, 0)).addListener(new KeyboardToggleListener(this));
		addItem(kbd_button);

		KeyboardSelectListener selectListener = new KeyboardSelectListener(this);
		ListenerList list_mode = new ListenerList();
		for (int i = 0; i < Midlet.instance.getKeyboards().length; i++) {
			final SizedWidget keyboard = Midlet.instance.getKeyboards()[i];
			CheckBox ch_box;
			(ch_box = new CheckBox(
					keyboard.getName(),
					i == 0,
					list_mode)).setFocusable(false);
			ch_box.addListener(selectListener);
			ch_box.setUserData((Object) keyboard);
			addItem(ch_box);

			if (i == 0)
				activeKeyboard = keyboard;
		}

		return true;
	}

	/**
	 * items are the bottom-strip widgets placed by onMessage; each is also added as a child.
	 */
	public final void addItem(ParserResult item) {
		if (items == null)
			items = new Vector();
		items.addElement(item);
		addChild(item);
	}

	public final ParserResult getContent() {
		return sideButton;
	}

	public void onMessage(int type, Object param) {
		if (type == 8) {
			// lay out keyboard, content and the bottom buttons
			final int UTIL_STEP = (int) (getFont().getLineHeight() * 1.35);
			int h = getHeight() - (reserveSide ? UTIL_STEP : 0);
			if (activeKeyboard != null && activeKeyboard.getLayout() != null) {
				int w = getWidth();
				int kbh;
				// The keyboard is capped at half the form height; when capped it loses a quarter
				// of its width and is centred, e.g. width 240 gives w 180 and x 30.
				if ((kbh = activeKeyboard.heightFor(w)) > getHeight() >> 1) {
					kbh = getHeight() / 2;
					w -= w >> 2;
				}
				h -= kbh;
				// Parsed as (getWidth() - w) >> 1.
				int x = getWidth() - w >> 1;
				// With a keyboard the strip is always kept below it; without one and unreserved,
				// the content takes the full height.
				if (!reserveSide)
					h -= UTIL_STEP;
				activeKeyboard.setArea(x, h, w, kbh);
			}

			sideButton.setBounds(0, 0, getWidth(), h);
			if (navButton != null)
				navButton.setText(
						Midlet.instance.getCanvas().isMirrored() ? ">" : "<");
			// Right side: back button at the left, items packed right to left from the right edge
			// at their preferred width.
			if (rightSide) {
				if (navButton != null)
					navButton.setBounds(0, getHeight() - UTIL_STEP, UTIL_STEP, UTIL_STEP);
				if (items != null) {
					int x_offset = 0;
					for (int i=0; i < items.size(); i++) {
						ParserResult item;
						Size pref;
						(item = (ParserResult) items.elementAt(i)).setBounds(
								getWidth() - (x_offset += (pref = item.getPreferredSize()).width()),
								getHeight() - UTIL_STEP,
								pref.width(),
								UTIL_STEP);
					}
				}
			} else {
				// Left side: back button at the right, items placed left to right, each at least
				// UTIL_STEP wide.
				if (navButton != null)
					navButton.setBounds(getWidth() - UTIL_STEP, getHeight() - UTIL_STEP, UTIL_STEP, UTIL_STEP);
				if (items != null) {
					int x_offset = 0;
					for (int i=0; i < items.size(); i++) {
						ParserResult item;
						Size pref;
						int pw = Math.max((pref = (item = (ParserResult) items.elementAt(i)).getPreferredSize()).width(), UTIL_STEP);
						item.setBounds(x_offset, getHeight() - UTIL_STEP, pw, UTIL_STEP);
						x_offset += pw;
					}
				}
			}
		} else if (type == 11) {
			sideButton.refresh();
		}
	}

	public void handleKey(int type, int code, int action, boolean captured) {
		boolean processed = false;
		ParserResult val;
		// The focused content child gets the key first; back handling runs only if it is inactive
		// or does not consume the key.
		if ((val = sideButton.getFocused()) == null
				|| !val.isActive()
				|| !val.consumesKey(code, action)) {
			switch (type) {
			case 1:
			case 3:
				final boolean left_handed = Midlet.instance.getCanvas().isMirrored();
				// In mirrored layout back is bound to action 5 instead of action 2.
				switch (action) {
				case 2:
					if (isBackEnabled() && !left_handed) {
						processed = true;
						Midlet.instance.doCommand("back", null);
					}
					break;
				case 5:
					if (isBackEnabled() && left_handed) {
						processed = true;
						Midlet.instance.doCommand("back", null);
					}
					break;
				case 8:
					if (isSideKeyBack()) {
						processed = true;
						Midlet.instance.doCommand("back", null);
					}
				}
			}
		}
		if (!processed)
			super.handleKey(type, code, action, captured);

		// Runs after the normal handling, whatever the focused child did.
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
				// A swipe of more than a quarter of the width in reading direction, reversed when
				// mirrored, issues back once per press, e.g. over 60 px on 240.
				if ((x - dragStart) * (Midlet.instance.getCanvas().isMirrored() ? -1 : 1) > getWidth() / 4) {
					Midlet.instance.doCommand("back", null);
					dragStart = x;
					swiped = true;
				}
			}
		}
	}

	public final void handleEvent(int type, int k, int u, long x, PointerEvent y) {
		super.handleEvent(type, k, u, x, y);
		// On type 4 the target and start x are saved and the pointer redirected here so drags
		// reach handlePointerDrag; later events go to that target.
		if (type == 4) {
			if (this.equals(y.target)) {
				dragTarget = null;
			} else {
				dragTarget = y.target;
				dragStart = y.x;
				swiped = false;
				y.redirect(this, y.x, y.y);
			}
		} else if(dragTarget != null) {
			dragTarget.handleEvent(type, k, u, x, y);
		}
	}

	/**
	 * Hooks that subclasses override to change back handling.
	 */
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
	 * Static accessors for the keyboard listeners.
	 */
	static SizedWidget getActiveKeyboard(KeyboardForm form) {
		return form.activeKeyboard;
	}

	static SizedWidget setActiveKeyboard(KeyboardForm form, SizedWidget keyboard) {
		form.activeKeyboard = keyboard;
		return keyboard;
	}

	private ParserResult sideButton;
	private Button navButton;
	private Vector items;
	private boolean reserveSide,
			rightSide,
			keyboardEnabled;

	private boolean swiped = false;
	private int dragStart;
	private ParserResult dragTarget = null;
	private SizedWidget activeKeyboard = null;
}
