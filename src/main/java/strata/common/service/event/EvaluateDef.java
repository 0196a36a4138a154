package strata.common.service.event;

import java.io.Serializable;

import strata.util.ParamSet;

/**
 * The class EvaluateDef is the interface for a class which can be registered as an 
 * EvaluateDef condition with the EventService.
 *
 */

public interface EvaluateDef extends Serializable {

  /**
   * Returns true when the action registered with this condition should run for the event.
   */
  public boolean evaluate(String eventName, ParamSet eventParams);

}
