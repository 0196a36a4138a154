package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.allowedclients.AllowedClientsSystemProfileDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.SwitchSummary;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.translation.AllowedClientsServiceProfileTranslator;
import strata.nortel.service.opi.vo.AllowedClientsSystemProfileData;
import strata.util.StringUtil;

/**
 * This class has the methods required to add, copy, delete, modify and view Allowed Clients
 * service profiles.
 */
public class AllowedClientsServiceProfileDelegate extends BaseServiceProfileDelegate {
    /**
     * Keeps a pointer to the parent panel for updating the screen.
     * 
     * @param ep The explorer panel owning this delegate.
     */
    public AllowedClientsServiceProfileDelegate(ServiceProfileExplorerPanel ep) {

        // Every other method reads the switch key and panels through parentPanel, so it must be
        // set before any of them is called.
        parentPanel = ep;

    }

    /**
     * returns the DetailPanel associated with this delegate.
     * 
     * @return ServiceProfileDetailPanel A panel that gives details of the service profile. It will
     *         change if the class is extended.
     */
    @Override
    public ServiceProfileDetailPanel getDetailPanel() {
        // Reuses the explorer's current detail panel when it is already an
        // AllowedClientsDetailPanel. Otherwise it builds a new one, and this method does not store
        // it on parentPanel.
        ServiceProfileDetailPanel returnPanel = null;
        if (parentPanel.detailPanel != null) {
            if (parentPanel.detailPanel instanceof AllowedClientsDetailPanel)
                returnPanel = (AllowedClientsDetailPanel) parentPanel.detailPanel;
            else
                returnPanel = new AllowedClientsDetailPanel(parentPanel);
        }
        else
            returnPanel = new AllowedClientsDetailPanel(parentPanel);

        return returnPanel;
    }

