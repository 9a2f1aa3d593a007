package unnamed;

/**
 * A modal dialog that consists of a title, a message text, an icon
 * and two buttons whose labels can be chosen.
 */
public class Dialog extends Widget {
    /**
     * Panel that is sized to the whole dialog behind the dialog panel.
     */
    private ParserResult container;

    /** The panel that renders the dialog. */
    private DialogPanel content;

    /** The dialog flags. */
    private int flags;

    /** The positive button label. */
    private String positiveLabel;

    /** The negative button label. */
    private String negativeLabel;

    /** The screen that currently shows this dialog. */
    private RenderCanvas listener;

    /**
     * Creates a new dialog with default flags and no icon.
     *
     * @param title   the title text
     * @param message the message text
     */
    public Dialog(String title, String message) {
        // Flags 34 is 0x22. It has none of the bits 0x18, 0x40 or 0x80, so the focus goes to the
        // message if that is focusable, else to the OK button.
        this(title, message, 34, null);
    }

    /**
     * Creates a new dialog with the specified flags and no icon.
     *
     * @param title      the title text
     * @param message    the message text
     * @param flags      the dialog flags
     */
    public Dialog(String title, String message, int flags) {
        this(title, message, flags, null);
    }

    /**
     * Creates a new dialog with "OK" and "Cancel" buttons and no icon.
     *
     * @param title      the title text
     * @param message    the message text
     * @param messageType the dialog flags
     * @param imageFrame     not used, no icon is set
     */
    private Dialog(String title, String message, int messageType, ImageFrame imageFrame) {
        this(title, message, messageType, null, "OK", "Cancel");
    }

    /**
     * Creates a new dialog.
     *
     * @param title            the title text, null is taken as empty
     * @param message          the message text, null is taken as empty
     * @param flags            the dialog flags
     * @param iconFrame           the icon
     * @param positiveLabel the positive button label
     * @param negativeLabel the negative button label
     */
    public Dialog(String title, String message, int flags, ImageFrame iconFrame, String positiveLabel, String negativeLabel) {
        // Title and message never reach DialogPanel as null. The button labels are passed on as
        // given, null included.
        if (title == null) {
            title = "";
        }

        if (message == null) {
            message = "";
        }

        this.flags = flags;
        this.positiveLabel = positiveLabel;
        this.negativeLabel = negativeLabel;
        // container is added first and content second. Both get their bounds on event 8.
        container = new ParserResult();
        addChild(container);
        content = new DialogPanel(this, title, message, iconFrame);
        addChild(content);
        setAlignment(0);
        setScaler(HorisontalScaler.DEFAULT);
        setFocusable(true);
    }

    /**
     * Shows this dialog on another panel.
     *
     * @param listener the screen to notify
     * @param screen   the panel to show on
     */
    public final void show(RenderCanvas listener, ParserResult screen) {
        // x and y are not used either way.
        show(listener, screen, 0, 0);
    }

    /**
     * Shows this dialog on another panel. The position arguments are
     * not used.
     *
     * @param listener the screen to notify
     * @param screen   the panel to show on
     * @param x        not used
     * @param y        not used
     */
    public final void show(RenderCanvas listener, ParserResult screen, int x, int y) {
        // Stored before attachTo, which refreshes this listener once the dialog is attached.
        this.listener = listener;
        attachTo(screen, 0, 0);
    }

    /*
     * Attaches the dialog at 0, 0 and sizes it to the topmost panel
     * above the given one.
     */
    public final void attachTo(ParserResult dialogPanel,
                                                int alignment,
                                                int index) {
        // The dialog is attached to dialogPanel but sized to its topmost ancestor, so dialogPanel
        // must have a parent. The alignment and index arguments are ignored.
        ParserResult root = dialogPanel.getParent();

        while (root.getParent() != null) {
            root = root.getParent();
        }

        super.attachTo(dialogPanel, 0, 0);
        // Sized after super.attachTo, so it covers the whole root and not just dialogPanel.
        setBounds(0, 0, root.getWidth(), root.getHeight());
        updateCommands();

        if (listener != null) {
            listener.refresh();
        }
    }

