package strata.common.gui;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Color;
import java.awt.Cursor;

import strata.common.bo.FeaturePropertyMember;
import strata.common.service.log.Log;
import strata.sa.MonitoredTNListDialog;

/**
 * <p>Extension of the JEllipseField that allows the user to
 * choose the directory number.</p>
 */
public class MonitoredTNListEditor extends JEllipseField {

    private FeaturePropertyMember fpm;
    /**
     * Guards against re-entry. Foxtrot keeps dispatching events while Worker.post waits, so a
     * second click could otherwise open a second dialog.
     */
    private boolean launchingBrowser = false;


    /**
     * <p>Constructor that initializes the edit control as read only.</p>
     */
    public MonitoredTNListEditor() {

        super();
        this.field.setEditable(false);

        //Make the text look white so it can't be read
        field.setBackground(Color.white);
        field.setForeground(Color.white);
    }


    /**
     * <p>Override the method of the JEllipseField where we
     * get the Directory Number through the MonitoredTNListDialog.</p>
     */
    public void launchBrowser() {
      if (launchingBrowser) {
        return;
      }

      try {
        launchingBrowser = true;
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Focus is withheld while the dialog is open and restored in finally, even if creating the
        // dialog fails.
        this.getTextComponent().setFocusable(false);

        // Create the dialog through foxtrot.
        Object obj = Worker.post(new Task() {public Object run() {

          // The dialog goes here
          return new MonitoredTNListDialog (MonitoredTNListEditor.this, fpm);
        }
        });

        MonitoredTNListDialog dialog = null;
        dialog = (MonitoredTNListDialog)obj;
        dialog.show();
        dialog = null;
      }
      catch (Exception exp) {
        Log.error(exp, "Error starting Monitored TN List Dialog");
      } finally {
        this.getTextComponent().setFocusable(true);
        if (this.fpm != null) {
        }
        this.setCursor(Cursor.getDefaultCursor());
        launchingBrowser = false;
      }
    }

    /**
     * <p>What FeaturePropertyMember is this field associated with?</p>
     * 
     * @param fpm the featurepropertymember passed to the dialog.
     */
    public void setFeaturePropertyMember(FeaturePropertyMember fpm) {
        this.fpm = fpm;
    }
}
