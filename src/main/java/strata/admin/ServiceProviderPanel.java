package strata.admin;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JOptionPane;

import strata.c3c.gui.Framework;
import strata.common.bo.BO;
import strata.common.bo.ServiceProviderBOKey;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.NodeParent;
import strata.common.gui.ViewerPanelInterface;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.AdminService;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * The ServiceProviderPanel class is an AdminViewerPanel that allows a user to
 * view a list of Service providers. The table has a context menu with
 * New, Copy, Edit and Delete functions that act on the selected
 * ServiceProvider.
 */
public class ServiceProviderPanel extends AdminViewerPanel implements NodeParent, ViewerPanelInterface
{
	private AdminService adService;

	/**
	 * The ServiceProviderPanel constructor. It gets the admin service and
	 * initializes the GUI components.
	 */
	public ServiceProviderPanel()
	{
		// The admin service is fetched once here and reused for every query.
		adService = AdminManager.getAdminManager().getService();
		init(this);
	}

	/**
	 * This method is used by the UpdateNotificationListener as part of the
	 * process of re-populating the JTable.
	 * @return Object[]  The types of the three table columns.
	 */
	public Object[] getTableColumnTypes()
	{
		// The types, names and widths arrays must stay the same length and in the same order.
		Object[] types = {Integer.class, String.class, String.class};
		return types;
	}

	/**
	 * This method is used by the UpdateNotificationListener as part of the
	 * process of re-populating the JTable.
	 * @return String[]  The column names as listed in the resource bundle
	 * for this GUI node tree portion.
	 */
	public String[] getTableColumnNames()
	{

		String[] names = { ResourceManager.getString(this, "colOne"),
				ResourceManager.getString(this, "colTwo"),
				ResourceManager.getString(this, "colThree") };
		return names;
	}

	/**
	 * This method is used by the UpdateNotificationListener as part of the
	 * process of re-populating the JTable.
	 * @return int[] containing the column widths used by the JTable.  Note
	 * that the first column has a width of zero, because it does not get
	 * displayed to the user.
	 */
	public int[] getTableColumnWidths()
	{
		int[] widths = {0, 50, 50};
		return widths;
	}

	/**
	 * The toString method gets the String value of this node on the tree.
	 * @return String
	 */
	public String toString()
	{
		return ResourceManager.getString(this, "toString");
	}

	/**
	 * This viewer does not use the split appearance.
	 * @return boolean
	 */
	public boolean useSplitAppearance()
	{
		return false;
	}

	/**
	 * Not used here; always returns null.
	 * @param value The type of BO;
	 * @return Vector
	 */
	public Vector getQueryInformation(String value)
	{
		return null;
	}

	/**
	 * This method is used by many nodes to populate JComboBoxes.  But it is not
	 * used here.
	 */
	public Vector getDropDownPopulationData()
	{
		return null;
	}

	/**
	* This method is used by many nodes in a part of the method that refreshes
	* the properties pane.  But it is not used here.
	*/
	public String getInformationLabel()
	{
		return null;
	}

	/**
	 * This method is used by the ViewerPanelInterface to get information
	 * used by the UpdateNotificationListener. It calls the service to get
	 * the RowDataStore and returns it in a vector followed by the
	 * Integer 3.
	 * @return Vector
	 */
	public Vector getQueryInformation()
	{
		// If the service call fails, rds stays null and the vector still carries null followed by
		// 3.
		RowDataStore rds = null;
		try
		{
			rds = adService.getServiceProviderData();
		}
		catch (RemoteException re)
		{
			Log.error(re, "C3CE00005-RemoteException getting contact data");
		}
		catch (Exception e)
		{
			Log.error(e, "C3CE00006-Exception trying to get ServiceProvider data");
		}
		Vector v = new Vector();
		v.addElement(rds);
		v.addElement(new Integer(3));
		return v;
	}

