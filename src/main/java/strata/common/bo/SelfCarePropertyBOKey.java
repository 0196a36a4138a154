package strata.common.bo;

import strata.subscriber.selfcare.SelfCareServiceBOKey;

/**
 * This class represents a BO key for SelfCareProperty.
 *
 */

public class SelfCarePropertyBOKey extends SelfCareServiceBOKey {

  private Integer selfCarePropertySID;

  /**
   * Leaves the property SID null.
   */
  public SelfCarePropertyBOKey() { }


  /**
   * Construct the key for a self-care property
   * @param selfCarePropertySID SelfCareProperty SID
   */
  public SelfCarePropertyBOKey(Integer selfCarePropertySID) {
    // Sets only the property SID; the inherited SelfCareServiceBOKey fields keep their defaults.
    this.selfCarePropertySID = selfCarePropertySID;
  }



  /**
   * Returns the SelfCareProperty ID.
   * @return SelfCareProperty ID.
   */
  public Integer getSelfCarePropertySID() {
    return selfCarePropertySID;
  }



  /**
   * Sets SelfCareProperty ID.
   * @param selfCarePropertySID SelfCareProperty ID.
   */
  public void setSelfCarePropertySID(Integer selfCarePropertySID) {
    this.selfCarePropertySID = selfCarePropertySID;
  }


}
