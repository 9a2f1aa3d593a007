package unnamed;

/**
 * Checks the bytes of a signed archive entry against the hash stored for it.
 */
public class HashChecker {
	/**
	 * True when h = 31 * h + b over the (signed) bytes of data, starting at 0, gives hash.
	 */
	public boolean check(byte[] data, int hash) {
		int h = 0;
		for (int i = 0; i < data.length; i++)
			h = 31 * h + data[i];
		return h == hash;
	}
}
