/*
 * Swing viewer panel that lists logical devices from the admin service and opens
 * LogicalDevicePropertySheet adapters in the framework view manager for new, copied and edited
 * devices. getQueryInformation passes the table a row store plus the index of the control ID
 * column. processDelete blocks deletion of a mail server that a service provider names as its
 * default email server, asks for confirmation, deletes the device and, for mail servers, the
 * matching EMAIL_SERVER config. It then clears the device property-type caches. The logicalDevice
 * field carries the device read at the start of processDelete into its delete step.
 */
package strata.admin;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import strata.c3c.gui.Framework;
import strata.common.bo.BO;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.LogicalDevice;
import strata.common.bo.LogicalDeviceBOKey;
import strata.common.bo.ServiceProviderProperty;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.NodeParent;
import strata.common.gui.UpdateInterface;
import strata.common.gui.ViewerPanelInterface;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.AdminService;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
* Implementation of the "User Devices" node panel.
*/
public class UserDevicePanel extends AdminViewerPanel implements UpdateInterface, NodeParent, ViewerPanelInterface {

    AdminService adService;
	/**
	* Standard constructor.
	*/
	public UserDevicePanel() 
	{
		adService = AdminManager.getAdminManager().getService();
		// Do GUI initialization.
		init(this); // Inherit behavior...
	}
	
	/* (non-Javadoc)
	 * @see strata.common.gui.ViewerPanel#getTableColumnTypes()
	 */
	public Object[] getTableColumnTypes() 
	{
		Object[] types = {Integer.class, String.class, String.class};
		return types;
	}

	/* (non-Javadoc)
	 * @see strata.common.gui.ViewerPanel#getTableColumnNames()
	 */
	public String[] getTableColumnNames() 
	{
		String[] names = {
		ResourceManager.getString(this, "colOne"), 
		ResourceManager.getString(this, "colTwo"),
		ResourceManager.getString(this, "colThree"),
		ResourceManager.getString(this, "colFour")};
		return names;
	}
	
	public int[] getTableColumnWidths() {
		int[] widths = {0, 40, 0, 120};
		return widths;
	}

	/**
	 * @see strata.common.gui.ViewerPanel#toString()
	 */
	public String toString() 
	{
		return ResourceManager.getString(this, "toString");
	}
	
	/**
	 * @see strata.common.gui.ViewerPanel#useSplitAppearance()
	 */
	public boolean useSplitAppearance() 
	{
		return false;
	}

	/**
	 * ViewerPanelInterface method
	 * 
	 * @see strata.common.gui.ViewerPanelInterface#getQueryInformation(java.lang.String)
	 */
	public Vector getQueryInformation(String value){return null;};

	/**
	 * ViewerPanelInterface method
	 * 
	 * @see strata.common.gui.ViewerPanelInterface#getDropDownPopulationData()
	 */
	public Vector getDropDownPopulationData(){return null;};

	/**
	 * ViewerPanelInterface method
	 * 
	 * @see strata.common.gui.ViewerPanelInterface#getInformationLabel()
	 */
	public String getInformationLabel(){return null;};

	/**
	 * Method invoked to query for data to be returned to the 
	 * <code>ViewerPanel</code> for inclusion in the JTable.
	 */
	public Vector getQueryInformation() 
	{
		// The returned vector always has two elements. If the service call throws, the error is
		// logged and the first element is null.
		RowDataStore rds = null;
		try {
		rds = adService.getUserDevicesData();
		}
		catch (RemoteException re) {
			Log.error(re,"C3CE00093-RemoteException getting user device data");
		}
		catch (Exception e) {
			Log.error(e,"C3CE00094-Exception trying to get user device data");
		}
		Vector v = new Vector();
		v.addElement(rds);
		v.addElement(new Integer(3)); // Index of control id field in RowDataStores.
		return v;
	}

	/**
	 *@see strata.common.gui.ViewerPanel#processNew()
	 */
	public void processNew() 
	{
		// Opens an empty sheet with no device key and the flag false.
		LogicalDevicePropertySheet ldps = new LogicalDevicePropertySheet(this, false);
		LogicalDevicePropertySheet.Adapter ad = ldps.getAdapter(ldps);
		Framework.getViewManager().add(ad);
		clearStatusBar();
	}

	/**
	 * ViewerPanel method
	 * 
	 * @see strata.common.gui.ViewerPanel#processNew(int)
	 */
	public void processNew(int pkLogicalDevice) {
		// Opens a sheet on the given device key with the flag true, where processEdit passes false
		// for the same key.
		LogicalDevicePropertySheet ldps = new LogicalDevicePropertySheet(new Integer(pkLogicalDevice), this, true);
		LogicalDevicePropertySheet.Adapter ad = ldps.getAdapter(ldps);
		Framework.getViewManager().add(ad);
		clearStatusBar();

	}

	/**
	 * ViewerPanel method
	 * 
	 * @see strata.common.gui.ViewerPanel#processEdit(int)
	 */
	public void processEdit(int pkLogicalDevice) {
			// The window is marked busy and the opening status is shown while the sheet is built;
			// both are reset once the adapter is added.
			setWindowBusy(true);
			setStatusText(openingStatus);
			LogicalDevicePropertySheet ldps = new LogicalDevicePropertySheet(new Integer(pkLogicalDevice), this, false);
			LogicalDevicePropertySheet.Adapter ad = ldps.getAdapter(ldps);
			Framework.getViewManager().add(ad);
			setWindowBusy(false);
			clearStatusBar();
		}


