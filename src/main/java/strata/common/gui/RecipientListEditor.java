/*
 * Edits a recipient list property by opening a RecipientListDialog as soon as the panel is
 * constructed. The dialog is created inside a foxtrot Task via Worker.post and then shown. A busy
 * flag blocks reentry, and the wait cursor and focus changes are undone in all cases.
 */
package strata.common.gui;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Cursor;

import javax.swing.JPanel;

import strata.common.bo.GroupProperty;
import strata.common.service.log.Log;
import strata.sa.RecipientListDialog;
import strata.util.Property;

public class RecipientListEditor extends JPanel implements PropertyConsumer {

    private static final long serialVersionUID = -2017515049779682043L;
    protected Property prop;
    private JPanel parent;

    public RecipientListEditor(JPanel parent, Property prop) {
        super();
        
        this.prop = prop;
        this.parent = parent;

        launchBrowser();
        
    }

    /**
     * True while launchBrowser is running. Reset in the finally block, so a failed launch does not
     * block later ones.
     */
    protected boolean launchingBrowser = false;

    /**
     * Creates and shows the recipient list dialog
     */
    public void launchBrowser() {

        // Calls made while a launch is in progress return at once instead of opening a second
        // dialog.
        if(launchingBrowser) return;

        try {
            launchingBrowser = true;
            // The wait cursor and disabled focus last until the dialog returns from show or an
            // error occurs.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            setFocusable(false);
            RecipientListDialog dialog;
            Object obj = Worker.post(new Task() {
                @Override
                public Object run() {
                    return new RecipientListDialog(RecipientListEditor.this, prop);
                }
            });

            dialog = (RecipientListDialog) obj;
            dialog.show();
            dialog = null;
        } catch (Exception exp) {
            // Errors are logged and not rethrown, so the caller continues with the panel in its
            // normal state.
            Log.error(exp, "Error starting String List Dialog");
        } finally {
            setFocusable(true);
            setCursor(Cursor.getDefaultCursor());
            launchingBrowser = false;
        }
    }

    /**
     * Returns the group type if any for the property group container
     * 
     * @return the group type code, or null
     */
    protected String getGroupTypeCode() {
        // Only a GroupProperty has a group type; any other property gives null.
        if (prop instanceof GroupProperty) {
            return ((GroupProperty) prop).getGroup().groupTypeCode;
        }
        return null;
    }

    /**
     * Sets the property this field represents.
     * 
     * @param prop the property
     */
    @Override
    public void setProperty(Property prop) {
        // The dialog has already been given the previous property, so the new one is used only by
        // later launches.
        this.prop = prop;
    }
}
