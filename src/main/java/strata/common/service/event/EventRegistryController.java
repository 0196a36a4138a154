/*
 * Exposes management operations over the EventRegistry singleton: it reads the fired and
 * dispatched event counters, resets them and lists the event names that have registered actions.
 * The controller itself is a singleton built once by the static initializer. Counters can only be
 * changed by adding to them, so each reset reads the current value and adds its negative.
 */
package strata.common.service.event;

import strata.common.service.ServiceController;
import strata.common.service.log.Log;

/**
 * Services mbean for controller.
 */
public class EventRegistryController extends ServiceController implements EventRegistryControllerMBean {

	private static EventRegistryController instance = null;

	static {
		instance = new EventRegistryController();
	}

	public static EventRegistryController getInstance() {
		return instance;
	}

	/** This should only be called after the server has completely shut down.
	 * Otherwise, there could be a null pointer */
	public static void destroyInstance() {
		// After this call getInstance returns null until the class is loaded again.
		instance = null;
	}

    /* (non-Javadoc)
     * @see strata.common.service.ServiceController#getServiceName()
     */
    public String getServiceName() {
        return "Event Registry";
    }

    /* (non-Javadoc)
     * @see strata.common.service.ServiceController#start()
     */
    public void start() {
        super.start();
        Log.info("C3C-Starting EventRegistry Service");
    }

	public int getDispatchedEventsCount() {
		// Calls through EventRegistry.getEventRegistry(), which returns null once
		// EventRegistry.destroyInstance has run.
		return EventRegistry.getEventRegistry().getDispatchedEventsCount();
	}

	public int getFiredEventsCount() {
		return EventRegistry.getEventRegistry().getFiredEventsCount();
	}

	public String viewAllRegisteredEvents() {
		EventRegistry eventRegistry = EventRegistry.getEventRegistry();
		ActionInfoTree actionInfoTree = eventRegistry.getActionInfoTree();

		String[] actionInfosNames = null;
		// A null result and an empty array both produce an empty string.
		actionInfosNames = actionInfoTree.getActiveNames();
		if (actionInfosNames == null) {
			return "";
		} else {

			StringBuffer result = new StringBuffer();
			// Starts at 1 for the first name, and the loop sets it to i + 1, so it ends equal to
			// the array length. For example, ["a", "b"] gives "a\nb", then the separator line,
			// then "Total: 2".
			int total = 1;
			if (actionInfosNames.length > 0) {
				result.append(actionInfosNames[0]);
				for (int i = 1; i < actionInfosNames.length; i++) {
					result.append("\n");
					result.append(actionInfosNames[i]);
					total = i + 1;
				}
				result.append("\n").append("--------------------------");
				result.append("\n").append("Total: ").append(Integer.toString(total));
				return result.toString();
			}
			return "";
		}
	}

	public void resetAllEventCounters() {
        try {
            // The setter adds its argument under the class lock. Passing the negated count
            // therefore brings it to zero; for example, 42 + (-42) = 0.
            int eventCount = EventRegistry.getEventRegistry().getFiredEventsCount();
            EventRegistry.getEventRegistry().setFiredEventsCount(-eventCount);

            eventCount = EventRegistry.getEventRegistry().getDispatchedEventsCount();
            EventRegistry.getEventRegistry().setDispatchedEventsCount(-eventCount);
        } catch (RuntimeException e) {
            Log.error(e, "C3Ce - Error resetting fired and dispatched event counts.");
        }
    }

    public void resetFiredEventCounter() {
        try {
            int eventCount = EventRegistry.getEventRegistry().getFiredEventsCount();
            EventRegistry.getEventRegistry().setFiredEventsCount(-eventCount);
        } catch (RuntimeException e) {
            Log.error(e, "C3Ce - Error resetting fired events count.");
        }
    }

    public void resetDispatchedEventCounter() {
        try {
            int eventCount = EventRegistry.getEventRegistry().getDispatchedEventsCount();
            EventRegistry.getEventRegistry().setDispatchedEventsCount(-eventCount);
        } catch (RuntimeException e) {
            Log.error(e, "C3Ce - Error resetting dispatched events count.");
        }
    }


}
