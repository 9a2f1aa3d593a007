/*
 * Turns a tokenized markup page into a TransferForm whose content holds buttons, links, images,
 * rules, form controls and results pulled in from other actions. parse walks the tokens in order
 * and acts on start tags and on the end of select. Links, check boxes, radios and select boxes
 * share one CallGroup, and radio inputs share one ListenerList per group name. A select box stays
 * open across the option tags that follow it and joins the page at its end tag. Any exception ends
 * the walk, and the form built so far is returned.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import org.landarix.CallGroup;
import org.landarix.LabeledWrapper;
import org.landarix.Midlet;
import org.landarix.ResourceLocator;
import org.landarix.TransferForm;

public final class HtmlLoader extends Connection {

	/**
	 * The connect string and the first argument both go through processArg. A first argument that
	 * becomes "secure" forces the child flag on. args must be non-null, since its length is read.
	 */
	public final ParserResult open(String connectString, Object[] args, boolean child) {
		String arg0 = (args.length > 0) ? Midlet.instance.processArg(args[0]) : null;
		return super.open(Midlet.instance.processArg(connectString), args, child || "secure".equals(arg0));
	}

	/**
	 * A null tokenizer is rejected before the try, so this error reaches the caller instead of
	 * being caught below.
	 */
	public final ParserResult parse(HtmlTokenizer htp, Object[] args) {
		if (htp == null)
			throw new IllegalArgumentException("null input");
		boolean eof = false;
		StyleSheet sheet = Midlet.instance.getPaging().getStyleSheet();

		TransferForm root = new TransferForm();
		CallGroup linkgroup = new CallGroup();

		Hashtable radioGroups = new Hashtable();

		SelectBox selectBox = null;

		try {

			do {

				// Type 1 ends the loop, 2 is a start tag and 3 an end tag; other types are
				// ignored.
				switch (htp.nextType()) {
				case 1: {
					eof = true;
					break;
				}
				case 2: {
					// start tag
					if ("p".equals(htp.tagName())) {
						Style style = null;

						// If class appears more than once, the last one wins; a paragraph whose
						// text is null yields no button.
						for (int i = 0; i < htp.attributeCount(); i++) {
							String attrName = htp.attributeName(i);
							String attrValue = htp.attributeValue(i);

							if ("class".equals(attrName))
								style = sheet.findStyle(attrValue);
						}

						String str;

						if ((str = htp.text()) != null)
							root.createButton(str, style);

					} else if ("img".equals(htp.tagName())) {
						ImageFrame[] frames = null;
						int interval = 1000;

						for (int i = 0; i < htp.attributeCount(); i++) {
							String attrName = htp.attributeName(i);

							if ("src".equals(attrName)) {
								String[] sources;

								// src lists frames separated by ';'. A locator that returns null
								// ends loading, and a frame that fails to load is reported; either
								// way its slot is left null, and frames keeps one slot per source.
								if ((sources = Midlet.instance.split(htp.attributeValue(i), ';', true)) != null) {
									frames = new ImageFrame[sources.length];

									for (int k = 0; k < frames.length; k++) {
										InputStream in = null;

										try {
											if ((in = new ResourceLocator(sources[k]).open()) == null)
												break;

											Image im = Image.createImage(in);

											frames[k] = new ImageFrame(im);

										} catch (Exception e) {

											System.out.println("Image not found: " + sources[k]);
										} finally {
											if (in != null) {
												try {
													in.close();
												} catch (Exception u) {
													u.printStackTrace();
												}
											}
										}
									}
								}

							} else if ("interval".equals(attrName)) {
								try {
									// An interval that is not a number is reported, and the
									// default of 1000 is kept.
									interval = Integer.parseInt(htp.attributeValue(i));
								} catch (Exception u) {
									u.printStackTrace();
								}
							}
						}
						// The animation is added once all attributes are read.
						if (frames != null) {
							Animation anim = new Animation(frames, interval);
							root.getContent().addChild(anim);
						}

					} else if ("hr".equals(htp.tagName())) {

						HorizontalRule rule = new HorizontalRule(2);
						root.getContent().addChild(rule);
					} else if ("a".equals(htp.tagName())) {
						String href = null;
						Style style = null;

						for (int i = 0; i < htp.attributeCount(); i++) {
							String attrName = htp.attributeName(i);
							String attrValue = htp.attributeValue(i);
							if ("href".equals(attrName))
								href = attrValue;
							else if ("class".equals(attrName)) {
								style = sheet.findStyle(attrValue);
							}
						}

						// The link text may be null; href, null when absent, is kept as user data,
						// and the link joins the shared group.
						Link link = root.createButton(htp.text(), style);
						link.setGroup(linkgroup);
						link.setUserData(href);
					} else if ("input".equals(htp.tagName())) {
						String type = null;
						String onClick = null;
						String name = null;
						String value = null;
						boolean checked = false;
						// Inputs without a group attribute share the group named "default".
						String groupname = "default";

						for (int i = 0; i < htp.attributeCount(); i++) {
							String attrName = htp.attributeName(i);
							String attrValue = htp.attributeValue(i);

							if ("type".equals(attrName))
								type = attrValue;
							else if ("onclick".equals(attrName))
								onClick = attrValue;
							else if ("name".equals(attrName))
								name = attrValue;
							else if ("value".equals(attrName))
								value = attrValue;
							else if ("group".equals(attrName))
								groupname = attrValue;
							else if ("checked".equals(attrName))
								if (attrValue.toLowerCase().equals("true"))
									checked = true;
								else {
									// Any value other than "true" (in any case) is run as an
									// action, and the box is checked only if the first result
									// equals "true".
									checked = "true".equals(Midlet.instance.processAction(attrValue)[0]);
								}
							else if ("class".equals(attrName)) {
								sheet.findStyle(value);
							}
						}

						LabeledWrapper lab = null;

						if ("text".equals(type)) {

							TextItem titem = new TextItem();
							titem.setText(value);

							for (int i = 0; i < Midlet.instance.getLayouts().length; i++)
								titem.addLayout(Midlet.instance.getLayouts()[i]);

							lab = new LabeledWrapper(titem, name);
							// When ensureKeyboard returns true, the form is marked reserved and
							// laid out again.
							if (root.ensureKeyboard()) {
								root.markReserved(true);
								root.relayout();
							}
						} else if ("checkbox".equals(type) || "radio".equals(type)) {
							ListenerList radioGroup;

							// Groups are created on first use and live only for this parse call.
							// Only radios receive the group; check boxes get null.
							if ((radioGroup = (ListenerList) radioGroups.get(groupname)) == null) {
								radioGroups.put(groupname, (radioGroup = new ListenerList()));
							}

							lab = new LabeledWrapper(new CheckBox(value, checked, "radio".equals(type) ? radioGroup : null, 2), name);
							lab.getChild().setGroup(linkgroup);
							lab.getChild().setUserData(onClick);
						}

						// Input types other than text, checkbox and radio add nothing to the page.
						if (lab != null)
							root.getContent().addChild(lab);
					} else if ("select".equals(htp.tagName())) {
						// The box is not added yet; the options that follow fill it until the
						// closing select tag.
						selectBox = new SelectBox();
						selectBox.setGroup(linkgroup);

						for (int i = 0; i < htp.attributeCount(); i++) {
							String attrName = htp.attributeName(i);
							String attrValue = htp.attributeValue(i);

							if ("onchange".equals(attrName))
								selectBox.setOnChange(attrValue);

						}

					} else if ("option".equals(htp.tagName())) {

						// An option outside a select, or one without a value attribute, is
						// dropped; its label is the tokenizer's text.
						if (selectBox != null) {

							SelectOption option = null;
							boolean selected = false;

							for (int i = 0; i < htp.attributeCount(); i++) {
								String attrName = htp.attributeName(i);
								String attrValue = htp.attributeValue(i);

								if ("value".equals(attrName))
									option = new SelectOption(this, htp.text(), attrValue);
								else if ("selected".equals(attrName)) {
									selected = "true".equals(Midlet.instance.processAction(attrValue)[0]);
								}
							}

							if (option != null) {
								selectBox.addOption(option);
								// The index points at the option just added, so a later selected
								// option overrides an earlier one.
								if (selected)
									selectBox.setSelectedIndex(selectBox.size() - 1);
							}
						}
					} else if ("iframe".equals(htp.tagName())) {

						for (int i = 0; i < htp.attributeCount(); i++) {
							String attrName = htp.attributeName(i);
							String attrValue = htp.attributeValue(i);

							if ("src".equals(attrName)) {
								System.out.println("attrValue: " + attrValue);

								try {
									// The src gets the "html:" prefix unless it already has it and
									// is then run as an action. A first result that is not a
									// TransferForm fails the cast, which the catch below reports.
									Object[] results = Midlet.instance.processAction((attrValue.startsWith("html:") ? "" : "html:") + attrValue, false, false);
									if (results[0] != null) {
										TransferForm form = (TransferForm) results[0];

										for (int k = 0, j = form.getContent().getChildCount(); k < j; k++)
											root.getContent().addChild(form.getContent().childAt(0));
									}

								} catch (Exception u) {
									u.printStackTrace();
								}
							}
						}
					} else if ("widget".equals(htp.tagName())) {
						for (int i = 0; i < htp.attributeCount(); i++) {

							String attrName = htp.attributeName(i);
							String attrValue = htp.attributeValue(i);
							ParserResult res;

							if ("command".equals(attrName)) {
								// Each command attribute is run as an action. A null first result
								// is skipped, a TransferForm has its content children appended,
								// and any other result is added as a single child.
								if ((res = (ParserResult) Midlet.instance.processAction(attrValue, false, false)[0]) == null)
									continue;

								if (res instanceof TransferForm) {
									Container con = (Container) ((TransferForm) res).getContent();

									for (int h = 0, n = con.getChildCount(); h < n; h++)
										root.getContent().addChild(con.childAt(0));
								} else {
									root.getContent().addChild(res);
								}
							}
						}
					}
					break;
				}
				case 3: {
					// end tag
					if ("select".equals(htp.tagName())) {
						if (selectBox != null) {
							// The finished select box joins the page only here, so a select with
							// no end tag is never added.
							root.getContent().addChild(selectBox);
							selectBox = null;
						}
					}

					break;
				}
				default:
					break;
				}
			} while (!eof);
		} catch (Exception u) {
			// Any failure stops parsing; the form keeps everything added before it.
			u.printStackTrace();
		}
		return root;

	}

}
