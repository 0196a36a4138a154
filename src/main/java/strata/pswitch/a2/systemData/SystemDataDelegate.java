/*
 * Declares what an explorer needs to drive a system data section: getting its detail panel,
 * refreshing, clearing and saving it, and listing, fetching, saving, adding, modifying and
 * deleting named Feature XLA profiles, plus two state queries.
 */
package strata.pswitch.a2.systemData;

import java.rmi.RemoteException;

import strata.common.service.APIException;
import strata.nortel.service.opi.vo.FeatureXLANaturalKey;

public interface SystemDataDelegate {

    public SystemDataDetailPanel getDetailPanel();

    public void updateSystemDataPanel() throws RemoteException, APIException;

    public void clearSystemDataPanel();

    public void saveSystemData() throws RemoteException, APIException;

    public String [] getSystemFeatureXLAprofiles() throws RemoteException, APIException;

    public void saveSystemFeatureXLAprofile(String name) throws RemoteException;
    
    public FeatureXLANaturalKey getSystemFeatureXLAprofile(Integer id, String name) throws RemoteException;

    /**
     * Takes no profile argument, so the profile it acts on must come from the implementation's own
     * state; the same holds for add.
     */
    public void deleteSystemFeatureXLAprofile() throws RemoteException;

    public void addSystemFeatureXLAprofile() throws RemoteException;

    public void modifySystemFeatureXLAprofile(String oldProfileName, String newProfileName) throws RemoteException;
    
    public void updateDetailPanelFromList(String profileName) throws RemoteException;
    
    public boolean isProfileBeingModified();

    public boolean isHavingProfiles();

}
