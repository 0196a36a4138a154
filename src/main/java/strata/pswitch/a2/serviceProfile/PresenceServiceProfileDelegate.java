/*
 * Connects the presence detail panel to the OPI services, with every server call using the profile
 * type "PRESENCE". Reading from the server fills the panel's fields. Writing back reads those
 * fields into a PresenceSystemProfileDO to add, modify, copy or delete a profile. A second path
 * builds a PresenceServiceProfile that is used only for validation. Each operation gets its panel
 * through getDetailPanel, so they all act on whatever panel the explorer currently shows.
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.presence.PresenceSystemProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.Display;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.serviceprofile.PresenceServiceProfile;
import strata.util.StringUtil;
import strata.util.ValidationException;

/**
 *  Service profile delegate for PRESENCE.
 */
public class PresenceServiceProfileDelegate extends BaseServiceProfileDelegate {
	
	public PresenceServiceProfileDelegate(ServiceProfileExplorerPanel ep) {
		parentPanel = ep;
    }	
	
    @Override
    public ServiceProfileDetailPanel getDetailPanel() {
    	
    	ServiceProfileDetailPanel returnPanel = null;
    	// The explorer's current panel is reused only if it is already a presence panel. Otherwise
    	// a new panel is built on every call, and it is not stored back into the explorer.
    	JPanel detailPanel = parentPanel.detailPanel;
    	if (detailPanel != null) {
    		if (detailPanel instanceof PresenceDetailPanel) {
    			returnPanel = (PresenceDetailPanel)detailPanel;
    		} else {
    			returnPanel = new PresenceDetailPanel(parentPanel);
    		}
    	} else {
    		returnPanel = new PresenceDetailPanel(parentPanel);
    	}
    	return returnPanel;
    }

