package strata.pswitch.a2.systemData;

import java.rmi.RemoteException;

import strata.common.service.APIException;
import strata.nortel.service.opi.vo.FeatureXLANaturalKey;
import strata.util.StringUtil;

/**
 * Base for system data delegates. Subclasses supply the detail panel and the loading and saving of
 * its data. Every feature XLA profile operation defaults to a no-op, null or false, so only
 * delegates that handle such profiles override them.
 */
public abstract class BaseSystemDataDelegate implements SystemDataDelegate {

    protected SystemDataExplorerPanel parentPanel;
    /**
     * Empty means no profile has been loaded, and isProfileBeingModified then reports false.
     */
    String originalProfileName = "";

    /**
     * Update the panel with the selected data.
     */
    public abstract void updateSystemDataPanel() throws RemoteException,
            APIException;

    /**
     * Get reference of the detail panel.
     * 
     * @return the detail panel for this delegate.
     */
    public abstract SystemDataDetailPanel getDetailPanel();

    /**
     * Clear SystemData Panel
     */
    public void clearSystemDataPanel() {
        // A null detail panel is skipped, so there is nothing to clear.
        if (getDetailPanel() != null) {
            getDetailPanel().clearPanel();
        }
    }

    /**
     * Update the selected data of the panel.
     * 
     */
    public abstract void saveSystemData() throws RemoteException, APIException;

    /**
     * Save the profile. Does nothing by default.
     * @param profileName
     *            The profile to save.
     * @throws java.rmi.RemoteException
     */
    @Override
    public void saveSystemFeatureXLAprofile(String profileName) throws RemoteException {
    }

    /**
     * Returns a list of all the system feature XLA profiles; null by default.
     * 
     * @return profileNames[] : a list of all system feature XLA profiles
     * 
     */
    @Override
    public String[] getSystemFeatureXLAprofiles() throws RemoteException,
            APIException {
        // Callers must treat null as no profiles.
        return null;
    }

    /**
     * Returns the FeatureXLANaturalKey for the profile where
     * <pre>name = profileName</pre>; null by default.
     * 
     * @param pkSwitch
     * @param profileName
     * @return the profile key.
     */
    @Override
    public FeatureXLANaturalKey getSystemFeatureXLAprofile(Integer pkSwitch,
            String profileName)
            throws RemoteException {
        return null;
    }

    /**
     * Deletes a system feature XLA profile. Does nothing by default.
     * 
     * @throws java.rmi.RemoteException
     */
    @Override
    public void deleteSystemFeatureXLAprofile() throws RemoteException {
    }

    /**
     * Adds a system feature XLA profile. Does nothing by default.
     * 
     * @throws java.rmi.RemoteException
     */
    @Override
    public void addSystemFeatureXLAprofile() throws RemoteException {
    }

    /**
     * remove the origin profile and add new profile. Does nothing by default.
     * 
     * @param profileNameCopyFrom
     *            the original profile name
     * @param profileNameCopyTo
     *            the current profile name
     * @throws java.rmi.RemoteException
     */
    @Override
    public void modifySystemFeatureXLAprofile(String profileNameCopyFrom,
            String profileNameCopyTo)
            throws RemoteException {
    }

    /**
     * Still have profiles for the group menu?
     * 
     * @return hasProfiles
     */
    @Override
    public boolean isHavingProfiles() {
        return false;
    }

    /**
     * Can update the A2 switch detail panel from services profiles list
     * @param profileName
     * @throws RemoteException
     */
    @Override
    public void updateDetailPanelFromList(String profileName)
            throws RemoteException {
    }

    /**
     * This method will return true if the profile name differs from the original one.
     * @return returnValue - boolean
     */
    @Override
    public boolean isProfileBeingModified() {
        // With no loaded name there is nothing to compare against, so no change is reported.
        if (StringUtil.isEmpty(originalProfileName)) {
            return false;
        }
        // Exact, case-sensitive comparison: "Abc" against "abc" counts as modified.
        return !this.getDetailPanel().getFeatureXLAName().equals(
                originalProfileName);
    }
}
