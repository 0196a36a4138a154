package strata.common.property;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Station;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;

/**
 * Bounded integer whose high bound applies only to non-analog stations;
 * otherwise the high bound is 0.
 * 
 * 
 */
public class Rax extends SS5EBoundedIntegerWithSwitchVersion {

  static final long serialVersionUID = -5931308827262472112L;

  /**
   * Check the bound based on the FeatureMember
   * 
   * 
   */
  public void checkBounds(int value, FeaturePropertyMember fpm) throws PropertyTypeException {

    // Reset on every call, so the high bound stays 0 unless a non-analog station is found.
    highBound = 0;
    
    // Without a property member the superclass check is skipped entirely.
    if (fpm == null)
      return;

    FeatureMember fm = (FeatureMember)fpm.getFeatureMember();
    
    Station stn = null;
    if (fm != null)
    {
      stn = (Station)fm.getStation();
      
      if (stn != null)
      {
        if (!stn.isAnalog()) 
        {
          highBound = PropertyTypeUtil.getIntParameter(this, "highbound");
        }
      }
    }

    super.checkBounds(value, fpm);
  }
}
