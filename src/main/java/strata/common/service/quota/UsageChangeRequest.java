package strata.common.service.quota;

import java.io.Serializable;

/**
 * Define a data structure for mapping an entity's resource request.
 */
public abstract class UsageChangeRequest implements Serializable {
  
  /**
   * Only these three values pass setRequestType.
   */
  public static final int ALLOCATION   = 0;
  public static final int DEALLOCATION = 1;
  public static final int RESET        = 2;
  
  /**
   * Requests are serializable so they can travel through the remote quota service.
   */
  private int requestType;
  
  /**
   * Stays 0 when the type-only constructor is used; any int, including a negative one, is stored
   * unchanged.
   */
  private int resourceCount = 0;
  
  /**
   * Constructs a ChangeRequest of the given resource request type.
   *
   */
  public UsageChangeRequest(int requestType) {
    setRequestType(requestType);
  }
  
  /**
   * Constructs a ChangeRequest of the given resource request type and
   * the number of resources that need to be changed.
   *
   * @param resourceCount the number of resources that need changing
   *
   * @param requestType the request type
   *
   */
  public UsageChangeRequest(int resourceCount, int requestType) {
    setRequestType(requestType);
    this.resourceCount = resourceCount;
  }
  
  /**
   * Set the Request Type for this data structure.
   */
  public void setRequestType(int requestType) {
    // Both constructors go through this check, so an invalid type makes construction fail with
    // IllegalArgumentException.
    switch ( requestType ) {
      case ALLOCATION:
      case DEALLOCATION:
      case RESET:
    	this.requestType = requestType;
        break;
      default:
        throw new IllegalArgumentException("Expecting [ALLOCATION, DEALLOCATION or RESET], got" + requestType);
    }
    
  }
  
  /**
   * Get the ChangeRequest Type.
   */
  public int getRequestType() {
    return this.requestType;
  }
  
  /**
   * Set the number of resources associated with this request.
   */
  public void setResourceCount(int resourceCount) {
    this.resourceCount = resourceCount;
  }
  
  /**
   * Get the number of resources associated with this request.
   */
  public int getResourceCount() {
    return this.resourceCount;
  }
  
}
