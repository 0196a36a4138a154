/*
 * Lists physical devices in an admin table and opens, copies, edits or deletes them. The column
 * getters give the table its shape, and getQueryInformation supplies the rows by asking the admin
 * service for a row store. New, copy and edit each open a PhysicalDevicePropertySheet with this
 * panel as the object it notifies; they differ only in the key and copy flag they pass. Delete
 * asks for confirmation, removes the record and clears the same three property-type caches that a
 * save in the sheet clears.
 */
package strata.admin;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import strata.c3c.gui.Framework;
import strata.common.bo.PhysicalDevice;
import strata.common.bo.PhysicalDeviceBOKey;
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

public class PhysicalDevicePanel extends AdminViewerPanel
	implements NodeParent, ViewerPanelInterface
{
	AdminService adService;
	PhysicalDevice physicalDevice;

	public PhysicalDevicePanel()
	{
		adService = AdminManager.getAdminManager().getService();
		init(this);
	}

	public Object[] getTableColumnTypes()
	{
		// Types, names and widths are matched by position, so all three arrays must stay three
		// long and in the same order.
		Object[] types = { Integer.class, String.class, String.class };
		return types;
	}

	public String[] getTableColumnNames()
	{
		String[] names =
			{ ResourceManager.getString(this, "colOne"),
				ResourceManager.getString(this, "colTwo"),
				ResourceManager.getString(this, "colThree") };



		return names;
	}

	public int[] getTableColumnWidths()
	{
		// The first, Integer column gets width 0, so it is kept out of view while its values stay
		// in the row data.
		int[] widths = { 0, 40, 120 };
		return widths;
	}

	public String toString()
	{
		return ResourceManager.getString(this, "toString");
	}

	public boolean useSplitAppearance()
	{
		return false;
	}

	public java.util.Vector getQueryInformation(String str)
	{
		return null;
	}

	public Vector getDropDownPopulationData()
	{
		return null;
	}

	public String getInformationLabel()
	{
		return null;
	}

	public Vector getQueryInformation()
	{
		RowDataStore rds = null;

		try
		{
			// A failed fetch is only logged, so rds stays null.
			rds = adService.getPhysicalDevicesData();
		} catch (RemoteException re)
		{
			Log.error(re, "C3CE00057-RemoteException getting phydev data");
		} catch (Exception e)
		{
			Log.error(e, "C3CE00058-Exception trying to get contact data");
		}

		// The vector is built even after a failure: a null row store comes first, followed by the
		// Integer 3.
		Vector v = new Vector();
		v.addElement(rds);
		v.addElement(new Integer(3));

		return v;
	}

	public void processNew()
	{
		PhysicalDevicePropertySheet pdps =
			new PhysicalDevicePropertySheet(this);
		PhysicalDevicePropertySheet.Adapter ad =
			pdps.getAdapter(pdps);
		Framework.getViewManager().add(ad);
		clearStatusBar();
	}

	public void processNew(int pkPhyDev)
	{
		// On the copy path the sheet gets the source key with isCopy true. It then reads and
		// duplicates that device and prefixes its name.
		PhysicalDevicePropertySheet pdps =
			new PhysicalDevicePropertySheet(this, new Integer(pkPhyDev), true);
		PhysicalDevicePropertySheet.Adapter ad =
			pdps.getAdapter(pdps);
		Framework.getViewManager().add(ad);
		clearStatusBar();
	}


	public void processEdit(int pkPhyDev)
	{
		// The busy flag and opening status are set before the sheet is built and cleared only
		// after it has been added and brought to the front.
		setWindowBusy(true);
		setStatusText(openingStatus);
		PhysicalDevicePropertySheet pdps =
				new PhysicalDevicePropertySheet(this, new Integer(pkPhyDev), false);
		PhysicalDevicePropertySheet.Adapter ad =
				pdps.getAdapter(pdps);
			Framework.getViewManager().add(ad);
			ad.toFront();
			setWindowBusy(false);
		clearStatusBar();
	}

	public void processDelete(int pkPhyDev)
	{
		Object[] o ={ResourceManager.getString(this, "deleteMessage")};

		// In Swing, option type 2 is OK_CANCEL_OPTION and message type 2 is WARNING_MESSAGE. An OK
		// click makes getValue return the Integer 0 (OK_OPTION).
		JOptionPane infoPane = new JOptionPane(o, 2, 2);
		JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this, "confirmDelete"));
		jd.show();
		Object retValue = infoPane.getValue();

		// closing the dialog leaves no Integer value; treat it as not confirmed
		if (retValue instanceof Integer && ((Integer) retValue).intValue() == 0)
		{
			try
			{
				setWindowBusy(true);
				setStatusText(ResourceManager.getString(this, "deleteStatus"));
				// After the delete, the caches for the three property types are cleared. Any
				// exception from these steps is shown as the NO_RMPDEV message instead.
				PhysicalDevice.delete(new PhysicalDeviceBOKey(new Integer(pkPhyDev)));
				PropertyTypeManager.clearCache(1, "PHYSICAL DEVICE");
				PropertyTypeManager.clearCache(1, "PORT POOLS");
				PropertyTypeManager.clearCache(1, "PORT_DEVICE");

			}
			catch ( Exception e)
			{
				Display.message(new SystemMessage("NO_RMPDEV")) ;
			}

		}
		// Reached on every path, whether cancelled, deleted or failed, so the status bar and busy
		// flag are always reset.
		clearStatusBar();
		setWindowBusy(false);

	}

	public String getFunctionString()
	{
		// This is the binary name of the nested Adapter class, with $ before the inner name: the
		// same type the process methods add to the view manager.
		return "strata.admin.PhysicalDevicePropertySheet$Adapter";
	}

	public boolean usedAsInternalTab()
	{
		return false;
	}

	/**
	 * A field initializer runs during construction, before the constructor body, so the text is
	 * ready before processEdit can use it.
	 */
	private String openingStatus =  ResourceManager.getString(this,"openingStatus");

	public Vector getAbstractActionsList()
	{
		Vector v = super.getAbstractActionsList();
		// Each call adds the new, copy, edit and delete actions to the table's context menu. The
		// superclass vector is returned as it is.
		tbl.enableCTXMenu(true);
		tbl.addActionToCTXMenu(getNewAction());
		tbl.addActionToCTXMenu(getCopyAction());
		tbl.addActionToCTXMenu(getEditAction());
		tbl.addActionToCTXMenu(getDeleteAction());
		return v;
	}

}
