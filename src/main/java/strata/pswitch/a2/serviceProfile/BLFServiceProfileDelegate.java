/*
 * Connects the BLF detail panel to the BLF admin service for one switch. It loads a named profile
 * into the panel, builds profile objects from the panel's fields, and sends add, modify, copy,
 * delete and domain calls for the parent's switch. The detail panel is reused when the parent
 * already shows a BLFDeatailPanel, so reads and writes go to the visible form. originalProfileName
 * is set when a profile is loaded and picks the profile that delete targets; add and modify then
 * refresh the parent's cached switch config.
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.nortel.service.opi.BLFSPAdminService;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.BLFServiceProfile;
import strata.util.StringUtil;
import strata.util.ValidationException;

/**
 * @Description This class extends BaseServiceProfileDelegate.
 */
public class BLFServiceProfileDelegate extends BaseServiceProfileDelegate {

    /**
     * Fetched once in the constructor for the parent's switch at that time.
     */
    private BLFSPAdminService blfServiceProfileAdminService;

    /**
     * Constructs an BLFServiceProfileDelegate. The parentPanel and
     * blfServiceProfileAdminService are initialized.
     * 
     * @param ep
     */
    public BLFServiceProfileDelegate(ServiceProfileExplorerPanel ep) {
        parentPanel = ep;
        // parentPanel must be assigned first, since its pkSwitch picks the service.
        blfServiceProfileAdminService = OPIManager
                .getBlfServiceProfileAdminService(parentPanel.pkSwitch);
    }

    /**
     * @see strata.pswitch.a2.serviceProfile.ServiceProfileDelegate#getDetailPanel
     */
    @Override
    public ServiceProfileDetailPanel getDetailPanel() {
        // Returns the parent's current panel when it is a BLFDeatailPanel; otherwise each call
        // builds a separate new panel, so values set on one are not seen by the next call.
        ServiceProfileDetailPanel returnPanel = null;
        JPanel detailPanel = parentPanel.detailPanel;
        if (detailPanel != null) {
            if (detailPanel instanceof BLFDeatailPanel) {
                returnPanel = (BLFDeatailPanel) detailPanel;
            } else {
                returnPanel = new BLFDeatailPanel(parentPanel);
            }
        } else {
            returnPanel = new BLFDeatailPanel(parentPanel);
        }
        return returnPanel;
    }