    @Override
	public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent) {
    	
    	PresenceFinderPanel finderPanel = new PresenceFinderPanel(parent);
    	this.finderPanel = finderPanel;
    	return finderPanel;
	}  	
    
	@Override
	public void updateDetailPanel(String profileName) throws RemoteException {

		// Fetches first, so a RemoteException leaves the panel untouched.
		PresenceSystemProfileDO detail = getServiceProfile(parentPanel.pkSwitch, profileName);
		PresenceDetailPanel panel = (PresenceDetailPanel) getDetailPanel();

		panel.txfProfileName.setText(profileName);
		panel.txfMaxFriendsList.setText(String.valueOf(detail.getMaxFriends()));
		panel.chkReportInactive.setSelected( detail.isReportInactive() );
		// The timer is filled and enabled only when the profile reports inactivity, which matches
		// the detail panel's check-box listener.
		if (detail.isReportInactive()) {
			panel.txfInactivityTimer.setEnabled( true );
			panel.txfInactivityTimer.setText(String.valueOf(detail.getInactivityTimer()));
		} else {
			panel.txfInactivityTimer.setText(null);
			panel.txfInactivityTimer.setEnabled( false );
		}
		panel.chkReportWhenOnPhone.setSelected(detail.isReportOnPhone());
		panel.chkEnhancedAuthorization.setSelected(detail.isEnhancedAuthorization());
		
		// Remembers the name as stored on the server, separate from the editable name field.
		originalProfileName = detail.getName();
	}
    
    @Override
    public void saveServiceProfile(String serviceProfile) throws RemoteException {
    	try {
    		PresenceDetailPanel detailPanel = (PresenceDetailPanel)getDetailPanel();
    		// The given name is the source profile and the name field is the target, so editing
    		// the name field renames the profile. Any failure, including a bad number, is rethrown
    		// as a RemoteException carrying only the message.
    		modifyServiceProfile( serviceProfile, detailPanel.txfProfileName.getText() );
    	} catch (Exception e) {
    		RemoteException re = new RemoteException(e.getMessage());
    		throw re;
    	}
    }
	
	@Override
	public String[] getServiceProfiles() throws RemoteException {
		return OPIManager.getService().getServiceProfiles(parentPanel.pkSwitch, "PRESENCE");
	}
	
	@Override
	public PresenceSystemProfileDO getServiceProfile(Integer pkSwitch , String profileName) throws RemoteException {
		return (PresenceSystemProfileDO)OPIManager.getServiceProfileAdminService().getServiceProfile(parentPanel.pkSwitch, "PRESENCE", profileName);
	}
	
	@Override
	public void deleteServiceProfile() throws RemoteException {
		
		// Conversion parses both number fields. If either holds empty or non-numeric text,
		// Integer.valueOf throws NumberFormatException before anything is sent to the server; only
		// the name is used here.
		PresenceSystemProfileDO profileToDelete = convertToDO();
		OPIManager.getService().deleteServiceProfile(parentPanel.pkSwitch, "PRESENCE", profileToDelete.getName());
	}
	
	/**
	 * Unlike the validation builder below, this has no fallback for bad numbers. The inactivity
	 * timer is set only when report-inactive is checked, and is otherwise left at the object's
	 * default.
	 */
	private PresenceSystemProfileDO convertToDO() {
		PresenceSystemProfileDO profile = new PresenceSystemProfileDO();
		PresenceDetailPanel panel = (PresenceDetailPanel)getDetailPanel();
		profile.setName(panel.txfProfileName.getText());
		profile.setMaxFriends(Integer.valueOf(panel.txfMaxFriendsList.getText()));
		profile.setReportInactive(panel.chkReportInactive.isSelected());
		if (panel.chkReportInactive.isSelected())
			profile.setInactivityTimer(Integer.valueOf(panel.txfInactivityTimer.getText()));
		profile.setReportOnPhone(panel.chkReportWhenOnPhone.isSelected());
		profile.setEnhancedAuthorization(panel.chkEnhancedAuthorization.isSelected());
		return profile;
	}
	
	/**
	 * Builds the value object for validation; unparsable numbers become -1.
	 */
	private PresenceServiceProfile getServiceProfileFromDetailPanel() {
		PresenceServiceProfile presenceServiceProfile = new PresenceServiceProfile();
		PresenceDetailPanel panel = (PresenceDetailPanel)getDetailPanel();
		presenceServiceProfile.setName(panel.txfProfileName.getText());
		try {
			presenceServiceProfile.setMaxFriendsList(Integer.valueOf(panel.txfMaxFriendsList.getText()));
		} catch (NumberFormatException e) {
			presenceServiceProfile.setMaxFriendsList( -1 );
		}
		presenceServiceProfile.setReportInactive(panel.chkReportInactive.isSelected());
		// When report-inactive is unchecked the timer is never set, so its validation sees the
		// value object's default.
		if (panel.chkReportInactive.isSelected()) {
			try {
				presenceServiceProfile.setInactivityTimer(Integer.valueOf(panel.txfInactivityTimer.getText()));
			} catch (NumberFormatException e) {
				presenceServiceProfile.setInactivityTimer( -1 );
			}
		}
		
		presenceServiceProfile.setReportWhenOnPhone(panel.chkReportWhenOnPhone.isSelected());
		presenceServiceProfile.setEnhancedAuthorization(panel.chkEnhancedAuthorization.isSelected());
		return presenceServiceProfile;
	}	
	
	@Override
	public void validateServiceProfile() throws ValidationException {
		PresenceServiceProfile serviceProfile = getServiceProfileFromDetailPanel();
		// Any rule failure comes out as the ValidationException thrown by the value object's
		// validate.
		serviceProfile.validate( );
	}
	
	@Override
	public void addServiceProfile() throws RemoteException {
		
		// Runs outside the try, so a NumberFormatException from the number fields propagates
		// unwrapped rather than as a RemoteException.
		PresenceSystemProfileDO profileToAdd = convertToDO();
 		
		try {
			// An empty name shows a message instead of throwing, and no server call is made.
			if (StringUtil.isEmpty(profileToAdd.getName())) {
				Display.message("WS_MISSING_REQUIRED_PARM", new String[]{"Service Profile Name"});
			} else {
	 			OPIManager.getService().addServiceProfile(parentPanel.pkSwitch, profileToAdd);
	 			// Runs only after a successful add, so a failed add records nothing.
	 			updateLatestConfig( profileToAdd.getName(), "PRESENCE" );
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}	
	
	@Override
	public void modifyServiceProfile(String profileNameCopyFrom, String profileNameCopyTo) throws RemoteException {
		SystemSPNaturalKeyDO oldSP = new SystemSPNaturalKeyDO( profileNameCopyFrom );
		try {
			// The stored profile is fetched and only the panel's fields are written over it, so
			// any other properties of the fetched object are sent back unchanged. If the server
			// returns null, nothing happens and no error is raised.
			PresenceSystemProfileDO newSP = getServiceProfile(parentPanel.pkSwitch, oldSP.getName());
			if (newSP != null) {
				PresenceDetailPanel detailPanel = (PresenceDetailPanel)getDetailPanel();
				newSP.setName( profileNameCopyTo );
				newSP.setMaxFriends(Integer.valueOf(detailPanel.txfMaxFriendsList.getText()));
				newSP.setReportInactive(detailPanel.chkReportInactive.isSelected());
				if (detailPanel.chkReportInactive.isSelected())
					newSP.setInactivityTimer(Integer.valueOf(detailPanel.txfInactivityTimer.getText()));
				newSP.setReportOnPhone(detailPanel.chkReportWhenOnPhone.isSelected());
				newSP.setEnhancedAuthorization(detailPanel.chkEnhancedAuthorization.isSelected());
				
				OPIManager.getService().modifyServiceProfile( parentPanel.pkSwitch, oldSP, newSP );
				updateLatestConfig( newSP.getName(), "PRESENCE" );
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}
	
	@Override
	public String[] getServiceProfileUsers(Integer pkSwitch, String profileName ) throws RemoteException {
		return OPIManager.getService().getServiceProfileUsers(pkSwitch, "PRESENCE", profileName );
	}
	
	@Override
	public void copyServiceProfile(String newProfileName, boolean copyDomains) throws RemoteException {
		// Only the name from the converted panel is used, but the conversion still parses the
		// number fields and can throw on bad input.
		PresenceSystemProfileDO serviceProfile = convertToDO();
        OPIManager.getService().copyServiceProfile( parentPanel.pkSwitch, serviceProfile.getName(), newProfileName, "PRESENCE", copyDomains );
	}	
	
	@Override
	public String[] getServiceProfileDomains() throws RemoteException {
		// A PresenceSystemProfileDO is assigned to SystemSPNaturalKeyDO here, so only its name is
		// needed for the domain lookup.
		SystemSPNaturalKeyDO serviceProfile = convertToDO();
		return OPIManager.getServiceProfileAdminService().getServiceProfileDomains( parentPanel.pkSwitch, "PRESENCE", serviceProfile.getName() );
	}	
	
	@Override
	public void domainAssignment(String profileName, ArrayList<String> originalDomainList, ArrayList<String> newDomainList) 
			throws RemoteException {
		OPIManager.getService().assignDomainsToServiceProfile( parentPanel.pkSwitch, profileName, originalDomainList, 
		        newDomainList, "PRESENCE" );
	}
}
