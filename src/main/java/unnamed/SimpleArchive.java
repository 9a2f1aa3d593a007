package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An archive in one resource file, read into memory. Format (DataInputStream): int key count,
 * then key and value (UTF) for each; int entry count, then for each entry its name and title
 * (UTF), int hash, int length and the bytes.
 */
public class SimpleArchive implements Archive {
	private final String name;
	private final HashChecker checker;
	/** Entry names in file order. */
	private final Vector names = new Vector();
	/** Entry name to { title, Integer hash, byte[] data or null }. */
	private final Hashtable entries = new Hashtable();
	final Hashtable keys = new Hashtable();

	/**
	 * Reads the archive at the jar resource path; checker null means unsigned.
	 */
	public SimpleArchive(String path, HashChecker checker) throws IOException {
		this(path, checker, false);
		DataInputStream in = new DataInputStream(resource(path));
		for (int n = in.readInt(); n > 0; n--)
			keys.put(in.readUTF(), in.readUTF());
		for (int n = in.readInt(); n > 0; n--) {
			String entry = in.readUTF(), title = in.readUTF();
			int hash = in.readInt();
			byte[] data = new byte[in.readInt()];
			in.readFully(data);
			add(entry, title, hash, data);
		}
		in.close();
	}

	/** An archive with no entries yet, filled by a subclass. */
	SimpleArchive(String path, HashChecker checker, boolean empty) {
		this.name = path;
		this.checker = checker;
	}

	final InputStream resource(String path) throws IOException {
		InputStream in = getClass().getResourceAsStream(path);
		if (in == null)
			throw new IOException(path);
		return in;
	}

	final void add(String entry, String title, int hash, byte[] data) {
		names.addElement(entry);
		entries.put(entry, new Object[] { title, new Integer(hash), data });
	}

	/** The bytes of an entry (info as stored by add). */
	byte[] read(String entry, Object[] info) throws IOException {
		return (byte[]) info[2];
	}

	public Enumeration entries() {
		return names.elements();
	}

	/**
	 * A stream of the entry; null when it isn't here or, when signed, its bytes don't match its
	 * hash.
	 */
	public InputStream open(String key) {
		Object[] info = (Object[]) entries.get(key);
		if (info != null) {
			try {
				byte[] data = read(key, info);
				if (checker == null || checker.check(data, ((Integer) info[1]).intValue()))
					return new ByteArrayInputStream(data);
			} catch (IOException e) {
			}
		}
		return null;
	}

	public int size() {
		return names.size();
	}

	public int count() {
		return names.size();
	}

	public String getTitle(String key) {
		Object[] info = (Object[]) entries.get(key);
		return info == null ? null : (String) info[0];
	}

	public String getName() {
		return name;
	}

	public String getKey(String key) {
		return (String) keys.get(key);
	}
}
