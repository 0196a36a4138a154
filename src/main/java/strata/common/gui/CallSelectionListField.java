package strata.common.gui;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Cursor;

import strata.common.service.log.Log;
import strata.sa.CallSelListDialog;

/**
 * The CallSelectionListField is a StringListField whose browser button 
 * launches a call selection list dialog.
 * 
 */
public class CallSelectionListField extends StringListField {
    public CallSelectionListField() {
    }
    
    // Launch a list browser
    /* (non-Javadoc)
     * @see strata.common.gui.StringListField#launchBrowser()
     */
    public void launchBrowser() {
    	// Stop multiple launches of browser when user keeps clicking browser button
    	if (launchingBrowser)
    		return;
    	
    	try {
    		// Blocks re-entry from repeated clicks until the finally block clears it.
    		launchingBrowser = true;
            // WAIT Cursor
    		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    		getTextComponent().setFocusable(false);
    		
            // Build new Dialog
            Object obj = Worker.post(new Task() {
                // Built through Worker.post, off the event thread. It is shown only after
                // construction returns.
                public Object run() {
                    return new CallSelListDialog(CallSelectionListField.this, prop);
                }});
            CallSelListDialog dialog = (CallSelListDialog)obj;
            dialog.show();
            dialog = null;
        } catch (Exception exp) {
            Log.error(exp, "Error starting Call Selection List Dialog");
        } finally {
        	// Focus and cursor are restored even when building or showing the dialog fails.
        	getTextComponent().setFocusable(true);
        	// Set Cursor back to default cursor
        	setCursor(Cursor.getDefaultCursor());
        	launchingBrowser = false;
        }
    }
}
