package strata.common.service.quota;

/**
 * An entity resource request can be more specific
 * to easily extend the resource. Allocation becomes entity specific.
 */
public class StnVfyUsageChangeRequest extends UsageChangeRequest {

  /**
   * This class name is the configuration key that selects the enforcer for these requests.
   */
  private String custGroupName;
  
  /**
   * Integer rather than int, so it stays null until set.
   */
  private Integer pkCustomer;
  
  private String switchType;
  
  /**
   * Constructs a StnVfyUsageChangeRequest with the given resource change request type.
   */
  public StnVfyUsageChangeRequest(int requestType) {
    super(requestType);
  }
  
  /**
   * Constructs a StnVfyUsageChangeRequest with the given resource change request type
   * and resource count (how many resources to change).
   */
  public StnVfyUsageChangeRequest(int resourceCount, int requestType) {
    // The count comes before the type. Both are int, so swapped arguments still compile, and a
    // swap is caught only when the count falls outside 0 to 2.
    super(resourceCount, requestType);
  }
  
  /**
   * Assign the primary key for the instance of this entity.
   */
  public void setPKCustomer(Integer pkCustomer) {
    this.pkCustomer = pkCustomer;
  }
  
  /**
   * Get the primary key for the instance of this entity.
   */
  public Integer getPKCustomer() {
    return this.pkCustomer;
  }
  
  /**
   * Assigns the customer group's name associated with this entity.
   */
  public void setCustGroupName(String custGrpName) {
    this.custGroupName = custGrpName;
  }
  
  /**
   * Returns the customer group's name associated with this entity.
   */
  public String getCustGroupName() {
    return this.custGroupName;
  }
  
  /** 
   * set the switch type
   */
  public void setSwitchType(String switchType) {
    this.switchType = switchType;
  }
  
  /** 
   * get the switch type
   */
  public String getSwitchType() {
    return this.switchType;
  }
  
}
