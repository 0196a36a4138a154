/*
 * Declares a lookup of the static routes for one user name on a pkSwitch, returned as a list of
 * strings.
 */
package strata.nortel.service.opi;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.service.APIException;
import strata.common.service.Service;

public interface StaticRouteAdminService extends Service {
  List<String> getStaticRoutesForUser(Integer pkSwitch, String userName) throws RemoteException, APIException;
}
