package unnamed;

import java.util.Calendar;

/**
 * A component that shows a date and time.
 */
public final class DateField extends FormattedField {

    /**
     * Creates a Y/M/D h:m date and time component.
     */
    public DateField() {
        this("{Y}/{M}/{D} {h}:{m}");
    }

    /**
     * Creates a date and time component with the specified format.
     * 
     * @param format the format
     */
    private DateField(String format) {
        // Every constructor ends in setFormat, so each DateField starts with a format set.
        this(format, null);
    }

    /**
     * Creates a date and time component with the specified format.
     * 
     * @param format            the format
     * @param initialTime not used
     */
    private DateField(
            String format,
            Calendar initialTime) {
        // Only the format is set here; no time value is assigned.
        setFormat(format);
    }

}
