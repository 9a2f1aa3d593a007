package org.landarix;

import java.io.IOException;
import java.io.InputStream;

/**
 * A document to show: its stream and a title (null for none).
 */
public interface ContentSource {
	InputStream open() throws IOException;

	String getTitle();
}
