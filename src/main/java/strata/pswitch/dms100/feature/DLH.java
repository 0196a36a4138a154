package strata.pswitch.dms100.feature;

import strata.common.bo.GroupFeature;

/**
 * This class represents the DLH feature in the DMS100. This will
 * be used for Hunt and Hunt Member data
 *
 */
public class DLH extends SimpleLineHuntMember
	implements GroupFeature {
  static final long serialVersionUID = -6224427529092832436L;

  /**
   * Hunt type code, the same one DLHGroupType returns.
   */
  public String getHuntType() {
    return "DLH";
  }

}
