/*
 * Backs the call pickup service profile screens with a switch's OPI services, using the CALLPICKUP
 * profile type throughout. Reads and writes go through a CPUSystemProfileDO holding a name and
 * group, directed and targeted pickup flags, copied to and from the checkboxes of a
 * CallPickupDetailPanel found by getDetailPanel. Add, copy, delete and domain lookup take the
 * profile name from the panel's text field, while save treats the field as the new name for the
 * profile being edited. Successful adds and modifications also update the latest configuration
 * under CALLPICKUP.
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.callpickup.CPUSystemProfileDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.nortel.service.opi.OPIManager;
import strata.util.StringUtil;

public class CallPickupServiceProfileDelegate extends BaseServiceProfileDelegate {

    /**
     * Only stores the explorer panel; unlike the call park delegate, no switch version is checked.
     */
    public CallPickupServiceProfileDelegate(ServiceProfileExplorerPanel ep) {
        parentPanel = ep;
    }

    /**
     * Returns the explorer's detail panel if it is a CallPickupDetailPanel, else a new one that
     * the explorer panel does not keep.
     */
    public ServiceProfileDetailPanel getDetailPanel() {
        ServiceProfileDetailPanel returnPanel = null;
        JPanel detailPanel = parentPanel.detailPanel;
        if (detailPanel != null) {
            if (detailPanel instanceof CallPickupDetailPanel) {
                returnPanel = (CallPickupDetailPanel) detailPanel;
            } else {
                returnPanel = new CallPickupDetailPanel(parentPanel);
            }
        } else {
            returnPanel = new CallPickupDetailPanel(parentPanel);
        }
        return returnPanel;
    }

    public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent) {
        CallPickupFinderPanel finderPanel = new CallPickupFinderPanel(parent);
        this.finderPanel = finderPanel;
        return finderPanel;
    }

    /**
     * The profile is fetched first, so a remote failure leaves the panel unchanged; the name shown
     * comes from the switch, not from the profileName argument.
     */
    public void updateDetailPanel(String profileName) throws RemoteException {
        Integer pkSwitch = parentPanel.pkSwitch;
        CPUSystemProfileDO detail = getServiceProfile(pkSwitch, profileName);
        CallPickupDetailPanel panel =(CallPickupDetailPanel) getDetailPanel();
        panel.txfProfileName.setText(detail.getName());
        panel.ckbGroupCPU.setSelected(detail.isGroupCallPickupEnabled());
        panel.ckbDirectedCPU.setSelected(detail.isDirectedCallPickupEnabled());
        panel.ckbTargetedCPU.setSelected(detail.isTargetedCallPickupEnabled());

        originalProfileName = detail.getName();
    }

	public String[] getServiceProfiles() throws RemoteException {
		return OPIManager.getService().getServiceProfiles(parentPanel.pkSwitch, "CALLPICKUP");
	}

	/**
	 * The lookup uses the explorer panel's switch key, and the result is cast to the call pickup
	 * type.
	 */
	public CPUSystemProfileDO getServiceProfile(Integer pkSwitch, String profileName) throws RemoteException {
		return (CPUSystemProfileDO) OPIManager.getServiceProfileAdminService().getServiceProfile(parentPanel.pkSwitch, "CALLPICKUP", profileName);
	}

	/**
	 * Deletes the profile whose name is currently in the panel's text field.
	 */
	public void deleteServiceProfile() throws RemoteException {
		CPUSystemProfileDO serviceProfile = getServiceProfileDOFromDetailPanel();
		OPIManager.getService().deleteServiceProfile(parentPanel.pkSwitch, "CALLPICKUP", serviceProfile.getName());
	}

	/**
	 * An empty name only shows a missing-parameter message; nothing is sent to the switch.
	 */
	public void addServiceProfile() throws RemoteException, APIException {
		CPUSystemProfileDO serviceProfile = getServiceProfileDOFromDetailPanel();
		if (StringUtil.isEmpty(serviceProfile.getName())) {
			Display.message("WS_MISSING_REQUIRED_PARM", new String[]{"Service Profile Name"});
		} else {
			OPIManager.getService().addServiceProfile(parentPanel.pkSwitch, serviceProfile);
			updateLatestConfig(serviceProfile.getName(), "CALLPICKUP");
		}
	}

	/**
	 * Copies the profile named in the panel's text field to newProfileName, optionally with its
	 * domains.
	 */
	public void copyServiceProfile(String newProfileName, boolean copyDomains)
			throws RemoteException {
		CPUSystemProfileDO serviceProfile = getServiceProfileDOFromDetailPanel();
		OPIManager.getService().copyServiceProfile(parentPanel.pkSwitch, serviceProfile.getName(), newProfileName, "CALLPICKUP", copyDomains);
	}

	public void modifyServiceProfile(String profileNameCopyFrom,
			String profileNameCopyTo) throws RemoteException, APIException {
		// Unlike the call park delegate, the full stored profile is sent as the old value, and no
		// check is made that it was found.
		CPUSystemProfileDO oldSP = getServiceProfile(parentPanel.pkSwitch, profileNameCopyFrom);
		CallPickupDetailPanel detailPanel = (CallPickupDetailPanel) getDetailPanel();
		// The constructor takes name, then directed, group and targeted flags, in that order,
		// which differs from the order of the panel's rows.
		CPUSystemProfileDO newSP = new CPUSystemProfileDO(profileNameCopyTo, detailPanel.ckbDirectedCPU.isSelected(),
                detailPanel.ckbGroupCPU.isSelected(), detailPanel.ckbTargetedCPU.isSelected());
		OPIManager.getService().modifyServiceProfile(parentPanel.pkSwitch, oldSP, newSP);
		updateLatestConfig(newSP.getName(), "CALLPICKUP");
	}

	public String[] getServiceProfileUsers(Integer pkSwitch, String profileName) throws RemoteException {
        return OPIManager.getService().getServiceProfileUsers(parentPanel.pkSwitch, "CALLPICKUP", profileName);
	}

	/**
	 * Renames as well as updates when the name field differs from profileName.
	 */
	public void saveServiceProfile(String profileName) throws RemoteException, APIException {
		CallPickupDetailPanel panel =(CallPickupDetailPanel) getDetailPanel();
		modifyServiceProfile(profileName, panel.txfProfileName.getText());
	}

    /**
     * Builds a fresh value object from the panel's current fields on each call.
     */
    private CPUSystemProfileDO getServiceProfileDOFromDetailPanel() {
        CPUSystemProfileDO serviceProfile = new CPUSystemProfileDO();
        CallPickupDetailPanel detailPanel = (CallPickupDetailPanel)getDetailPanel();
        serviceProfile.setName(detailPanel.txfProfileName.getText());
        serviceProfile.setGroupCallPickupEnabled(detailPanel.ckbGroupCPU.isSelected());
        serviceProfile.setDirectedCallPickupEnabled(detailPanel.ckbDirectedCPU.isSelected());
        serviceProfile.setTargetedCallPickupEnabled(detailPanel.ckbTargetedCPU.isSelected());
        return serviceProfile;
    }

	public void domainAssignment(String profileName, ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws RemoteException 
	{
		OPIManager.getService().assignDomainsToServiceProfile(parentPanel.pkSwitch, profileName, originalDomainList, newDomainList, "CALLPICKUP");
	}

	/**
	 * Only the name of the panel-built profile is used for the domain lookup.
	 */
	public String[] getServiceProfileDomains() throws RemoteException {
		SystemSPNaturalKeyDO serviceProfile = getServiceProfileDOFromDetailPanel();
		return OPIManager.getServiceProfileAdminService().getServiceProfileDomains(parentPanel.pkSwitch, "CALLPICKUP", serviceProfile.getName());
	}
}
