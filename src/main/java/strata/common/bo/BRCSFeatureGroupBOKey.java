package strata.common.bo;

/**
 * BO key for business record CCD2_BRCSFeatureGroup
 */
public class BRCSFeatureGroupBOKey extends BOKey
{
  static final long serialVersionUID = 1660083998162267421L;
  /**
   * Null when built with the no-arg constructor, so getSID returns null until a SID is assigned.
   */
  public Integer brcsFeatureGroupSID;

  /**
   * Create a new BRCSFeatureGroupBOKey object
   */
  public BRCSFeatureGroupBOKey()
  {
   super();
  }

  /**
   * Construct a key from an existing feature group SID
   * @param bfgSID the feature group sid
   */
  public BRCSFeatureGroupBOKey(Integer bfgSID)
  {
    super();
    this.brcsFeatureGroupSID = bfgSID;
  }
}