	public void processNew()
	{
		// A new sheet with no provider key and isCopy false opens a blank service provider.
		ServiceProviderPropertySheet spps = ServiceProviderPropertySheetFactory.instance().getInstance(this, false);
		ServiceProviderPropertySheet.Adapter ad = (ServiceProviderPropertySheet.Adapter)spps.getAdapter(spps);
		Framework.getViewManager().add(ad);
		clearStatusBar();
	}
	
	public void processNew(int pkServiceProvider)
	{
		// This overload passes the selected key with isCopy true, so the sheet starts from a copy
		// of that provider.
		ServiceProviderPropertySheet spps = ServiceProviderPropertySheetFactory.instance().getInstance(this, new Integer(pkServiceProvider), true);
		ServiceProviderPropertySheet.Adapter ad = (ServiceProviderPropertySheet.Adapter)spps.getAdapter(spps);
		Framework.getViewManager().add(ad);
		clearStatusBar();
	}
	
	/* Overrides AdminViewerPanel.processEdit. */
	public void processEdit(int pkServiceProvider)
	{
		clearStatusBar();
		setWindowBusy(true);
		setStatusText(openingStatus);
		// Editing passes the key with isCopy false, so the sheet works on the existing provider.
		ServiceProviderPropertySheet spps = ServiceProviderPropertySheetFactory.instance().getInstance(this, new Integer(pkServiceProvider), false);
		ServiceProviderPropertySheet.Adapter ad = (ServiceProviderPropertySheet.Adapter)spps.getAdapter(spps);
		ad.toFront();
		Framework.getViewManager().add(ad);
		setWindowBusy(false);
		clearStatusBar();
	}

	public void processDelete(int pkServiceProvider)
	{
		Object[] deleteMsg = {ResourceManager.getString(this, "deleteMessage")};	
		String title = ResourceManager.getString(this, "confirmDelete");
		
		int val = JOptionPane.showConfirmDialog(this, deleteMsg,
				title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

		// With YES_NO_OPTION, skipping both No and -1 (dialog closed) means only Yes goes on to
		// delete.
		if (val != JOptionPane.NO_OPTION && val != -1)
		{
			try
			{
				setWindowBusy(true);
				setStatusText(ResourceManager.getString(this, "deleteStatus"));
				BO.delete(new ServiceProviderBOKey(new Integer(pkServiceProvider)));				
			}
			catch (Exception e)
			{
				// A failed delete only shows a message. The cache is still cleared and the busy
				// state is still reset below.
				Display.message(new SystemMessage("NO_RMSERVPROV"));
			}
			
			try 
			{
				// The cache is cleared whether or not the delete succeeded.
				PropertyTypeManager.clearCache(1, "SERV_PROV");
			}
			catch (Exception e)
			{
				Log.error(e, "Error clearing the cached list of ServiceProviders");
				Display.message(new SystemMessage("ERR_CACHE"));				
			}
			
			clearStatusBar();
			setWindowBusy(false);
		}
	}
	
	
	/**
	 * Overrides the AdminViewerPanel's method. Returns the fully qualified
	 * class name for the propertysheet adapter that this panel opens.
	 */	
	public String getFunctionString()
	{
		// This is the binary name of the nested Adapter class, so it uses '$'. Renaming either
		// class breaks the match.
		return "strata.admin.ServiceProviderPropertySheet$Adapter";
	}
	
	public boolean usedAsInternalTab()
	{
		return false;
	}
	
	/**
	 * This initializer runs after the superclass constructor and before the constructor body. The
	 * text is fixed at construction time.
	 */
	private String openingStatus = ResourceManager.getString(this, "openingStatus");
	
	public Vector getAbstractActionsList()
	{
		Vector v = super.getAbstractActionsList();
		tbl.enableCTXMenu(true);
		// The context menu entries appear in this order: New, Copy, Edit, Delete.
		tbl.addActionToCTXMenu(getNewAction());
		tbl.addActionToCTXMenu(getCopyAction());
		tbl.addActionToCTXMenu(getEditAction());
		tbl.addActionToCTXMenu(getDeleteAction());

		return v;
	}
}