    /*
     * Handles events of the child panels.
     */
    public final void onChildEvent(int panelId, int rx, int ry,
                         boolean shown) {
        // Only ry 8 from child 1 is handled: the OK button is activated, but only while the close
        // button is visible.
        switch (panelId) {
        case 1:

            switch (ry) {
            case 8:

                if (!DialogPanel.getCloseButton(content).isHidden()) {
                    DialogPanel.getOkButton(content).activate();
                }

                break;
            }

            break;
        }
    }

    /*
     * Moves the focus to the button or message that fits the flags.
     */
    private void updateCommands() {
        // Bits are checked in this order, so flags 0x48 focus the close button and not OK. With
        // none of 0x18, 0x40 or 0x80 set, the message takes the focus if it can, else OK.
        if ((flags & 0x18) > 0) {
            DialogPanel.getCloseButton(content).requestFocus();
        } else if ((flags & 0x40) > 0) {
            DialogPanel.getOkButton(content).requestFocus();
        } else if ((flags & 0x80) > 0) {
            DialogPanel.getCancelButton(content).requestFocus();
        } else if (DialogPanel.getMessageItem(content).isFocusable()) {
            DialogPanel.getMessageItem(content).requestFocus();
        } else {
            DialogPanel.getOkButton(content).requestFocus();
        }
    }

    /**
     * Returns title of this dialog.
     *
     * @return the title
     */
    public final String getTitle() {
        return DialogPanel.getTitleItem(content).getText();
    }

    /**
     * Returns the flags of this dialog.
     *
     * @return the dialog flags
     */
    public final int getFlags() {
        return this.flags;
    }

    /**
     * Gets the current icon.
     *
     * @return the icon frame
     */
    public final ImageFrame getIcon() {
        // Returns the icon of the icon item.
        return DialogPanel.getIconItem(content).getImage();
    }

    /*
     * Event 8 centers the dialog panel at nine tenths of the smaller
     * side, 10 lets the screen refresh its commands and 12 takes the
     * focus.
     */
    public final void onMessage(int eventType, Object eventData) {
        // The superclass handles the event before the cases below.
        super.onMessage(eventType, eventData);

        switch (eventType) {
        case 8:
            int minBoxSide = Math.min(getWidth(),
                                          getHeight());
            // Example: a 240x320 dialog gives side 216. The height is the smaller of 216 and the
            // preferred height for 216 minus the side insets, and the panel sits at x 12 with the
            // height centered.
            int boxSide = (minBoxSide * 9) / 10;
            int boxHeight = Math.min(boxSide, 
				content.measureHeight(boxSide - 
				content.getInsets().left - 
				content.getInsets().right));
            content.setBounds(((getWidth() - boxSide) / 2),
                                    ((getHeight() - boxHeight) / 2),
                                    boxSide, boxHeight);
            container.setBounds(0, 0, getWidth(), getHeight());
            break;
        case 9:
            break;
        case 10:

            // Only a shown dialog with a listener asks the screen for new commands.
            if (!isHidden() && (listener != null)) {
                listener.refreshCommands();
            }

            break;
        case 12:
            requestFocus();
            break;
        }
    }

    /**
     * Updates this dialog with the specified values.
     *
     * @param title            the title text
     * @param message          the message text
     * @param flags      the dialog flags
     * @param imageFrame           the icon
     * @param positiveLabel the positive button label
     * @param negativeLabel the negative button label
     */
    public final void update(String title, String message, int flags, ImageFrame imageFrame, String positiveLabel, String negativeLabel) {
        // Unlike the constructor, null title or message are passed on unchanged.
        DialogPanel.getTitleItem(content).setText(title);
        DialogPanel.getMessageItem(content).setText(message);
        this.flags = flags;
        DialogPanel.getIconItem(content).setImage(imageFrame);
        DialogPanel.getOkButton(content).setLabel(positiveLabel);
        DialogPanel.getCancelButton(content).setLabel(negativeLabel);
        // The content is laid out before the dialog, and the focus is chosen again because the
        // flags may have changed.
        content.relayout();
        relayout();
        updateCommands();
    }

    /*
     * Static accessors.
     */
    static String positiveLabelOf(Dialog dialog) {
        return dialog.positiveLabel;
    }

    static String negativeLabelOf(Dialog dialog) {
        return dialog.negativeLabel;
    }

    static DialogPanel contentOf(Dialog dialog) {
        return dialog.content;
    }

    static int flagsOf(Dialog dialog) {
        return dialog.flags;
    }
}
