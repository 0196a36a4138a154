/*
 * Connects the unified communications service-profile screen to the remote OPI services. Profiles
 * are read by name from the switch given by the explorer panel's pkSwitch, and their fields are
 * copied into the detail panel's combos and checkboxes. For add, delete, copy and domain lookup, a
 * fresh data object is built back from those widgets and sent out, tagged "UNIFIED_COMMUNICATIONS"
 * where the call takes a type. Modification and saving throw UnsupportedOperationException, and no
 * finder panel is offered.
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.ucomm.UCommSystemProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.Display;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.OPIManager;
import strata.util.StringUtil;

/**
 * Delegate for one service-profile type; the explorer panel owns the switch key and current detail
 * panel, and this class reads both from parentPanel.
 */
public class UnifiedCommunicationsServiceProfileDelegate extends
		BaseServiceProfileDelegate {	
	
	/**
	 * Constructor
	 * 
	 * @param ep
	 */
	public UnifiedCommunicationsServiceProfileDelegate(ServiceProfileExplorerPanel ep) {
		// All later methods dereference parentPanel for pkSwitch or detailPanel, so a null
		// explorer panel fails on first use rather than here.
		this.parentPanel = ep;
	}
	
	/**
	 * Retrieves a unified communications detail panel.
	 * If one doesn't already exist then instantiate one.
	 * 
	 */
	@Override
	public ServiceProfileDetailPanel getDetailPanel() {
	
		ServiceProfileDetailPanel returnPanel = null;
		JPanel detailPanel = this.parentPanel.detailPanel;
		
		// Reuses the explorer's current panel only when it is already a unified communications
		// panel. Otherwise a new one is built, but this method does not store it, so two calls
		// made while the explorer holds another panel type return two separate instances.
		if(detailPanel != null) {
			if (detailPanel instanceof UnifiedCommunicationsServiceDetailPanel) {
				returnPanel = (UnifiedCommunicationsServiceDetailPanel) detailPanel;
			} else {
				returnPanel = new UnifiedCommunicationsServiceDetailPanel(this.parentPanel);
			}
		} else {
			returnPanel = new UnifiedCommunicationsServiceDetailPanel(this.parentPanel);
		}
		
		return returnPanel;		
	}

	@Override
	public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent) {
		// No finder panel exists for this profile type; a caller receives null and must handle it.
		return null;
	}

	
	/**
	 * Updates unified communications detail panel
	 * Called by the ServiceProfileExplorerPanel
	 * 
	 * @param profileName
	 * 
	 */
	@Override
	public void updateDetailPanel(String profileName) throws RemoteException {
					
		// The switch key passed here is ignored by getServiceProfile, which reads
		// parentPanel.pkSwitch itself.
		UCommSystemProfileDO detail = 
			(UCommSystemProfileDO) getServiceProfile(parentPanel.pkSwitch, profileName);
		
		UnifiedCommunicationsServiceDetailPanel panel = 
			(UnifiedCommunicationsServiceDetailPanel) getDetailPanel();		

		panel.txfProfileName.setText(profileName);

		// Numeric limits go into the combos as strings, and convertToDO parses them back with
		// Integer.parseInt. For example, a max storage of 30 becomes "30" here and 30 again on
		// add, so combo values must stay numeric strings.
		panel.cboMaxStorage.setValue(String.valueOf(detail.getMaxStorage()));
		panel.cboMaxMsgLength.setValue(String.valueOf(detail.getMaxMesgLength()));
		panel.cboMaxNumMsgs.setValue(String.valueOf(detail.getMaxMessages()));
		panel.chkPersonalAgentEnabled.setSelected(detail.isPersonalAgentEnabled());
		panel.chkVoiceEmailEnabled.setSelected(detail.isVmDeliveryEnabled());
		panel.chkAutoIDEnabled.setSelected(detail.isAutoIdentityEnabled());		
		// Records the name as returned by the server, not the profileName argument, in the
		// inherited originalProfileName field.
		originalProfileName = detail.getName();
		
	}

	
	@Override
	public String[] getServiceProfiles() throws RemoteException {
		return (String[]) OPIManager.getService().getServiceProfiles(
				parentPanel.pkSwitch, "UNIFIED_COMMUNICATIONS");
	}
	
	@Override
	public UCommSystemProfileDO getServiceProfile(Integer pkSwitch, String profileName)
	throws RemoteException {

		// The pkSwitch parameter is not used; the switch key comes from parentPanel.
		return (UCommSystemProfileDO) OPIManager.getServiceProfileAdminService()
			.getServiceProfile(parentPanel.pkSwitch,
					"UNIFIED_COMMUNICATIONS", profileName);
	}		

	/**
	 * Deletes unified comm service profile
	 */
	@Override
	public void deleteServiceProfile() throws RemoteException {	
		try {						
			// The whole object is rebuilt from the panel only to read its name. A non-numeric
			// combo value therefore makes delete fail with a NumberFormatException before any
			// remote call.
			UCommSystemProfileDO serviceProfile = convertToDO();		
			OPIManager.getService().deleteServiceProfile(parentPanel.pkSwitch,
					"UNIFIED_COMMUNICATIONS", serviceProfile.getName());
		} catch (Exception e) {
			// Any failure, checked or not, is rethrown as a RemoteException carrying only the
			// message; the original exception is not attached as its cause.
			RemoteException re =  new RemoteException(e.getMessage());			
			throw re;
		}
	}
	
	/**
	 * Gets and populates a unified comm service profile DO object from detail
	 * panel
	 */
	private UCommSystemProfileDO convertToDO(){		

		UCommSystemProfileDO serviceProfile = new UCommSystemProfileDO();
		
		UnifiedCommunicationsServiceDetailPanel detailPanel = 
			(UnifiedCommunicationsServiceDetailPanel) getDetailPanel();

		// Name comes from the text field as typed, so it may be empty; addServiceProfile checks
		// that after the whole object is built.
		serviceProfile.setName(detailPanel.txfProfileName.getText());

		// getSelectedValue(0) is cast to String and parsed, so a null or non-numeric selection
		// throws here and the caller turns it into a RemoteException.
		serviceProfile.setMaxStorage(Integer.parseInt((String) 
				detailPanel.cboMaxStorage.getSelectedValue(0)));
		serviceProfile.setMaxMesgLength(Integer.parseInt((String) 
				detailPanel.cboMaxMsgLength.getSelectedValue(0)));
		serviceProfile.setMaxMessages(Integer.parseInt((String) 
				detailPanel.cboMaxNumMsgs.getSelectedValue(0)));
		serviceProfile.setPersonalAgentEnabled(detailPanel.chkPersonalAgentEnabled.isSelected());
		serviceProfile.setVmDeliveryEnabled(detailPanel.chkVoiceEmailEnabled.isSelected());
		serviceProfile.setAutoIdentityEnabled(detailPanel.chkAutoIDEnabled.isSelected());
			
		return serviceProfile;	
	}	
	
	/**
	 *  Adds unified comm service profile
	 */	
	@Override
	public void addServiceProfile() throws RemoteException {		
		try {	
			// Numbers are parsed before the name check, so a bad combo value fails even when the
			// name is also missing.
			UCommSystemProfileDO serviceProfile = convertToDO();
			// With an empty name the user sees the missing-parameter message and the method
			// returns normally, without contacting the server.
			if (StringUtil.isEmpty(serviceProfile.getName())) {
				Display.message("WS_MISSING_REQUIRED_PARM", 
						new String[] { "Service Profile Name"});
				return;
			} 									
			OPIManager.getService().addServiceProfile(
				parentPanel.pkSwitch, serviceProfile);
			
			// Runs only after the add call returned without throwing; an exception from the add
			// skips it.
			updateLatestConfig(serviceProfile.getName(), "UCOMM");		
		} catch (Exception e) {
			RemoteException re =  new RemoteException(e.getMessage());			
			throw re;
		}		
	}

	/**
	 * Modification of unified comm service profiles is not supported
	 */	
	@Override
	public void modifyServiceProfile(String profileName, String profileNameToCopyTo) 
		throws RemoteException {
	
		// UnsupportedOperationException is unchecked, so it passes through the RemoteException
		// signature unwrapped; saveServiceProfile inherits this and throws too.
		String message = ResourceManager.getString(this, "modificationNotSupported");
		throw new UnsupportedOperationException(message);
	}
	
	
	/**
	 * Copies Unified Comm Service Profile
	 */
	@Override
	public void copyServiceProfile(String newProfileName, boolean copyDomains) 
	throws RemoteException {	
		try {
			// Only the name is used as the copy source, taken from the panel's text field, so the
			// panel must show the profile being copied and its combos must parse.
			UCommSystemProfileDO serviceProfile = 
				(UCommSystemProfileDO) getServiceProfileDOFromDetailPanel();			
			OPIManager.getService().copyServiceProfile(parentPanel.pkSwitch,
				serviceProfile.getName(), newProfileName, 
					"UNIFIED_COMMUNICATIONS", copyDomains);
		} catch (Exception e) {
			RemoteException re =  new RemoteException(e.getMessage());			
			throw re;
		}
	}

	@Override
	public String[] getServiceProfileUsers(Integer pkSwitch, String profileName)
	throws RemoteException {
		return (String[]) OPIManager.getService().getServiceProfileUsers(pkSwitch,
				"UNIFIED_COMMUNICATIONS", profileName);
	}		
	
	@Override
	public void saveServiceProfile(String profileName) 
	throws RemoteException {		
		
		// Passes the explorer's profile name and the panel's current name text, but
		// modifyServiceProfile throws before using either.
		UnifiedCommunicationsServiceDetailPanel panel =
			(UnifiedCommunicationsServiceDetailPanel) getDetailPanel();
		modifyServiceProfile(profileName, panel.txfProfileName.getText());			
	}

	/**
	 * Builds the same object as convertToDO, field for field; copy and domain lookup use this one,
	 * delete and add use convertToDO.
	 */
	private UCommSystemProfileDO getServiceProfileDOFromDetailPanel(){		

		UCommSystemProfileDO serviceProfile = new UCommSystemProfileDO();
		
		UnifiedCommunicationsServiceDetailPanel detailPanel = 
			(UnifiedCommunicationsServiceDetailPanel) getDetailPanel();
			
		serviceProfile.setName(detailPanel.txfProfileName.getText());

		serviceProfile.setMaxStorage(Integer.parseInt((String) 
				detailPanel.cboMaxStorage.getSelectedValue(0)));
		serviceProfile.setMaxMesgLength(Integer.parseInt((String) 
				detailPanel.cboMaxMsgLength.getSelectedValue(0)));
		serviceProfile.setMaxMessages(Integer.parseInt((String) 
				detailPanel.cboMaxNumMsgs.getSelectedValue(0)));
		serviceProfile.setPersonalAgentEnabled(detailPanel.chkPersonalAgentEnabled.isSelected());
		serviceProfile.setVmDeliveryEnabled(detailPanel.chkVoiceEmailEnabled.isSelected());
		serviceProfile.setAutoIdentityEnabled(detailPanel.chkAutoIDEnabled.isSelected());
			
		return serviceProfile;	
	}

	@Override
	public void domainAssignment(String profileName,
			ArrayList<String> originalDomainList, ArrayList<String> newDomainList)
	throws RemoteException {
		
		// Both domain lists are forwarded unchanged, in this order, together with this delegate's
		// profile type.
		OPIManager.getService().assignDomainsToServiceProfile(parentPanel.pkSwitch,
				profileName, originalDomainList, newDomainList, "UNIFIED_COMMUNICATIONS");
	}
	
	@Override
	public String[] getServiceProfileDomains() throws RemoteException {
		// A full object is built from the panel even though only its name is read, so unparsable
		// combo values make this lookup fail.
		SystemSPNaturalKeyDO serviceProfile = 
			(SystemSPNaturalKeyDO) getServiceProfileDOFromDetailPanel();	
				
		return (String[]) OPIManager
				.getServiceProfileAdminService().getServiceProfileDomains(
						parentPanel.pkSwitch, "UNIFIED_COMMUNICATIONS",
						serviceProfile.getName());
	}
}
