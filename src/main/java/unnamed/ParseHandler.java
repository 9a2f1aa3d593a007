package unnamed;

import java.util.Hashtable;

/**
 * Receives the elements read by StringUtil.parse.
 */
public interface ParseHandler {
	void onStart(String tagName);

	void onElement(String tagName, Hashtable attributes);

	void onEnd(String tagName);
}
