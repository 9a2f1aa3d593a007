/*
 * Resolves resource paths against the application's archives. An optional "archive:" prefix is
 * stripped first, then each non-null archive is asked in array order, and the first stream found
 * is returned.
 */
package org.landarix;

import java.io.InputStream;

import unnamed.StreamProvider;

final class ArchiveLoader
implements StreamProvider {
	ArchiveLoader(ResourceLocator owner) {
	}

	public final boolean isAllowed(String pathname) {
		return true;
	}

	public final InputStream openArchiveStream(String pathname) {
		// "archive:" is eight characters long, so substring(8) removes exactly the prefix.
		if (pathname.startsWith("archive:"))
			pathname = pathname.substring(8);

		for (int i=0; i < Midlet.instance.getArchives().length; i++) {
			InputStream src;
			if (Midlet.instance.getArchives()[i] != null
					&& (src = Midlet.instance.getArchives()[i].open(pathname)) != null) {
				return src;
			}
		}

		// Reached when no archive holds the path, including when the archive array is empty.
		return null;
	}
}
