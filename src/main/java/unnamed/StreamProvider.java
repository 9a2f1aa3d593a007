package unnamed;

import java.io.InputStream;

/**
 * Opens named streams from the loaded archives.
 */
public interface StreamProvider {
	boolean isAllowed(String pathname);

	InputStream openArchiveStream(String pathname);
}
