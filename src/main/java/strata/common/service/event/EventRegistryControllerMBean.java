package strata.common.service.event;

/**
 * Services mbean for controller.
 */
public interface EventRegistryControllerMBean {

	/**
	 * Return the number of events that have been fired on the server.
	 */
	public int getFiredEventsCount();

	/**
	 * Return the number of events that have been dispatched on the server.
	 */
	public int getDispatchedEventsCount();

	/**
	 * Return a list of what events have been registered for firing on the server.
	 * A registered event means if it is fired the registered action will be performed.
	 */
	public String viewAllRegisteredEvents();

	/**
	 * Reset all of the counters for both fired and dispatched events to zero.
	 *
	 * This will reset the counters back to zero--not just increase them.
	 */
	public void resetAllEventCounters();

	/**
	 * Reset the counter for fired events counters to zero.
	 *
	 * This will reset the counters back to zero--not just increase them.
	 */
	public void resetFiredEventCounter();

	/**
	 * Reset the counter for dispatched events counters to zero.
	 *
	 * This will reset the counters back to zero--not just increase them.
	 */
	public void resetDispatchedEventCounter();


}
