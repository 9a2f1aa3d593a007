package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A bitmap font read from a .bmf stream: one byte line height, then until the end per glyph
 * the char code (2 bytes, ascending), the advance width (1 byte) and line height rows of
 * (width + 7) / 8 bytes each, high bit first.
 */
public class FontLoader extends TextPainter {

	private int height;

	/**
	 * Per glyph, sorted by code: code, width, then its pixel runs as row << 16 | x << 8 | length.
	 */
	private int[][] glyphs;

	public FontLoader() {
	}

	/**
	 * Reads the font; throws IOException and keeps nothing on an empty or malformed stream.
	 */
	public void load(InputStream in) throws IOException {
		DataInputStream d = new DataInputStream(in);
		int h = d.read();
		if (h <= 0) {
			throw new IOException("bad font");
		}
		Vector v = new Vector();
		int last = -1, hi;
		while ((hi = d.read()) >= 0) {
			int code = hi << 8 | d.readUnsignedByte();
			int w = d.readUnsignedByte();
			if (code <= last) {
				throw new IOException("bad font");
			}
			last = code;
			byte[] bits = new byte[(w + 7) >> 3];
			int[] buf = new int[2 + h * ((w + 1) >> 1)];
			buf[0] = code;
			buf[1] = w;
			int n = 2;
			for (int row = 0; row < h; row++) {
				d.readFully(bits);
				int start = -1;
				for (int col = 0; col <= w; col++) {
					boolean on = col < w && (bits[col >> 3] & (0x80 >> (col & 7))) != 0;
					if (on && start < 0) {
						start = col;
					} else if (!on && start >= 0) {
						buf[n++] = row << 16 | start << 8 | (col - start);
						start = -1;
					}
				}
			}
			int[] glyph = new int[n];
			System.arraycopy(buf, 0, glyph, 0, n);
			v.addElement(glyph);
		}
		if (v.isEmpty()) {
			throw new IOException("bad font");
		}
		int[][] g = new int[v.size()][];
		v.copyInto(g);
		glyphs = g;
		height = h;
	}

	/**
	 * The glyph of c, or null if the font has none.
	 */
	private int[] glyph(char c) {
		int lo = 0, hi = glyphs.length - 1;
		while (lo <= hi) {
			int m = (lo + hi) >>> 1;
			int k = glyphs[m][0];
			if (k < c) {
				lo = m + 1;
			} else if (k > c) {
				hi = m - 1;
			} else {
				return glyphs[m];
			}
		}
		return null;
	}

	private int width(int[] glyph) {
		// unknown characters take half the line height
		return glyph == null ? height / 2 : glyph[1];
	}

	public int getTextWidth(String text) {
		return getPrefixWidth(text, text.length(), false);
	}

	public int getPrefixWidth(String text, int offset, boolean hyphenated) {
		// hyphenated is ignored, as in TextRenderer.
		int w = 0;
		for (int i = 0; i < offset; i++) {
			w += width(glyph(text.charAt(i)));
		}
		return w;
	}

	public int getLineHeight() {
		return height;
	}

	/*
	 * Decorations are not drawn. Alignment bits 8 and 2 move x left by the whole and half text
	 * width, 0x20 and 1 move y up by the whole and half line height.
	 */
	public void drawText(Graphics g, String text, TextDecoration[] decorations, int decorationStep, int x, int y, boolean jumpBack, int align, boolean decoratedRange) {
		if ((align & 8) != 0) {
			x -= getTextWidth(text);
		} else if ((align & 2) != 0) {
			x -= getTextWidth(text) / 2;
		}
		if ((align & 0x20) != 0) {
			y -= height;
		} else if ((align & 1) != 0) {
			y -= height / 2;
		}
		int clipX = g.getClipX(), clipRight = clipX + g.getClipWidth();
		if (y >= g.getClipY() + g.getClipHeight() || y + height <= g.getClipY()) {
			return;
		}
		for (int i = 0, len = text.length(); i < len && x < clipRight; i++) {
			int[] glyph = glyph(text.charAt(i));
			int w = width(glyph);
			if (x + w > clipX) {
				if (glyph == null) {
					g.drawRect(x, y + 1, w - 2, height - 3);
				} else {
					for (int k = 2; k < glyph.length; k++) {
						int r = glyph[k];
						g.fillRect(x + ((r >> 8) & 0xff), y + (r >>> 16), r & 0xff, 1);
					}
				}
			}
			x += w;
		}
	}
}
