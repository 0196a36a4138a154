package strata.sa.order;

import strata.common.service.event.EvaluateDef;
import strata.util.ParamSet;

/**
 * <p>Title:This class implements EvaluateDef for reports </p>
 * <p>Description: Matches events whose "order_sid" parameter equals this order's sid </p>
 */
public class ThisOrderEvaluate implements EvaluateDef {

    /**
     * Order Sid should be retreived from Order Entry for reports to get
     * generated as a particular Order number based on the sid.
     */
    int sid;
    /**
     * Constructor
     */
  ThisOrderEvaluate(int _sid) {
    this.sid = _sid;
  }

  /**
   *
   * @param reportParamCode String
   * @param sourceParams ParamSet
   * @return boolean
   */
  public boolean evaluate(String reportParamCode, ParamSet sourceParams) {
    // A missing source set or missing order_sid never matches.
    if (sourceParams == null || sourceParams.getParam("order_sid") == null) {
      return false;
    }
    // Compares with the sid as a decimal string, so sid 42 matches only "42"; reportParamCode is
    // not used.
    if (sourceParams.getParam("order_sid").equals(sid + "")) {
      return true;
    }
    return false;
  }
}
