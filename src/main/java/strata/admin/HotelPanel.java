package strata.admin;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import strata.c3c.gui.Framework;
import strata.common.bo.Hotel;
import strata.common.bo.HotelBOKey;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.NodeParent;
import strata.common.gui.ViewerPanelInterface;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.hotel.HotelService;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * Admin viewer listing all hotels in a table, with New, Copy, Edit and Delete on the right-click
 * menu, each opening or acting on a HotelPropertySheet.
 */
public class HotelPanel extends strata.admin.AdminViewerPanel implements NodeParent, ViewerPanelInterface
{
	HotelService hotelService;
	Hotel hotel;
/**
 * This constructor gets a reference to the hotel service and initializes the panel.
 */
public HotelPanel()
{
	super();
	try
		{	
			// If this lookup fails, hotelService stays null; getQueryInformation then catches the
			// resulting exception and returns a null row store rather than failing.
			hotelService = (HotelService) StrataClient.getService("Hotel");
		}
	catch (ServiceException se)
		{
			Log.error(se, "C3CE00038-Service Exception Getting Hotel Service");
		}

		init(this);
	}
/**
 * This Method returns an array of column types specific to the Class component table.
 * Used in the AdminViewerPanel
 *
 * @return of column types
 *
 */
public Object[] getTableColumnTypes()
{
	Object[] types =
	{
		Integer.class, String.class, String.class, Integer.class, Integer.class, Integer.class, Object.class
	};
	return types;
}
/**
 * This Method returns an array of column names specific to the Class component table.
 * Used in the AdminViewerPanel 	 
 *
 * @return of column names
 *     
 */	
public String[] getTableColumnNames()
{
	String[] names =
	{
	ResourceManager.getString(this, "colOne"), ResourceManager.getString(this, "colTwo"),
	ResourceManager.getString(this, "colThree"), ResourceManager.getString(this, "colFour"),
	ResourceManager.getString(this, "colFive"),  ResourceManager.getString(this, "colSix"),
	ResourceManager.getString(this, "colSeven")
	};
	return names;
}
/**
 * This Method returns an array of column widths specific to the Class component table.
 * Used in the AdminViewerPanel 	 
 *
 * @return of column widths
 *     
 */
public int[] getTableColumnWidths()
{
	// Seven entries, one per column name. Only the second and third columns get visible width.
	int[] widths =
	{
		0, 150, 150, 0, 0, 0, 0
	};
	return widths;
}
/**
 * This method returns the name of the object via a string, which will be displayed on the screen
 * and in the Navigator Tree   
 *
 * @return String of the text to display on screen for the object
 */
public String toString()
{
	return ResourceManager.getString(this, "toString");
}
/**
 * This method indicates that this panel does not have a split appearance
 * and therefore never displays an information panel on the left side
 * of the screen.
 *
 */

public boolean useSplitAppearance()
{
	return false;
}
/**
 * This method is inherited, but not used for this class
 */
public Vector getQueryInformation(String criteria)
{
	return null;
}
/**
 * This method is inherited, but not used for this class
 */
public Vector getDropDownPopulationData()
{
	return null;
}
/**
 * This method is inherited, but not used for this class
 */
public String getInformationLabel()
{
	return null;
}
/**
 * This method retrieves all hotel data for the table, followed by the column count.
 */
public Vector getQueryInformation()
{
	RowDataStore rds = null;
	try
		{	
			rds = hotelService.getAllHotelData();
		}
	catch (RemoteException re)
		{
			Log.error(re, "C3CE00039-RemoteException getting Hotel data");
		}
	catch (Exception e)
		{
			Log.error(e, "C3CE00040-Exception trying to get Hotel data");
		}

	Vector v = new Vector();
	v.addElement(rds);
	// The second element is the column count. It must stay equal to the number of names in
	// getTableColumnNames. The first element is null when the fetch failed.
	v.addElement(new Integer(7));
	return v;
}
/**
 * This method creates a new instance of a Hotel PropertySheet object
 * based on the given hotel.
 *
 */
public void processNew(int pkHotel)
{
	
	// Unlike processEdit, this passes true as the third argument, and it neither marks the window
	// busy nor brings the sheet to the front.
	HotelPropertySheet cps = new HotelPropertySheet(new Integer(pkHotel), this, true);

	HotelPropertySheet.Adapter ad = cps.getAdapter(cps);
	Framework.getViewManager().add(ad);
	clearStatusBar();
}
/**
 * This method creates a new instance of a Hotel PropertySheet object
 *
 */
public void processNew()
{
	HotelPropertySheet cps = new HotelPropertySheet(this, false);
	HotelPropertySheet.Adapter ad = cps.getAdapter(cps);
	Framework.getViewManager().add(ad);
	clearStatusBar();
}
/**
 * This method creates and adds an instance of the Hotel PropertySheet
 * for the hotel with the given id.
 *
 */
public void processEdit(int pkHotel)
{
	// The window is marked busy while the sheet is built and added to the view manager.
	setWindowBusy(true);
	setStatusText(openingStatus);
	HotelPropertySheet cps = new HotelPropertySheet(new Integer(pkHotel), this, false);
	HotelPropertySheet.Adapter ad = cps.getAdapter(cps);
	ad.toFront();

	Framework.getViewManager().add(ad);

	setWindowBusy(false);
	clearStatusBar();
}
/**
 * This method asks for confirmation and then attempts to delete the hotel
 * with the given id. If the deletion fails, it displays an error message
 * on the screen.
 */
public void processDelete(int pkHotel)
{
	Object[] o =
	{
		ResourceManager.getString(this, "deleteMessage")
	};
	 JOptionPane infoPane = new JOptionPane(o, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
	 JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this, "confirmDelete"));
	 jd.show();
	 Object retValue = infoPane.getValue();
	 // The value is null when the dialog is closed without choosing an option
	 Integer i = retValue instanceof Integer ? (Integer) retValue : null;
	 // Only OK deletes, because JOptionPane.OK_OPTION is 0. Cancel gives 2, and any non-Integer
	 // result became null above.
	 if(i != null && i.intValue() == 0)
	{ 
		try
		{
			setStatusText(ResourceManager.getString(this, "deleteStatus"));
			Hotel.delete(new HotelBOKey(new Integer(pkHotel)));
		}
		catch (Exception e)
		{
			// Any failure of the delete shows the same system message. The status bar is cleared
			// afterwards either way.
			Display.message(new SystemMessage("NO_RMCNTC"));
		}
	}
	clearStatusBar();
}
public String getFunctionString()
{
	// This is the binary name of the nested Adapter class, with '$' before the nested name.
	// Renaming either class breaks this string.
	return "strata.admin.HotelPropertySheet$Adapter";
}
/**
 * This method is used to prevent a ViewerPanel from being available
 * as an internal tab in the StrataAdmin Framework.  In this case it is always false
 * and the ViewerPanel can only be viewed through the menu
 *
 */
public boolean usedAsInternalTab()
{
	return false;
}

/**
 * Field initializers run after super() returns and before the constructor body, so this is set
 * before init(this). Code run from inside super() would still see null.
 */
private String openingStatus = ResourceManager.getString(this, "openingStatus");
/**
 * This method overides the default behavior of the panel, and enables and populates
 * the Right click Context menu
 *
 */

public Vector getAbstractActionsList()
{
	// The order of these calls sets the menu order.
	Vector v = super.getAbstractActionsList();
	tbl.enableCTXMenu(true);
	tbl.addActionToCTXMenu(getNewAction());
	tbl.addActionToCTXMenu(getCopyAction());
	tbl.addActionToCTXMenu(getEditAction());
	tbl.addActionToCTXMenu(getDeleteAction());
	return v;
}
}