    /**
     * Returns the finder Panel associated with this delegate.
     * 
     * @param parent The framework panel that invokes this. Among other things, this
     *        contains the tree structure that invoked the building of this panel.
     * @return The finder panel.
     */
    public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent) {
        finderPanel = new AllowedClientsFinderPanel(parent);
        this.finderPanel = finderPanel;
        return finderPanel;
    }

    /**
     * Once a left navigation selection is made, this loads the detail panel associated with this
     * delegate with configuration for the service profile selected.
     * 
     * @param serviceProfileName The name of the service profile.
     */
    public void updateDetailPanel(String serviceProfileName) throws RemoteException {
        try {
            SwitchSummary switchSum = parentPanel.a2SwitchSummary;
            /* get the service profile from W/S using service profile name */
            AllowedClientsSystemProfileData detail =
                getServiceProfilebyName(switchSum, serviceProfileName);

            /* get the detail panel already created */
            AllowedClientsDetailPanel panel = (AllowedClientsDetailPanel) getDetailPanel();
            // load the data in panel
            panel.txfProfileName.setText(serviceProfileName);
            // Checkbox to field mapping: chkPCClientSet to pcClientSet, chkPCClient to
            // pcClientVoice, chkMultimedia to mmOfficeClient. getServiceProfileFromDetailPanel
            // reads them back with the same mapping, so change both together.
            panel.chkPCClientSet.setSelected(detail.isPcClientSet());
            panel.chkPCClient.setSelected(detail.isPcClientVoice());
            panel.chkMultimedia.setSelected(detail.isMmOfficeClient());
            // Records the name as returned by the switch, not the name that was passed in.
            originalProfileName = detail.getName();
        } catch (RemoteException e) {
            // Rewraps the error so callers get a RemoteException that carries only the original
            // message.
            throw new RemoteException(e.getMessage());
        }
    }

    /**
     * Retrieve the service profile from the switch.
     * 
     * @param switchSummary The summary of the switch.
     * @param profileName The name of the service profile.
     * @return The allowed clients service profile data.
     */
    public AllowedClientsSystemProfileData getServiceProfilebyName(SwitchSummary switchSummary,
            String profileName) throws RemoteException {
        AllowedClientsSystemProfileData acData = null;
        try {
            // "ALLOWED_CLIENTS" is the profile type key for every OPI call in this class.
            // updateLatestConfig takes a differently spelled key, "ALLOWEDCLIENTS".
            AllowedClientsSystemProfileDO spDO =
                (AllowedClientsSystemProfileDO) OPIManager.getServiceProfileAdminService()
                    .getServiceProfile(parentPanel.pkSwitch, "ALLOWED_CLIENTS", profileName);
            // Converts the switch object into the GUI value object that the detail panel is loaded
            // from.
            acData = AllowedClientsServiceProfileTranslator.convertToGVPPObject(spDO);

        } catch (RemoteException e) {
            throw new RemoteException(e.getMessage());
        }

        return acData;
    }

    /**
     * Copy a service profile.
     * 
     * @param newProfileName The new name for the copied service profile.
     * @param copyDomains A boolean indicating whether or not associated domains should also be
     *        copied.
     */
    public void copyServiceProfile(String newProfileName, boolean copyDomains)
            throws RemoteException {
        // The source profile name comes from the detail panel's name field, so the panel must be
        // showing the profile being copied.
        try {
            /* get the service profile DO from the detail panel */
            AllowedClientsSystemProfileData serviceProfile = getServiceProfileFromDetailPanel();
            /* send it for copy */

            OPIManager.getService().copyServiceProfile(parentPanel.a2SwitchSummary
                .getPkSwitch(), serviceProfile.getName(), newProfileName, "ALLOWED_CLIENTS",
                copyDomains);
        } catch (RemoteException e) {
            throw new RemoteException(e.getMessage());
        }
    }

    /**
     * Save the selected service profile with the values shown in the detail panel.
     * 
     * @param profileName The existing name of the service profile.
     */
    public void saveServiceProfile(String profileName) throws RemoteException, APIException {
        // The current profile is fetched from the switch by its existing name before the panel is
        // read. modifyServiceProfile needs both the old and the new object, so a rename is sent as
        // old name to new name.
        AllowedClientsSystemProfileDO oldSP =
            (AllowedClientsSystemProfileDO) OPIManager.getServiceProfileAdminService()
                .getServiceProfile(parentPanel.pkSwitch, "ALLOWED_CLIENTS", profileName);
        AllowedClientsSystemProfileData serviceProfile = getServiceProfileFromDetailPanel();
        AllowedClientsSystemProfileDO newSP =
            AllowedClientsServiceProfileTranslator.convertToA2Object(serviceProfile);
        OPIManager.getService().modifyServiceProfile(
            parentPanel.a2SwitchSummary.getPkSwitch(), oldSP, newSP);

        // Runs only if modifyServiceProfile did not throw, and is keyed by the new name.
        updateLatestConfig(newSP.getName(), "ALLOWEDCLIENTS");
    }

    /**
     * returns the list of service profiles.
     * 
     * @return The list of service profiles.
     */
    public String[] getServiceProfiles() throws RemoteException {
        return OPIManager.getService().getServiceProfiles(parentPanel.pkSwitch, "ALLOWED_CLIENTS");
    }

    /**
     * Not used for this profile type.
     * 
     * @return always null
     */
    public SystemSPNaturalKeyDO getServiceProfile(Integer pkSwitch, String serviceProfileName)
            throws RemoteException {
        return null;
    }

    /**
     * deletes the service profile.
     */
    public void deleteServiceProfile() throws RemoteException {
        // A profile that still has domains assigned is not deleted. The resource message is thrown
        // as a RemoteException before the switch is called.
        String[] domains = getServiceProfileDomains();
        if (domains != null && domains.length > 0) {
            String message = ResourceManager.getString(this, "failToDeleteProfile");
            throw new RemoteException(message);
        }

        try {
            /* get the service profile from the detail panel */
            AllowedClientsSystemProfileData serviceProfile = getServiceProfileFromDetailPanel();
            /* delete it */
            OPIManager.getService().deleteServiceProfile(
                parentPanel.a2SwitchSummary.getPkSwitch(), "ALLOWED_CLIENTS",
                serviceProfile.getName());
        } catch (RemoteException e) {
            throw new RemoteException(e.getMessage());
        }
    }

    /**
     * Returns the Allowed Clients service profile data by reading the GUI panel.
     * 
     * @return The allowed clients service profile data.
     */
    private AllowedClientsSystemProfileData getServiceProfileFromDetailPanel() {

        /* create a new DO */
        AllowedClientsSystemProfileData serviceProfile = new AllowedClientsSystemProfileData();
        // Every value is read from the panel widgets, including unsaved edits. Nothing is read
        // from the switch.
        AllowedClientsDetailPanel detailPanel = (AllowedClientsDetailPanel) getDetailPanel();
        /* read the profile name from the detail panel and set it in the DO */
        String profileName = detailPanel.txfProfileName.getText();
        serviceProfile.setName(profileName);
        serviceProfile.setPcClientSet(detailPanel.chkPCClientSet.isSelected());
        serviceProfile.setPcClientVoice(detailPanel.chkPCClient.isSelected());
        serviceProfile.setMmOfficeClient(detailPanel.chkMultimedia.isSelected());

        return serviceProfile;
    }

    /**
     * adds a new Service profile.
     */
    public void addServiceProfile() throws RemoteException, APIException {
        /* read the panel and get the service profile object */
        AllowedClientsSystemProfileData serviceProfile = getServiceProfileFromDetailPanel();
        AllowedClientsSystemProfileDO serviceProfileDO =
            AllowedClientsServiceProfileTranslator.convertToA2Object(serviceProfile);

        // The object is converted before the name is checked. With an empty name the user gets a
        // message and nothing is sent to the switch.
        if (StringUtil.isEmpty(serviceProfile.getName())) {
            Display.message("WS_MISSING_REQUIRED_PARM", new String[] { "Service Profile Name" });
            return;
        }
        OPIManager.getService().addServiceProfile(parentPanel.pkSwitch, serviceProfileDO);
        updateLatestConfig(serviceProfile.getName(), "ALLOWEDCLIENTS");
    }

    /**
     * Not supported for this profile type.
     */
    public void modifyServiceProfile(String profileNameCopyFrom, String profileNameCopyTo)
            throws RemoteException {
        // Always throws the unchecked UnsupportedOperationException, so callers that only catch
        // RemoteException will not catch it. Saving goes through saveServiceProfile.
        String message = ResourceManager.getString(this, "modificationNotSupported");
        throw new java.lang.UnsupportedOperationException(message);
    }

    /**
     * Assigns domains to a service profile.
     * 
     * @param serviceProfileName The service profile name.
     * @param originalDomainList A list of the original domains.
     * @param newDomainList A list of the new domains.
     */
    public void domainAssignment(String serviceProfileName, ArrayList<String> originalDomainList,
            ArrayList<String> newDomainList) throws RemoteException {

        OPIManager.getService().assignDomainsToServiceProfile(parentPanel.pkSwitch, serviceProfileName,
            originalDomainList, newDomainList, "ALLOWED_CLIENTS");

    }

    /**
     * Gets the users for a service profile.
     * 
     * @param pkSwitch The primary key of the switch.
     * @param serviceProfileName The name of the service profile.
     * @return The subscribers.
     */
    public String[] getServiceProfileUsers(Integer pkSwitch, String serviceProfileName)
            throws RemoteException {
        return OPIManager.getService().getServiceProfileUsers(pkSwitch, "ALLOWED_CLIENTS",
            serviceProfileName);
    }

    /**
     * To get the list of domains of the profile shown in the detail panel.
     * 
     * @return The domain names.
     * @throws RemoteException
     */
    public String[] getServiceProfileDomains() throws RemoteException {
        // The domain lookup uses the name currently typed in the panel, not originalProfileName.
        AllowedClientsSystemProfileData serviceProfile = getServiceProfileFromDetailPanel();

        return OPIManager.getServiceProfileAdminService().getServiceProfileDomains(parentPanel.pkSwitch,
            "ALLOWED_CLIENTS", serviceProfile.getName());
    }

}
