/*
 * Connects the ad hoc conferencing detail, finder and system-data panels to the switch through
 * OPIManager. Profile operations use the type "AD_HOC_CONFERENCING". The switch-wide conference
 * settings go through the ad hoc conference service: updateSystemDataPanel fills the system-data
 * panel, and saveSystemData sends it back. Unlike the address book delegate, delete and copy take
 * the profile name from the detail panel's field rather than originalProfileName. After a
 * successful send, add and modify call updateLatestConfig with "AUDIOCONF".
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.adhocconf.AdhocConfSystemProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.translation.AdHocConfTranslator;
import strata.nortel.service.opi.vo.AdHocConfSystemData;
import strata.nortel.service.opi.vo.serviceprofile.AdhocConfSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.ServiceProfile;
import strata.util.StringUtil;

public class AdhocConfServiceProfileDelegate extends BaseServiceProfileDelegate {

	public AdhocConfServiceProfileDelegate(ServiceProfileExplorerPanel ep) {
		parentPanel = ep;
	}

	@Override
	public ServiceProfileDetailPanel getDetailPanel() {
		ServiceProfileDetailPanel returnPanel = null;

		JPanel detailPanel = parentPanel.detailPanel;

		if (detailPanel != null) {
			if (detailPanel instanceof AdhocConfDetailPanel) {
				returnPanel = (AdhocConfDetailPanel)detailPanel;
			} else {
				returnPanel = new AdhocConfDetailPanel(parentPanel);
			}
		} else {
			returnPanel = new AdhocConfDetailPanel(parentPanel);
		}
		
		return returnPanel;
	}

	@Override
	public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent) {
		AdhocConfFinderPanel finderPanel = new AdhocConfFinderPanel(parent);
		this.finderPanel = finderPanel;
		return finderPanel;
	}

	@Override
	public ServiceProfileSystemDataPanel getSystemDataPanel() {
		// Follows the same reuse rule as getDetailPanel, applied to the inherited systemDataPanel
		// field. A newly built panel is returned but not stored.
		ServiceProfileSystemDataPanel returnPanel = null; 
		
		if (systemDataPanel != null) { 
			if (systemDataPanel instanceof AdhocConfSystemDataPanel) { 
				returnPanel = (AdhocConfSystemDataPanel)systemDataPanel; 
			} else { 
				returnPanel = new AdhocConfSystemDataPanel(parentPanel); 
			} 
		} else { 
			returnPanel = new AdhocConfSystemDataPanel(parentPanel); 
		} 
		
		return returnPanel; 
	}

	@Override
	public void updateSystemDataPanel() throws RemoteException {
		Integer pkSwitch = parentPanel.pkSwitch;

		AdHocConfSystemData systemData = OPIManager.getAdhocConfService().getAdhocConfSystemData(pkSwitch);
		
		AdhocConfSystemDataPanel panel = (AdhocConfSystemDataPanel)getSystemDataPanel();
		
		// When the service returns no system data, the panel keeps whatever it showed before.
		if (systemData != null) { 		
			panel.listDisplayMode.setSelectedItem(systemData.getDisplayMode());			
			panel.chkOrigRelEndsConference.setSelected(systemData.isOriginatorReleaseEndsConf());
			panel.chkEntryExitTones.setSelected(systemData.isEntryExitTones());
			// The maximum participant count travels as a string in both directions, with no
			// numeric parsing in this class.
			panel.txfMaxParticipants.setText(systemData.getMaxNumOfParticipants());
			panel.chkSendAccountingInfo.setSelected(systemData.isSendAccountingInfo());
		}
	}

	@Override
	public void saveSystemData() throws RemoteException {
		AdHocConfSystemData system = getSystemDataFromDetailPanel();
                
        // The whole set of system values is sent in one call, built fresh from the panel's current
        // state.
        OPIManager.getAdhocConfService().setAdhocConfSystemData(parentPanel.pkSwitch, system);
	}
	
	/**
	 * Copies each control's state into a new system-data object as read, without validation. The
	 * display mode is cast from the list's selected item, so it must be a String.
	 */
	private AdHocConfSystemData getSystemDataFromDetailPanel(){
		AdHocConfSystemData system = new AdHocConfSystemData();
		AdhocConfSystemDataPanel detailPanel = (AdhocConfSystemDataPanel)getSystemDataPanel();
		String displayMode = (String)detailPanel.listDisplayMode.getSelectedItem();
		system.setDisplayMode(displayMode);
		boolean originatorReleaseEndsConf = detailPanel.chkOrigRelEndsConference.isSelected();
		system.setOriginatorReleaseEndsConf(originatorReleaseEndsConf);
        boolean entryExitTones = detailPanel.chkEntryExitTones.isSelected();
        system.setEntryExitTones(entryExitTones);
        String maxNumOfParticipants = detailPanel.txfMaxParticipants.getText();
        system.setMaxNumOfParticipants(maxNumOfParticipants);
        boolean sendAccountingInfo = detailPanel.chkSendAccountingInfo.isSelected();
        system.setSendAccountingInfo(sendAccountingInfo);
        
        return system;
	}
	
	@Override
	public boolean isSystemDataBeingModified() {
		return true;
	}

	@Override
	public void updateDetailPanel(String profileName) throws RemoteException {
		Integer pkSwitch = parentPanel.pkSwitch;
		
		// The stored profile is fetched as the switch data object and translated before its fields
		// are read.
		AdhocConfSystemProfile detail = AdHocConfTranslator.fromA2AdhocConfSystemProfile(
				getServiceProfile(pkSwitch, profileName));
		String profileNameToUpdate = detail.getName();
		int portsToUpdate = detail.getPorts();
		boolean vscEnabled = detail.isAdhocConfVSCEnabled();
		AdhocConfDetailPanel panel = (AdhocConfDetailPanel)getDetailPanel();
		panel.txfProfileName.setText(profileNameToUpdate);
		// The port count is shown as its decimal text; for example, 8 becomes "8".
		panel.txfPorts.setText(Integer.toString(portsToUpdate));
		panel.chkVscEnabled.setSelected(vscEnabled);
        // The loaded name is recorded, but delete and copy here read the name field instead.
        originalProfileName = detail.getName();

	}

	@Override
	public String[] getServiceProfiles() throws RemoteException {
		return OPIManager.getService().getServiceProfiles(
				parentPanel.pkSwitch , 
				"AD_HOC_CONFERENCING"); 
	}

	@Override
	public AdhocConfSystemProfileDO getServiceProfile(Integer pkSwitch, String profileName)
			throws RemoteException {
		return (AdhocConfSystemProfileDO)OPIManager.getServiceProfileAdminService().getServiceProfile(parentPanel.pkSwitch,
						"AD_HOC_CONFERENCING", profileName);
	}

	@Override
	public void deleteServiceProfile() throws RemoteException {
		// Deletes the profile named in the text field at the time of the call.
		String profileName = ((AdhocConfDetailPanel)getDetailPanel()).txfProfileName.getText();
        OPIManager.getService().deleteServiceProfile(parentPanel.pkSwitch , 
                "AD_HOC_CONFERENCING" ,
                profileName);
	}

	@Override
	public void addServiceProfile() throws RemoteException, APIException {
		// With an empty name field the helper returns null, which the check below treats as a
		// missing name.
		AdhocConfSystemProfile serviceProfile = getServiceProfileFromDetailPanel();
		
		// The translator is called only for a non-null profile, so an empty name reaches the check
		// below as a null data object.
		AdhocConfSystemProfileDO serviceProfileDO = serviceProfile == null ? null : AdHocConfTranslator.toA2AdhocConfSystemProfile(serviceProfile);
        // Don't allow a null Service Profile Name
        if (serviceProfileDO == null || StringUtil.isEmpty(serviceProfileDO.getName()) ) {
            Display.message("WS_MISSING_REQUIRED_PARM", new String[] { "Service Profile Name" });
		}else{
			OPIManager.getService().addServiceProfile(parentPanel.pkSwitch, serviceProfileDO);
            // Runs only after the add call returns without throwing.
            updateLatestConfig(serviceProfileDO.getName(),  "AUDIOCONF");
		}
	}

	@Override
	public void copyServiceProfile(String newProfileName, boolean copyDomains)
			throws RemoteException {
		// The copy source is whatever name is typed in the panel.
		String profileName = ((AdhocConfDetailPanel)getDetailPanel()).txfProfileName.getText();
        OPIManager.getService().copyServiceProfile(
                parentPanel.pkSwitch,
                profileName,
            	newProfileName,
                "AD_HOC_CONFERENCING",
                copyDomains);
	}

	@Override
	public void modifyServiceProfile(String profileNameCopyFrom,
			String profileNameCopyTo) throws RemoteException, APIException {
   
		// The old side is the full profile fetched from the switch. The new side is built only
		// from the panel's name, VSC flag and ports.
		AdhocConfSystemProfileDO oldSP = getServiceProfile(parentPanel.pkSwitch, profileNameCopyFrom);
        AdhocConfDetailPanel detailPanel = (AdhocConfDetailPanel)getDetailPanel();  
		
		// For example, name "Conf2", VSC ticked and ports "12" produce a profile ("Conf2", true,
		// 12). Empty or non-numeric port text throws NumberFormatException before anything is
		// sent.
		AdhocConfSystemProfile serviceProfileTo = new AdhocConfSystemProfile(profileNameCopyTo,
                detailPanel.chkVscEnabled.isSelected(),
                Integer.valueOf(detailPanel.txfPorts.getText()).intValue());
		
        AdhocConfSystemProfileDO newSP = AdHocConfTranslator.toA2AdhocConfSystemProfile(serviceProfileTo);    

        OPIManager.getService().modifyServiceProfile(parentPanel.pkSwitch, oldSP, newSP);
        updateLatestConfig(newSP.getName(), "AUDIOCONF");

	}

	@Override
	public String[] getServiceProfileUsers(Integer pkSwitch, String profileName)
			throws RemoteException {
		  return OPIManager.getService().getServiceProfileUsers(
		            pkSwitch, 
		            "AD_HOC_CONFERENCING",
		            profileName
		            );
	}
	
    @Override
    public void saveServiceProfile(String profileName) throws RemoteException, APIException {
        AdhocConfDetailPanel panel = (AdhocConfDetailPanel)getDetailPanel();
        // Saving is a modify from the given name to the name now in the field.
        modifyServiceProfile(profileName, panel.txfProfileName.getText());       
    }

	/**
	 * Get the AdHocConf service profile based on the data from the detail panel.
	 * @return populated ServiceProfile, or null if no profile name is entered
	 */
	private AdhocConfSystemProfile getServiceProfileFromDetailPanel() {
		AdhocConfSystemProfile serviceProfile = new AdhocConfSystemProfile();
		AdhocConfDetailPanel detailPanel = (AdhocConfDetailPanel)getDetailPanel();
		
		String profileName = detailPanel.txfProfileName.getText();
		
		// A null or empty name short-circuits to a null result. The ports field is then never
		// parsed.
		if (profileName != null && !profileName.equals("")) {
			boolean vscEnabled = detailPanel.chkVscEnabled.isSelected();
			// With a name present, the ports text must parse as an int, or NumberFormatException
			// propagates.
			int ports = Integer.parseInt(detailPanel.txfPorts.getText());
			
			serviceProfile.setName(profileName);
			serviceProfile.setAdhocConfVSCEnabled(vscEnabled);
			serviceProfile.setPorts(ports);
		} else {
			serviceProfile = null;
		}
		return serviceProfile;
	}
	
    /**
     * Updates domain assignments for the given Service Profile.
     */
    @Override
    public void domainAssignment(String profileName, ArrayList<String> originalDomainList,
    		ArrayList<String> newDomainList) throws RemoteException {   	
        OPIManager.getService().assignDomainsToServiceProfile(
        		parentPanel.pkSwitch,
        		profileName,
        		originalDomainList,
        		newDomainList,
                "AD_HOC_CONFERENCING");
    }


	@Override
	public String[] getServiceProfileDomains() throws RemoteException {
    	// This relies on a non-empty name field, since the helper returns null when the name is
    	// empty. Building the profile also parses the ports field.
    	ServiceProfile serviceProfile = getServiceProfileFromDetailPanel();
        return OPIManager.getServiceProfileAdminService()
                .getServiceProfileDomains(
                		parentPanel.pkSwitch, 
                		"AD_HOC_CONFERENCING", 
                		serviceProfile.getName()); 
	}
	
}
