/*
 * Event filter that accepts an event only when its PROP_TYPE_NAME parameter is exactly MCS or
 * MCSDomain. A missing or empty value, any other value, or a different letter case is rejected.
 */
package strata.nortel.service.opi;

import java.io.Serializable;

import strata.common.service.event.EvaluateDef;
import strata.util.ParamSet;

public class MCSEvaluate implements EvaluateDef, Serializable {

    public boolean evaluate(String eventName, ParamSet args) {
        String value = args.getParam("PROP_TYPE_NAME");
        if ( (value == null) || (value.equals(""))) {
            return false;
        }
        if ( (!value.equals("MCS") ) && (!value.equals("MCSDomain"))) {
            return false;
        }
        return true;
    }
}
