/*
 * Connects the service profile explorer to the remote service profile calls for intercom
 * termination profiles. Each operation reads the name and video flag from the current detail
 * panel, or writes them into it, and calls the service through OPIManager with the type key
 * "INTERCOM_TERMINATION". updateDetailPanel loads a profile into the panel and records its name in
 * originalProfileName. Add, copy, delete, save and domain lookups then act on whatever the panel's
 * text field holds.
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.intercomterm.IPLSystemProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.nortel.service.opi.OPIManager;
import strata.util.StringUtil;

public class IntercomTerminationServiceProfileDelegate extends BaseServiceProfileDelegate {

    public IntercomTerminationServiceProfileDelegate(ServiceProfileExplorerPanel ep) {
        this.parentPanel = ep;
    }
	
      /**
       * Reuses the explorer's current detail panel when it is already an intercom termination
       * panel; if it is null or of another type, a new panel is built on every call and not
       * stored, so its fields hold their initial values.
       */
      public ServiceProfileDetailPanel getDetailPanel() {	
	     ServiceProfileDetailPanel returnPanel = null;
	     JPanel detailPanel = parentPanel.detailPanel;
        
        if (detailPanel != null) {
            if (detailPanel instanceof IntercomTerminationDetailPanel) {
                returnPanel = (IntercomTerminationDetailPanel) detailPanel;            
            }
            else {
                returnPanel = new IntercomTerminationDetailPanel(parentPanel);
            }
        }
        else {
            returnPanel = new IntercomTerminationDetailPanel(parentPanel);
        }
        return returnPanel;
    }   
	
	/**
     * Method called by ServiceProfileExplorerPanel to get the finder panel
     * @return an IntercomTerminationFinderPanel
     */
    public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent) {
        finderPanel = new IntercomTerminationFinderPanel(parent);
        return finderPanel;
    }
    
    /**
    * Method called by ServiceProfileExplorerPanel to update Intercom Termination detail panel
    */
    public void updateDetailPanel(String profileName) throws RemoteException {
        final Integer pkSwitch = parentPanel.pkSwitch;
        IPLSystemProfileDO detail = getServiceProfile(pkSwitch, profileName);
		// The service result is used directly, so the video flag shown comes from the stored
		// profile.
		boolean videoEnabled = detail.isAllowVideo();
		
		 IntercomTerminationDetailPanel panel =  (IntercomTerminationDetailPanel)getDetailPanel();
        
	        // update detail panel
	        panel.txfProfileName.setText(profileName);		
			panel.chkVideoEnabled.setSelected(videoEnabled);
			
			originalProfileName = detail.getName();
	}
	
	public String[] getServiceProfiles() throws RemoteException{  
	     return OPIManager.getService().getServiceProfiles(parentPanel.pkSwitch,"INTERCOM_TERMINATION");
	}
	
	public IPLSystemProfileDO getServiceProfile(Integer pkSwitch, String profileName) throws RemoteException{
		return (IPLSystemProfileDO)OPIManager.getServiceProfileAdminService().getServiceProfile(parentPanel.pkSwitch,"INTERCOM_TERMINATION",profileName);
	}

	public void deleteServiceProfile() throws RemoteException {
		IPLSystemProfileDO serviceProfile = getServiceProfileDOFromDetailPanel();
		// Deletes the profile named in the text field, not the one last loaded.
		OPIManager.getService().deleteServiceProfile(parentPanel.pkSwitch,"INTERCOM_TERMINATION",serviceProfile.getName());
    }
	
	
	public void addServiceProfile() throws RemoteException, APIException{
	
		IPLSystemProfileDO serviceProfile = getServiceProfileDOFromDetailPanel();
		
		// A blank name shows a missing-parameter message and nothing is sent.
		if ((!StringUtil.isEmpty(serviceProfile.getName()))){
			OPIManager.getService().addServiceProfile(parentPanel.pkSwitch,serviceProfile);		
			// Uses the key "INTERCOMTERM", which differs from the "INTERCOM_TERMINATION" key
			// passed to the service calls.
			updateLatestConfig(serviceProfile.getName(), "INTERCOMTERM");
		}
		else{
			 Display.message("WS_MISSING_REQUIRED_PARM", new String[] {"Service Profile Name"});
		}
	}
	
	public void copyServiceProfile(String newProfileName, boolean copyDomains) throws RemoteException{
	
		IPLSystemProfileDO serviceProfile = getServiceProfileDOFromDetailPanel();		
		// The copy source is the name currently in the text field.
		OPIManager.getService().copyServiceProfile(parentPanel.pkSwitch, serviceProfile.getName(), newProfileName,
				"INTERCOM_TERMINATION",copyDomains);
	}
	
	
	public void modifyServiceProfile(String profileNameCopyFrom, String profileNameCopyTo) throws RemoteException,APIException{
	
		// The old profile is fetched by the source name; the new one is built from the target name
		// and the checkbox, and the service receives both.
		IPLSystemProfileDO oldSP = getServiceProfile(parentPanel.pkSwitch,profileNameCopyFrom);
		if (!StringUtil.isDifferent(profileNameCopyFrom, profileNameCopyTo ) && (StringUtil.isNotEmpty(profileNameCopyFrom))) {
			// name unchanged: keep the old profile's name as given
			oldSP.setName(profileNameCopyFrom);
		}
        IntercomTerminationDetailPanel detailPanel = (IntercomTerminationDetailPanel) getDetailPanel();
		IPLSystemProfileDO newSP = new IPLSystemProfileDO(profileNameCopyTo, detailPanel.chkVideoEnabled.isSelected());
		OPIManager.getService().modifyServiceProfile(parentPanel.pkSwitch, oldSP, newSP);
		updateLatestConfig(newSP.getName(), "INTERCOMTERM");
	}
	
	
	public String[] getServiceProfileUsers(Integer pkSwitch, String profileName) throws RemoteException{
	
	     return OPIManager.getService().getServiceProfileUsers(pkSwitch, "INTERCOM_TERMINATION", profileName);
	}
	
	public void saveServiceProfile(String profileName) throws RemoteException,APIException {
	
	   IntercomTerminationDetailPanel panel = (IntercomTerminationDetailPanel) getDetailPanel();
		
		// The given name is the source and the field text the target; renaming "A" to "B" fetches
		// "A" and sends a new profile named "B".
		modifyServiceProfile(profileName, panel.txfProfileName.getText());		
	}
	
	public String[] getServiceProfileDomains() throws RemoteException{
	    
		SystemSPNaturalKeyDO serviceProfile = getServiceProfileDOFromDetailPanel();
		// Domains are looked up by the name in the text field.
		return  OPIManager.getServiceProfileAdminService().getServiceProfileDomains(parentPanel.pkSwitch,"INTERCOM_TERMINATION", serviceProfile.getName());
	}


	public void domainAssignment(String profileName, ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws RemoteException{
	
		OPIManager.getService().assignDomainsToServiceProfile(parentPanel.pkSwitch, profileName, originalDomainList, newDomainList,"INTERCOM_TERMINATION");		
	}


    /**
     * Builds a fresh profile object from the panel each time; the name is taken as typed.
     */
    private 	IPLSystemProfileDO getServiceProfileDOFromDetailPanel() {
	
	    IPLSystemProfileDO    serviceProfile = new IPLSystemProfileDO();
       
       IntercomTerminationDetailPanel detailPanel = (IntercomTerminationDetailPanel) getDetailPanel();        
	        
        String   	profileName =  detailPanel.txfProfileName.getText();
		boolean 	videoEnabled = detailPanel.chkVideoEnabled.isSelected();
        
        serviceProfile.setName(profileName);
        serviceProfile.setAllowVideo(videoEnabled);
				
		return serviceProfile;
	}
	
}
