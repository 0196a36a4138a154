package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.authcodes.AuthCodeNaturalKeyDO;
import com.nortelnetworks.ws.authcodes.AuthCodesSystemProfileDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeBOKey;
import strata.common.bo.AuthGroupBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.service.APIException;
import strata.common.service.log.Log;
import strata.common.service.pswitch.UnknownSwitch;
import strata.nortel.service.opi.OPIManager;
import strata.util.ParserException;
import strata.util.ParserNotReadyException;

/**
 * This class has the methods required to add, copy, delete, modify and view Authorization Code
 * service profiles.
 */
public class AuthCodeServiceProfileDelegate extends BaseServiceProfileDelegate {
    /**
     * Keeps a pointer to the parent panel for updating the screen.
     * 
     * @param ep The explorer panel owning this delegate.
     */
    public AuthCodeServiceProfileDelegate(ServiceProfileExplorerPanel ep) {

        // Every other method reads pkSwitch, config and panels through parentPanel, so it must be
        // set first.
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
        // Reuses the explorer's detail panel when it is an AuthCodeDetailPanel, and otherwise
        // returns a new one that is not stored.
        ServiceProfileDetailPanel returnPanel = null;
        if (parentPanel.detailPanel != null) {
            if (parentPanel.detailPanel instanceof AuthCodeDetailPanel)
                returnPanel = (AuthCodeDetailPanel) parentPanel.detailPanel;
            else
                returnPanel = new AuthCodeDetailPanel(parentPanel);
        }
        else
            returnPanel = new AuthCodeDetailPanel(parentPanel);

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
        finderPanel = new AuthCodeFinderPanel(parent);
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

        Integer pkSwitch = parentPanel.pkSwitch;
        /* get the service profile from W/S using service profile name */
        AuthCodesSystemProfileDO detail = getServiceProfile(pkSwitch, serviceProfileName);

        /* get the detail panel already created */
        AuthCodeDetailPanel panel = (AuthCodeDetailPanel) getDetailPanel();
        // load the data in panel

        panel.txfProfileName.setText(detail != null ? detail.getName() : serviceProfileName);

        // The shared config map is rebuilt with each auth code name as both key and value, so
        // duplicate names collapse into one entry. It must be filled before loadAuthData reloads
        // the selection panel.
        parentPanel.setConfig(new HashMap());
        Map authCodeMap = parentPanel.getConfig();
        if (detail != null && detail.getAuthCodeNames() != null
            && detail.getAuthCodeNames().length > 0) {
            AuthCodeNaturalKeyDO[] authCodes = detail.getAuthCodeNames();
            for (AuthCodeNaturalKeyDO authCodeDO : authCodes) {
                authCodeMap.put(authCodeDO.getName(), authCodeDO.getName());
            }
        }

        originalProfileName = detail != null ? detail.getName() : serviceProfileName;
        panel.loadAuthData();

    }

    /**
     * returns the list of service profiles.
     * 
     * @return The list of service profiles.
     */
    @Override
    public String[] getServiceProfiles() throws RemoteException {

        String[] serviceProfiles =
            OPIManager.getService().getServiceProfiles(parentPanel.pkSwitch,
                "AUTHORIZATION_CODE");

        // Also pushes the panel's current auth codes to the database. Switch and parser errors are
        // logged only, so the profile list is still returned.
        try {
            OPIManager.getServicesService().updateAuthGroupsInDB(parentPanel.pkSwitch,
                readAuthCodesFromPanel());
        } catch (UnknownSwitch e) {
            Log.error(e, parentPanel.pkSwitch + " Switch is an Unknown switch.");
        } catch (ParserNotReadyException e) {
            Log.error(e, "Parser not ready for copying AuthCode service profiles.");
        } catch (ParserException e) {
            Log.error(e, "Parser failed while copying AuthCode service profiles.");
        }

        return serviceProfiles;
    }

    /**
     * returns the named service profile of the parent panel's switch.
     * 
     * @param pkSwitch The primary key of the switch.
     * @return the service profile domain object
     */
    public AuthCodesSystemProfileDO getServiceProfile(Integer pkSwitch, String serviceProfileName)
            throws RemoteException {

        AuthCodesSystemProfileDO serviceProfile =
            (AuthCodesSystemProfileDO) OPIManager.getServiceProfileAdminService().getServiceProfile(
                parentPanel.pkSwitch, "AUTHORIZATION_CODE", serviceProfileName);

        return serviceProfile;
    }

