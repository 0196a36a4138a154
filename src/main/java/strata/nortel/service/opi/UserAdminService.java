/*
 * Declares user lookups against a switch chosen by its primary key: a user's directory numbers as
 * strings or as call list entries, the user itself, the user's subdomain name, and the user's
 * aliases as call list entries. Each call can fail with RemoteException or APIException.
 */
package strata.nortel.service.opi;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.bo.CallListEntry;
import strata.common.service.APIException;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.User;

public abstract interface UserAdminService extends Service
{
  public abstract List<String> getUserDirectoryNumber(Integer pkSwitch, String sipURI)
    throws RemoteException, APIException;

  public List<CallListEntry> getUserDNEntryList(Integer pkSwitch, String userName)
    throws RemoteException, APIException;

  public abstract User getUser(Integer pkSwitch, String userName)
    throws RemoteException, APIException;

  public abstract String getUserSubDomain(Integer pkSwitch, String userName)
    throws RemoteException, APIException;

  public List<CallListEntry> getUserAliasEntryList(Integer pkSwitch, String sipAddres)
    throws RemoteException, APIException;
}
