/*
 * Page whose content container is filled with styled read-only text fields and link buttons. An
 * optional bottom panel adds an "extra" button, and key 3 opens a small text menu page. Its
 * countdown, timer and progress check box are shared with ProgressTask, which uses the
 * package-level static helpers to scroll the text on a schedule. Choosing the progress box starts
 * or stops that timer, and any other action returns to the previous page.
 */
package org.landarix;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Button;
import unnamed.CheckBox;
import unnamed.Container;
import unnamed.Icon;
import unnamed.Label;
import unnamed.Link;
import unnamed.ParserResult;
import unnamed.Style;
import unnamed.TextArea;
import unnamed.TransferParser;

public class TransferForm
extends KeyboardForm
implements ActionListener {
	public TransferForm() {
		this("true".equals(Config.getInstance().get("transferflow")), false);
	}

	/**
	 * This constructor always shows arrows, which also turns on the keyboard controls.
	 */
	public TransferForm(boolean left_ok_button) {
		this("true".equals(Config.getInstance().get("transferflow")), true);
	}

	public TransferForm(boolean bottomPanel, boolean showArrows) {
		// The side strip is reserved when either the bottom panel or the arrows are on, and
		// showArrows doubles as the keyboard flag.
		super(new Container(), true, bottomPanel | showArrows, false, showArrows);

		if (bottomPanel) {
			Icon extraIcon = new Icon(
					"/extra.png", 12, 12);
			extraButton = new Button("3");
			extraButton.setIcon(extraIcon, 1);
			extraButton.addListener(new ExtraButtonListener(this));
			addItem(extraButton);
		}
	}

	public final Link addButtonWithStyle(String text, String styleName) {
		return createButton(text, Midlet.instance.getPaging().getStyleSheet().findStyle(styleName));
	}

	public final TextArea addField(String text, String styleName) {
		return createField(text, Midlet.instance.getPaging().getStyleSheet().findStyle(styleName));
	}

	/**
	 * Fields are read-only, unfocusable and have no line limit; a style without a color falls back
	 * to color 0.
	 */
	public final TextArea createField(String text, Style style) {
		TextArea field = new TextArea(text);
		if (style != null) {
			if (style.color != null)
				field.setColor(style.color.intValue());
			else
				field.setColor(0);
			if (style.background != null)
				field.setBackground(style.background.intValue());
		}
		field.setLineLimit(-1);
		field.setFocusable(false);
		field.setEditable(false);
		this.getContent().addChild(field);
		return field;
	}

	/**
	 * Each style property is applied only when present, so a null style leaves the link's
	 * defaults.
	 */
	public final Link createButton(String text, Style style) {
		final Link link = new Link(text, 4, 16);
		if (style != null) {
			if (style.font != null && style.font.face != null)
				link.setFont(style.font.face, style.font.size);
			if (style.color != null)
				link.setColor(style.color.intValue());
			if (style.background != null)
				link.setBackground(style.background.intValue());
		}
		getContent().addChild(link);
		return link;
	}

	public void handleKey(int type, int code, int action, boolean captured) {
		super.handleKey(type, code, action, captured);
		ParserResult ref;
		switch (type) {
		case 1:
			// Key 3 opens the text menu only when the extra button exists and neither this form's
			// focused child nor the content's focused child consumes the key.
			if (code == Canvas.KEY_NUM3
					&& extraButton != null) {
				if ((ref = this.getFocused()) == null || !ref.consumesKey(code, action)) {
					if (
							(ref = this.getContent().getFocused()) == null
							|| !ref.consumesKey(code, 0)) {
						showTextMenu();
					}
				}
			}
			break;
		}
	}

	public final void onAction(ActionEvent c) {
		// When the progress box reads unchecked, a timer starts with a period of width/70 seconds,
		// e.g. width 240 gives 3 and a run every 3000 ms; when it reads checked, the timer is
		// cancelled.
		if (c != null && progressBox != null && progressBox.equals(c.getSource())) {
			if (!progressBox.isChecked()) {
				final int step = getWidth() / 70;
				// A zero countdown lets the first task run scroll straight away.
				countdown = 0;
				timer = new Timer();
				timer.schedule(new ProgressTask(this), step * 1000, step * 1000);
			} else {
				timer.cancel();
				timer = null;
			}
		} else {
			Midlet.instance.doCommand("back");
		}
	}

	/**
	 * Builds a fresh transfer page with three links sharing one listener bound to this form; their
	 * user data "view", "total" and "back" tells them apart.
	 */
	public final void showTextMenu() {
		Config cfg = Config.getInstance();
		final TransferForm menu = new TransferForm();
		TextMenuListener listener = new TextMenuListener(this);
		menu.getContent().addChild(new Label(cfg.get("transfer") + ":"));
		Link link = menu.addButtonWithStyle(cfg.get("transfer.text.view"), "text");
		link.setUserData("view");
		link.addListener(listener);
		link = menu.addButtonWithStyle(cfg.get("transfer.text.total"), "text");
		link.setUserData("total");
		link.addListener(listener);
		link = menu.addButtonWithStyle(cfg.get("back"), "back");
		link.setUserData("back");
		link.addListener(listener);
		Midlet.instance.getPaging().addPage(menu);
	}

	static CheckBox getProgressBox(TransferForm form) {
		return form.progressBox;
	}

	static int getCountdown(TransferForm form) {
		return form.countdown;
	}

	/**
	 * Returns the value before decrementing.
	 */
	static int decrementCountdown(TransferForm form) {
		return form.countdown--;
	}

	static int resetCountdown(TransferForm form, int value) {
		form.countdown = 0;
		return 0;
	}

	/**
	 * Parses the source into a page and pushes it onto the page container.
	 */
	static void pushParsedPage(TransferForm form, ContentSource source) {
		ParserResult page = new TransferParser().parse(source);
		Midlet.instance.getPaging().addPage(page);
	}

	private Button extraButton;
	private Timer timer;
	private CheckBox progressBox;
	/**
	 * Number of timer runs to skip before scrolling resumes.
	 */
	private int countdown = 0;
}
