/*
 * Declares speed-dial system profile operations on a switch identified by its primary key: modify,
 * add, remove and copy. Each passes the speed-dial web-service data objects through and reports
 * failures as RemoteException.
 */
package strata.nortel.service.opi.serviceprofile;

import com.genband.ws.speeddial.SpeedDialSystemProfileDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.service.Service;

/**
 *
 * Speed Dial Service Profile
 */
public interface SpeedDialServiceProfile extends Service {

    public void modifySpeedDialSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName, SpeedDialSystemProfileDO spData)
            throws RemoteException;

    public void addSpeedDialServiceProfile (Integer pkSwitch, SpeedDialSystemProfileDO serviceProfile)
            throws RemoteException;

    public void removeSpeedDialSystemProfile (Integer pkSwitch, SystemSPNaturalKeyDO profileName)
            throws RemoteException;

    /**
     * copyDomains decides whether the source profile's domains are also attached to the new copy.
     */
    public void copySpeedDialSystemProfile (Integer pkSwitch, SpeedDialSystemProfileDO serviceProfile, String newProfileName, boolean copyDomains)
            throws RemoteException;


}
