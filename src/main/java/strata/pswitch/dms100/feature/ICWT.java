package strata.pswitch.dms100.feature;

import java.util.Map;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchTypeBO;
import strata.pswitch.SwitchMessage;
import strata.util.ModelChangeEvent;

/**
 * International Call Waiting Feature. This is the child feature for
 * SCWID on keys that also have CEPT.
 *
 */
public class ICWT extends InternationalFeature
{
  public ICWT()
  {
  }

  /**
   * The map is not used. The only reference set up is the listener for SCWID feature action
   * changes.
   */
  public void establishReferences(Map map)
  {
    SwitchTypeBO switchTypeBO = getSwitchType();
    switchTypeBO.addModelChangeListener("DMS100.SCWID.FEATURE_ACTION_CHANGE", this);
  }
  
  /**
   * Respond to SCWID feature action changes.
   * When SCWID is activated on a key with CEPT, ICWT is activated as well;
   * when SCWID is deactivated, ICWT is deactivated with it.
   *
   * @param event ModelChangeEvent
   */
  public void modelChange(ModelChangeEvent event)
  {
    FeatureActionChange fac = (FeatureActionChange)event;
    FeatureAction featureAction = fac.getFeatureAction();

    // Interned so the == test against the literal works.
    String featureCode = featureAction.getFeatureCode().intern();
    if (featureCode == "SCWID")
    {
      // Withdrawing an SCWID activate triggers nothing here.
      if (fac.isRemoved() && featureAction.isActivate())
      {
        return;
      }
      FeatureMember scwid = featureAction.getFeatureMember();
      FeatureMember icwt = scwid.findFeatureMember("ICWT");
      FeatureMember cept = scwid.findFeatureMember("CEPT");
      StationAction sa = featureAction.getStationAction();
      // ICWT is managed only on keys that also have CEPT.
      if (cept != null)
      {
          // Activated once, when the SCWID activate is added and no ICWT exists yet, so no
          // duplicate is created.
          if (scwid.isBeingActivated() && icwt == null && fac.isAdded())
          {
              sa.activate(scwid.getKeyNumber(),"ICWT");
          }
    
          // Deactivated only when an ICWT exists and the change is not a removal.
          if (scwid.isBeingDeactivated()&& icwt != null && !fac.isRemoved())
          {
              sa.deactivate(scwid.getKeyNumber(),"ICWT");
          }
      }
    }
  }

  /**
   * Return the message used to delete the feature, as built by the
   * inherited implementation.
   *
   * @param instance the instance whose delete message is to be built.
   */
  protected SwitchMessage getDeleteMessage(FeatureMember instance)
  {
      return super.getDeleteMessage(instance);
  }
}