    /**
     * deletes the service profile.
     */
    @Override
    public void deleteServiceProfile() throws RemoteException {
        /* get the service profile from the detail panel */
        AuthCodesSystemProfileDO serviceProfile = getServiceProfileDOFromDetailPanel();
        /* delete service profile from the switch */
        OPIManager.getService().deleteServiceProfile(parentPanel.pkSwitch,
            "AUTHORIZATION_CODE", serviceProfile.getName());

        // The database is changed only after the switch delete returns. If that call throws, the
        // stored codes and group are left as they are.
        updateAuthCodesInDB(parentPanel.pkSwitch, serviceProfile.getName(),
            readAuthCodesFromPanel());
        deleteAuthCodesFromDB(serviceProfile.getName(), parentPanel.pkSwitch);
        deleteAuthGroupFromDB(serviceProfile.getName(), parentPanel.pkSwitch);

    }

    /**
     * adds a new Service profile.
     */
    @Override
    public void addServiceProfile() throws RemoteException, APIException {
        /* read the panel and get the service profile DO */
        AuthCodesSystemProfileDO serviceProfile = getServiceProfileDOFromDetailPanel();
        /* send it for add */

        OPIManager.getService().addServiceProfile(parentPanel.pkSwitch, serviceProfile);

        // The database auth group is named after the profile and is created only after the switch
        // add succeeds.
        createAuthCodesInDB(parentPanel.pkSwitch, serviceProfile.getName(),
            readAuthCodesFromPanel());
    }

    /**
     * copies a service profile.
     */
    @Override
    public void copyServiceProfile(String newProfileName, boolean copyDomains)
            throws RemoteException {
        /* get the service profile DO from the detail panel */
        AuthCodesSystemProfileDO serviceProfile = getServiceProfileDOFromDetailPanel();
        /* send it for copy */
        OPIManager.getService().copyServiceProfile(parentPanel.pkSwitch,
            serviceProfile.getName(), newProfileName, "AUTHORIZATION_CODE", copyDomains);
        // Records the panel's auth codes under the new profile name.
        updateAuthCodesInDB(parentPanel.pkSwitch, newProfileName, readAuthCodesFromPanel());

    }

    /**
     * modifies the service profile.
     */
    @Override
    public void modifyServiceProfile(String profileNameCopyFrom, String profileNameCopyTo)
            throws RemoteException, APIException {

        AuthCodesSystemProfileDO serviceProfileFrom =
            getServiceProfile(parentPanel.pkSwitch, profileNameCopyFrom);
        Map authCodeMap = parentPanel.getConfig();
        ArrayList<AuthCodeNaturalKeyDO> authCodes = new ArrayList<AuthCodeNaturalKeyDO>();
        // Only the config keys are used. Each key becomes one AuthCodeNaturalKeyDO.
        authCodeMap.forEach((key, value) -> {
            authCodes.add(new AuthCodeNaturalKeyDO((String) key));
        });

        // An empty map is sent as null rather than a zero-length array. For example, keys
        // {"100","200"} give an array of 2, and no keys give null.
        AuthCodeNaturalKeyDO[] authCodesAsArray =
            authCodes.size() > 0 ? authCodes.toArray(new AuthCodeNaturalKeyDO[authCodes.size()])
                : null;

        AuthCodesSystemProfileDO serviceProfileTo =
            new AuthCodesSystemProfileDO(profileNameCopyTo, authCodesAsArray);

        OPIManager.getService().modifyServiceProfile(parentPanel.pkSwitch, serviceProfileFrom,
            serviceProfileTo);

        updateAuthCodesInDB(parentPanel.pkSwitch, profileNameCopyTo, authCodesAsArray);

        // On a rename, the old group's codes and group row are removed only after the new name has
        // been written.
        if (!profileNameCopyFrom.equals(profileNameCopyTo)) {
            deleteAuthCodesFromDB(profileNameCopyFrom, parentPanel.pkSwitch);
            deleteAuthGroupFromDB(profileNameCopyFrom, parentPanel.pkSwitch);

        }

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
        return OPIManager.getService().getServiceProfileUsers(pkSwitch, "AUTHORIZATION_CODE",
            serviceProfileName);
    }

    /**
     * saves the service profile.
     */
    public void saveServiceProfile(String serviceProfileName) throws RemoteException, APIException {
        AuthCodeDetailPanel panel = (AuthCodeDetailPanel) getDetailPanel();
        // The target name is the text field value, so editing the name field renames the profile.
        modifyServiceProfile(serviceProfileName, panel.txfProfileName.getText());
        // Clears the selection panel's cached auth code map after the save.
        panel.updateDetailPanel();
    }

