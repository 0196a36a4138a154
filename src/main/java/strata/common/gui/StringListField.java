package strata.common.gui;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.event.CaretEvent;

import strata.common.service.log.Log;
import strata.sa.StringListDialog;
import strata.util.Property;

/**
 * Support for the entry of option lists
*/

public class StringListField extends JEllipseField implements PropertyConsumer {
	protected Property prop;
	protected boolean launchingBrowser = false;
	/** constructor */
	public StringListField() {
		field.setEditable(false);
        field.setBackground(Color.white);
        // Foreground matches background, and selected-text colour matches selection colour, so the
        // text stays invisible even when selected.
        field.setForeground(field.getBackground());
		field.setSelectedTextColor(field.getSelectionColor());
		button.setEnabled(true);
     }

	/**
	* Get the value
	*/
	public Object getValue(){
		if (prop != null){
			return prop.getValue();
		}
		return "";
	}

	/**
	* launchBrowser
	* launches the dialog and gets the user defined option-value list
	*/
	public void launchBrowser(){
		// Worker.post keeps dispatching events while it waits, so a second click can re-enter.
		// This flag blocks it.
		if (this.launchingBrowser){
			return;
		}
		try {
			launchingBrowser = true;
			this.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
			this.getTextComponent().setFocusable(false);

			// The dialog is built on foxtrot's worker thread. The caller waits for the result,
			// then shows it.
			Object obj = Worker.post(new Task() {
				public Object run() {
					return new StringListDialog(StringListField.this, prop);
				}
			});
			StringListDialog dialog = (StringListDialog) obj;
   			dialog.show();
			dialog = null;

		} catch (Exception exp) {
			Log.error(exp,"Error starting String List Dialog");
		} finally {
			// Runs even when dialog construction fails, restoring focus, cursor and the re-entry
			// flag.
			this.getTextComponent().setFocusable(true);
			this.setCursor( Cursor.getDefaultCursor() );
			this.launchingBrowser = false;
		}
	}//launchBrowser

	/**
	 * Set the property
	 * @param prop
	 */
	public void setProperty(Property prop) {
		this.prop=prop;
	}//setProperty

	// keep the ellipsis button enabled whenever the caret moves
	public void caretUpdate(CaretEvent event) {
        button.setEnabled(true);
    }

}//class
