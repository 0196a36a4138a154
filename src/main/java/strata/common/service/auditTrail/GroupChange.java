/*
 * Records a group change. getParamSet supplies an empty groupSid slot, and doAction copies the
 * caller's value into index1 as "groupSid=<sid>" and then stores the event.
 */
package strata.common.service.auditTrail;

import java.io.IOException;

import strata.util.ParamSet;

/**
 * Audit event for a change to a group.
 *
 */
public class GroupChange extends ServiceActionEvent {

  public static String AUDIT_TYPE = "groupChange";
  public static String PARAM_GROUP_SID = "groupSid";
  public static String INDEX_GROUP_SID = "groupSid=";

  public static ParamSet getParamSet() {
    ParamSet parms = new ParamSet();
    parms.setParam(PARAM_GROUP_SID,null);
    return parms;
  }

  /**
   * If getParam yields null, index1 becomes "groupSid=null".
   */
  public void doAction(String eventName, ParamSet pSet) throws IOException {

    String groupSid = pSet.getParam(PARAM_GROUP_SID);
    this.index1 = INDEX_GROUP_SID + groupSid;

    this.store();
  }
}
