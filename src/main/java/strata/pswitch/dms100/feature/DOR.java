package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

/***
 * Line Feature
 *
 */
public class DOR extends SimpleFeature
{
  /***
   * Constructor
   */
  public DOR()
  {

  }

  /**
   * When the station has EMW and DNLIST1 is set, a multi-button DOR may not name the DOR key
   * number as DNLIST1.
   */
  public void validate(FeatureMember instance) throws RuleViolationException
  {
    // Optional options
    //         - DOR should not allow its own key as a Feature Key in the WCS
    if (instance.getStation().findFeatureMember("EMW") != null &&
        instance.getProperty("DNLIST1") != null &&
        !instance.getProperty("DNLIST1").getValue().equals(""))
    {
       assertFalse(instance.isMultiButton() &&
                   Integer.parseInt(instance.getProperty("DNLIST1").getValue()) ==
                        ((FeatureMember)instance.getStation().findFeatureMember(
                            "DOR")).getKeyNumber(),
                           "VLD_OPTOPT", new String[] {"DOR", "EMW"});
    }

    super.validate(instance);
  }

}
