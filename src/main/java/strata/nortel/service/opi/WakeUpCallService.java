package strata.nortel.service.opi;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.Service;
import strata.nortel.service.opi.vo.SystemSPNaturalKey;
import strata.nortel.service.opi.vo.serviceprofile.WakeUpCallSP;

/**
 * 
 * Interface exposing the functionality provided using the WSDL representation
 * of the system
 * 
 */

public interface WakeUpCallService extends Service
{

    /**
     * @see com.genband.ws.wakeup.WakeUpCallAdminIF#getAllSystemProfiles()
     * 
     */
    public abstract WakeUpCallSP[] getAllWakeUpCallProfiles(Integer pkSwitch) throws RemoteException;

    /**
     * @see com.genband.ws.wakeup.WakeUpCallAdminIF#getAllSystemProfileNames()
     * 
     */
    public abstract String[] getAllWakeUpCallProfileNames(Integer pkSwitch) throws RemoteException;
    
    /**
     * @see com.genband.ws.wakeup.WakeUpCallAdminIF#getSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO)
     */
    public abstract WakeUpCallSP getWakeUpCallProfile(Integer pkSwitch, String profileName)
            throws RemoteException;

    /**
     * @see com.genband.ws.wakeup.WakeUpCallAdminIF#addSystemProfile(com.genband.ws.wakeup.WakeUpCallSPDO)
     * 
     */
    public abstract void addWakeUpCallProfile(Integer pkSwitch, WakeUpCallSP wuProfile) throws RemoteException;

    /**
     * @see com.genband.ws.wakeup.WakeUpCallAdminIF#modifySystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO
     *      , com.genband.ws.wakeup.WakeUpCallSPDO)
     */
    public abstract void modifyWakeUpCallProfile(Integer pkSwitch, SystemSPNaturalKey originalKey, WakeUpCallSP newSP) throws RemoteException;

    /**
     * @see com.genband.ws.wakeup.WakeUpCallAdminIF#removeSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO)
     */
    public abstract void removeWakeUpCallProfile(Integer pkSwitch, SystemSPNaturalKey key) throws RemoteException;

    /**
     * 
     * @see com.genband.ws.wakeup.WakeUpCallAdminIF#setDomainsForSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO,
     *      com.nortelnetworks.ws.common.DomainNaturalKeyDO[])
     */
    public abstract void assignDomainsForWakeUp(Integer pkSwitch, String swProfileName,
            ArrayList<String> originalDomainList, ArrayList<String> newDomainList)
            throws RemoteException;

    /**
     * @see com.genband.ws.wakeup.WakeUpCallAdminIF#getAllDomainsForSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO)
     */
    public abstract String[] getAllDomainsForWakeUpProfile(Integer pkSwitch,
            SystemSPNaturalKey originalKey) throws RemoteException;

    /**
     * @see com.genband.ws.wakeup.WakeUpCallAdminIF#removeAllDomainsFromSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO)
     */
    public abstract void removeAllDomainsFromWakupProfile(Integer pkSwitch, String profileName)
            throws RemoteException;

    /**
     * @see com.genband.ws.wakeup.WakeUpCallAdminIF#addDomainsForSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO,
     *      com.nortelnetworks.ws.common.DomainNaturalKeyDO[])
     */
    public abstract void addDomainsForWakeUpProfile(Integer pkSwitch, SystemSPNaturalKey systemSPKey,
            String[] domainToAdd) throws RemoteException;

    /**
     * Add a copy of the specified profile to the switch
     */
    public abstract void copyWakeUpSystemProfile(Integer pkSwitch, WakeUpCallSP profile,
            String newprofilename, boolean doesAddmemberships)
            throws RemoteException;

    /**
     * 
     * @see com.genband.ws.wakeup.WakeUpCallAdminIF#getAllUsersForSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO)
     */
    public abstract String[] getAllUsersForWakeUpProfile(Integer pkSwitch,
            SystemSPNaturalKey originalKey) throws RemoteException;

}
