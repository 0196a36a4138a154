package strata.nms;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JOptionPane;

import strata.c3c.gui.Framework;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.nms.NMSManager;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * VoiceMailPanel.java
 * 
 * @see AbstractSwitchPanel
 */
@SuppressWarnings("unchecked")
public class VoiceMailPanel extends AbstractSwitchPanel 
{
    // Internal variable to filter the data required.
	String querySwitch = "";
	
	/**
	 * VoiceMailPanel con's
	 */
    public VoiceMailPanel()
    {
        // init(this) runs while querySwitch is still the empty string. The filter is set only
        // afterwards.
        init(this);
        querySwitch = "VOICEMAIL TYPES";
    }
    
    /**
     * Returns the label information to be used for the displayed table.
     * 
     * @return String
     */
    public String getInformationLabel()
    {
        return ResourceManager.getString(this, "lblWhat");
    }

    /**
     * Returns the display text for this panel.
     * 
     * @return String
     */
    public String toString()
    {
        return ResourceManager.getString(this, "toString");
    }
    
    /**
     * @return Vector
     */
    public Vector getQueryInformation() 
    {

		// An unlicensed system gets no query data at all.
		if (!validateLicense("VoiceMailSystem"))
		    return null;

		RowDataStore rds = null;

		// The three switch types listed here decide which switches appear as voice mail servers.
		try {
		    ArrayList typeList = new ArrayList();
		    typeList.add("ASVM");
		    typeList.add("IMPLICITY");
		    typeList.add("UNISYS");
		    rds = NMSManager.getService().getSwitchesForNMSToolOfType(typeList);
		} catch(RemoteException re) {
		    // Errors are logged and no query data is returned.
		    Log.error(re, "C3CE00065-RemoteException getting Switch Data");
		    return null;
		} catch(Exception e) {
		    Log.error(e, "C3CE00066-General Exception getting Switch Data");
		    return null;
		}

		Vector v = new Vector();
		v.addElement(rds);
		// The 4 matches the four names in getTableColumnNames.
		v.addElement(new Integer(4));

		return v;
    }
        
    /**
     * processNew();
     */
    public void processNew() 
    {
        VoiceMailServerPropertySheet sps = new VoiceMailServerPropertySheet(this, querySwitch);
        VoiceMailServerPropertySheet.Adapter ad = sps.getAdapter(sps);
        Framework.getViewManager().add(ad);
        clearStatusBar();
    }
		
    /**
     * @param pkNum
     * Overide of adstract AbstractSwitchPanel
     */
    
    public void processNew(int pkNum) 
    {
        // Create a new property sheet.
        VoiceMailServerPropertySheet sps = new VoiceMailServerPropertySheet(pkNum, this, querySwitch, true);
        VoiceMailServerPropertySheet.Adapter ad = sps.getAdapter(sps);
        Framework.getViewManager().add(ad);

        // clear the status bar
        clearStatusBar();
    }
	
    /**
     * @param pkSwitch int
     */
    public void processEdit(int pkSwitch) 
    {
        this.setWindowBusy(true);  
        this.setStatusText(openingStatus);
        VoiceMailServerPropertySheet sps = new VoiceMailServerPropertySheet(pkSwitch, this, querySwitch);
        VoiceMailServerPropertySheet.Adapter ad = sps.getAdapter(sps);
        // The adapter is brought to the front before it is added to the view manager.
        ad.toFront();
        Framework.getViewManager().add(ad);
        clearStatusBar();
        this.setWindowBusy(false);  
    }
        
    /**
     * @param pkSwitch int
     */
    public void processDelete(int pkSwitch) 
    {
		// Confirm the delete before processing.
		int val = JOptionPane.showConfirmDialog(this, ResourceManager.getString(this, "deleteMessage"), ResourceManager.getString(this, "confirmDelete"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		
		// In JOptionPane, YES_OPTION and OK_OPTION share the value 0, so choosing Yes confirms the
		// delete.
		if (val == JOptionPane.OK_OPTION) {
		    setWindowBusy(true);
		    try {
		    	// A server assigned to a customer needs a second confirmation. Declining it leaves
		    	// the server untouched.
		    	if(AdminManager.getAdminManager().isVoiceMailAssignedToCustomer(pkSwitch)) {
		    	    val = JOptionPane.showConfirmDialog(this, ResourceManager.getString(this, "deleteVMFromCust"), "", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		    	    if(val == JOptionPane.OK_OPTION) {
		    	        SwitchManager.getSwitchManager().uninstallAndDeleteSwitch(pkSwitch);
		    	        // The VOICE_MAIL_SERVERS cache is cleared only after the uninstall and
		    	        // delete return. If they throw, the error is logged and the cache stays as
		    	        // it was.
		    	        PropertyTypeManager.clearCache(1, "VOICE_MAIL_SERVERS");
		    		}
		    	}
		    	else {
		    	    SwitchManager.getSwitchManager().uninstallAndDeleteSwitch(pkSwitch);
		    	    PropertyTypeManager.clearCache(1, "VOICE_MAIL_SERVERS");
		    	}
	
		    } catch(Exception e) {
		        Log.error(e, "Error checking voice mail to Customer assignment from Database");
		    }
		}
		
		// Clear current status bar text and remove decorative cursor.
		clearStatusBar();
		setWindowBusy(false);
    }
	
    /**
     * Returns the fully qualified java file name of the sheet used to create/modify information passed to this panel.
     * 
     * @return String
     */
    public String getFunctionString()
    {
        // This is the binary name of the nested Adapter class, so it uses $ rather than a dot.
        return "strata.nms.VoiceMailServerPropertySheet$Adapter";
    }
    
    public String[] getTableColumnNames() {
		String[] names = { 
			ResourceManager.getString(VoiceMailPanel.class, "inSid"),
				ResourceManager.getString(VoiceMailPanel.class, "switchID"),
			ResourceManager.getString(VoiceMailPanel.class, "switchName"),
			ResourceManager.getString(VoiceMailPanel.class, "switchType")
			};
		return names;
	}		
    
    /**
     * This field initialiser runs before the constructor body, so openingStatus is ready by the
     * time processEdit uses it.
     */
    private String openingStatus = ResourceManager.getString(this, "openingStatus");
    
}
