package strata.identity.services.telus;

import java.rmi.RemoteException;
import java.util.HashMap;

import strata.common.Config;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.identity.services.IdentityService;
import strata.identity.services.IdentityServicesManager;
import strata.util.NumberUtil;

public final class TelusIdentityServicesManager extends IdentityServicesManager {

  /**
   * The instance is created eagerly when the class loads. The constructor is public, though, so
   * other instances can still be created.
   */
  private static TelusIdentityServicesManager instance = new TelusIdentityServicesManager();
  /**
   * The timeout is read once, when the class loads, and defaults to 60000. Later changes to the
   * property are not seen.
   */
  private static int timeout = NumberUtil.getInt(Config.getProperty("strata.telus.identity.services.timeout", "60000"));

  public TelusIdentityServicesManager() {
  } // TelusIdentityServicesManager

	/**
	 * getService
	 *
	 * @pre  Strata Common Service is assume to be connected
	 * @return IdentityService, or null if it could not be obtained
	 */
	public static IdentityService getService() {
		IdentityService service = null;
		try {
			// Each call does a new lookup by service name. Nothing is cached between calls.
			service = (IdentityService)StrataClient.getService("TelusIdentityService");
		}
		catch (Exception e) {
			// Any exception is logged and swallowed, so on failure the method returns null instead
			// of throwing.
			Log.error(e);
		} // try
		return service;
	} // getService

  /**
   * getInstance
   *
   * @return TelusIdentityServicesManager
   */
  public static TelusIdentityServicesManager getInstance() {
    return instance;
  } // getInstance


  /**
   * searchCustomer
   *
   * @param name String
   * @return String[]
   * @throws RemoteException
   */
  public static String[] searchCustomer(String name) throws RemoteException {
    HashMap<String, String> callParms = new HashMap<String, String>();
    callParms.put("customerName", name);
    // The key literal must equal IdentityService.PARM_CUSTOMER_NAME. getService() returns null
    // when the lookup fails, so that case is reported as a RemoteException.
    IdentityService service = getService();
    if (service == null) {
      throw new RemoteException("TelusIdentityService could not be obtained");
    }
    return service.searchCustomer(callParms);
  } // searchCustomer

} // TelusIdentityServicesManager
