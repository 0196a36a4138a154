/*
 * Server-side session bean that passes both calls to the ServerLicenseManager singleton, which
 * rebuilds itself first when the license file is missing or reported changed.
 */
package strata.common.service.license;

import java.rmi.RemoteException;
import java.util.Map;

import strata.common.service.StrataSessionBean;

public class LicenseManagerServiceImpl extends StrataSessionBean implements LicenseManagerService {

  public LicenseManagerServiceImpl() throws RemoteException {
  }

  public Map getLicenseMap() {
    return ServerLicenseManager.getInstance().getLicenseMap();
  }
  
  public LicenseInfo getLicenseInfo() {
	return ServerLicenseManager.getInstance().getLicenseInfo();  
  }
}
