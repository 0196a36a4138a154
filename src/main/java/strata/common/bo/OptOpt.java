/*
 * Business object whose whole state is its key: a feature code, a switch type and an incompatible
 * feature code, which the three-string constructor wraps in an OptOptBOKey.
 */
package strata.common.bo;

import java.io.Serializable;

public class OptOpt
    extends BO
    implements Serializable
{
  static final long serialVersionUID = 5656778127284031834L;

  public OptOpt() {
    setBOKey(new OptOptBOKey());
  }
  public OptOpt(OptOptBOKey key) {
    setBOKey(key);
  }
  public OptOpt(String featureCode, String switchType,
                     String incompatibleFeatureCode) {
    this( new OptOptBOKey(featureCode, switchType, incompatibleFeatureCode ) );
  }

  public OptOptBOKey getKey()
  {
    return (OptOptBOKey)getBOKey();
  }
}
