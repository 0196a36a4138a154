/*
 * Exposes the quota operations as a session-bean service by handing each request to the
 * QuotaManager singleton, which either sends it to the remote quota service or runs the enforcer
 * configured for the request's class name.
 */
package strata.common.service.quota;

import java.rmi.RemoteException;

import strata.common.service.StrataSessionBean;

/**
 * Service implementation of the QuotaService interface.
 */
public class QuotaServiceImpl extends StrataSessionBean implements QuotaService {
  
  /**
   * A QuotaExceededException raised by the enforcer is not caught here, so it reaches the caller
   * unchanged.
   */
  public void allocateUsage(UsageChangeRequest request) throws QuotaExceededException, RemoteException {
    QuotaManager.instance().allocateUsage(request);
  }
  
  public void freeUsage(UsageChangeRequest request)  throws RemoteException {
    QuotaManager.instance().freeUsage(request);
  }
  
  public void reset(UsageChangeRequest request) throws RemoteException {
    QuotaManager.instance().reset(request);
  }
  
}
