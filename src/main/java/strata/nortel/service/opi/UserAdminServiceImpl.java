/*
 * Reads user data from a switch and reshapes the replies for callers. It uses the UserAdminIF
 * proxy that OPIServiceManager returns for the SwitchSummary found by pkSwitch. Each method wraps
 * the user name or SIP URI in a UserNaturalKeyDO, makes one read call, and converts any
 * ProvisioningException through ProvisioningExceptionTranslator. Methods that return a single
 * value or a plain list pass a null reply on as null, while the two CallListEntry methods return
 * an empty list instead.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.user.UserAdminIF;
import com.nortelnetworks.ws.user.UserAliasDO;
import com.nortelnetworks.ws.user.UserDNDO;
import com.nortelnetworks.ws.user.UserDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import strata.common.bo.CallListEntry;
import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.nortel.service.opi.translation.UserTranslator;
import strata.nortel.service.opi.vo.User;
import strata.nortel.service.sopi.BaseWebServiceImpl;

public class UserAdminServiceImpl extends BaseWebServiceImpl
  implements UserAdminService
{
  public List<String> getUserDirectoryNumber(Integer pkSwitch, String sipURI)
    throws RemoteException, APIException
  {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    UserNaturalKeyDO udo = new UserNaturalKeyDO(sipURI);

    UserAdminIF userService = OPIServiceManager.getUserAdminService(a2Summary);
    try
    {
      UserDNDO[] dns = userService.getUserDirectoryNumber(udo);

      // A null reply becomes a null result. getUserDNEntryList below returns an empty list for the
      // same reply.
      if (dns == null) {
        return null;
      }
      List<String> retval = new ArrayList<>();

      for (UserDNDO dn : dns) {
        retval.add(dn.getName());
      }
      return retval;
    }
    catch (ProvisioningException pe) {
      // The exception is translated rather than wrapped, so callers receive whatever exception
      // ProvisioningExceptionTranslator builds for this failure.
      throw ProvisioningExceptionTranslator.getAPIException(pe);
    }
  }

  /**
   * Turns each directory number into a CallListEntry marked active with an empty description. For
   * a user with numbers 1001 and 1002, the list holds two such entries in reply order.
   */
  public List<CallListEntry> getUserDNEntryList(Integer pkSwitch, String userName) throws RemoteException, APIException
  {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    UserAdminIF userService = OPIServiceManager.getUserAdminService(a2Summary);

    UserNaturalKeyDO userKeyDO = new UserNaturalKeyDO(userName);
    List<CallListEntry> entryList = new ArrayList<>();
    try {
      UserDNDO[] dns = userService.getUserDirectoryNumber(userKeyDO);

      if (dns != null) {
        CallListEntry callListEntry = null;
        for (UserDNDO userDNDO : dns) {
          callListEntry = new CallListEntry();
          callListEntry.setDirectoryNumber(userDNDO.getName());
          callListEntry.setActive(true);
          callListEntry.setDescription("");
          entryList.add(callListEntry);
        }
      }
      return entryList;
    } catch (ProvisioningException pe) {
      throw ProvisioningExceptionTranslator.getAPIException(pe);
    }
  }

  public User getUser(Integer pkSwitch, String userName) throws RemoteException, APIException
  {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    UserAdminIF userService = OPIServiceManager.getUserAdminService(a2Summary);

    UserNaturalKeyDO userKeyDO = new UserNaturalKeyDO(userName);
    try
    {
      UserDO userDO = userService.getUser(userKeyDO);

      if (userDO == null) {
        return null;
      }
      // Mapping from the switch's UserDO to the API User type is left entirely to UserTranslator.
      return UserTranslator.toAPIUser(userDO);
    } catch (ProvisioningException pe) {
      throw ProvisioningExceptionTranslator.getAPIException(pe);
    }
  }

  public String getUserSubDomain(Integer pkSwitch, String userName) throws RemoteException, APIException
  {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    UserAdminIF userService = OPIServiceManager.getUserAdminService(a2Summary);

    UserNaturalKeyDO userKeyDO = new UserNaturalKeyDO(userName);
    try
    {
      DomainNaturalKeyDO domainDO = userService.getUserSubDomain(userKeyDO);

      // Only the subdomain's name is returned, and a null reply gives null.
      if (domainDO == null) {
        return null;
      }
      return domainDO.getName();
    } catch (ProvisioningException pe) {
      throw ProvisioningExceptionTranslator.getAPIException(pe);
    }
  }

  /**
   * Builds alias entries the same way as the directory number list, but fills setAlias instead of
   * setDirectoryNumber. A null reply gives an empty list.
   */
  public List<CallListEntry> getUserAliasEntryList(Integer pkSwitch, String userName) throws RemoteException, APIException
  {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    UserAdminIF userService = OPIServiceManager.getUserAdminService(a2Summary);
    UserNaturalKeyDO userKeyDO = new UserNaturalKeyDO(userName);
    List<CallListEntry> entryList = new ArrayList<>();
    try {
      UserAliasDO[] userAliasDOs = userService.getUserAlias(userKeyDO);
      if (userAliasDOs != null) {
        CallListEntry callListEntry = null;
        for (UserAliasDO userAliasDO : userAliasDOs) {
          callListEntry = new CallListEntry();
          callListEntry.setAlias(userAliasDO.getAlias());
          callListEntry.setActive(true);
          callListEntry.setDescription("");
          entryList.add(callListEntry);
        }
      }
      return entryList;
    } catch (ProvisioningException pe) {
      throw ProvisioningExceptionTranslator.getAPIException(pe);
    }
  }
}
