package strata.common.service.event;

import java.io.IOException;

import strata.util.ParamSet;

/**
 * The class ActionDef is the interface for a class which can be registered as an Action
 * with the EventService.
 *
 */
public interface ActionDef {

	/**
	 * Called with the fired event's name and parameters once its paired condition allows it.
	 */
	public void doAction(String eventName, ParamSet eventParams) throws IOException;

}
