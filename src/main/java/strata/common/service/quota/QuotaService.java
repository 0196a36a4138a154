package strata.common.service.quota;

import java.rmi.RemoteException;

import strata.common.service.Service;

/**
 * Service interface for quota management.
 */
public interface QuotaService extends Service {
  
  /**
   * Allocate data resources using the specified request. If the call
   * fails, the caller can expect the appropriate exception indicating 
   * the cause.
   *
   * @throws QuotaExceededException
   */
  public void allocateUsage(UsageChangeRequest request) throws QuotaExceededException, RemoteException;
  
  /**
   * Free data resources using the specified request.
   */
  public void freeUsage(UsageChangeRequest request) throws RemoteException;
  
  /**
   * Reset data usage for the given request.
   */
  public void reset(UsageChangeRequest request) throws RemoteException; 
  
}
