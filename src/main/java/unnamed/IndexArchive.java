package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * An archive in a resource folder: path + "/index" is UTF-8 text with one "key=value" line per
 * archive key and one "name TAB title TAB hash" line per entry; each entry is the resource
 * path + "/" + name, read when opened.
 */
public class IndexArchive extends SimpleArchive implements Archive {
	/**
	 * Reads the index of the archive at the jar resource path; checker null means unsigned.
	 */
	public IndexArchive(String path, HashChecker checker) throws IOException {
		super(path, checker, true);
		InputStream in = resource(path + "/index");
		LineReader r = new LineReader(in);
		String line;
		while ((line = r.readLine()) != null) {
			String[] a = StringUtil.split(line, "\t");
			int i;
			if (a.length > 1)
				add(a[0], a[1], a.length > 2 ? StringUtil.toInt(a[2]) : 0, null);
			else if ((i = line.indexOf('=')) > 0)
				keys.put(line.substring(0, i), line.substring(i + 1));
		}
		in.close();
	}

	byte[] read(String entry, Object[] info) throws IOException {
		return Connection.readBytes(resource(getName() + "/" + entry));
	}
}