    /**
     * gets authcode names
     * 
     * @return The authorization codes in the panel's configuration, or null if there are none.
     */
    private AuthCodeNaturalKeyDO[] readAuthCodesFromPanel() {
        // Returns null, not an empty array, when the config map is null or empty. Array order
        // follows the map's key iteration order.
        Map authCodeMap = parentPanel.getConfig();
        AuthCodeNaturalKeyDO[] authCodes = null;
        AuthCodeNaturalKeyDO authCodeDO = null;

        if (authCodeMap != null && authCodeMap.size() > 0) {
            authCodes = new AuthCodeNaturalKeyDO[authCodeMap.size()];
            int j = 0;
            Object key = null;

            for (Object element : authCodeMap.keySet()) {
                key = (String) element;
                authCodeDO = new AuthCodeNaturalKeyDO();
                authCodeDO.setName((String) key);
                authCodes[j] = authCodeDO;
                j++;
            }

        }
        return authCodes;
    }

    /**
     * Returns a Auth Codes System Profile Domain Object from the info shown in the GUI panel.
     * 
     * @return The Auth Codes system profile domain object.
     */
    private AuthCodesSystemProfileDO getServiceProfileDOFromDetailPanel() {
        // create a new DO
        AuthCodesSystemProfileDO serviceProfile = new AuthCodesSystemProfileDO();

        // Reads the name from the panel text and the codes from the shared config map.
        AuthCodeDetailPanel detailPanel = (AuthCodeDetailPanel) getDetailPanel();
        // read the profile name from the detail panel and set it in the DO
        serviceProfile.setName(detailPanel.txfProfileName.getText());

        Map authCodeMap = parentPanel.getConfig();
        AuthCodeNaturalKeyDO[] authCodes = null;
        AuthCodeNaturalKeyDO authCodeDO = null;

        if (authCodeMap != null && authCodeMap.size() > 0) {
            authCodes = new AuthCodeNaturalKeyDO[authCodeMap.size()];
            int j = 0;
            Object key = null;

            for (Object element : authCodeMap.keySet()) {
                key = (String) element;
                authCodeDO = new AuthCodeNaturalKeyDO();
                authCodeDO.setName((String) key);
                authCodes[j] = authCodeDO;
                j++;
            }

            // Left unset when the map is empty, so the profile then carries no auth code names.
            serviceProfile.setAuthCodeNames(authCodes);
        }

        return serviceProfile;
    }

    /**
     * Assigns domains to a service profile.
     * 
     * @param serviceProfileName The service profile name.
     * @param originalDomainList A list of the original domains.
     * @param newDomainList A list of the new domains.
     */
    @Override
    public void domainAssignment(String serviceProfileName, ArrayList<String> originalDomainList,
            ArrayList<String> newDomainList) throws RemoteException {
        OPIManager.getService().assignDomainsToServiceProfile(parentPanel.pkSwitch,
            serviceProfileName, originalDomainList, newDomainList, "AUTHORIZATION_CODE");
    }

    /*
     * (non-Javadoc)
     * 
     * @see strata.pswitch.a2.serviceProfile.BaseServiceProfileDelegate#getServiceProfileDomains()
     */
    public String[] getServiceProfileDomains() throws RemoteException {
        // The domain lookup uses the name currently typed in the panel.
        SystemSPNaturalKeyDO serviceProfile = getServiceProfileDOFromDetailPanel();
        return OPIManager.getServiceProfileAdminService().getServiceProfileDomains(
            parentPanel.pkSwitch, "AUTHORIZATION_CODE", serviceProfile.getName());

    }

    /**
     * Save the specified authorization code assignments.
     * 
     * @param pkSwitch The primary key of the switch.
     * @param authGrp The authorization group.
     * @param authCodes The authorization codes.
     * @throws ProvisioningException
     * @throws RemoteException
     */
    private void updateAuthCodesInDB(Integer pkSwitch, String authGrp,
            AuthCodeNaturalKeyDO[] authCodes) throws ProvisioningException, RemoteException {
        // UnknownSwitch and parser failures are logged and passed on as RemoteException.
        // ProvisioningException and RemoteException propagate to the caller.
        try {
            OPIManager.getServicesService().updateAuthCodesInDB(pkSwitch, authGrp, authCodes);
        } catch (UnknownSwitch e) {
            Log.error(e, pkSwitch + " Switch is an Unknown switch.");
            throw new RemoteException(pkSwitch + " Switch is an Unknown switch.", e);
        } catch (ParserNotReadyException e) {
            Log.error(e, "Parser not ready for copying AuthCode service profiles.");
            throw new RemoteException("Parser not ready for copying AuthCode service profiles.", e);
        } catch (ParserException e) {
            Log.error(e, "Parser failed while copying AuthCode service profiles.");
            throw new RemoteException("Parser failed while copying AuthCode service profiles.", e);
        }

    }

