package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A list of check boxes.
 */
public class ListenerList {

    /**
     * The registered check boxes.
     */
    private Vector listeners = new Vector();

    /**
     * Creates a new ListenerList.
     */
    public ListenerList() {
    }

    /**
     * Adds a check box.
     *
     * @param l the check box to add
     */
    public void add(CheckBox l) {
        // Duplicates are not rejected, so a box added twice is held twice.
        listeners.addElement(l);
    }

    /**
     * Removes the first element equal to the check box.
     *
     * @param l the check box to remove
     */
    public void remove(CheckBox l) {
        // Removing a box that was added twice leaves one copy in the list.
        listeners.removeElement(l);
    }

    /**
     * Returns all check boxes currently registered.
     *
     * @return all registered check boxes
     */
    public Enumeration elements() {
        // The enumeration is not a copy, so changing the list while enumerating changes what it
        // yields.
        return listeners.elements();
    }
}
