package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.service.APIException;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.UnknownSwitch;
import strata.nortel.service.opi.OPIManager;
import strata.pswitch.a2.service.ServiceUtils;
import strata.util.StringUtil;
import strata.util.ValidationException;

/**
 * Shared behaviour: lazy system data panel, domain lookup, rename detection and local config
 * refresh. Subclasses supply the panels and the server calls.
 */
public abstract class BaseServiceProfileDelegate implements ServiceProfileDelegate {

    protected ServiceProfileExplorerPanel parentPanel;
    protected ServiceProfileFinderPanel finderPanel;
    protected ServiceProfileSystemDataPanel systemDataPanel;
    protected static OPIManager opiManager = null;
    /**
     * Stays empty until a subclass loads a profile. While it is empty, isProfileBeingModified
     * reports false.
     */
    String originalProfileName = "";
    /**
     * Index of the service profile entry in the config name array. The array must have exactly
     * SWITCH_SERVICE_PROFILE + 3 = 5 entries.
     */
    private static final int SWITCH_SERVICE_PROFILE = 2;

    /**
     * @see strata.pswitch.a2.serviceProfile.ServiceProfileDelegate#clearDetailPanel
     */
    public void clearDetailPanel() {
        if (getDetailPanel() != null) {
            getDetailPanel().clearPanel();
        }
    }

    /**
     * A derived class should return the specific panel for this type
     * of service. This is for use by the parent Service Profile panel
     *
     * @return the specific panel for this type of service as a ServiceProfileDetailPanel
     * @see strata.pswitch.a2.serviceProfile.ServiceProfileExplorerPanel
     */
    public abstract ServiceProfileDetailPanel getDetailPanel();

