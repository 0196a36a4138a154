package strata.common.service.quota;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import strata.common.Config;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;

/**
 * The manager class for allocating and freeing resource usage against a quota limit.
 */
public final class QuotaManager {
 
  // singleton instance
  private static QuotaManager instance = new QuotaManager();
  
  // mapping of request types to enforcers
  private Map quotaEnforcers;

  /**
   * The enforcer map exists only for internal connections; otherwise it stays null and every call
   * below is forwarded to the remote quota service instead.
   */
  private QuotaManager() {
	  
	    // enforcers are only needed when connected internally
	  if (StrataClient.isConnectedInternal()) {    
	    this.quotaEnforcers = new HashMap();
	  }  
  }
  
  /**
   * Return the singleton instance of this class.
   */
  public static QuotaManager instance() {
    return instance;
  }
  
  /**
   * Retrieve a new (stateless) service instance for interaction.
   */
  public QuotaService getService() {
    // A fresh service is looked up on every call; a ServiceException is logged and null is
    // returned.
    try {
      return (QuotaService) StrataClient.getService("quota");
    } catch (ServiceException se) {
      Log.error(se,"C3CE00850-Service exception in Quota Manager");
    }
    return null;
  }
  
  // looks up the enforcer configured for the request's class name
  private QuotaEnforcer getQuotaEnforcer(UsageChangeRequest request) {
    
    QuotaEnforcer handler = (QuotaEnforcer)quotaEnforcers.get(request.getClass().getName());
    if ( handler == null ) {
      // The property key is the request's fully qualified class name and its value names the
      // enforcer class, which needs a public no-argument constructor. Each enforcer is created
      // once and then reused.
      String enforcerClass = Config.getProperty(request.getClass().getName());
      try {
        handler = (QuotaEnforcer)Class.forName(enforcerClass).newInstance();
        quotaEnforcers.put(request.getClass().getName(), handler);
      } catch (Exception e) {
    	  // A missing property or failed instantiation is only logged, and null is returned.
    	  Log.error(e);
      }
    }
    return handler;
  }
  
  /**
   * Loads up the Quota Enforcer and allocates resource usage for the given request. If the 
   * request fails, a QuotaExceededException will be thrown indicating the cause.
   */
  public void allocateUsage(UsageChangeRequest request) throws RemoteException, QuotaExceededException {
    if ( ! StrataClient.isConnectedInternal() ) { 
      getService().allocateUsage(request);
    } else {
      getQuotaEnforcer(request).allocateUsage(request);
    }
  }
  
  /**
   * Free the resource usages for the given request.
   */
  public void freeUsage(UsageChangeRequest request) throws RemoteException {
	  if ( ! StrataClient.isConnectedInternal() ) { 
      getService().freeUsage(request);
    } else {
      getQuotaEnforcer(request).freeUsage(request);
    }
  }
  
  /**
   * Reset the resource usage for the given request.
   */
  public void reset(UsageChangeRequest request) throws RemoteException {
	  if ( ! StrataClient.isConnectedInternal() ) { 
      getService().reset(request);
    } else {
      getQuotaEnforcer(request).reset(request);
    }
  }
  
}