    /**
     * @see strata.pswitch.a2.serviceProfile.ServiceProfileDelegate#getFinderPanel
     */
    @Override
    public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent) {
        // Kept in the inherited field as well as returned.
        BLFFinderPanel finderPanel = new BLFFinderPanel(parent);
        this.finderPanel = finderPanel;
        return finderPanel;
    }

    /**
     * @see strata.pswitch.a2.serviceProfile.BaseServiceProfileDelegate#updateDetailPanel
     */
    @Override
    public void updateDetailPanel(String profileName) throws RemoteException {
        // The remote fetch runs first; if it throws, the panel is left unchanged.
        BLFServiceProfile detail = getBLFServiceProfile(profileName);

        BLFDeatailPanel panel = (BLFDeatailPanel) getDetailPanel();
        // The text field gets the requested name, while originalProfileName takes the name the
        // server returned.
        panel.txfProfileName.setText(profileName);
        panel.chkEnabledEarlyStateNotify.setSelected(detail
                .isEarlyStateEnabled());
        // The base isProfileBeingModified compares this against the panel's current name.
        originalProfileName = detail.getName();
    }

    /**
     * A helper method for getting profiles.
     */
    private BLFServiceProfile getBLFServiceProfile(String profileName)
            throws RemoteException {
        return blfServiceProfileAdminService.getServiceProfile(profileName);
    }

    /**
     * @see strata.pswitch.a2.serviceProfile.BaseServiceProfileDelegate#saveServiceProfile
     */
    @Override
    public void saveServiceProfile(String profileName) throws RemoteException,
            APIException {

        BLFDeatailPanel panel = (BLFDeatailPanel) getDetailPanel();
        // Saving is a modify from the loaded name to whatever is now in the text field, so editing
        // the field renames the profile.
        modifyServiceProfile(profileName, panel.txfProfileName.getText());

    }

    /**
     * @see strata.pswitch.a2.serviceProfile.BaseServiceProfileDelegate#getServiceProfiles
     */
    @Override
    public String[] getServiceProfiles() throws RemoteException {
        return blfServiceProfileAdminService.getAllServiceProfiles();
    }

    /**
     * @see strata.pswitch.a2.serviceProfile.BaseServiceProfileDelegate#copyServiceProfile
     */
    @Override
    public void copyServiceProfile(String newProfileName, boolean copyDomains)
            throws RemoteException, ValidationException {
        // Copies from the panel's current values, not from the stored profile.
        BLFServiceProfile sp = getServiceProfileFromDetailPanel();
        blfServiceProfileAdminService.copyServiceProfile(parentPanel.pkSwitch,
                sp, newProfileName, copyDomains);
    }

    private BLFServiceProfile getServiceProfileFromDetailPanel() {
        // Only the name and the early-state flag are carried over from the form.
        BLFServiceProfile serviceProfile = new BLFServiceProfile();
        BLFDeatailPanel detailPanel = (BLFDeatailPanel) getDetailPanel();
        serviceProfile.setName(detailPanel.txfProfileName.getText());
        serviceProfile.setEarlyStateEnabled(detailPanel.chkEnabledEarlyStateNotify.isSelected());
        return serviceProfile;
    }


    @Override
    public SystemSPNaturalKeyDO getServiceProfile(Integer pkSwitch,
            String profileName) throws RemoteException {
        SystemMessage message = new SystemMessage(
                "This method is not supported");
        // Always throws, so this lookup cannot be used for this profile type.
        throw new RemoteException(message.getMessage());
    }

    /**
     * @see strata.pswitch.a2.serviceProfile.BaseServiceProfileDelegate#deleteServiceProfile
     */
    @Override
    public void deleteServiceProfile() throws RemoteException {
        BLFServiceProfile sp = getServiceProfileFromDetailPanel();
        // Deletes by originalProfileName, or by the name in the text field when no profile was loaded.
        String name = StringUtil.isEmpty(originalProfileName) ? sp.getName() : originalProfileName;
        blfServiceProfileAdminService.deleteServiceProfile(name);
    }

    /**
     * @see strata.pswitch.a2.serviceProfile.BaseServiceProfileDelegate#addServiceProfile
     */
    @Override
    public void addServiceProfile() throws RemoteException, ValidationException {
        BLFServiceProfile sp = getServiceProfileFromDetailPanel();
        // An empty name shows a required-parameter message and sends nothing; no exception reaches
        // the caller.
        if (StringUtil.isEmpty(sp.getName())) {
            Display.message("WS_MISSING_REQUIRED_PARM",
                    new String[] { "Service Profile Name" });
        } else {
            blfServiceProfileAdminService.addServiceProfile(sp);
            // The config refresh runs only after the add call returns without throwing.
            updateLatestConfig(sp.getName(), "Busy_Lamp_Field");
        }
    }

    /**
     * @see strata.pswitch.a2.serviceProfile.BaseServiceProfileDelegate#modifyServiceProfile
     */
    @Override
    public void modifyServiceProfile(String profileNameCopyFrom,
            String profileNameCopyTo) throws RemoteException, APIException {
        // The old profile is fetched only for its stored name, which becomes the key for the
        // modify.
        BLFServiceProfile oldSP = getBLFServiceProfile(profileNameCopyFrom);
        SystemSPNaturalKeyDO systemSPNaturalKeyDO = new SystemSPNaturalKeyDO();
        systemSPNaturalKeyDO.setName(oldSP.getName());
        try {
            BLFDeatailPanel detailPanel = (BLFDeatailPanel) getDetailPanel();
            // The new profile takes the target name and the checkbox state from the panel.
            BLFServiceProfile newSP = new BLFServiceProfile(profileNameCopyTo, detailPanel.chkEnabledEarlyStateNotify.isSelected());
            blfServiceProfileAdminService.modifyServiceProfile(parentPanel.pkSwitch, systemSPNaturalKeyDO, newSP);
            updateLatestConfig(newSP.getName(), "Busy_Lamp_Field");
        } catch (Exception e) {
            // Any failure, including from the config refresh, is rethrown as a RemoteException
            // carrying only the message; the original exception is not chained as its cause.
            throw new RemoteException(e.getMessage());
        }
    }

    /**
     * @see strata.pswitch.a2.serviceProfile.BaseServiceProfileDelegate#domainAssignment
     */
    @Override
    public void domainAssignment(String profileName, ArrayList<String> domainsToAssign,
    		                              ArrayList<String> domainsToUnassign) throws RemoteException {
        // The lists are passed straight through to the service with the parent's switch.
        blfServiceProfileAdminService.assignDomainsForServiceProfile(parentPanel.pkSwitch,
                                                        profileName, domainsToAssign, domainsToUnassign);

    }

    /**
     * @see strata.pswitch.a2.serviceProfile.BaseServiceProfileDelegate#getServiceProfileUsers
     */
    @Override
    public String[] getServiceProfileUsers(Integer pkSwitch, String profileName)
            throws RemoteException {
        // The pkSwitch argument is ignored; the service is already bound to a switch.
        return blfServiceProfileAdminService.getServiceProfileUsers(profileName);
    }

    /**
     * @see strata.pswitch.a2.serviceProfile.BaseServiceProfileDelegate#getServiceProfileDomains
     */
    public String[] getServiceProfileDomains() throws RemoteException  {
        // Domains are looked up by the name currently in the text field, not by
        // originalProfileName.
        BLFServiceProfile serviceProfile = getServiceProfileFromDetailPanel();
        return blfServiceProfileAdminService.getAllDomainsForServiceProfile(serviceProfile.getName());
    }
}
