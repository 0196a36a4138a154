/*
 * Connects the service profile explorer to the remote service profile calls for meet-me
 * conferencing profiles, using the type key "MEET_ME_CONFERENCING". updateDetailPanel copies a
 * fetched profile into the detail panel and records its name. Add, copy, delete and validate build
 * a profile value from the panel's current fields. Add converts that value with
 * MeetMeConfTranslator before sending it. Modification is refused, so saving an edited profile
 * throws.
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.meetme.MeetMeSystemProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.translation.MeetMeConfTranslator;
import strata.nortel.service.opi.vo.serviceprofile.MeetMeSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.ServiceProfile;
import strata.util.StringUtil;
import strata.util.ValidationException;

public class MeetMeConfServiceProfileDelegate extends BaseServiceProfileDelegate {

    public MeetMeConfServiceProfileDelegate(ServiceProfileExplorerPanel ep) {
        this.parentPanel = ep;
    }
	
      /**
       * Returns the explorer's panel if it is already a meet-me panel; otherwise a new unstored
       * panel is made on every call, whose fields hold their initial values.
       */
      public ServiceProfileDetailPanel getDetailPanel() {	
	     ServiceProfileDetailPanel returnPanel = null;
	     JPanel detailPanel = parentPanel.detailPanel;
        
        if (detailPanel != null) {
            if (detailPanel instanceof MeetMeConfDetailPanel) {
                returnPanel = (MeetMeConfDetailPanel) detailPanel;            
            }
            else {
                returnPanel = new MeetMeConfDetailPanel(parentPanel);
            }
        }
        else {
            returnPanel = new MeetMeConfDetailPanel(parentPanel);
        }
        return returnPanel;
    }   
	
	/**
     * Method called by ServiceProfileExplorerPanel to get the finder panel
     * @return a MeetMeConfFinderPanel
     */
    public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent) {
        finderPanel = new MeetMeConfFinderPanel(parent);
        return finderPanel;
    }
    
    /**
    * Method called by ServiceProfileExplorerPanel to update MeetMeConf detail panel
    */
    public void updateDetailPanel(String profileName) throws RemoteException {
        final Integer pkSwitch = parentPanel.pkSwitch;
        MeetMeSystemProfileDO detail = getServiceProfile(pkSwitch, profileName);
		int maxParticipants = detail.getMaxParticipants();
		boolean premiumConfEnabled = detail.isPremiumConfEnabled();
		boolean videoConfEnabled = detail.isVideoConfEnabled();
		boolean webCollabEnabled = detail.isWebCollabEnabled();
		boolean audioRecordingEnabled = detail.isAudioRecordingEnabled();
		
        MeetMeConfDetailPanel panel =  (MeetMeConfDetailPanel)getDetailPanel();
        
        // update detail panel
        panel.txfProfileName.setText(profileName);
		// The int limit is shown as text, for example 10 becomes "10".
		panel.txfMaxParticipant.setText(String.valueOf(maxParticipants));
		panel.chkPremiumConf.setSelected(premiumConfEnabled);
		panel.chkVideoConf.setSelected(videoConfEnabled);
		panel.chkWebCollab.setSelected(webCollabEnabled);
		panel.chkAudioRecord.setSelected(audioRecordingEnabled);
		// The field above shows the requested name, while the recorded name comes from the service
		// result.
		originalProfileName = detail.getName();
	}
	
	public String[] getServiceProfiles() throws RemoteException{
	
	     return OPIManager.getService().getServiceProfiles(parentPanel.pkSwitch,"MEET_ME_CONFERENCING");
	}
	
	public MeetMeSystemProfileDO getServiceProfile(Integer pkSwitch, String profileName) throws RemoteException{
		return (MeetMeSystemProfileDO)OPIManager.getServiceProfileAdminService().getServiceProfile(parentPanel.pkSwitch,"MEET_ME_CONFERENCING",profileName);
	}
	
	public void deleteServiceProfile() throws RemoteException { 	
		MeetMeSystemProfile serviceProfile = getServiceProfileFromDetailPanel();
		// Deletes by the name now in the text field.
		OPIManager.getService().deleteServiceProfile(parentPanel.pkSwitch,"MEET_ME_CONFERENCING",serviceProfile.getName());
	}
	
	
	public void addServiceProfile() throws RemoteException, APIException { 	
		MeetMeSystemProfile serviceProfile = getServiceProfileFromDetailPanel();
		// The conversion runs before the name check, even when the name turns out to be blank.
		MeetMeSystemProfileDO serviceProfileDO =  MeetMeConfTranslator.toA2MeetMeSystemProfile(serviceProfile);		
		if ((!StringUtil.isEmpty(serviceProfile.getName()))){
			OPIManager.getService().addServiceProfile(parentPanel.pkSwitch,serviceProfileDO);		
			// The key "MEETME" here differs from the "MEET_ME_CONFERENCING" key used in service
			// calls.
			updateLatestConfig(serviceProfile.getName(), "MEETME");
		}
		else{
			 Display.message("WS_MISSING_REQUIRED_PARM", new String[] {"Service Profile Name"});
		}
	}
	
	public void copyServiceProfile(String newProfileName, boolean copyDomains) throws RemoteException{
	
		MeetMeSystemProfile serviceProfile = getServiceProfileFromDetailPanel();		
		// The copy source is the text field's name.
		OPIManager.getService().copyServiceProfile(parentPanel.pkSwitch, serviceProfile.getName(), newProfileName,
				"MEET_ME_CONFERENCING",copyDomains);
	}
	
	
	public void modifyServiceProfile(String profileNameCopyFrom, String profileNameCopyTo) throws RemoteException  {     
        // Always throws, with a message from the resource bundle, whatever the names given.
        String message = ResourceManager.getString(this, "modificationNotSupported");
        throw new UnsupportedOperationException(message);
	}
	
	
	public String[] getServiceProfileUsers(Integer pkSwitch, String profileName) throws RemoteException {
	     return OPIManager.getService().getServiceProfileUsers(pkSwitch, "MEET_ME_CONFERENCING", profileName);
	}
	
	
	public void saveServiceProfile(String profileName) throws RemoteException  {
	   MeetMeConfDetailPanel panel = (MeetMeConfDetailPanel) getDetailPanel();
		// Because modifyServiceProfile always throws, every save ends in
		// UnsupportedOperationException.
		modifyServiceProfile(profileName, panel.txfProfileName.getText());
	}
	
	
	public String[] getServiceProfileDomains() throws RemoteException   {
        ServiceProfile serviceProfile = getServiceProfileFromDetailPanel();
		// Domains are looked up by the panel's current name.
		return  OPIManager.getServiceProfileAdminService().getServiceProfileDomains(parentPanel.pkSwitch,"MEET_ME_CONFERENCING", serviceProfile.getName());
	}


	public void domainAssignment(String profileName, ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws RemoteException{
	
		// Both domain lists go to the service unchanged, together with the profile name given by
		// the caller.
		OPIManager.getService().assignDomainsToServiceProfile(parentPanel.pkSwitch, profileName, originalDomainList, newDomainList,"MEET_ME_CONFERENCING");	
	

	}


	private MeetMeSystemProfile getServiceProfileFromDetailPanel() {
	
	    MeetMeSystemProfile  serviceProfile = new MeetMeSystemProfile();
        MeetMeConfDetailPanel  detailPanel = (MeetMeConfDetailPanel) getDetailPanel();        
        
	    String   profileName =  detailPanel.txfProfileName.getText();
	    String   maxParticipant =  detailPanel.txfMaxParticipant.getText();
		boolean premiumConfEnabled = detailPanel.chkPremiumConf.isSelected();
        boolean	videoConfEnabled = detailPanel.chkVideoConf.isSelected();
	    boolean webCollabEnabled = detailPanel.chkWebCollab.isSelected();
	    boolean audioRecordEnabled = detailPanel.chkAudioRecord.isSelected();       
       
        serviceProfile.setName(profileName);
		// A null, empty or non-numeric entry makes the Integer constructor throw, so "8" gives 8
		// while "" or "8a" gives -1 instead.
		try {
			serviceProfile.setMaxParticipants(new Integer(maxParticipant));
		} catch (NumberFormatException e) {
			serviceProfile.setMaxParticipants(new Integer (-1));
		}
		serviceProfile.setPremiumConfEnabled(premiumConfEnabled);
		serviceProfile.setVideoConfEnabled(videoConfEnabled);
		serviceProfile.setWebCollabEnabled(webCollabEnabled);
		serviceProfile.setAudioRecordingEnabled(audioRecordEnabled);
		return serviceProfile;
	}
	
	/**
	 * Validate the Service Profile detail---validate method from MeetMeSystemProfile
	 * throw ValidationException
	 */
	public void validateServiceProfile() throws ValidationException{
	    MeetMeSystemProfile serviceProfile = getServiceProfileFromDetailPanel();
	    serviceProfile.validate();
	}
	
}
