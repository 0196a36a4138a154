/*
 * Fetches every interop profile from a remote admin endpoint and converts each one into a
 * Cs2KProfile with a shared mapper. The remote proxy is fixed once, at construction. It is looked
 * up through the inherited getService, from either a connection or a switch record id, using a
 * locator class name and a service name. It can also be passed in ready-made. A
 * ProvisioningException from the remote call is rethrown as a RemoteException carrying its first
 * message.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.interopprofile.InteropProfileAdminIF;
import com.nortelnetworks.ws.interopprofile.InteropProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import strata.nortel.service.opi.translation.InteropProfileMapper;
import strata.nortel.service.opi.vo.Cs2KProfile;
import strata.nortel.service.opi.vo.OPIConnection;

public class InteropProfileAdminServiceImpl extends OPIBaseService implements InteropProfileAdminService  {

    /**
     * Every instance uses the same singleton mapper.
     */
    private InteropProfileMapper mapper = InteropProfileMapper.INSTANCE;

    private InteropProfileAdminIF service;

    public InteropProfileAdminServiceImpl(OPIConnection opiConnection) {
        this.service = (InteropProfileAdminIF)this.getService(opiConnection, 
                "com.nortelnetworks.ws.interopprofile.InteropProfileAdminIFServiceLocator", 
                "InteropProfileAdminService");
    }

    public InteropProfileAdminServiceImpl(Integer pkSwitch) {
        this.service = (InteropProfileAdminIF)this.getService(pkSwitch, 
                "com.nortelnetworks.ws.interopprofile.InteropProfileAdminIFServiceLocator", 
                "InteropProfileAdminService");
    }
    
    /**
     * Skips the locator lookup, so any InteropProfileAdminIF implementation can be supplied
     * directly.
     */
    public InteropProfileAdminServiceImpl(InteropProfileAdminIF service) {
        this.service = service;
    }
    
    @Override
    public List<Cs2KProfile> getAllInteropProfiles() throws RemoteException {
        List<Cs2KProfile> profiles = new ArrayList<>();
        try {
            InteropProfileDO[] profileDOS = this.service.getAllInteropProfiles();
            // A null array from the endpoint gives an empty list, so callers never receive null.
            if (profileDOS != null) {
                Arrays.asList(profileDOS).stream().forEach(profile -> {
                    profiles.add(mapper.mapToInteropProfile(profile));
                });
            }    
            return profiles;
        } catch (ProvisioningException e) {
            throw new  RemoteException(e.getMessage1());
        }
    }
    
}
