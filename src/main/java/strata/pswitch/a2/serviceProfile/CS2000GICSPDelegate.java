/*
 * Connects the GIC service-profile screens to the remote profile services. A profile read by name
 * fills the detail panel, and the panel's name and paging checkbox are turned back into a
 * CS2000GICSystemProfileDO. That DO is used for add, modify, copy, delete, listing and domain
 * calls, all keyed by a switch key and the type string "C20GIC". Each panel-based operation goes
 * through getDetailPanel, so it sees user edits only when the explorer currently holds a
 * CS2000GICSPDetailPanel. Successful add and modify calls then call updateLatestConfig with the
 * separate key "CS2000GIC".
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.cs2000gic.CS2000GICSystemProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.serviceprofile.CS2000GICSystemProfile;
import strata.util.StringUtil;
import strata.util.ValidationException;

/**
 * This delegate encapsulates the functionality required to manipulate the
 * GIC SP UI and data types.
 */
public class CS2000GICSPDelegate extends BaseServiceProfileDelegate{

    
    /**
     * Stores the explorer in the inherited parentPanel field; later methods read its pkSwitch and
     * detailPanel, so it must be non-null.
     */
    public CS2000GICSPDelegate(ServiceProfileExplorerPanel ep) {
    	parentPanel = ep; 
    }
    
    public ServiceProfileDetailPanel getDetailPanel() {
        
        ServiceProfileDetailPanel returnPanel = null;
        // Reuses the explorer's installed panel only when it is a GIC panel; otherwise a new one
        // is built but not stored on the explorer here, so its fields hold none of the user's
        // edits.
        JPanel detailPanel = parentPanel.detailPanel;
        
        if (detailPanel != null) {
            if (detailPanel instanceof CS2000GICSPDetailPanel) {
                returnPanel = (CS2000GICSPDetailPanel) detailPanel;
            } else {
                returnPanel = new CS2000GICSPDetailPanel(parentPanel);
            }
        } else {
            returnPanel = new CS2000GICSPDetailPanel(parentPanel);
        }
        
        return returnPanel;
    }

