package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * A store of string properties. The properties can be read from a
 * stream or a resource, and loaded from and saved to a record store.
 */
public class PropertyStore {

    /** The key/value pairs. */
    private Hashtable entries = new Hashtable();

    /**
     * Creates a new empty property store.
     */
    public PropertyStore() {
    }

    /**
     * Puts a property.
     * 
     * @param key   the key of the property
     * @param value the value of the attribute
     */
    public final PropertyStore put(String key, String value) {
        // Both must be non-null, so get and toText can call toString on every stored value.
        if (key == null) {
            throw new IllegalArgumentException("null key");
        }

        if (value == null) {
            throw new IllegalArgumentException("null value");
        }

        entries.put(key, value);

        return this;
    }

    /**
     * Gets a property.
     * 
     * @param key the key of the property
     */
    public final String get(String key) {
        // A missing key gives null.
        Object value = entries.get(key);

        if (value == null) {
            return null;
        }

        return value.toString();
    }

    /**
     * Tells if the specified key has been defined for this store of
     * properties.
     * 
     * @param key the key to check for
     */
    public final boolean containsKey(String key) {
        return entries.containsKey(key);
    }

    /**
     * Gets the list of keys in this property store.
     * 
     * @return the enumeration of keys
     */
    public final Enumeration keys() {
        // Reserved keys are listed too; only saveRecords leaves them out.
        return entries.keys();
    }

    /**
     * Checks if the key is reserved or not. This method can be over-
     * riden by a subclass; a reserved key is not saved with the rest
     * of the properties.
     * 
     * @param key the non-null key
     * @return true if the key is reserved, false if not
     */
    protected boolean isReserved(String key) {
        return false;
    }

    /**
     * A string representation from the Property Store's properties.
     * 
     */
    public final String toText() {
        // Keys come in Hashtable order, not insertion order. Values are written raw, so one
        // holding '\\' or a newline does not load back as the same text.
        StringBuffer text = new StringBuffer();

        for (Enumeration e = entries.keys(); e.hasMoreElements();) {
            String key = e.nextElement().toString();
            String value = entries.get(key).toString();
            text.append(key).append("=").
                     append(value).append('\n');
        }

        return text.toString();
    }

    /**
     * Loads the content of the specified stream into this store. This
     * method can also be used for a resource in a jar file.
     * 
     * @param access the non-null stream
     */
    public final void load(InputStream access)
            throws IOException {
        ByteReader reader = new ByteReader(access);
        StringBuffer allData = new StringBuffer();
        String key = null;
        boolean findingKey = false;
        boolean escaped = false;
        int ch;

        // An empty stream loads nothing. A leading U+FEFF is dropped, and any other first char is
        // kept as data without the checks below.
        if ((ch = reader.read()) == -1) {
            return;
        } else if (ch != 0xfeff) {
            allData.append((char) ch);
        }

        // Lines are key=value, and only the first '=' splits them: "a=b=c" stores "b=c" under "a".
        // Lines without '=' or with an empty key or one starting with '#' are dropped, and '\r' is
        // ignored.
        while ((ch = reader.read()) != -1) {
            if (escaped) {
                // "\\n" gives a newline and "\\\\" a backslash. Any other escaped char, '='
                // included, is dropped.
                if (ch == 'n') {
                    allData.append('\n');
                } else if (ch == '\\') {
                    allData.append('\\');
                }

                escaped = false;
            } else {
                if (ch == '\r') {
                    continue;
                }

                if (ch == '\n') {

                    if ((key != null) && (key.length() > 0) &&
                            (key.charAt(0) != '#')) {
                        entries.put(key, allData.toString());
                    }

                    allData = new StringBuffer();
                    key = null;
                    findingKey = false;
                } else if (ch == '=') {

                    if (findingKey) {
                        allData.append((char) ch);
                    } else {
                        key = allData.toString();
                        findingKey = true;
                        allData = new StringBuffer();
                    }

                } else if (ch == '\\') {
                    escaped = true;
                } else {
                    allData.append((char) ch);
                }

            }

        }

        // The last line may end without a newline.
        if ((key != null) && (key.length() > 0) && (key.charAt(0) != '#')) {
            entries.put(key, allData.toString());
        }
    }

