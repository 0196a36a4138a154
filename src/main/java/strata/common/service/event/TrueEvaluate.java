/*
 * An event filter that accepts every event whatever its name or parameters; callers can share the
 * single TRUE instance.
 */
package strata.common.service.event;

import strata.util.ParamSet;

public class TrueEvaluate implements EvaluateDef {

	public static final TrueEvaluate TRUE = new TrueEvaluate();
	
	public boolean evaluate(String eventName, ParamSet evaluationVariables) {
		return true;
	}

}