    /**
     * Create the specified authorization code assignments.
     * 
     * @param pkSwitch The primary key of the switch.
     * @param authGrp The authorization group.
     * @param authCodes The authorization codes.
     * @throws ProvisioningException
     * @throws RemoteException
     */
    private void createAuthCodesInDB(Integer pkSwitch, String authGrp,
            AuthCodeNaturalKeyDO[] authCodes) throws ProvisioningException, RemoteException {
        try {
            OPIManager.getServicesService().createAuthCodesInDB(pkSwitch, authGrp, authCodes);
        } catch (UnknownSwitch e) {
            Log.error(e, pkSwitch + " Switch is an Unknown switch.");
        } catch (ParserNotReadyException e) {
            Log.error(e, "Parser not ready for copying AuthCode service profiles.");
        } catch (ParserException e) {
            Log.error(e, "Parser failed while copying AuthCode service profiles.");
        }

    }

    /**
     * Doubles single quotes so the value can be used inside a quoted SQL literal.
     */
    private static String escapeSql(String value) {
        // Doubles single quotes. For example, a'b becomes a''b. A null value stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Get the authorization codes associated with this service profile in the database.
     * 
     * @return The authorization codes.
     */
    private BOCollection readAuthCodesFromDB(String serviceProfileName, int pkSwitch) {
        try {
            // Selects rows by switch key and auth group, where the group name is the service
            // profile name.
            BOCollection authCodes =
                BO.readCollection(AuthCodeBOKey.class, "PK_SWITCH=" + pkSwitch + " AND AUTH_GRP='"
                    + escapeSql(serviceProfileName) + "'");
            return authCodes;
        } catch (BOException e) {
            Log.error(e, "Error reading AuthGroups from database.");
        }
        // Null means the read failed. deleteAuthCodesFromDB then deletes nothing.
        return null;
    } // end of readAuthCodesFromDB method

    /**
     * Get the authorization group associated with this service profile in the database.
     * 
     * @param serviceProfileName The name of the group to be read.
     * @param pkSwitch The primary key of the switch.
     */
    private BO readAuthGroupFromDB(String serviceProfileName, int pkSwitch) {
        // Returns null when the group does not exist or the read fails. Both cases are only
        // logged.
        try {
            BO authGroup =
                BO.read(AuthGroupBOKey.class, "PK_SWITCH=" + pkSwitch + " AND AUTH_GRP='"
                    + escapeSql(serviceProfileName) + "'");

            return authGroup;
        } catch (BOException e) {
            Log.error(e, "Error reading AuthGroups from database.");
        } catch (NoSuchBOException e) {
            Log.error(e, "There is not a group with pkSwitch: " + pkSwitch + " and groupName: "
                + serviceProfileName);
        }
        return null;
    }

    /**
     * Deletes the specified AuthGroup from the database
     */
    private void deleteAuthGroupFromDB(String serviceProfileName, int pkSwitch) {
        BO authGroup = readAuthGroupFromDB(serviceProfileName, pkSwitch);
        // A missing group is treated as already deleted.
        if (authGroup == null) {
            return;
        }
        try {
            BO.delete(authGroup.getBOKey());
        } catch (BOException e) {
            Log.error(e, "Error deleting AuthGroup from database: " + originalProfileName);
        }

    } // end of deleteAuthGroupFromDB method

    /**
     * Delete the authorization codes associated with this service profile in the database.
     */
    private void deleteAuthCodesFromDB(String serviceProfileName, int pkSwitch) {
        BOCollection authCodes = readAuthCodesFromDB(serviceProfileName, pkSwitch);
        if (authCodes == null) {
            return;
        }
        // Each code is deleted on its own. A failed delete is logged, and the loop goes on to the
        // remaining codes.
        Iterator iter = authCodes.iterator();
        while (iter.hasNext()) {
            AuthCode authCode = (AuthCode) iter.next();
            try {
                BO.delete(authCode.getKey());
            } catch (BOException e) {
                Log.error(e, "Error deleting AuthCode from database: " + authCode.getAuthCode());
            }

        }
    }

}
