package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;

/**
 * Shows its calendar's time by a format where {Y} {M} {D} {h} {m} {s} stand for the year, month
 * (1-12), day, hour, minute and second (two digits but the year).
 */
public class FormattedField extends Widget {
	private static final int[] FIELDS = { Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
			Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND };
	private final Calendar calendar = Calendar.getInstance();
	private String pattern;

	public FormattedField() {
		calendar.setTime(new Date());
		setFocusable(false);
	}

	public void setFormat(String format) {
		pattern = format;
		repaint();
	}

	public String getPattern() {
		return pattern;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	/** The calendar's time by the format. */
	public String getText() {
		StringBuffer b = new StringBuffer();
		for (int i = 0; pattern != null && i < pattern.length(); i++) {
			int f = i + 2 < pattern.length() && pattern.charAt(i) == '{' && pattern.charAt(i + 2) == '}'
					? "YMDhms".indexOf(pattern.charAt(i + 1)) : -1;
			if (f < 0) {
				b.append(pattern.charAt(i));
				continue;
			}
			int v = calendar.get(FIELDS[f]) + (f == 1 ? 1 : 0);
			b.append(f > 0 && v < 10 ? "0" : "").append(v);
			i += 2;
		}
		return b.toString();
	}

	public int measureHeight(int width) {
		return getFont().getLineHeight();
	}

	protected void paint(Graphics g) {
		super.paint(g);
		g.setColor(getColor());
		String s = getText();
		getFont().drawText(g, s, null, 0, isMirrored() ? x + width - getFont().getTextWidth(s) : x, y, false, 0, false);
	}
}
