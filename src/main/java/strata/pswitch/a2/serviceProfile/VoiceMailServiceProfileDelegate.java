/*
 * Connects the voice mail service-profile screen to the remote OPI services, with the local
 * VoiceMailSystemProfile standing between the panel and the remote VoiceMailSystemProfileDO.
 * Loading fetches the remote object by name, translates it and sets the name field and two
 * checkboxes. Add, copy, delete, domain lookup and validation build a local profile from the
 * panel. Modification re-reads the stored profile under its old name, overlays the panel's name
 * and flags, and sends the old key with the translated result. Unlike the unified communications
 * delegate, it creates a finder panel and supports saving.
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.vm.VoiceMailSystemProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.translation.VoiceMailTranslator;
import strata.nortel.service.opi.vo.serviceprofile.VoiceMailSystemProfile;
import strata.util.StringUtil;
import strata.util.ValidationException;

public class VoiceMailServiceProfileDelegate extends BaseServiceProfileDelegate {	
	
	/**
	 * Constructor
	 * 
	 * @param ep
	 */
	public VoiceMailServiceProfileDelegate(ServiceProfileExplorerPanel ep) {
		// Later methods read pkSwitch and the current detail panel from this explorer panel.
		this.parentPanel = ep;
	}
	
	/**
	 * Retrieves a voice mail detail panel.
	 * If one doesn't already exist then instantiate one.
	 * 
	 */
	@Override
	public ServiceProfileDetailPanel getDetailPanel() {
	
		ServiceProfileDetailPanel returnPanel = null;
		JPanel detailPanel = this.parentPanel.detailPanel;
		
		// Reuses the explorer's panel only if it is a voice mail detail panel; a newly built one
		// is returned but not stored back in the explorer here.
		if(detailPanel != null) {
			if(detailPanel instanceof VoiceMailServiceProfileDetailPanel) {
				returnPanel = (VoiceMailServiceProfileDetailPanel) detailPanel;
			} else {
				returnPanel = new VoiceMailServiceProfileDetailPanel(this.parentPanel);
			}
		} else {
			returnPanel = new VoiceMailServiceProfileDetailPanel(this.parentPanel);
		}
		
		return returnPanel;
	}

	
	/**
	 * Creates a new voice mail service profile finder panel and keeps it
	 * as the current finder panel.
	 * 
	 */
	@Override
	public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent) {
		
		// Each call builds a new finder panel and replaces the one kept in the inherited
		// finderPanel field.
		VoiceMailServiceProfileFinderPanel finderPanel =
			new VoiceMailServiceProfileFinderPanel(parent);
		this.finderPanel = finderPanel;
		return this.finderPanel;
	}
	
	/**
	 * Updates voice mail detail panel
	 * Called by the ServiceProfileExplorerPanel
	 * 
	 * @param profileName
	 * 
	 */	
	@Override
	public void updateDetailPanel(String profileName) 
	throws RemoteException {
		
		VoiceMailSystemProfileDO detail = 
			(VoiceMailSystemProfileDO) getServiceProfile(parentPanel.pkSwitch, profileName);
		
		// Panel values are taken from the translated local profile, not directly from the remote
		// object.
		VoiceMailSystemProfile	vsp = VoiceMailTranslator.fromA2VoiceMailSystemProfile(detail);
		VoiceMailServiceProfileDetailPanel panel = 
							 (VoiceMailServiceProfileDetailPanel) getDetailPanel();
		panel.txfProfileName.setText(profileName);
		
		boolean rev = vsp.isRevertiveCallSupport();
		boolean vol = vsp.isVoiceMailRetrieveViaVSC();
		
		panel.chkRevertiveCallSupport.setSelected(rev);
		panel.chkVoiceMailRetrieveViaVSC.setSelected(vol);
		    
		// Keeps the name reported by the stored profile, which modifyServiceProfile later receives
		// as the source name through saveServiceProfile's caller.
		originalProfileName = vsp.getName();
	}
	
	@Override
	public void saveServiceProfile(String profileName) 
	throws RemoteException {
		
		VoiceMailServiceProfileDetailPanel panel =
			(VoiceMailServiceProfileDetailPanel) getDetailPanel();
		// modifyServiceProfile already wraps its failures as RemoteException, so here only the
		// message is carried into a second wrapper.
		try {
			modifyServiceProfile(profileName, panel.txfProfileName.getText());
		} catch (Exception e) {
			RemoteException re =  new RemoteException(e.getMessage());
			
			throw re;
		}		
	}

	@Override
	public String[] getServiceProfiles() throws RemoteException {
		
		return (String[]) OPIManager.getService().getServiceProfiles(
				parentPanel.pkSwitch, "VOICEMAIL_SERVICE");		
	}
	
	@Override
	public void copyServiceProfile(String newProfileName, boolean copyDomains)
	throws RemoteException {
		
		// Only the name is used as the copy source, read from the panel text. Failures here are
		// not rewrapped, unlike the unified communications delegate.
		VoiceMailSystemProfile sp = (VoiceMailSystemProfile) 
									getServiceProfileDOFromDetailPanel();
		
		OPIManager.getService().copyServiceProfile(parentPanel.pkSwitch, 
				sp.getName(), newProfileName, 
				"VOICEMAIL_SERVICE", copyDomains);	
         		
	}

	@Override
	public VoiceMailSystemProfileDO  getServiceProfile(Integer pkSwitch, String profileName)
	throws RemoteException {
		// The pkSwitch argument is not used; the switch key comes from parentPanel.
		return (VoiceMailSystemProfileDO) OPIManager.getServiceProfileAdminService()
		.getServiceProfile(parentPanel.pkSwitch, 
				"VOICEMAIL_SERVICE", profileName);	
	}
	
	@Override
	public void deleteServiceProfile() throws RemoteException {
		// The profile to delete is named by the panel's text field, not by originalProfileName.
		VoiceMailSystemProfile sp = (VoiceMailSystemProfile) 
									getServiceProfileDOFromDetailPanel();
		
		OPIManager.getService().deleteServiceProfile(parentPanel.pkSwitch, 
				"VOICEMAIL_SERVICE", sp.getName());
	}

	@Override
	public void addServiceProfile() throws RemoteException, APIException {		
		VoiceMailSystemProfile sp = (VoiceMailSystemProfile)
									getServiceProfileDOFromDetailPanel();
		// The local profile is translated to the remote type before the name check, so the check
		// sees the name after translation.
		VoiceMailSystemProfileDO serviceProfileDO = 
			(VoiceMailSystemProfileDO) VoiceMailTranslator.toA2VoiceMailSystemProfile(sp);
		
		// An empty name only shows the missing-parameter message; nothing is sent and no exception
		// is thrown.
		if (StringUtil.isEmpty(serviceProfileDO.getName())) {
			Display.message("WS_MISSING_REQUIRED_PARM", 
					new String[] { "Service Profile Name"});
		} else {
			OPIManager.getService().addServiceProfile(
					parentPanel.pkSwitch, serviceProfileDO);
			// Tags the change as "VOICEMAIL", a different string from the "VOICEMAIL_SERVICE" type
			// used in remote calls.
			updateLatestConfig(serviceProfileDO.getName(), "VOICEMAIL");
		}
	}

	@Override
	public void modifyServiceProfile(String profileNameCopyFrom,
			String profileNameCopyTo) throws RemoteException {

		// The old name becomes the natural key that tells the server which stored profile to
		// replace.
		SystemSPNaturalKeyDO oldSP = 
						new SystemSPNaturalKeyDO(profileNameCopyFrom);
		
		try {			
			// Starting from the stored copy means only the name and the two flags are overwritten;
			// everything else in the profile keeps its stored value.
			VoiceMailSystemProfile profile = 
				VoiceMailTranslator.fromA2VoiceMailSystemProfile(
						getServiceProfile(parentPanel.pkSwitch, profileNameCopyFrom));
			// If translation yields null, nothing is sent and the method returns without error.
			if (profile != null) {
				
				VoiceMailServiceProfileDetailPanel detailPanel = 
						 (VoiceMailServiceProfileDetailPanel) getDetailPanel();
				
				// Setting the target name lets a changed text field rename the profile. For
				// example, from "Basic" to "BasicVM", the key stays "Basic" and the new object
				// carries "BasicVM".
				profile.setName(profileNameCopyTo);
				profile.setRevertiveCallSupport(detailPanel.chkRevertiveCallSupport.isSelected());
				profile.setVoiceMailRetrieveViaVSC(detailPanel.chkVoiceMailRetrieveViaVSC.isSelected());
				
				VoiceMailSystemProfileDO newSP = 
					(VoiceMailSystemProfileDO) VoiceMailTranslator.toA2VoiceMailSystemProfile(profile);
				
				OPIManager.getService().modifyServiceProfile(parentPanel.pkSwitch, oldSP, newSP);
				
				// Records the change under the new name, after the modify call returned without
				// throwing.
				updateLatestConfig(newSP.getName(), "VOICEMAIL");
			}
			
		} catch (Exception e) {
			// Any failure, including one from the fetch or translation, reaches the caller as a
			// RemoteException with only the message.
			RemoteException re =  new RemoteException(e.getMessage());
			
			throw re;
		}		
	}

	@Override
	public void domainAssignment(String profileName,
			ArrayList<String> domainsToAssign, ArrayList<String> domainsToUnassign)
	throws RemoteException {
		
		// The two lists are forwarded in the order received, along with the voice mail profile
		// type.
		OPIManager.getService().assignDomainsToServiceProfile(parentPanel.pkSwitch,
				profileName, domainsToAssign, domainsToUnassign, "VOICEMAIL_SERVICE");	
	}

	@Override
	public String[] getServiceProfileUsers(Integer pkSwitch, String profileName)
	throws RemoteException {
		return OPIManager.getService().getServiceProfileUsers(pkSwitch, 
				"VOICEMAIL_SERVICE", profileName);
	}

	@Override
	public String[] getServiceProfileDomains() throws RemoteException {
		
		VoiceMailServiceProfileDetailPanel detailPanel = 
			(VoiceMailServiceProfileDetailPanel) getDetailPanel();
		
		// Domains are looked up by the name currently typed in the panel, which may differ from
		// the stored name if the user has edited it.
		return (String[]) OPIManager.getServiceProfileAdminService()
						.getServiceProfileDomains(parentPanel.pkSwitch, 
								"VOICEMAIL_SERVICE", detailPanel.txfProfileName.getText());
	}
	
	/**
	 * Returns the local VoiceMailSystemProfile holding only the name text and the two checkbox
	 * states; callers translate it when a remote object is needed.
	 */
	private VoiceMailSystemProfile getServiceProfileDOFromDetailPanel() 
	throws RemoteException {
		
		VoiceMailSystemProfile voiceMailServiceProfile =
			new VoiceMailSystemProfile();
		
		VoiceMailServiceProfileDetailPanel detailPanel =
			(VoiceMailServiceProfileDetailPanel) getDetailPanel();
		
		voiceMailServiceProfile.setName(detailPanel.txfProfileName.getText());
		
		voiceMailServiceProfile.setRevertiveCallSupport(detailPanel.chkRevertiveCallSupport.isSelected());
		voiceMailServiceProfile.setVoiceMailRetrieveViaVSC(detailPanel.chkVoiceMailRetrieveViaVSC.isSelected());
		
		return voiceMailServiceProfile;		
	}
	
	@Override
	public void validateServiceProfile() throws ValidationException {
		VoiceMailSystemProfile serviceProfile;
		try {
			// The RemoteException from building the profile is turned into a ValidationException
			// so callers handle a single failure type.
			serviceProfile = (VoiceMailSystemProfile) getServiceProfileDOFromDetailPanel();
		} catch (RemoteException e) {			
			throw new ValidationException(e.getMessage());
		}
		// The rules applied are those in VoiceMailSystemProfile.validate, checked on the values
		// currently in the panel.
		serviceProfile.validate();		
	}	
}
