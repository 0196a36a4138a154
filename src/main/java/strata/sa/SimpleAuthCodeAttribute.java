/*
 * Records one named change to an auth code attribute: the owning AuthCodeAction, old and new
 * values of any type, and an undo flag that starts false and changes only through setUndo.
 */
package strata.sa;

import strata.common.bo.AuthCodeAction;

public class SimpleAuthCodeAttribute {
	private String name;
	private Object oldValue;
	private Object newValue;
	private boolean undo = false;
	private AuthCodeAction action;
	
	public SimpleAuthCodeAttribute(AuthCodeAction action, String name, Object oldValue, Object newValue) {
		this.action = action;
		this.name = name;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}
	
	public String getName() {
		return name;
	}

	public Object getOldValue() {
		return (oldValue!=null?oldValue:null);
	}
	
	public Object getNewValue() {
		return (newValue!=null?newValue:null);
	}
	
	public void setUndo(boolean _undo) {
		undo = _undo;
	}
	
	public boolean getUndo() {
		return undo;
	}
	
	public AuthCodeAction getAuthCodeAction() {
		return action;
	}
}
