package unnamed;

import java.io.InputStream;
import java.util.Enumeration;

/**
 * Common interface for accessing multiple files in an archive.
 */
public interface Archive {
    /**
     * Gets an enumeration of the names of the entries in the archive.
     *
     * @return the names of the entries in the archive
     */
    Enumeration entries();

    /**
     * Opens the archive entry for reading.
     *
     * @param key the name of the archive entry to open
     * @return a stream to read the entry from
     */
    InputStream open(String key);

    /**
     * Returns the number of files in the archive.
     *
     * @return the number of files in the archive
     */
    int size();

    /**
     * Returns the title of the entry in the archive.
     *
     * @param key the name of the entry in the archive
     * @return the title of the entry
     */
    String getTitle(String key);

    /**
     * Returns the name of this archive.
     *
     * @return the name of this archive
     */
    String getName();

    /**
     * Returns a string for the specified key.
     *
     * @param key key for the string which should be returned
     * @return the string for the specified key
     */
    String getKey(String key);
}
