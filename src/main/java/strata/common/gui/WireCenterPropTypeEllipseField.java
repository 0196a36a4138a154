/*
 * Read-only ellipsis field whose launchBrowser opens a wire center list dialog seeded with the
 * field's current text and the switch list string. It guards against repeated launches and holds a
 * wait cursor and focus lock until the dialog returns.
 */
package strata.common.gui;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Cursor;

import strata.common.service.log.Log;
import strata.sa.WireCenterListDialog;

/**
 * This class creates an ellipse button for the strata.sa.WireCenterListDialog
 *
 */

public class WireCenterPropTypeEllipseField extends PropTypeEllipseField {

    /**
	 * Flag used to monitor if the list dialog is open
	 */
    private boolean launchingBrowser = false;

    /**
     * Read on each launch, so a value passed to setSwitchList applies to the next dialog; it is
     * null until set.
     */
    private String switchList;
    /**
     * @see strata.common.gui.PropTypeEllipseField
     */

    public WireCenterPropTypeEllipseField() {
        super();
        // Both constructors make the text uneditable, so the value changes only through the
        // dialog.
        getTextComponent().setEditable(false);
    }

    /**
     * @see strata.common.gui.PropTypeEllipseField
     */

    public WireCenterPropTypeEllipseField(
                    int ConfigPackageID,
                    String ConfigPropTypeName) {
        super(ConfigPackageID, ConfigPropTypeName);
        getTextComponent().setEditable(false);
    }

    /**
     * @see strata.common.gui.PropTypeEllipseField
     */

    public void launchBrowser() {
        if (launchingBrowser) {
            return;
        }
        try {
            launchingBrowser = true;
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            getTextComponent().setFocusable(false);
            Object obj = Worker.post(new Task() {
                public Object run() {
                    // The dialog receives the current text, the switch list and this field.
                    return new WireCenterListDialog(getText(), switchList, WireCenterPropTypeEllipseField.this);
                }
            });
            WireCenterListDialog dialog = (WireCenterListDialog) obj;
            dialog.show();
            dialog = null;
        } catch (Exception exp) {
            Log.error(exp, "Error starting Wire Center List Dialog");
        } finally {
            getTextComponent().setFocusable(true);
            setCursor(Cursor.getDefaultCursor());
            launchingBrowser = false;
        }
    }

    public void setSwitchList(String switchList) {
        this.switchList = switchList;
    }

}
