/*
 * Decodes UTF-8 bytes from an InputStream into chars, splitting four-byte sequences into surrogate
 * pairs. Two pieces of state link the single-char and bulk reads: pendingChar holds a low
 * surrogate still owed to the caller, and pending counts bytes at the front of buf left over from
 * a sequence that a bulk read could not finish. Each read first hands out pendingChar, then
 * decodes held bytes before pulling new ones from the stream. Malformed input throws
 * UTFDataFormatException, except that a bulk read which has already stored chars stops short and
 * keeps the bad bytes for the next call.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UTFDataFormatException;

public class ByteReader extends Reader {
	private InputStream in;
	/**
	 * Receives each bulk read from the stream; its first pending bytes are carried over between
	 * calls.
	 */
	private byte[] buf;
	/**
	 * Number of bytes at the start of buf that belong to a sequence the last bulk read left
	 * undecoded; 0 when none.
	 */
	private int pending;
	/**
	 * Low surrogate of a four-byte sequence still to be returned, or -1 when none.
	 */
	private int pendingChar = -1;

	public ByteReader(InputStream in) {
		this(in, 2048);
	}

	private ByteReader(InputStream in, int size) {
		super();
		this.in = in;
		this.buf = new byte[2048];
	}

	/**
	 * Returns one UTF-16 unit, or -1 at end of stream. A four-byte sequence yields its high
	 * surrogate here and its low surrogate on the next call, whether that is read() or
	 * read(char[], int, int).
	 */
	public int read() throws IOException {
		int ch = pendingChar;
		if (pendingChar != -1)
			pendingChar = -1;
		else {
			int lead;
			int idx = 0;
			// Held bytes are taken now, as the bulk read takes them: a sequence that fails drops them.
			int pending = this.pending;
			this.pending = 0;
			// With no held bytes, every byte comes straight from the stream; otherwise buf is read
			// from index 0, and the stream is used only once idx reaches the held count.
			if (pending == 0)
				lead = in.read();
			else
				lead = buf[idx++] & 0xFF;
			if (lead == -1)
				return -1;
			if (lead < 0x80)
				ch = (char) lead;
			else if ((lead & 0xE0) == 0xC0) {
				int second;
				if (idx == pending)
					second = in.read();
				else
					second = buf[idx] & 0xFF;
				if (second == -1)
					throw new UTFDataFormatException();
				if ((second & 0xC0) != 0x80)
					throw new UTFDataFormatException();
				// Two-byte form: 0xC3 0xA9 gives 0x00C0 | 0x29 = 0xE9.
				ch = (lead << 6 & 0x07C0 | second & 0x3F);
			} else if ((lead & 0xF0) == 0xE0) {
				int second;
				if (idx == pending)
					second = in.read();
				else
					second = buf[idx++] & 0xFF;
				if (second == -1)
					throw new UTFDataFormatException();
				if ((second & 0xC0) != 0x80)
					throw new UTFDataFormatException();
				int third;
				if (idx == pending)
					third = in.read();
				else
					third = buf[idx] & 0xFF;
				if (third == -1)
					throw new UTFDataFormatException();
				if ((third & 0xC0) != 0x80)
					throw new UTFDataFormatException();
				// Three-byte form: 0xE2 0x82 0xAC gives 0x2000 | 0x0080 | 0x2C = 0x20AC.
				ch = (lead << 12 & 0xF000 | second << 6 & 0x0FC0 | third & 0x3F);
			} else if ((lead & 0xF8) == 0xF0) {
				int second;
				if (idx == pending)
					second = in.read();
				else
					second = buf[idx++] & 0xFF;
				if (second == -1)
					throw new UTFDataFormatException();
				if ((second & 0xC0) != 0x80)
					throw new UTFDataFormatException();
				int third;
				if (idx == pending)
					third = in.read();
				else
					third = buf[idx++] & 0xFF;
				if (third == -1)
					throw new UTFDataFormatException();
				if ((third & 0xC0) != 0x80)
					throw new UTFDataFormatException();
				int fourth;
				if (idx == pending)
					fourth = in.read();
				else
					fourth = buf[idx] & 0xFF;
				if (fourth == -1)
					throw new UTFDataFormatException();
				if ((fourth & 0xC0) != 0x80)
					throw new UTFDataFormatException();
				int value;
				// value is the plane number, built from the lead's low three bits and the top two
				// payload bits of the second byte; planes above 0x10 lie past U+10FFFF.
				if ((value = (lead << 2 & 0x1C | second >> 4 & 0x03)) > 0x10)
					throw new UTFDataFormatException();

				// split into a surrogate pair; the low half is returned by the next call
				ch = 0xD800 | (value - 1) << 6 & 0x03C0 | second << 2 & 0x003C | third >> 4 & 0x03;
				// For F0 9F 98 80, value is 1, the high half is 0xD83D and this low half is
				// 0xDE00, which together give U+1F600.
				pendingChar = 0xDC00 | third << 6 & 0x03C0 | fourth & 0x003F;
			} else
				throw new UTFDataFormatException();
		}
		return ch;
	}

	/**
	 * Fills cbuf from off and returns the number of chars stored, or -1 when the stream is at its
	 * end and nothing was stored. A bulk read takes at most buf.length bytes, and a sequence cut
	 * at the end of that chunk is completed with single-byte stream reads.
	 */
	public int read(char[] cbuf, int off, int len) throws IOException {
		int idx = off;
		// A low surrogate owed from read() goes first and uses one slot of len.
		if (pendingChar != -1) {
			cbuf[off] = (char) pendingChar;
			pendingChar = -1;
			len--;
			idx++;
		}
		int nRead;
		int nSkip;
		// Held bytes are decoded instead of new ones being read, so a call that follows a short
		// return begins with the sequence that stopped it.
		if (pending == 0) {
			if (len > buf.length)
				len = buf.length;
			if ((nRead = in.read(buf, 0, len)) == -1)
				return idx > off ? idx - off : -1;
			nRead += (idx - off);
		} else {
			nRead = pending + (idx - off);
			pending = 0;
		}
		nSkip = 0;
		// loop bound is fixed before extra bytes are pulled from the stream
		int end = nRead;
		for (int i = 0; i < end;) {
			int lead, value;
			if ((lead = buf[i] & 0xFF) < 0x80) {
				cbuf[idx++] = (char) lead;
			} else if ((lead & 0xE0) == 0xC0) {
				int second;
				if (++i < end)
					second = buf[i] & 0xFF;
				else if ((second = in.read()) == -1) {
					// On failure, if chars were already stored, the bytes of the broken sequence
					// are copied to the front of buf and the stored count is returned. The next
					// call retries those bytes and throws if they still fail with nothing stored.
					// With nothing stored, the error is thrown at once.
					if (idx > off) {
						buf[0] = (byte) lead;
						pending = 1;
						return idx - off;
					} else
						throw new UTFDataFormatException();
				} else
					nRead++;
				if ((second & 0xC0) != 0x80) {
					if (idx > off) {
						buf[0] = (byte) lead;
						buf[1] = (byte) second;
						pending = 2;
						return idx - off;
					} else
						throw new UTFDataFormatException();
				}
				cbuf[idx++] = (char) ((lead << 6) & 0x07C0 | second & 0x3F);
				// nSkip counts bytes that gave no char of their own: two bytes give one char here,
				// so one is skipped; three-byte sequences skip two, and four-byte sequences also
				// skip two because they yield two chars.
				nSkip++;
			} else if ((lead & 0xF0) == 0xE0) {
				int second;
				if (++i < end)
					second = buf[i] & 0xFF;
				else if ((second = in.read()) == -1) {
					if (idx > off) {
						buf[0] = (byte) lead;
						pending = 1;
						return idx - off;
					} else
						throw new UTFDataFormatException();
				} else
					nRead++;
				if ((second & 0xC0) != 0x80) {
					if (idx > off) {
						buf[0] = (byte) lead;
						buf[1] = (byte) second;
						pending = 2;
						return idx - off;
					} else
						throw new UTFDataFormatException();
				}
				int third;
				if (++i < end)
					third = buf[i] & 0xFF;
				else if ((third = in.read()) == -1) {
					if (idx > off) {
						buf[0] = (byte) lead;
						buf[1] = (byte) second;
						pending = 2;
						return idx - off;
					} else
						throw new UTFDataFormatException();
				} else
					nRead++;
				if ((third & 0xC0) != 0x80) {
					if (idx > off) {
						buf[0] = (byte) lead;
						buf[1] = (byte) second;
						buf[2] = (byte) third;
						pending = 3;
						return idx - off;
					} else
						throw new UTFDataFormatException();
				}
				cbuf[idx++] = (char) ((lead << 12) & 0xF000 | second << 6 & 0x0FC0 | third & 0x3F);
				nSkip += 2;
			} else if ((lead & 0xF8) == 0xF0) {
				int second;
				if (++i < end)
					second = buf[i] & 0xFF;
				else if ((second = in.read()) == -1) {
					if (idx > off) {
						buf[0] = (byte) lead;
						pending = 1;
						return idx - off;
					} else
						throw new UTFDataFormatException();
				} else
					nRead++;
				if ((second & 0xC0) != 0x80) {
					if (idx > off) {
						buf[0] = (byte) lead;
						buf[1] = (byte) second;
						pending = 2;
						return idx - off;
					} else
						throw new UTFDataFormatException();
				}
				int third;
				if (++i < end)
					third = buf[i] & 0xFF;
				else if ((third = in.read()) == -1) {
					if (idx > off) {
						buf[0] = (byte) lead;
						buf[1] = (byte) second;
						pending = 2;
						return idx - off;
					} else
						throw new UTFDataFormatException();
				} else
					nRead++;
				if ((third & 0xC0) != 0x80) {
					if (idx > off) {
						buf[0] = (byte) lead;
						buf[1] = (byte) second;
						buf[2] = (byte) third;
						pending = 3;
						return idx - off;
					} else
						throw new UTFDataFormatException();
				}
				int fourth;
				if (++i < end)
					fourth = buf[i] & 0xFF;
				else if ((fourth = in.read()) == -1) {
					if (idx > off) {
						buf[0] = (byte) lead;
						buf[1] = (byte) second;
						buf[2] = (byte) third;
						pending = 3;
						return idx - off;
					} else
						throw new UTFDataFormatException();
				} else
					nRead++;
				if ((fourth & 0xC0) != 0x80) {
					if (idx > off) {
						buf[0] = (byte) lead;
						buf[1] = (byte) second;
						buf[2] = (byte) third;
						buf[3] = (byte) fourth;
						pending = 4;
						return idx - off;
					} else
						throw new UTFDataFormatException();
				}
				if ((value = (lead << 2 & 0x1C | second >> 4 & 0x03)) > 0x10)
					throw new UTFDataFormatException();
				cbuf[idx++] = (char) (0xD800 | (value - 1) << 6 & 0x03C0 | second << 2 & 0x003C | third >> 4 & 0x03);
				cbuf[idx++] = (char) (0xDC00 | third << 6 & 0x03C0 | fourth & 0x003F);
				nSkip += 2;
			} else {
				// A byte that cannot start a sequence, such as a lone continuation byte 0x80,
				// stops the read in the same way.
				if (idx > off) {
					buf[0] = (byte) lead;
					pending = 1;
					return idx - off;
				} else {
					throw new UTFDataFormatException();
				}
			}
			i++;
		}
		// Bytes consumed minus bytes that gave no char equals the chars stored; for example, 'A'
		// followed by a four-byte sequence gives 5 - 2 = 3.
		return nRead - nSkip;
	}

	/**
	 * Skips by decoding into a scratch array in chunks of at most buf.length chars. It stops after
	 * n chars, at end of stream, or when a read returns 0. The result n - max can exceed n by one
	 * when a surrogate pair crosses the limit.
	 */
	public long skip(long n) throws IOException {
		long max = n;
		{
			char[] ch = new char[buf.length];
			int nRead;
			while ((nRead = read(ch, 0, (ch.length < max) ? ch.length : (int) max)) > 0) {
				if ((max -= nRead) <= 0)
					break;
			}
		}
		return n - max;
	}

	/**
	 * This method will always return false.
	 *
	 * @return false
	 */
	public boolean ready() {
		return false;
	}

	/**
	 * Drops held bytes and any owed low surrogate; the stream position does not move.
	 */
	public void reset() {
		pending = 0;
		pendingChar = -1;
	}

	public void close() throws IOException {
		in.close();
	}


}
