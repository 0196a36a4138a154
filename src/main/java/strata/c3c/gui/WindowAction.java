package strata.c3c.gui;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

public class WindowAction extends SessionAction {
    private SessionFrame imf;

    /**
     * Constructor accepting Action item's title.
     *
     * @param itemTitle Title for action
     */
    public WindowAction(String itemTitle, SessionFrame imf) {
        super(itemTitle);

        this.imf = imf;
    }

    // Accessors

    public void setSessionFrame(SessionFrame imf) {
        this.imf = imf;
    }

    public SessionFrame getSessionFrame() {
        return imf;
    }

    /**
     * Allows destination window to be renamed at runtime.  Fires Action
     * property change if value changes.
     *
     * @param title New title
     */
    public void setName(String title) {
        if (title == null)
            return;

        String oldTitle = (String)getValue(NAME);
        putValue(NAME, title);

        if ((oldTitle == null) || (! title.equals(oldTitle))) {
            firePropertyChange(NAME, oldTitle, title);
        }
    }

    // Operation

    public void actionPerformed(ActionEvent e) {
        if (imf instanceof InternalSessionFrameProxy) {
            InternalSessionFrameProxy sframe = (InternalSessionFrameProxy)imf;

            if (sframe.isIcon()) {
                try {
                    sframe.setIcon(false);
                } catch (PropertyVetoException pve) {}
            }
        }

        imf.toFront();

        if (! imf.isSelected()) {
            imf.setFrameSelected(true);
        }
    }
}
