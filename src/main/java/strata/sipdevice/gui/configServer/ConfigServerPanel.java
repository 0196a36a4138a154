package strata.sipdevice.gui.configServer;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import strata.c3c.gui.Framework;
import strata.common.bo.ConfigServerBOKey;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.NodeParent;
import strata.common.gui.UpdateInterface;
import strata.common.gui.ViewerPanelInterface;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.nms.NMSManager;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchService;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.nms.NMSViewerPanel;

/**
 * Viewer panel listing config servers. The surrounding viewer framework drives it through these
 * callbacks.
 */
public class ConfigServerPanel extends NMSViewerPanel
implements UpdateInterface, NodeParent, ViewerPanelInterface {

	static final long serialVersionUID = -54999281018053918L;
	
	public ConfigServerPanel() {
		init(this);
	}
   /**
    * This function is whats displayed as the text of the 'what' box.
    * @return The descriptive text that will be written in the what box.
    */
    public String getInformationLabel() {
        return ResourceManager.getString(this,"lblWhat");
    }
    /**
     * This function returns an array of the types of data that will be in
     * each of the columns of the table being displayed.  Any types of objects
     * can be returned, but their .toString() methods should represent the data
     * that should be displayed.  Any non-String classes must implement the
     * Comparable interface.
     * @return An array of class objects.
     */
    public Object[] getTableColumnTypes() {
        // The column types, names and widths arrays must all have four entries, in the same column
        // order.
        Object[] types = {Integer.class,String.class,String.class,String.class};
        return types;
    }
    /**
     * This function returns an array of strings that represent the column names
     * of the data table displayed.
     * @return This returns an array with the number of strings in the array
     * indicating how many columns.  The size of the array is the number of columns,
     * and the I'th item in the array is the label for the I'th column.
     */
    public String[] getTableColumnNames() {
        String[] names = {ResourceManager.getString(this,"sid"),
        ResourceManager.getString(this,"serverName"),
        ResourceManager.getString(this,"serverType"),
        ResourceManager.getString(this,"serverDesc")};
        return names;
    }
    /**
     * This function returns an array of ints, to configure how wide each column
     * of the table is.  The size of the array must equal the number of columns
     * displayed.  A positive value will be a pixel width, a negative value will
     * be a percentage based on the overall table size.  So -60 will make the column
     * be 60% of the overall table width.
     * @return this array is the same number of entries as the number of columns
     * being displayed.  Each entry is an int number representing a width for that
     * column.
     */
    public int[] getTableColumnWidths() {
        int[] widths = {0,50,15,185};
        return widths;
    }
    /**
     * This function should return a Vector to be shown in the DBGrid.
     * @return The resultset that is in the given RowDataStore.
     */
    public Vector getQueryInformation() {
      RowDataStore rds = null;

      // Without the ConfigurationServer license, null is returned and nothing is queried.
      if(!validateLicense("SIPDevice", "ConfigurationServer")) {
        return null;
      } // end if

      // A RemoteException is swallowed, leaving rds null, and that null is still wrapped in the
      // returned Vector.
      try
      {
          rds = NMSManager.getService().getConfigServers();

      }
      catch (RemoteException re) { }

      Vector v = new Vector();
      v.addElement(rds);
      v.addElement(new Integer(4));

      return v;
    }
    public Vector getQueryInformation(String s) {
      return null;
    }
    /**
     * This function should return a Vector contaning the data needed to populate
     * the various dropdowns.  The format of the vector is the one defined in the
     * relationships between ViewerPanel and DropDownPanel (ie, <Label of Dropdown
     * to be populated>, <0 if the query is from the config database, 1 if its form
     * HQ, 2 if its from the current switch> , <query>;  Multiple Dropdown's at once
     * can be populated using the same vector.
     * @return The vector containing all the parameters for the dropdown query
     * stream.
     */
    public Vector getDropDownPopulationData() {
      return null;
    }
    /**
     * This should bring up a dialog designed for creating a new entry.
     */
    public void processNew() {
      // The property sheet is shown by adding its adapter to the framework view manager.
      ConfigServerPropertySheet ps  = new ConfigServerPropertySheet(this);
      ConfigServerPropertySheet.Adapter ad = ps.getAdapter(ps);
      Framework.getViewManager().add(ad);
      clearStatusBar();
    }
    public void processNew(int selItem) {
      getSelectedRow();

      ConfigServerPropertySheet ps   = new ConfigServerPropertySheet(selItem,this, true);
      ConfigServerPropertySheet.Adapter ad = ps.getAdapter(ps);
      Framework.getViewManager().add(ad);
      clearStatusBar();
    }
    /**
     * This happens when the user wants to edit a row from the table.  The given
     * row is the row that the user has selected.
     * @param selItem The row in the table that was selected.
     */
    public void processEdit(int selItem) {
      // The busy state and status text cover building the sheet and are cleared once it has been
      // added.
      setWindowBusy(true);
      setStatusText(openingConfigStatus);

      getSelectedRow();
      ConfigServerPropertySheet ps = new ConfigServerPropertySheet(selItem,this,false);
      ConfigServerPropertySheet.Adapter ad = ps.getAdapter(ps);
      Framework.getViewManager().add(ad);
      clearStatusBar();
      setWindowBusy(false);
    }
    /**
     * This should delete the given pk object.
     * @param pkConfigServer The pk of the object to be deleted.
     */
    public void processDelete(int pkConfigServer) {
        // Deletion is refused while SIP devices are assigned to the server. If the check throws,
        // including when getSwitchService returned null, an error is shown and the delete
        // confirmation still follows.
        try {
        	if(getSwitchService().configServerHasAssignedSIPDevices(new Integer(pkConfigServer), null)) {
        		JOptionPane.showMessageDialog(this, ResourceManager.getString(this,
        		        "cannotDeleteMessage"), ResourceManager.getString(this,"information"),
        		        JOptionPane.INFORMATION_MESSAGE, null);
        		return;
        	}
        } catch (Exception e) {
            Display.message(new SystemMessage("error"));
            e.printStackTrace();
        }
        
        Object[] o ={ResourceManager.getString(this,"deleteMessage")};
        JOptionPane infoPane = new JOptionPane(o,JOptionPane.WARNING_MESSAGE,JOptionPane.YES_NO_OPTION);

        JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this,"confirmDelete"));
        jd.show();
        // The value 0 is JOptionPane.YES_OPTION.
        Object retValue = infoPane.getValue();
        // the value is not an Integer when the dialog was closed without choosing
        if (retValue instanceof Integer && ((Integer)retValue).intValue() == 0) {
            try {
                this.setWindowBusy(true);
                this.setStatusText(ResourceManager.getString(this,"deleteStatus"));
                strata.common.bo.ConfigServer.delete(new ConfigServerBOKey(new Integer(pkConfigServer)));
                // The cached property-type values are cleared after the delete so later lookups
                // reload them.
                PropertyTypeManager.clearCache(22,"CONFIG_SERVER");

            } catch (Exception e) {
                Display.message(new SystemMessage("NO_RMSWIT"));
                e.printStackTrace();
            }
        }
        // This runs on every path after the check, including No, a closed dialog and a failed
        // delete.
        this.clearStatusBar();
        this.setWindowBusy(false);
    }
    /**
     * This function tells the builder whether we're using a form (DetailPanel)
     * underneath this dialog or not.  If we are, the layout will change slightly
     * to accomodate the additional space needed.  It won't usually produce ideal
     * looking results, but, it will generally work for all cases.
     * @return A boolean saying whether we do or do not use a form.
     */
    public boolean useSplitAppearance() {
        return false;
    }
    /**
     * This function tells the builder whether we're using a tab or a dialog.
     * @return boolean representing whether we're using a tab.
     */
    public boolean usedAsInternalTab() {
        return false;
    }
    /**
     * This function tells the builder the name of the
     * function to call to build the DetailPanel underneath.
     */
    public String getFunctionString() {
        return "strata.sipdevice.gui.configServer.ConfigServerPropertySheet";
    }
    public Vector getSelectedValues() {
      return null;
    }

    /**
     * Returns null after logging when the switch service cannot be obtained.
     */
    public SwitchService getSwitchService(){
        SwitchService swService = null;
        try {
          swService = (SwitchService) StrataClient.getService("Switch");
        } catch (ServiceException se) {
          Log.error(se,"Could not get the switch service from client.");
        }
        return swService;
    }

    /**
     * Field initializers run before the constructor body, so this text is resolved before
     * init(this) is called.
     */
    private String openingConfigStatus = ResourceManager.getString(this,"openingConfigStatus");
}
