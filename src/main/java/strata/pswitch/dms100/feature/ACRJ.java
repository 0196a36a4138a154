/*
 * ACRJ validation and messages, built on ScApiFeature, with STATUS passed to its modify and query
 * message builders. Validation rejects a non-primary MDN on the station. It also requires a
 * multi-button member's KEYLIST to name at least one line feature key, and forbids UNIVI or UNIVA
 * status on multi-button members.
 */
package strata.pswitch.dms100.feature;

import java.util.ArrayList;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.pswitch.SwitchMessage;
import strata.util.RuleViolationException;

public class ACRJ extends ScApiFeature
{
    static final long serialVersionUID=-2374497956952127672L;

  /**
   * validate subopt equipped status and key on status
   * @param instance
   */
  @Override
public void validate(FeatureMember instance) throws RuleViolationException
  {
        super.validate(instance);
           // Interning makes the later == comparisons with the literals "UNIVI" and "UNIVA" behave
           // as value comparisons.
           String status=instance.getPropertyValue("STATUS").intern();
           String keylistValue = instance.getPropertyValue("KEYLIST");
           FeatureMember MDN =
              instance.getStation().findFeatureMember("MDN");
           // A station MDN whose PRIMARY is "N" fails with VLD_ACRJ_MDN before any key checks run.
           if(MDN != null &&
              MDN.getProperty("PRIMARY").getValue().equals("N"))
           {
              FeatureActionMsg msg =
                 new FeatureActionMsg("VLD_ACRJ_MDN");
              throw new RuleViolationException(msg);
           }
           if(instance.isMultiButton())
           {
              // get the member fms from the station object
              ArrayList members =
                 (ArrayList)instance.getStation().getFeatureMembersOnStation();
              boolean dnNonKey=false;
              FeatureMember mbr = null;
              // The scan stops at the first line feature whose key number checkKeyList accepts. If
              // none is accepted, VLD_ACRJ_KEYLIST reports the KEYLIST value.
              for(int i=0;i<members.size();i++)
              {
                 mbr = (FeatureMember) members.get(i);
                 if (mbr.isLineFeature())
                 {
                    if (checkKeyList(keylistValue,mbr.getKeyNumber()))
                    {
                        dnNonKey=true;
                        break;
                    }
                }
           }
           assertFalse(!dnNonKey,"VLD_ACRJ_KEYLIST",new String[]{keylistValue});

     }
           // This check is reached only after the KEYLIST check passes, and single-button members
           // may have any status.
           assertFalse(instance.isMultiButton() && (status=="UNIVI" || status=="UNIVA"),"VLD_ACRJ_STATUS");

       }
    /**
     * get the message for modify a ACRJ member
     * @param instance
     * @return SwitchMessage
     */
    @Override
    protected SwitchMessage getModifyMessage(FeatureMember instance)
    {
        // The base builder is given STATUS as the property the modify command carries.
        return super.getModifyMessage(instance,"STATUS");
   }

   protected SwitchMessage getQueryMessage(FeatureMember instance)
   {
        // The query likewise asks only about STATUS.
        return super.getQueryMessage(instance,"STATUS");
   }

}
