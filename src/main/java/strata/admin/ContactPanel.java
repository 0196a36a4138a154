/*
 * Lists contacts in an admin table and opens, copies, edits or deletes them through
 * ContactPropertySheet windows. The rows come from the RowDataStore that getQueryInformation
 * fetches through the AdminService taken in the constructor. New, copy and edit each build a
 * sheet, wrap it in its Adapter and add that to the framework view manager, passing this panel as
 * the object the sheet notifies after a save. Deleting asks for confirmation first and then clears
 * the CONTACTS cache, which the sheet also clears when it saves.
 */
package strata.admin;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import strata.c3c.gui.Framework;
import strata.common.bo.Contact;
import strata.common.bo.ContactBOKey;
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

public class ContactPanel extends AdminViewerPanel implements NodeParent,ViewerPanelInterface
{
	AdminService adService;
	Contact contact;
	public ContactPanel()
	{
		adService = AdminManager.getAdminManager().getService();
		init(this);
	}
	public Object[] getTableColumnTypes()
	{
		// The first column holds an Integer, and its width of 0 below gives it no visible width;
		// the four String columns are the ones shown.
		Object[] types = { Integer.class,String.class,String.class,String.class,String.class};
		return types;
	}
	public String[] getTableColumnNames()
	{
		String[] names =	{ResourceManager.getString(this,"colOne"),
			ResourceManager.getString(this,"colTwo"),
			ResourceManager.getString(this,"colThree"),
			ResourceManager.getString(this,"colFour"),
			ResourceManager.getString(this,"colFive")
		};
		return names;
	}
	public int[]    getTableColumnWidths()
	{
		int[]  widths = { 0, 50, 50, 10, 50 };
		return widths;
	}
	public String    toString()
	{
		return ResourceManager.getString(this,"toString");
	}
	public boolean  useSplitAppearance()
	{
		return false;
	}
	public Vector   getQueryInformation(String value)
	{
		return null;
	}
	public Vector   getDropDownPopulationData()
	{
		return null;
	}
	public String  getInformationLabel()
	{
		return null;
	}
	public Vector   getQueryInformation()
	{
		RowDataStore rds = null;
		try
		{
			rds = adService.getFullContactsData();
		}
		catch (RemoteException re)
		{
			Log.error(re,"C3CE00005-RemoteException getting contact data");
		}
		catch (Exception e)
		{
			Log.error(e,"C3CE00006-Exception trying to get contact data");
		}
		// If the fetch fails, both errors are only logged, rds stays null and that null is still
		// returned at index 0; index 1 holds 5, the same number as the columns declared above.
		Vector v = new Vector();
		v.addElement(rds);
		v.addElement(new Integer(5));
		return v;
	}
	public void processNew()
	{
		// With isCopy false and no id, the sheet's contact ID is 0, so populateContact starts a
		// blank Contact.
		ContactPropertySheet cps = new ContactPropertySheet(this,false);
		ContactPropertySheet.Adapter ad = (ContactPropertySheet.Adapter)cps.getAdapter(cps);
		Framework.getViewManager().add(ad);
		clearStatusBar();
	}
	public void processNew(int pkContact){
		// isCopy is true here, so the sheet reads contact pkContact and edits a duplicate of it
		// rather than the object it read.
		ContactPropertySheet cps = new ContactPropertySheet(new Integer(pkContact),this,true);
		ContactPropertySheet.Adapter ad = (ContactPropertySheet.Adapter)cps.getAdapter(cps);
		Framework.getViewManager().add(ad);
		clearStatusBar();
	}
	public void processEdit(int pkContact)
	{
		clearStatusBar();
		setWindowBusy(true);
		setStatusText(openingStatus);
		ContactPropertySheet cps = new ContactPropertySheet(new Integer(pkContact),this,false);   
		ContactPropertySheet.Adapter ad = (ContactPropertySheet.Adapter)cps.getAdapter(cps);
		ad.toFront();
		Framework.getViewManager().add(ad);
		setWindowBusy(false);
		clearStatusBar();
	}
	public void processDelete(int pkContact)
	{
		Object[] o = { ResourceManager.getString(this,"deleteMessage")} ;
		JOptionPane infoPane = new JOptionPane(o, JOptionPane.WARNING_MESSAGE,JOptionPane.OK_CANCEL_OPTION);
		JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this,"confirmDelete"));
		jd.show();
		Object retValue = infoPane.getValue();
		// The value is null when the dialog is closed without choosing an option
		Integer i = retValue instanceof Integer ? (Integer)retValue : null;

		// OK - delete
		if (i != null && i.intValue() == JOptionPane.OK_OPTION)
		{
			try
			{
				// The busy state and status text set here are reset at the end of the method,
				// whether the delete succeeds or fails.
				setWindowBusy(true);
				setStatusText(ResourceManager.getString(this,"deleteStatus"));
				Contact.delete(new ContactBOKey(new Integer(pkContact)));
			}
			catch (Exception e)
			{
				// A failed delete only shows the NO_RMCNTC message; nothing is logged.
				Display.message(new SystemMessage("NO_RMCNTC"));
			}
		}
		// Clear the cached list of contacts
		try
		{
			// This runs after the confirmation branch, so it also runs when the user cancels.
			PropertyTypeManager.clearCache(1,"CONTACTS");
		}
		catch (Exception e)
		{
			Log.error(e,"C3CE00007-Error clearing the cached list of contacts");
			Display.message(new SystemMessage("ERR_CACHE"));
		}
		clearStatusBar();
		setWindowBusy(false);
	}
	public String   getFunctionString()
	{
		// Binary name of the nested Adapter class, which uses the $ separator.
		return "strata.admin.ContactPropertySheet$Adapter";
	}
	public boolean  usedAsInternalTab()
	{
		return false;
	}
	private String openingStatus = ResourceManager.getString(this, "openingStatus");
	public Vector   getAbstractActionsList()
	{
		// The vector from super is returned unchanged; this only adds four actions to the
		// inherited table's context menu.
		Vector v = super.getAbstractActionsList();

		// Context menu for new, copy, edit and delete
		tbl.enableCTXMenu(true);
		tbl.addActionToCTXMenu(getNewAction());
		tbl.addActionToCTXMenu(getCopyAction());
		tbl.addActionToCTXMenu(getEditAction());
		tbl.addActionToCTXMenu(getDeleteAction());

		return v;
	}
}
