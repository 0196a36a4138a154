/*
 * Composite key of three strings identifying a feature, a switch type and an incompatible feature;
 * the no-argument constructor leaves all three null.
 */
package strata.common.bo;

public class OptOptBOKey
    extends BOKey
{
  static final long serialVersionUID = -5308628029908481180L;
  public String featureCode;
  public String switchType;
  public String incompatibleFeatureCode;

  public OptOptBOKey() {}
  public OptOptBOKey(String featureCode, String switchType, String incompatibleFeatureCode )
  {
    this.featureCode = featureCode;
    this.switchType = switchType;
    this.incompatibleFeatureCode = incompatibleFeatureCode;
  }
}
