/*
 * Backs the call park service profile screens with a switch's OPI services: it reads, adds,
 * copies, modifies, deletes and assigns domains to profiles of type CALL_PARK. Each operation
 * finds the detail panel through getDetailPanel, then moves values between its name field,
 * auto-retrieve checkbox, timer text and music-on-hold checkbox and a CallParkSystemProfileDO sent
 * to the switch. The music-on-hold setting is read and written only when the switch is at version
 * 19 or later, a flag fixed in the constructor. updateDetailPanel records the loaded profile's
 * name in originalProfileName.
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.callpark.CallParkSystemProfileDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.SwitchSummary;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.serviceprofile.CallParkServiceProfile;
import strata.pswitch.a2.A2SwitchType;
import strata.util.StringUtil;
import strata.util.ValidationException;

public class CallParkServiceProfileDelegate extends BaseServiceProfileDelegate {
	
	
	/**
	 * Decided once, at construction, from the summary of the switch the explorer panel points at;
	 * every later read or write of the music-on-hold checkbox depends on it.
	 */
	private boolean isA2Version19OrLater;

	/**
	 * The explorer panel must already carry pkSwitch, since the switch summary and version check
	 * are looked up here.
	 */
	public CallParkServiceProfileDelegate(ServiceProfileExplorerPanel spex) {
		parentPanel = spex;	
		SwitchSummary a2Summary = OPIManager.getInstance().getA2SwitchSummary("A2", parentPanel.pkSwitch);
		isA2Version19OrLater = A2SwitchType.isVersion19_0_0_0OrLater(a2Summary);
	}

	/**
	 * Reuses the explorer's current detail panel only when it is already a CallParkDetailPanel;
	 * otherwise, including when none is set, it builds a new one that is not stored back on the
	 * explorer panel.
	 */
	public ServiceProfileDetailPanel getDetailPanel() {
		ServiceProfileDetailPanel returnPanel = null;
		
		JPanel detailPanel = parentPanel.detailPanel;
		if (detailPanel != null) {
			if (detailPanel instanceof CallParkDetailPanel) {
				returnPanel = (CallParkDetailPanel) detailPanel;
			} else {
				returnPanel = new CallParkDetailPanel(parentPanel);
			}
		} else {
			returnPanel = new CallParkDetailPanel(parentPanel);
		}
		return returnPanel;
	}

    public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent) {
        CallParkFinderPanel finderPanel = new CallParkFinderPanel(parent);
        this.finderPanel = finderPanel;
        return finderPanel;
    }

	/**
	 * Fetches the profile before touching the panel, so a remote failure leaves the fields as they
	 * were; the timer int is shown as text, for example 30 becomes "30".
	 */
	public void updateDetailPanel(String profileName) throws RemoteException {
		Integer pkSwitch = parentPanel.pkSwitch;
		CallParkSystemProfileDO detail = getServiceProfile(pkSwitch, profileName);
		CallParkDetailPanel panel =(CallParkDetailPanel) getDetailPanel();
		panel.txfProfileName.setText(profileName);
		boolean autoRetrieveEnabled = detail.isAutoRetrieveEnabled();
		panel.chkAutoRetrieveParkedCalls.setSelected(autoRetrieveEnabled);
		int autoRetrieveTimer = detail.getAutoRetrieveTimer();
		panel.txtAutoRetrieveTimer.setText( String.valueOf(autoRetrieveTimer) );

		// On older switches the music-on-hold checkbox keeps whatever state it already had.
		if (isA2Version19OrLater) {
			panel.chkMohOnGenLotEnabled.setSelected(detail.isMohOnGenLotEnabled());
		}
		
		// Remembers the name as stored on the switch.
		originalProfileName = detail.getName();
	}

	/**
	 * Treats profileName as the existing profile and the name field as its new name, so editing
	 * the field renames the profile on save.
	 */
	public void saveServiceProfile(String profileName) throws RemoteException, APIException {
		CallParkDetailPanel panel =(CallParkDetailPanel) getDetailPanel();
		modifyServiceProfile(profileName, panel.txfProfileName.getText());
	}

	public String[] getServiceProfiles() throws RemoteException {
		return OPIManager.getService().getServiceProfiles(parentPanel.pkSwitch, "CALL_PARK");
	}

	/**
	 * The source is the profile named in the detail panel's text field, not any loaded profile
	 * object.
	 */
	public void copyServiceProfile(String newProfileName, boolean copyDomains)
			throws RemoteException {
		String profileName = ((CallParkDetailPanel)getDetailPanel()).txfProfileName.getText();
		OPIManager.getService().copyServiceProfile(parentPanel.pkSwitch, profileName, newProfileName, "CALL_PARK", copyDomains);

	}

	/**
	 * The lookup uses the explorer panel's switch key, and the result is cast to the call park
	 * type.
	 */
	public CallParkSystemProfileDO getServiceProfile(Integer pkSwitch,
			String profileName) throws RemoteException {
		return (CallParkSystemProfileDO) OPIManager.getServiceProfileAdminService().getServiceProfile(parentPanel.pkSwitch, "CALL_PARK", profileName);
	}

    /**
     * Deletes the profile whose name is currently in the text field.
     */
    public void deleteServiceProfile() throws RemoteException {
        String profileName = ((CallParkDetailPanel)getDetailPanel()).txfProfileName.getText();
        OPIManager.getService().deleteServiceProfile(parentPanel.pkSwitch, "CALL_PARK", profileName);
    }

    /**
     * An empty name shows a missing-parameter message and sends nothing; otherwise the profile is
     * added and the latest configuration is updated under the CALLPARK key.
     */
    public void addServiceProfile() throws RemoteException, APIException {
    	CallParkSystemProfileDO serviceProfile = getServiceProfileDOFromDetailPanel();
		if (StringUtil.isEmpty(serviceProfile.getName())) {
			Display.message("WS_MISSING_REQUIRED_PARM", new String[]{"Service Profile Name"});
		} else {
			OPIManager.getService().addServiceProfile(parentPanel.pkSwitch, serviceProfile);
			updateLatestConfig(serviceProfile.getName(), "CALLPARK");
		}
    }

	public void modifyServiceProfile(String profileNameCopyFrom,
			String profileNameCopyTo) throws RemoteException, APIException {
		// The old profile is identified by its name alone.
		SystemSPNaturalKeyDO oldSP = new SystemSPNaturalKeyDO(profileNameCopyFrom);
		CallParkSystemProfileDO serviceProfileFrom = getServiceProfile(parentPanel.pkSwitch, profileNameCopyFrom);
		// If the source profile is not found, nothing is sent and the latest configuration stays
		// unchanged.
		if (serviceProfileFrom != null) {
			CallParkDetailPanel detailPanel = (CallParkDetailPanel) getDetailPanel();
			CallParkSystemProfileDO newSP = new CallParkSystemProfileDO();
			newSP.setName(profileNameCopyTo);
			newSP.setAutoRetrieveEnabled(detailPanel.chkAutoRetrieveParkedCalls.isSelected());
			// A timer field that is not a whole number, such as "" or "5s", throws
			// NumberFormatException here, before the switch is called.
			newSP.setAutoRetrieveTimer(Integer.valueOf(detailPanel.txtAutoRetrieveTimer.getText()));
		
			if (isA2Version19OrLater) {
				newSP.setMohOnGenLotEnabled(detailPanel.chkMohOnGenLotEnabled.isSelected());
			}
		
			OPIManager.getService().modifyServiceProfile(parentPanel.pkSwitch, oldSP, newSP);
			updateLatestConfig(newSP.getName(), "CALLPARK");
		}
	}

	public void domainAssignment(String profileName,
			ArrayList<String> originalDomainList,
			ArrayList<String> newDomainList) throws RemoteException {
		OPIManager.getService().assignDomainsToServiceProfile(parentPanel.pkSwitch, profileName, originalDomainList, newDomainList, "CALL_PARK");
		
	}

    public String[] getServiceProfileUsers(Integer pkSwitch, String profileName) throws RemoteException {
        return OPIManager.getService().getServiceProfileUsers(pkSwitch, "CALL_PARK", profileName);
    }

    public String[] getServiceProfileDomains() throws RemoteException {
        SystemSPNaturalKeyDO serviceProfile = getServiceProfileDOFromDetailPanel();
        return OPIManager.getServiceProfileAdminService().getServiceProfileDomains(parentPanel.pkSwitch, "CALL_PARK", serviceProfile.getName());
    }

    /**
     * Builds a new value object from the current panel fields on each call; nothing is cached.
     */
    private CallParkSystemProfileDO getServiceProfileDOFromDetailPanel() {
        CallParkSystemProfileDO callParkServiceProfile = new CallParkSystemProfileDO();
        CallParkDetailPanel detailPanel = (CallParkDetailPanel)getDetailPanel();
		String profileName = detailPanel.txfProfileName.getText();
		boolean autoRetrieveParkedCallsEnabled = detailPanel.chkAutoRetrieveParkedCalls.isSelected();
		String autoRetrieveTimer = detailPanel.txtAutoRetrieveTimer.getText();
		boolean mohOnGenLotEnabled = detailPanel.chkMohOnGenLotEnabled.isSelected();

        callParkServiceProfile.setName(profileName);
        callParkServiceProfile.setAutoRetrieveEnabled(autoRetrieveParkedCallsEnabled);
        // Throws NumberFormatException for non-numeric timer text, so callers such as
        // addServiceProfile fail before any remote call.
        callParkServiceProfile.setAutoRetrieveTimer(new Integer(autoRetrieveTimer));

		if (isA2Version19OrLater) {
			callParkServiceProfile.setMohOnGenLotEnabled(mohOnGenLotEnabled);
		}
        
        return callParkServiceProfile;
    }

	/**
	 * Validation runs on a separate value object built from the panel, not on the DO that is sent
	 * to the switch.
	 */
	public void validateServiceProfile() throws ValidationException {
 		CallParkServiceProfile serviceProfile = getServiceProfileFromDetailPanel();
 		serviceProfile.validate();

	}

 	private CallParkServiceProfile getServiceProfileFromDetailPanel() {
 		CallParkServiceProfile serviceProfile = new CallParkServiceProfile();
		CallParkDetailPanel panel =(CallParkDetailPanel) getDetailPanel();
		serviceProfile.setName(panel.txfProfileName.getText());
		serviceProfile.setAutoRetrieveParkedCalls(panel.chkAutoRetrieveParkedCalls.isSelected());
		// Non-numeric timer text becomes -1 instead of an exception, so validate gets to judge the
		// value; "abc" yields a timer of -1.
		try {
			serviceProfile.setAutoRetrieveTimer(Integer.valueOf(panel.txtAutoRetrieveTimer.getText()));
		} catch (NumberFormatException e) {
			serviceProfile.setAutoRetrieveTimer(-1);
		}
		
		if (isA2Version19OrLater) {
			serviceProfile.setMohOnGenLotEnabled(panel.chkMohOnGenLotEnabled.isSelected());
		}
		
		return serviceProfile;
	}
}
