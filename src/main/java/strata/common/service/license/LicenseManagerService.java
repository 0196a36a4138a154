/*
 * Remote contract the client uses to fetch the server's license group map and license file handle.
 */
package strata.common.service.license;

import java.rmi.RemoteException;
import java.util.Map;

import strata.common.service.Service;

public interface LicenseManagerService extends Service {
    public Map getLicenseMap() throws RemoteException ;
    public LicenseInfo getLicenseInfo();
}
