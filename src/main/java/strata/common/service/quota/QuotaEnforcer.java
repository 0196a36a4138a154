package strata.common.service.quota;

/**
 * Defines a contract for entity enforcers.
 *
 */
public interface QuotaEnforcer {
  
  /**
   * Allocate data usage resources for the given entity. If the request fails, the caller
   * can expect an exception indicating the cause. On success, the entity should be ready
   * for use.
   *
   * This call should be an atomic version of all the 
   * operations needed to consume the given entity resource.
   *
   * @param changeRequest the request for resource allocation
   *
   * @throws QuotaExceededException means usage quota has been exceeded,
   * the caller should check the internal code within the exception for more details.
   *
   */
  public void allocateUsage(UsageChangeRequest changeRequest)
    throws QuotaExceededException;
  
  /**
   * Free data usage resources for the given entity.
   *
   * @param changeRequest the request for resource deallocation
   *
   */
  public void freeUsage(UsageChangeRequest changeRequest);
  
  /**
   * Reset the data usage for the given entity.
   *
   * @param changeRequest the request for resource reset
   *
   */
  public void reset(UsageChangeRequest changeRequest);
  
}
