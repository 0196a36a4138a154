/*
 * Builds the AAK removal command and allows its properties to be edited only during activation.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.StationValidationUtil;

public class AAK extends SimpleFeature
{
    static final long serialVersionUID = -1766748451096002472L;

  @Override
  protected SwitchMessage getDeleteMessage(FeatureMember instance)
  {
      StringBuffer command = new StringBuffer(80);
      Iterator i;

      // If the DN was already deleted on this key or on key 1, no message is produced and null is
      // returned.
      if ((!StationValidationUtil.wasDNDeletedOnThisKey(instance))
              && (!StationValidationUtil.wasDNDeletedOnKeyOne(instance)))
      {

          command.append(" out $ ");

          // Each DN member on the feature's key appends its DN value with no separator, giving
          // "out $ <DN> <terminal> <intercept handling> ".
          for (i = StationValidationUtil.getFeaturesOnFeaturesKey(instance); i.hasNext();)
          {
              FeatureMember fm = (FeatureMember) i.next();
              if (fm.getFeatureCode().equals("DN"))
              {
                  command.append(fm.getPropertyValue("DN"));
              }
          }
          command.append(" ");
          command.append(instance.getStation().getTerminal() + " ");
          command.append(instance.getAction().getStationAction()
                  .getDeletionInterceptHandling());
          command.append(" ");

          return new StringSwitchMessage(command.toString());
      }
      else
      {
          return null;
      }


  }

  @Override
public boolean isPropertyEditable(FeaturePropertyMember fpm)
  {
      // Once the member is not being activated, all its properties become read-only.
      if (!fpm.getFeatureMember().isBeingActivated())
      {
          return false;
      }
      return true;
  }


}
