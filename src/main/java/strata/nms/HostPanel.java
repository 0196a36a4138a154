package strata.nms;

import java.rmi.RemoteException;
import java.util.Vector;

import strata.c3c.gui.Framework;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.NodeParent;
import strata.common.gui.UpdateInterface;
import strata.common.gui.ViewerPanelInterface;
import strata.common.service.resource.ResourceManager;

/**
 * This class provides the information for the Viewer
 * that needs to be known for the host info.
 * 
 * 
 */
public class HostPanel extends NMSViewerPanel implements UpdateInterface, NodeParent, ViewerPanelInterface
{

    public HostPanel() {
		
        super();
        init(this);
    }

    /**
     * Return the text for the information label on the static panel that
     * appears as a button above the list.
     */
    public String getInformationLabel() {
        return ResourceManager.getString(this, "lblWhat");
    }
	
	
    /**
     * Defines the types of object to store in the table.
     */
    public Object[] getTableColumnTypes() {

        // Column 0 is the host id, and its width of 0 in getTableColumnWidths keeps it out of
        // sight. Column 1 is the name.
        Object[] types = {Integer.class, String.class};
        return types;
    }
	
	
    /**
     * Define the names of the columns which will appear on the table
     */
    public String[] getTableColumnNames() {

        String[] names = {ResourceManager.getString(this, "hostId"),
                          ResourceManager.getString(this, "hostName")};

        return names;

    }
	
    /**
     * Defines the widths of the columns on the table.
     */
    public int[] getTableColumnWidths() {
        int[] widths = {0, 200};
        return widths;
    }



    /**
     * Return a list to appear on the object's static button.
     * Using dummy data at this point
     */
    public Vector getQueryInformation() {
		
        // Without a Hosts license, null is returned instead of a list.
        if (! validateLicense("Hosts")) {
            return null;
        }

        // Each inner Vector is one table row in column order. Here there is always a single fixed
        // row with id "1" and name "Host".
        Vector v = new Vector();
        Vector vData = new Vector();
        vData.addElement("1");
        vData.addElement("Host");
        v.addElement(vData);
 	
 	return v;
    }

    public Vector getQueryInformation( String information ) {
    	return null;
    }
	
	/**
     * Data for the drop down on the query sheet; none for hosts.
     */
    public Vector getDropDownPopulationData() {
        return null;
    }
	
    /**
     * Copy action is not allowed.
     */
    public boolean isCopyActionAllowed() {
	return false;
    }
	
	
    /**
     * Should we be allowed to delete?
     */
    public boolean isDeleteActionAllowed() { 
	return false;
    }
	
	
    /** 
     * Once new has been selected this is the code that is run to create a new item.
     */    
    public void processNew() {
    }
	
	
    /**
     * Once new has been selected this is the code that is run to create a new item.
     */    
    public void processNew( int selHost ) {
    	
    }
	
    /**  
     * This is the code that is run to edit an existing item.
     */    
    public void processEdit(int selHost) {
        // selHost is not used. The sheet always shows the server host. Its constructor contacts
        // the EMS service, so the window is marked busy before it.
        setWindowBusy(true);
	setStatusText( openingStatus );
	
        try {
            HostPropertySheet rps = new HostPropertySheet();
            HostPropertySheet.Adapter ad = rps.getAdapter(rps);
            ad.toFront();        // brings the item to the front
            Framework.getViewManager().add(ad);
        } catch (RemoteException exp) {
            Display.message(new SystemMessage("NO_SVR_COM"));
        }
        clearStatusBar();
        setWindowBusy(false);
	
    }  

    /**
     *  Once delete has been selected this is the code that is run to delete an existing item.
     */    
    public void processDelete(int pkRouter) {
	//does nothing at the moment
    }
    
	
    public boolean useSplitAppearance() {
        return false;
    }
	
    public boolean usedAsInternalTab() {
        return false;
    }
	
	
    /**
     * Used for the Viewer to know the name of the
     * Function to launch when the edit button is pressed
     */
    public String getFunctionString() {
        // This must match the binary name of the nested class HostPropertySheet.Adapter. Renaming
        // either breaks the edit launch.
        return "strata.nms.HostPropertySheet$Adapter";
    }
	
	
    /**
     * Calls the method to return the selected values.
     * @return Vector
     */
    public Vector getSelectedValues() {
        return null;
    }
    
    /**
     * Field initializers run right after super() returns, so this is set before init(this). Code
     * run from the superclass constructor would still see null.
     */
    private String openingStatus = ResourceManager.getString(this, "openingStatus");

}
