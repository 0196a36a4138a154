/*
 * Carries one route as a serializable bean: call and instant message triggers, trigger actions,
 * conditions and exceptions as Condition arrays, name/value parameters and a single terminating
 * RoutesAction. Each accessor reads or writes its field directly, so arrays are stored and
 * returned by reference and callers share them.
 */
package strata.ws.selfcare.findMeFollowMe;

import java.io.Serializable;

/**
 * A find-me/follow-me route of a subscriber: when it triggers and what it does.
 */
public class Route implements Serializable {

	private String routeName;
	private boolean isActive;
	private boolean callTrigger;
	private boolean imTrigger;
	private String[] triggerActions;
	private Condition[] conditions;
	/**
	 * Exceptions use the same Condition type as conditions, each a type with its values.
	 */
	private Condition[] exceptions;
	private NameValue[] parms;
	/**
	 * A route holds one terminating action, unlike the arrays above; it stays null until set.
	 */
	private RoutesAction termAction;

	public String getRouteName() {
		return routeName;
	}
	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}
	/**
	 * Named isIsActive after the field isActive, so JavaBeans introspection of this getter and
	 * setIsActive sees a property called isActive.
	 */
	public boolean isIsActive() {
		return isActive;
	}
	public void setIsActive(boolean isActive) {
		this.isActive = isActive;
	}
	public boolean isCallTrigger() {
		return callTrigger;
	}
	public void setCallTrigger(boolean callTrigger) {
		this.callTrigger = callTrigger;
	}
	public boolean isImTrigger() {
		return imTrigger;
	}
	public void setImTrigger(boolean imTrigger) {
		this.imTrigger = imTrigger;
	}
	public String[] getTriggerActions() {
		return triggerActions;
	}
	public void setTriggerActions(String[] triggerActions) {
		this.triggerActions = triggerActions;
	}
	public Condition[] getConditions() {
		return conditions;
	}
	public void setConditions(Condition[] conditions) {
		this.conditions = conditions;
	}
	public Condition[] getExceptions() {
		return exceptions;
	}
	public void setExceptions(Condition[] exceptions) {
		this.exceptions = exceptions;
	}
	public NameValue[] getParms() {
		return parms;
	}
	public void setParms(NameValue[] parms) {
		this.parms = parms;
	}
	public RoutesAction getTermAction() {
		return termAction;
	}
	public void setTermAction(RoutesAction termAction) {
		this.termAction = termAction;
	}
}
