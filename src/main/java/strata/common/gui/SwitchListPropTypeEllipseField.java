package strata.common.gui;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Cursor;

import strata.common.service.log.Log;
import strata.sa.SwitchListDialog;

/**
 * Support for the entry of smaller type controlled lists
 * of option lists
*/

public class SwitchListPropTypeEllipseField extends PropTypeEllipseField  {
    private boolean launchingBrowser = false;

	/** constructor */
	public SwitchListPropTypeEllipseField() {
		super();
		// disable editing
        getTextComponent().setEditable(false);
	}

	/** constructor 
	 * @param packageID
	 * @param typeName
	 */
	public SwitchListPropTypeEllipseField(int packageID, String typeName) {
		super(packageID, typeName);
		// disable editing
        getTextComponent().setEditable(false);
	}

	/**
	* launchBrowser
	* launches the dialog and gets the user defined option-value list
	*/
	public void launchBrowser(){
		// Worker.post keeps events flowing while it waits, so this flag stops a second launch.
		if (this.launchingBrowser){
			return;
		}
		try {
			launchingBrowser = true;
			this.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
			this.getTextComponent().setFocusable(false);
			Object obj = Worker.post(new Task() {
            	public Object run() {
                	// The dialog is seeded with the field's current text.
                	return new SwitchListDialog(getText(), SwitchListPropTypeEllipseField.this);
                }
			});
			SwitchListDialog dialog = (SwitchListDialog) obj;
   			dialog.show();
			dialog = null;

		} catch (Exception exp) {
			Log.error(exp,"Error starting Switch List Dialog");
		} finally {
			// Always restores focusability, cursor and the flag, including after an exception.
			this.getTextComponent().setFocusable(true);
			this.setCursor( Cursor.getDefaultCursor() );
			this.launchingBrowser = false;
		}
	}



}
