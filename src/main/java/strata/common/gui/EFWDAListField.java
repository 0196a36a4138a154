/*
 * Opens an EFWDAListDialog when the field's browser is launched. The dialog is built through
 * Worker.post, which runs the task on another thread and blocks here until it returns, while
 * events keep being dispatched. A flag blocks re-entry, and the finally block restores the cursor,
 * focusability and flag, even when creating the dialog fails.
 */
package strata.common.gui;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Cursor;

import strata.common.service.log.Log;
import strata.sa.EFWDAListDialog;

// ---------------------------------------------------------------------------

public class EFWDAListField extends StringListField
{

    /**
     * Launch the appropriate browser to find the value and do so.
     */
    @Override
    public void launchBrowser()
    {
        // Stops a second launch while one is already in progress.
        if (launchingBrowser) return;

        try
        {
            launchingBrowser = true;
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // The text component cannot take focus while the dialog is being opened.
            this.getTextComponent().setFocusable(false);

            Object obj = Worker.post(new Task() 
            {
                @Override
                public Object run() 
                {
                    return new EFWDAListDialog(EFWDAListField.this, prop);
                }

            });

            EFWDAListDialog dialog = (EFWDAListDialog) obj;
            dialog.show();
            dialog = null;
        }
        catch (Exception exp)
        {
            Log.error(exp, "Error starting String List Dialog");

        } finally {
            this.getTextComponent().setFocusable(true);
            setCursor(Cursor.getDefaultCursor());
            launchingBrowser = false;
        }
    }

}