	/**
	 * Set by processDelete and read again in its confirmed branch to decide whether the email
	 * server config must also go.
	 */
	LogicalDevice logicalDevice;
	/**
	 * @see strata.common.gui.ViewerPanel#processDelete(int)
	 */
	public void processDelete(int pkLogicalDevice){
		try{
			// Cleared first so that a failed read leaves null here rather than a device from an
			// earlier delete.
			logicalDevice = null;
			logicalDevice = (LogicalDevice) LogicalDevice.read(new LogicalDeviceBOKey(Integer.valueOf(pkLogicalDevice)));

			// Only mail servers are checked. Any exception in the read or the check is logged at
			// info level and the delete goes on to the confirmation dialog.
			if(logicalDevice.logDevType.equalsIgnoreCase("MAILSERVER")) {
				ServiceProviderProperty servProvEmailServer = (ServiceProviderProperty) BO.read(ServiceProviderProperty.class,"NAME='DEFAULT_EMAILSERVER' AND VALUE='" + quoteSql(logicalDevice.logDevName) + "'"  );
				if (servProvEmailServer != null){
					Display.message(new SystemMessage("LOGICAL_DEV_ASSIGNED_SERVPROV"));
					//cannot delete logical device
					return;
				}
			}
		}
		catch(Exception e){
			Log.info("Mail server " + (logicalDevice != null ? logicalDevice.logDevName : null) + " does not belong to any service provider.");
		}


		// Ask for confirmation.
		Object[] o = {ResourceManager.getString(this, "deleteMessage")};
		JOptionPane infoPane = new JOptionPane(o, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this, "confirmDelete"));
		jd.show();
		Object retValue = infoPane.getValue();
		// A dialog closed without a choice yields null and becomes -1. OK_OPTION and YES_OPTION
		// are both 0 in JOptionPane, so pressing OK passes this test.
		Integer i = (retValue != null) ? ((Integer)retValue).intValue() : -1;
		if (i.intValue() == JOptionPane.YES_OPTION) {
			try {
				setWindowBusy(true);
				setStatusText(ResourceManager.getString(this, "deleteStatus"));
	
				// The device is deleted first. For a mail server, the EMAIL_SERVER attribute whose
				// DEVICE_NAME value matches the device name leads to its Config, which is then
				// deleted. If that lookup fails, it is only logged and the cache clearing still
				// runs.
				LogicalDevice.delete(new LogicalDeviceBOKey(new Integer(pkLogicalDevice)));

				//the following executes only if the LogicalDevice deleted is an emailserver
				if (logicalDevice != null && logicalDevice.logDevType.equalsIgnoreCase("MAILSERVER")){
					try {
						ConfigAttribute emailServerAttr = (ConfigAttribute) BO.read(ConfigAttribute.class, "CONFIG_CODE='EMAIL_SERVER' AND CONFIG_ATTR_CODE='DEVICE_NAME' AND VALUE='" + quoteSql(logicalDevice.logDevName) + "'"  );
						Config emailServer = (Config) BO.read(Config.class, "CONFIG_SID=" + emailServerAttr.configSID);
						if (emailServer != null){

						BO.delete(emailServer.getBOKey());
						}
					}
					catch (Exception e) {
						Log.info("Mail server " + logicalDevice.logDevName + " is not found.");
					}
				}
				// Clears the cached property types for the four device-related categories once the
				// delete succeeds.
				PropertyTypeManager.clearCache(1, "LOGICAL DEVICE");
				PropertyTypeManager.clearCache(1, "DEVICE");
				PropertyTypeManager.clearCache(1, "SPOOLING_DEVICE");
				PropertyTypeManager.clearCache(1, "EMAILSERVERS");

				
			}
			catch (Exception nsee) {
				// Any failure in the delete step shows NO_RMLDEV. The status bar and busy flag are
				// reset after this on every path that reaches the dialog.
				Display.message(new SystemMessage("NO_RMLDEV"));
			}
		}
		clearStatusBar();
		setWindowBusy(false);
	}

	/**
	 * Escapes single quotes for use inside a quoted SQL literal.
	 */
	private static String quoteSql(String value) {
		// Doubles each single quote so the name stays inside the quoted literal, e.g. a'b becomes
		// a''b; null is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * @return the class name of the property sheet adapter
	 */
	public String getFunctionString() {
		// Uses the binary name of the nested Adapter class, with '$' between outer and inner class
		// names.
		return "strata.admin.LogicalDevicePropertySheet$Adapter";
	}

	/**
	 * @see strata.common.gui.ViewerPanel#usedAsInternalTab()
	 */
	public boolean usedAsInternalTab()
	{
		return false;
	}

	/**
	 * Read from resources when the instance is initialized, which happens before the constructor
	 * body runs, so processEdit can use it.
	 */
	private String openingStatus = ResourceManager.getString(this, "openingStatus");
	

	/**
	 * @see strata.common.gui.ViewerPanel#getAbstractActionsList()
	 */
	public Vector getAbstractActionsList()
	{
		// Enables the table's context menu and adds the new, copy, edit and delete actions to it,
		// then returns the superclass's action list unchanged.
		Vector v = super.getAbstractActionsList();
		tbl.enableCTXMenu(true);
		tbl.addActionToCTXMenu(getNewAction());
		tbl.addActionToCTXMenu(getCopyAction());
		tbl.addActionToCTXMenu(getEditAction());
		tbl.addActionToCTXMenu(getDeleteAction());

		return v;
	}


}
