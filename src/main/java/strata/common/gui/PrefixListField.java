/*
 * Field whose browser action builds a PrefixListDialog through a Foxtrot worker and shows it. The
 * inherited launchingBrowser flag blocks repeat launches, and the text stays unfocusable under a
 * wait cursor until the dialog returns.
 */
package strata.common.gui;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Cursor;

import strata.common.service.log.Log;
import strata.sa.PrefixListDialog;

public class PrefixListField extends StringListField {
  /**
   * Constructs and shows the PrefixListDialog
   */
  public void launchBrowser() {
    if (launchingBrowser)
      return;

    try {
      launchingBrowser = true;
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      getTextComponent().setFocusable(false);
      // Worker.post runs the task off the event thread while still dispatching events, then
      // returns the task's result here.
      Object obj = Worker.post(new Task() {
        public Object run() {
          return new PrefixListDialog(PrefixListField.this, prop);
        }
      });
      PrefixListDialog dialog = (PrefixListDialog) obj;

      dialog.show();
      dialog = null;
    } catch (Exception exp) {
      Log.error(exp, "Error starting String List Dialog");
    } finally {
      // Runs even when building the dialog fails, so focus, cursor and the flag are always
      // restored.
      getTextComponent().setFocusable(true);
      setCursor(Cursor.getDefaultCursor());
      launchingBrowser = false;
    }
  }
}
