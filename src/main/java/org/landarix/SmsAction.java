package org.landarix;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Label;
import unnamed.TextItem;

/**
 * A page to edit and send an SMS: fields "number" and "text" (captions "sms.number", "sms.text") and a send
 * link ("sms.send") that sends through SmsSender and shows the result.
 */
public class SmsAction extends TransferForm {
	private final TextItem number, text;

	public SmsAction(String number, String text) {
		Config c = Config.getInstance();
		ensureKeyboard();
		this.number = field(c.get("sms.number"), "number", number);
		this.text = field(c.get("sms.text"), "text", text);
		addButtonWithStyle(c.get("sms.send"), "call").addListener(new ActionListener() {
			public void onAction(ActionEvent e) {
				SmsSender s = new SmsSender(SmsAction.this, new String[] { SmsAction.this.text.getText(),
						SmsAction.this.number.getText() });
				s.onAction(e);
				s.display(Midlet.instance.getCanvas(), Midlet.instance.getPaging(), 0, 0);
			}
		});
	}

	private TextItem field(String caption, String name, String value) {
		TextItem item = new TextItem();
		item.setText(value);
		for (int i = 0; i < Midlet.instance.getLayouts().length; i++)
			item.addLayout(Midlet.instance.getLayouts()[i]);
		getContent().addChild(new Label(caption));
		getContent().addChild(new LabeledWrapper(item, name));
		return item;
	}
}
