/*
 * Declares linking, listing and unlinking of extension users against a named SA SIP PBX within a
 * domain on a pkSwitch. Each call may throw RemoteException or APIException.
 */
package strata.nortel.service.opi;

import java.rmi.RemoteException;

import strata.common.service.APIException;
import strata.common.service.Service;

public interface SipPbxAdminService extends Service {

  public void linkExtensionUserToSASipPbx(Integer pkSwitch, String domain, final String sipPbx, final String extnUser) throws RemoteException, APIException ;
  
  public String[] getSASipPbxNamesForDomain(Integer pkSwitch, final String domain) throws RemoteException, APIException;
  
  public void removeExtensionUserFromSASipPbx(Integer pkSwitch, String domain, final String sipPbx, final String extnUser) throws RemoteException, APIException;

}
