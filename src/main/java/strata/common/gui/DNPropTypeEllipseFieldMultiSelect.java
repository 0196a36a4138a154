package strata.common.gui;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Cursor;

import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.sa.CallListDialog;
import strata.sa.DNBrowserDialogMultiSelect;

/**
 * <p>Title: DNPropTypeEllipseFieldMultiSelect</p>
 * <p>Description: DN ellipse field that launches the multi-select DN browser dialog.</p>
 */

public class DNPropTypeEllipseFieldMultiSelect
    extends DNPropTypeEllipseField {

	/**
	 * Notified only when it is a CallListDialog; any other object is held but never called.
	 */
	Object parent;

	public DNPropTypeEllipseFieldMultiSelect(Object parentToNotify) {
		parent = parentToNotify;
	}
	
  /**
   * Launch the DNBrowser dialog
   * 
   * @overridden
   */
  @Override
public void launchBrowser() {
    // Don't let the browser be launched again while it is being launched
    if(launchingBrowser)
      return;
    // Same launch sequence as the superclass, but with the multi-select dialog. The station is not
    // taken from a FeaturePropertyMember here; the field is used as set.
    try
    {
      /*
       * Set the cursor to wait and suspend any focus events so the following
       * code doesn't do changes from focus gained as a result of dialog
       * closing.
       */
      launchingBrowser = true;
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      ( (PropTypeTextField) getTextComponent()).setSuspendFocusEvents(true);

      Object obj = null;

      /*
       * Create the Dialog on a worker thread.
       */
      if (group != null) {
        obj = Worker.post(new Task() {
          @Override
        public Object run() {
            // With a group set, the dialog is built for the group and the station is not used.
            return new DNBrowserDialogMultiSelect(pkCustomer, pkSwitch, DNPropTypeEllipseFieldMultiSelect.this, group,
                                       getTextComponent().getText(), date);
        } });
      }
      else {
        obj = Worker.post(new Task() {
          @Override
        public Object run() {
          return new DNBrowserDialogMultiSelect(pkCustomer, pkSwitch,
                                     DNPropTypeEllipseFieldMultiSelect.this, station,
                                     getTextComponent().getText(),date);
        }});
      }
      DNBrowserDialogMultiSelect dialog = (DNBrowserDialogMultiSelect) obj;
      dialog.setVisible(true);
      dialog = null;
    }
    catch (Exception exp) {
      Display.message(new SystemMessage("GUI_NEW_ST"));
      Log.error(exp, "Error starting New Station Dialog");
    }
    finally
    {
      // Reset the state values.
      ( (PropTypeTextField) getTextComponent()).setSuspendFocusEvents(false);
      setCursor(Cursor.getDefaultCursor());
      // The finally block resets the flag, cursor and focus suspension even when building the
      // dialog fails, so the field can be launched again.
      launchingBrowser = false;
    }
  }

  public void setChosenDNs(String[] DNs){
  	// Chosen DNs are dropped when the parent is not a CallListDialog.
  	if (parent instanceof CallListDialog){
  		((CallListDialog) parent).setChosenDNs(DNs);
  	}
  }

  /**
   * Writes straight into the text component.
   */
  public void setText(String text){
  	( (PropTypeTextField) getTextComponent()).setText(text);
  }

}
