package strata.pswitch.dms100.feature;

/**
 * This class represents the HuntGroupType for the DLH feature in the DMS100
 *
 */
public class DLHGroupType
	extends HuntGroupType {
  static final long serialVersionUID = 1643968523628606106L;

  /**
   * Hunt type code, the same one the DLH feature returns.
   */
  public String getHuntType() {
    return "DLH";
  }

}
