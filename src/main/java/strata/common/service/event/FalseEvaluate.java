/*
 * Evaluate that rejects every event and its arguments; FALSE is a shared instance.
 */
package strata.common.service.event;

import strata.util.ParamSet;

public class FalseEvaluate implements EvaluateDef {

    public static final FalseEvaluate FALSE = new FalseEvaluate();

    public boolean evaluate(String eventName, ParamSet args) {
        return false;
    }
}
