/*
 * Event evaluator that accepts every event: evaluate returns true whatever name and parameters it
 * receives.
 */
package strata.collection;

import strata.common.service.event.EvaluateDef;
import strata.util.ParamSet;

public class DemandStatusHandler implements EvaluateDef {
    public DemandStatusHandler()
    {
    }
    
    /**
     * Just accept the event.
     */
    public boolean evaluate(String name, ParamSet ps)
    {
	return(true);
    }
}
