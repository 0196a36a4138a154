package strata.common.service.time;

import strata.common.bo.ScheduleBOKey;
import strata.common.service.log.Log;
import strata.util.ParamSet;

/**
 * Schedule entry that, when triggered, runs an Action class (named by its ACTION_CLASS
 * parameter) with the entry's parameters. Scheduler.addActionEntry builds these.
 */
public class ActionEntry extends ScheduleEntry {
	static final long serialVersionUID = 1L;

	/** Name of the hidden parameter holding the class of the action to run. */
	public static final String ACTION_CLASS = "ACTION_CLASS";

	/**
	 * The work an ActionEntry runs; implementations need a public no-argument constructor.
	 */
	public interface Action {
		public void execute(ParamSet params) throws Exception;
	}

	public ActionEntry() {
		super();
	}

	public ActionEntry(ScheduleBOKey boKey) {
		super(boKey);
	}

	public boolean isOnHold() {
		return super.isOnHold();
	}

	public long nextTrigger() {
		return super.nextTrigger();
	}

	public void trigger() {
		super.trigger();
		String className = getParamSet().getParam(ACTION_CLASS);
		if (className == null) {
			Log.error("No action class for schedule entry " + getSID());
			return;
		}
		try {
			Action action = (Action) Class.forName(className).newInstance();
			action.execute(getParamSet());
		} catch (Exception e) {
			Log.error(e, "Error running action " + className + " of schedule entry " + getSID());
		}
	}
}