    /**
     * Loads a resource (property file) into this store.
     * 
     * @param name the non-null path of the property file
     */
    public final void loadResource(String name)
            throws IOException {
        // Both a null name and a missing resource throw IllegalArgumentException, not IOException.
        if (name == null) {
            throw new IllegalArgumentException("null");
        }

        // getClass() makes a relative name resolve against the package of the runtime class, which
        // may be a subclass.
        InputStream access = getClass().getResourceAsStream(name);

        if (access == null) {
            throw new IllegalArgumentException(
                    "Path not found: " + name);
        }

        try {
            load(access);
        } finally {
            access.close();
        }
    }

    /**
     * Load a property store from Record Store. All the key/value pairs
     * will be added to the current content of the PropertyStore.
     * 
     * @param recordStoreName  the non-null name of the record store
     * @return true if no problems were detected, false otherwise
     */
    public final boolean loadRecords(String recordStoreName) {
        // Reads only record 1 and adds its pairs over the current entries, replacing equal keys. A
        // store that does not exist leaves the entries unchanged and returns true.
        RecordStore recordStore = null;
        boolean tSuccess = true;
        ByteArrayInputStream bais = null;
        DataInputStream dais = null;

        try {
            recordStore = RecordStore.openRecordStore(recordStoreName, false);

            if (recordStore.getNumRecords() > 0) {
                byte[] buf = recordStore.getRecord(1);

                if (buf != null) {
                    bais = new ByteArrayInputStream(buf);
                    dais = new DataInputStream(bais);

                    while (dais.available() > 0) {
                        entries.put(readString(dais), readString(dais));
                    }

                    // Close both the input streams.
                    dais.close();
                    bais.close();
                }

            }
        } catch (RecordStoreNotFoundException rsnfe) {
            // Then don't do anything.
        } catch (RecordStoreException rse) {
            rse.printStackTrace();
            tSuccess = false;
        } catch (Exception e) {
            e.printStackTrace();
            tSuccess = false;
        } finally {

            // We want to close the input streams.
            if (dais != null) {
                try {
                    dais.close();
                    bais.close();
                } catch (Exception ignore) {
                }
            }

            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception ignore) {
                }
            }

        }

        return tSuccess;
    }

    /**
     * Saves the properties that are not reserved into a Record Store.
     * 
     * @param recordStoreName the non-null name of the record store
     * @return true if no problems were detected, false otherwise
     */
    public final boolean saveRecords(String recordStoreName) {
        // Writes all non-reserved pairs as one record 1, creating the store if needed. Keys no
        // longer present stay out of the record, since it is replaced as a whole.
        RecordStore recordStore = null;
        boolean tSuccess = true;
        ByteArrayOutputStream baos = null;
        DataOutputStream daos = null;

        try {
            recordStore = RecordStore.openRecordStore(recordStoreName, true);
            baos = new ByteArrayOutputStream();
            daos = new DataOutputStream(baos);

            for (Enumeration e = entries.keys(); e.hasMoreElements();) {
                Object key = e.nextElement();

                if (!isReserved(key.toString())) {
                    writeString(daos, key.toString());
                    writeString(daos, entries.get(key).toString());
                }
                
            }

            byte[] recordData = baos.toByteArray();

            // setRecord needs an existing record, so a store without records gets addRecord
            // instead.
            if (recordStore.getNumRecords() > 0) {
                recordStore.setRecord(1, recordData, 0, recordData.length);
            } else {
                recordStore.addRecord(recordData, 0, recordData.length);
            }

        } catch (IOException ioe) {
            ioe.printStackTrace();
            tSuccess = false;
        } catch (RecordStoreException rse) {
            tSuccess = false;
        } finally {

            if (daos != null) {
                try {
                    daos.close();
                    baos.close();
                } catch (Exception ignore) {
                }
            }

            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception ignore) {
                }
            }

        }

        return tSuccess;
    }

    /**
     * Writes the string to the given OutputStream as a 16-bit length
     * followed by 16-bit characters.
     */
    private static void writeString(
            OutputStream out,
            String str)
            throws IOException {
        // The layout is big-endian: "ab" gives 00 02 00 61 00 62. A length over 65535 keeps only
        // its low 16 bits, so the record no longer reads back correctly.
        char[] chars = str.toCharArray();
        int len = chars.length;
        out.write((len >> 8));
        out.write(len);

        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            out.write((c >> 8));
            out.write(c);
        }

    }

    /**
     * Reads a String from the given DataInputStream
     * 
     */
    private static String readString(DataInputStream in)
            throws IOException {
        // Mirrors writeString: two bytes of length, then two bytes per char.
        int len = (in.read() << 8) | in.read();
        char[] chars = new char[len];

        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) ((in.read() << 8) | in.read());
        }

        return new String(chars);
    }

}
