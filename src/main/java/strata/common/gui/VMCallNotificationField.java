/*
 * Read-only ellipsis field that opens a voice mail call notification dialog for the Property given
 * to setProperty. While the dialog is built and shown it holds a guard flag, a wait cursor and a
 * focus lock.
 */
package strata.common.gui;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.event.CaretEvent;

import strata.common.service.log.Log;
import strata.sa.VMCallNotificationDialog;
import strata.util.Property;

public class VMCallNotificationField extends JEllipseField
                                  implements PropertyConsumer {

/**
 * Field used to hold property to configure value
 */
private Property prop;

/**
 * Browser Flag
 */
private boolean launchingBrowser = false;

public VMCallNotificationField() {
    super();
    // The text cannot be typed in, so values arrive only through the dialog.
    field.setEditable(false);
    field.setBackground(Color.white);
}

public void launchBrowser() {
    if (launchingBrowser) {
        return;
    }
    try {
        launchingBrowser = true;
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        getTextComponent().setFocusable(false);
        // Worker.post runs the task off the event thread and returns its result once it finishes,
        // while events keep being dispatched.
        Object obj = Worker.post(new Task() {
            public Object run() {
                return new VMCallNotificationDialog(VMCallNotificationField.this, prop);
            }
        });
        VMCallNotificationDialog dialog = (VMCallNotificationDialog) obj;
        dialog.show();
        dialog = null;
    } catch (Exception exp) {
        Log.error(exp, "Error starting Voice Mail Call Notification Dialog");
    } finally {
        getTextComponent().setFocusable(true);
        setCursor(Cursor.getDefaultCursor());
        launchingBrowser = false;
    }
}

public void setProperty(Property property) {
    prop = property;
}

/**
 * Any caret movement re-enables the ellipsis button.
 */
public void caretUpdate(CaretEvent event) {
    button.setEnabled(true);
}

}
