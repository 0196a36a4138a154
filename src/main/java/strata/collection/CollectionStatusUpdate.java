/*
 * Evaluator passed when registering for collection.status.update; evaluate returns true for any
 * name and parameters.
 */
package strata.collection;

import strata.common.service.event.EvaluateDef;
import strata.util.ParamSet;

public class CollectionStatusUpdate implements EvaluateDef {
	public boolean evaluate(String name, ParamSet ps) {
		return true;
	}
}
