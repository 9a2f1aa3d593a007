package org.landarix;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a named resource: "archive:" names from the open archives, other names from the jar and,
 * when not there, from the open archives.
 */
public class ResourceLocator {
	private final String name;

	public ResourceLocator(String name) {
		this.name = name;
	}

	/**
	 * The stream of the resource; throws IOException (message: the name) when nothing opens it.
	 */
	public InputStream open() throws IOException {
		ArchiveLoader loader = new ArchiveLoader(this);
		boolean archive = name.startsWith("archive:");
		InputStream in = archive ? null : getClass().getResourceAsStream(name);
		if (in == null && (archive || loader.isAllowed(name)))
			in = loader.openArchiveStream(name);
		if (in == null)
			throw new IOException(name);
		return in;
	}
}