    /**
     * A derived class should return the specific panel for this type
     * of service. This is for use by the parent Service Profile panel
     *
     * @return the specific panel to find a service data
     * @see strata.pswitch.a2.serviceProfile.ServiceProfileExplorerPanel
     */
    public abstract ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent);

    /**
     *  Each derived class must be able to load it's detail data
     */
    public abstract void updateDetailPanel(String profileName) throws RemoteException;

    /**
     * @see strata.pswitch.a2.serviceProfile.ServiceProfileDelegate#getSystemDataPanel
     */
    public ServiceProfileSystemDataPanel getSystemDataPanel() {
        // Created on first use and reused after that.
        if (systemDataPanel == null) {
            systemDataPanel = new ServiceProfileSystemDataPanel(parentPanel);
        }
        return systemDataPanel;
    }

    /**
     * @see strata.pswitch.a2.serviceProfile.ServiceProfileDelegate#updateSystemDataPanel
     */
    public void updateSystemDataPanel() throws RemoteException {

    }

    /**
     * @see strata.pswitch.a2.serviceProfile.ServiceProfileDelegate#clearSystemDataPanel
     */
    public void clearSystemDataPanel() {
        if (getSystemDataPanel() != null) {
            getSystemDataPanel().clearPanel();
        }
    }

    /**
     * @see strata.pswitch.a2.serviceProfile.ServiceProfileDelegate#saveSystemData
     */
    public void saveSystemData() throws RemoteException {

    }

    /**
     * Default is to let clients validate before save
     *
     * @see strata.pswitch.a2.serviceProfile.ServiceProfileDelegate#validateServiceProfile
     **/
    public void validateServiceProfile() throws ValidationException {

    }


    /**
     * All derived implementations need to save the detail data
     */
    public abstract void saveServiceProfile(String profileName) throws RemoteException, APIException, ValidationException;

    /**
     * @see strata.pswitch.a2.serviceProfile.ServiceProfileDelegate#getServiceProfiles
     */
    public abstract String[] getServiceProfiles() throws RemoteException;

    /**
     * @see strata.pswitch.a2.serviceProfile.ServiceProfileDelegate#copyServiceProfile
     */
    public abstract void copyServiceProfile(String newProfileName, boolean copyDomains) throws RemoteException, ValidationException;


    /* (non-Javadoc)
     * @see strata.pswitch.a2.serviceProfile.ServiceProfileDelegate#getServiceProfile(java.lang.Integer, java.lang.String)
     */
    public abstract SystemSPNaturalKeyDO getServiceProfile(Integer pkSwitch, String profileName) throws RemoteException;

    /**
     * @see strata.pswitch.a2.serviceProfile.ServiceProfileDelegate#deleteServiceProfile
     */
    public abstract void deleteServiceProfile() throws RemoteException;

    /**
     * @see strata.pswitch.a2.serviceProfile.ServiceProfileDelegate#addServiceProfile
     */
    public abstract void addServiceProfile() throws RemoteException, ValidationException, APIException;

    /**
     * @see strata.pswitch.a2.serviceProfile.ServiceProfileDelegate#modifyServiceProfile
     */
    public abstract void modifyServiceProfile(String profileNameCopyFrom, String profileNameCopyTo) throws RemoteException, APIException, ValidationException;

    /**
     * @see strata.pswitch.a2.serviceProfile.ServiceProfileDelegate#domainAssignment
     */
    public abstract void domainAssignment(String profileName, ArrayList<String> domainsToAssign,
												ArrayList<String> domainsToUnassign) throws RemoteException;

    /**
     * @see strata.pswitch.a2.serviceProfile.ServiceProfileDelegate#getServiceProfileUsers
     */
    public abstract String[] getServiceProfileUsers(Integer pkSwitch, String profileName) throws RemoteException;

    /**
     * @see strata.pswitch.a2.serviceProfile.ServiceProfileDelegate#getServiceProfileDomains
     */
    public abstract String[] getServiceProfileDomains() throws RemoteException;


    /**
     * @see strata.pswitch.a2.serviceProfile.ServiceProfileDelegate#getAllDomains
     */
    public String[] getAllDomains() throws RemoteException {

        return ServiceUtils.getAllDomains(parentPanel.pkSwitch);
    }

    /**
     * @see strata.pswitch.a2.serviceProfile.ServiceProfileDelegate#isSystemDataBeingModified
     */
    public boolean isSystemDataBeingModified() {
        // Always true, so callers always treat system data as modified.
        return true;
    }

    /**
     * @see strata.pswitch.a2.serviceProfile.ServiceProfileDelegate#isProfileBeingModified
     */
    public boolean isProfileBeingModified() {

        // With no loaded profile there is nothing to compare against.
        if (StringUtil.isEmpty(originalProfileName)) {
            return false;
        } else {
            // Exact, case-sensitive comparison: a change of case alone counts as a rename.
            return !getDetailPanel().getProfileName().equals(originalProfileName);
        }
    }

    /**
     * @see strata.pswitch.a2.serviceProfile.ServiceProfileDelegate#isSupportCopyDomain
     */
    public boolean isSupportCopyDomain()
    {
        return true;
    }

    /**
     * Refreshes the local switch config's service profile children from the switch manager.
     */
    public void updateLatestConfig(String profileName, String serviceName) {
        try {
            if (StringUtil.isNotEmpty(serviceName) && StringUtil.isNotEmpty(profileName)) {
                // The service name is lowercased before lookup, e.g. "Busy_Lamp_Field" becomes
                // "busy_lamp_field".
                String[] cfgNames = ServiceUtils.getServiceProfileConfigNames(serviceName.toLowerCase());
                // Only a 5-entry name array is used. A null or any other length skips the refresh
                // without notice.
                if (cfgNames != null && cfgNames.length == SWITCH_SERVICE_PROFILE + 3) {
                    // Copies the service profile children from the switch manager's config into
                    // the panel's switch config, so the local view picks up the server change.
                    BOCollection boc = (SwitchManager.getSwitchManager().getSwitch(parentPanel.a2Switch.getPkSwitch())).getConfig().
                                                                                getChildConfig(cfgNames[SWITCH_SERVICE_PROFILE]).childConfigs;
                    // a switch read before its first profile of the type has no array of it yet
                    if (parentPanel.a2Switch.getConfig().getChildConfig(cfgNames[SWITCH_SERVICE_PROFILE]) == null) {
                        parentPanel.a2Switch.getConfig().addChildConfig(new Config(cfgNames[SWITCH_SERVICE_PROFILE], "A2"));
                    }
                    parentPanel.a2Switch.getConfig().getChildConfig(cfgNames[SWITCH_SERVICE_PROFILE]).setChildConfigs(boc);
                }
            }
        } catch (UnknownSwitch e) {
            // An unknown switch is only logged. The local config keeps its old children.
            Log.error(e);
        }
    }
}