    public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent) {
        // Builds a fresh finder panel on each call and also keeps it in the inherited finderPanel
        // field.
        finderPanel = new CS2000GICFinderPanel(parent);
        return (ServiceProfileFinderPanel) finderPanel;
    }

    public void updateDetailPanel(String profileName) throws RemoteException {
        
        //Call back to service layer to get a Service profile object
        Integer pkSwitch = parentPanel.pkSwitch;
        // Expects the named profile to exist, since isPaging is read from the result without a
        // null check.
        CS2000GICSystemProfileDO detail = (CS2000GICSystemProfileDO)
        	getServiceProfile(pkSwitch, profileName);
        boolean videoEnabled = detail.isPaging();
        
        //Obtain the info we need to display
        CS2000GICSPDetailPanel panel = (CS2000GICSPDetailPanel) getDetailPanel();
        // The text field shows the requested name, while originalProfileName keeps the name the
        // server returned.
        panel.txfProfileName.setText(profileName);
        panel.chkPaging.setSelected(videoEnabled);
        originalProfileName = detail.getName();
    }
    
    public void saveServiceProfile(String profileName) throws RemoteException,
    															APIException,
    															ValidationException {
    	CS2000GICSPDetailPanel panel = (CS2000GICSPDetailPanel) getDetailPanel();
        // The argument is the name as loaded and the text field holds the edited name, so a
        // changed text field makes modifyServiceProfile treat the save as a rename.
        modifyServiceProfile(profileName, panel.txfProfileName.getText());
    }
    
    public String[] getServiceProfiles() throws RemoteException {
        return OPIManager.getService().getServiceProfiles(parentPanel.pkSwitch,
                "C20GIC");
    }
    
    public void copyServiceProfile(String newProfileName, boolean copyDomains) 
    		throws RemoteException, ValidationException {
        // Only the panel's name is sent; the paging value read into the DO plays no part in the
        // copy.
        CS2000GICSystemProfileDO serviceProfile = getServiceProfileDOFromDetailPanel();

        OPIManager.getService().copyServiceProfile(parentPanel.pkSwitch,
                    						  serviceProfile.getName(),
                    						  newProfileName,
                    						  "C20GIC", copyDomains);
    }
    
    public SystemSPNaturalKeyDO getServiceProfile(
    								Integer pkSwitch,
    								String profileName) throws RemoteException{
    	// The pkSwitch argument is not used; the lookup takes the explorer's switch key.
    	SystemSPNaturalKeyDO systemSPNaturalKeyDO = 
    		OPIManager.getServiceProfileAdminService().getServiceProfile(parentPanel.pkSwitch,
    						  "C20GIC", profileName);
    	
    	// A non-null result is cast to the GIC type, which throws ClassCastException for any other
    	// subtype; null is returned as is.
    	if (systemSPNaturalKeyDO != null) {
    		return (CS2000GICSystemProfileDO)systemSPNaturalKeyDO;
    	}
    	else return null;

    }
    
    public void deleteServiceProfile() throws RemoteException {
        CS2000GICSystemProfileDO serviceProfile = getServiceProfileDOFromDetailPanel();
        
        String[] domainArray = null;
        domainArray = OPIManager.getServiceProfileAdminService().getServiceProfileDomains(parentPanel.pkSwitch,
        "C20GIC", 
        serviceProfile.getName());
        
        // Any domain assignment blocks deletion: the user gets an SP_DELETE_ERROR message and the
        // method returns normally, so the return alone does not show that nothing was removed.
        if (domainArray.length > 0){
        	//Profile is still assigned to domains, so it cannot be deleted
        	SystemMessage sysMsg = new SystemMessage("SP_DELETE_ERROR", 
        					new String[]{"C20 Group Intercom"});
            Display.message(sysMsg);
        }
        else{
        	OPIManager.getService().deleteServiceProfile(parentPanel.pkSwitch,
                    "C20GIC", serviceProfile.getName());
        }
    }
    
    public void addServiceProfile() throws RemoteException, ValidationException,APIException {
    	CS2000GICSystemProfile sp = null;
    	CS2000GICSystemProfileDO serviceProfile = getServiceProfileDOFromDetailPanel();
    	
    	// The GIC admin lookup serves as an existence check on the name: null means the name is
    	// free.
    	sp = OPIManager.getCS2000GICAdminService().
    		getServiceProfile(parentPanel.pkSwitch, 
    				serviceProfile.getName());

    	if(sp == null){
    		OPIManager.getService().addServiceProfile(parentPanel.pkSwitch, serviceProfile);
            updateLatestConfig(serviceProfile.getName(),"CS2000GIC");
    	}else{
    		// A taken name raises a ValidationException carrying the SP_ADD_ERROR text, and
    		// nothing is sent to the server.
    		ValidationException ve = new ValidationException( new SystemMessage(
    				"SP_ADD_ERROR", 
    				new String[] {"C20 Group Intercom", 
    				"Profile Name"}).getMessage() );
    		throw ve;
    	}
    	
    }
    
    public void modifyServiceProfile(
    		String profileNameCopyFrom, String profileNameCopyTo)
    		throws RemoteException, APIException,ValidationException {
    	CS2000GICSystemProfileDO oldSP = (CS2000GICSystemProfileDO)
    		getServiceProfile(parentPanel.pkSwitch, profileNameCopyFrom);
    	
    	
    	if (!StringUtil.isDifferent(profileNameCopyFrom, profileNameCopyTo) 
    			&& StringUtil.isNotEmpty(profileNameCopyFrom)){
    		oldSP.setName(profileNameCopyFrom);
    	}
        CS2000GICSPDetailPanel detailPanel = (CS2000GICSPDetailPanel) getDetailPanel();
        // The new side holds only the target name and the paging checkbox value.
        CS2000GICSystemProfileDO newsP = new CS2000GICSystemProfileDO(
        							profileNameCopyTo,
        							detailPanel.chkPaging.isSelected());
    	// Only a real rename checks that the target is free: renaming "A" to "B" throws before any
    	// change if "B" exists, while saving "A" as "A" or using an empty source name skips the
    	// lookup.
    	if (StringUtil.isDifferent(profileNameCopyFrom,profileNameCopyTo) 
    			&& StringUtil.isNotEmpty(profileNameCopyFrom)){
    		CS2000GICSystemProfile sp = null;
    		sp = OPIManager.getCS2000GICAdminService().
    			getServiceProfile(parentPanel.pkSwitch, 
    					newsP.getName());
    		if(sp != null){
        		ValidationException ve = 
        			new ValidationException( new SystemMessage(
        							"SP_ADD_ERROR", 
        							new String[] {"C20 Group Intercom", 
        							"Profile Name"}).getMessage() );
        		throw ve;
    		}
    	}
        // The server gets the stored DO as old side and the panel-built DO as new side, then
        // updateLatestConfig runs with the new name.
        OPIManager.getService().modifyServiceProfile(parentPanel.pkSwitch, oldSP,newsP);
        updateLatestConfig(newsP.getName(),"CS2000GIC");
    }
    
    public void domainAssignment(String profileName, ArrayList<String> originalDomainList,
            ArrayList<String> newDomainList) throws RemoteException{
    	OPIManager.getService().assignDomainsToServiceProfile(parentPanel.pkSwitch,
    			profileName,originalDomainList,newDomainList,"C20GIC");
    }
    
    public String[] getServiceProfileUsers(Integer pkSwitch, String profileName)throws RemoteException{
        // Unlike getServiceProfile, this uses the pkSwitch argument rather than the explorer's
        // key.
        return OPIManager.getService().getServiceProfileUsers(pkSwitch, "C20GIC", profileName);
    }
    
    public String[] getServiceProfileDomains() throws RemoteException {
        // Domains are looked up for the name now in the text field, not for originalProfileName.
        SystemSPNaturalKeyDO serviceProfile = getServiceProfileDOFromDetailPanel();
        return OPIManager.getServiceProfileAdminService().getServiceProfileDomains(parentPanel.pkSwitch,
        		"C20GIC",serviceProfile.getName());
    }
    
    /**
     * Builds a new DO from the panel's current name text and paging checkbox; copy, delete, add
     * and the domain lookup all take their profile name from here.
     */
    private CS2000GICSystemProfileDO getServiceProfileDOFromDetailPanel() {
        //Grab the values from the detail panel
        CS2000GICSystemProfileDO serviceProfile = new CS2000GICSystemProfileDO();
        CS2000GICSPDetailPanel detailPanel = (CS2000GICSPDetailPanel) getDetailPanel();
        String profileName = detailPanel.txfProfileName.getText();
        boolean isPaging = detailPanel.chkPaging.isSelected();
        
        serviceProfile.setName(profileName);
        serviceProfile.setPaging(isPaging);
        
        return serviceProfile;
    }

}
