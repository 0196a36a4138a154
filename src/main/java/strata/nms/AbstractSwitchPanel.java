/*
 * Supplies the shared table setup and delete handling for NMS viewer panels that list switches.
 * The four-column layout puts an integer key in a zero-width first column, with switch ID, name
 * and type after it. The delete handler asks the user to confirm, uninstalls and deletes the
 * switch through SwitchManager, and then drops cached property-type lists. Subclasses such as
 * BacPanel replace the columns and queries with their own.
 */
package strata.nms;

import java.util.Vector;

import javax.swing.JOptionPane;

import strata.common.bo.AlreadyExistPersisterException;
import strata.common.bo.BOException;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.NodeParent;
import strata.common.gui.UpdateInterface;
import strata.common.gui.ViewerPanelInterface;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;

public abstract class AbstractSwitchPanel extends NMSViewerPanel implements UpdateInterface,NodeParent,ViewerPanelInterface
{
    SwitchSummary switchObjectSummary = null;

  public AbstractSwitchPanel() {
    }

  /**
   * Types, names and widths are read side by side, so all three arrays must keep the same
   * four-entry order.
   */
  public Object[] getTableColumnTypes() {
    Object[] objs = new Object[4];
    objs[0] = Integer.class;
    objs[1] = String.class;
    objs[2] = String.class;
    objs[3] = String.class;
    return objs;
  }
  public String[] getTableColumnNames() {
      String[] cns = new String[4];
      cns[0] = ResourceManager.getString(AbstractSwitchPanel.class, "inSid");
      cns[1] = ResourceManager.getString(AbstractSwitchPanel.class, "switchID");
      cns[2] = ResourceManager.getString(AbstractSwitchPanel.class, "switchName");
      cns[3] = ResourceManager.getString(AbstractSwitchPanel.class, "switchType");
      return cns;
      }

  public int[] getTableColumnWidths() {
      int[] iw = new int[4];
      // A width of 0 hides the integer key column while its value stays in each row.
      iw[0] = 0;
      iw[1] = 100;
      iw[2] = 160;
      iw[3] = 90;
      return iw;
      }

    public boolean useSplitAppearance()
    {
        return false;
    }

  public Vector getDropDownPopulationData() {
      return null;
      }

  public Vector getQueryInformation(String str) {
      return null;
      }

    /**
     * PK is the integer key of the row to remove.
     */
    public void processDelete(int PK)
    {
        int val = JOptionPane.showConfirmDialog(this,ResourceManager.getString(this, "deleteMessage"),ResourceManager.getString(this, "confirmDelete"),JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);

        // 0 is JOptionPane.YES_OPTION; choosing No or closing the dialog skips the delete, but the
        // status bar and busy flag are still reset below.
        if(val == 0)
        {
            try
            {
                setWindowBusy(true);
                this.setStatusText(ResourceManager.getString(this, "deleteStatus"));
                SwitchManager.getSwitchManager().uninstallAndDeleteSwitch(new Integer(PK));
                // These calls run only after the uninstall and delete returns without throwing;
                // they drop the cached lists under these names so later lookups reload them
                // without the removed switch.
                PropertyTypeManager.clearCache(1, "SWITCH");
                PropertyTypeManager.clearCache(1, "SWITCH5ESS");
                PropertyTypeManager.clearCache(1, "SWITCHA2");
                PropertyTypeManager.clearCache(5, "CFG_GRP");
                PropertyTypeManager.clearCache(4, "MAP_SWITCHES");
                PropertyTypeManager.clearCache(1, "VOICE_MAIL_SERVERS");

            }
            catch(Exception e)
            {
                // Only a BOException that wraps an AlreadyExistPersisterException shows the
                // NO_RMSWIT message; any other exception ends the try with no message and no cache
                // clearing.
                Exception eb = (e instanceof BOException) ? ((BOException)e).getNestedException() : null;
                if(eb instanceof AlreadyExistPersisterException)
                    Display.message(new SystemMessage("NO_RMSWIT"));
            }
        }

        // Runs after the declined, succeeded and caught-failure paths alike, so the window does
        // not stay busy.
        clearStatusBar();
          setWindowBusy(false);
    }



    public boolean usedAsInternalTab()
    {
        return false;
    }

}
