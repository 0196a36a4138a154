/*
 * Lists broadband controller (BAC) servers in a viewer table and opens BacPropertySheet for new,
 * copied and edited entries. getQueryInformation checks a license and fetches rows of type BAC
 * through NMSManager. It returns those rows paired with the integer 4, or null on failure.
 * processNew, processNew(int) and processEdit each build a sheet, wrap it in its Adapter and hand
 * it to the view manager.
 */
package strata.nms;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JOptionPane;

import strata.c3c.gui.Framework;
import strata.common.gui.NodeParent;
import strata.common.gui.UpdateInterface;
import strata.common.gui.ViewerPanelInterface;
import strata.common.service.log.Log;
import strata.common.service.nms.NMSManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;

public class BacPanel extends AbstractSwitchPanel implements UpdateInterface,NodeParent,ViewerPanelInterface
{
    public BacPanel()
    {
        init(this);
    }

    public String getInformationLabel() {
        return ResourceManager.getString(this, "lblWhat");
        }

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
        cns[0] = ResourceManager.getString(this, "sid");
        cns[1] = ResourceManager.getString(this, "serverName");
        cns[2] = ResourceManager.getString(this, "serverDesc");
        // The blank, zero-width fourth column is hidden; processNew(int) and processEdit read
        // element 3 of the selected row as a type.
        cns[3] = " ";
        return cns;
    }

    public int[] getTableColumnWidths() {
        int[] iw = new int[4];
        iw[0] = 0;
        iw[1] = 50;
        iw[2] = 200;
        iw[3] = 0;

        return iw;
    }

    public Vector getQueryInformation()
    {
        // Step 1: Validate the license
       if (!validateLicense("BroadbandAdministrativeDevice")) {
            return null;
        }

        // Step 2: Get the data
        RowDataStore rds = null;
        try
        {
            ArrayList<String> sw = new ArrayList<String>();
            // A one-entry type list limits the result to switches of type BAC.
            sw.add("BAC");
            rds = NMSManager.getService().getSwitchesForNMSToolOfType(sw);
        } catch (RemoteException re) {
            Log.error(re, "C3CE00065-RemoteException getting Broadband Controller Data");
            return null;
        } catch (Exception e) {
            Log.error(e, "C3CE00066-General Exception getting Broadband Controller Data");
            return null;
        }

        // Return the RowDataStore together with the query type
        Vector<Serializable> v = new Vector<Serializable>();
        // Element 0 is the row store and element 1 is the integer 4; both exception paths log and
        // return null instead.
        v.addElement(rds);
        v.addElement(new Integer(4));
        return v;
    }

    public Vector getQueryInformation(String str)
    {
        return null;
    }

    public Vector getDropDownPopulationData() {
        return null;
        }

    public void processNew()
    {
        String bacTag = ResourceManager.getString(this,"bac");
        // The dialog offers the single choice bacTag and returns null on cancel, in which case no
        // sheet opens; type ends up "BAC" either way.
        String retval = (String)JOptionPane.showInternalInputDialog(this, ResourceManager.getString(this,"newOptionMessage"), ResourceManager.getString(this,"newOptionTitle"),JOptionPane.QUESTION_MESSAGE,null,new Object[]{bacTag},null);
        String type = "BAC";
        if(retval != null)
        {
            if(retval.equalsIgnoreCase(bacTag))
                type = "BAC";
        BacPropertySheet ps = new BacPropertySheet(this, type);
        BacPropertySheet.Adapter ad = ps.getAdapter(ps);
        Framework.getViewManager().add(ad);
        }
        clearStatusBar();
    }
public void processNew(int selItem)
    {
      Vector v = this.getSelectedRow();
      String type = (String)v.elementAt(3);
      // Builds the sheet from the selected key and the type read from the selected row, with the
      // trailing true flag.
      BacPropertySheet ps = new BacPropertySheet(selItem,this, type, true);
      BacPropertySheet.Adapter ad = ps.getAdapter(ps);
      Framework.getViewManager().add(ad);
      clearStatusBar();
    }
public void processEdit(int selection)
{
    setWindowBusy(true);
    this.setStatusText(openingStatus);
    Vector v = this.getSelectedRow();
    // type is read here, but the sheet below is always opened with "BAC".
    String type = (String)v.elementAt(3);

    BacPropertySheet ps = new BacPropertySheet(selection, this,"BAC");
    BacPropertySheet.Adapter ad = ps.getAdapter(ps);
    Framework.getViewManager().add(ad);
    clearStatusBar();
    setWindowBusy(false);

}
    public boolean useSplitAppearance()
    {
        return false;
    }

    public boolean usedAsInternalTab()
    {
        return false;
    }

    public String getFunctionString()
      {
        // Uses the binary name with $, which refers to the nested Adapter class of
        // BacPropertySheet.
        return "strata.nms.BacPropertySheet$Adapter";
      }


  public Vector getSelectedValues() {
      return null;
      }

  /**
   * Instance initializers run before the constructor body, so this text is set by the time
   * init(this) runs.
   */
  private String openingStatus = ResourceManager.getString(this, "openingStatus");
}
