/*
 * Opens a URI list dialog from an ellipsis field. The dialog is built through Worker.post and then
 * shown, and while that happens the field keeps a wait cursor and an unfocusable text component.
 */
package strata.common.gui;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Cursor;

import strata.common.service.log.Log;
import strata.sa.URIListDialog;

/**
 * This class creates an ellipse button for the strata.sa.URIListDialog
 *
 */

public class URIListField extends StringListField {

    /**
     * @see strata.common.gui.JEllipseField
     */

    public URIListField() {
        super();
    }

    /**
     * @see strata.common.gui.JEllipseField
     */

    public void launchBrowser() {
        // A second call while a launch is still running returns without opening another dialog,
        // such as a repeated click handled while Worker.post waits.
        if (launchingBrowser) {
            return;
        }
        try {
            launchingBrowser = true;
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            getTextComponent().setFocusable(false);
            Object obj = Worker.post(new Task() {
                public Object run() {
                    return new URIListDialog(URIListField.this, prop);
                }
            });
            URIListDialog dialog = (URIListDialog) obj;
            dialog.show();
            dialog = null;
        } catch (Exception exp) {
            Log.error(exp, "Error starting String List Dialog");
        } finally {
            // Runs whether the dialog opened or failed, so focus, cursor and the guard flag are
            // always restored.
            getTextComponent().setFocusable(true);
            setCursor(Cursor.getDefaultCursor());
            launchingBrowser = false;
        }
    }
}
