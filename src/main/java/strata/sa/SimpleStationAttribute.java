/*
 * Records one named change to a station attribute: the owning StationAction, old and new string
 * values, optional old and new key numbers, and an undo flag that starts false and changes only
 * through setUndo.
 */
package strata.sa;

import strata.common.bo.StationAction;

public class SimpleStationAttribute {
	private String name;
	private String oldValue;
	private String newValue;
	private Integer oldKey;
	private Integer newKey;
	private boolean undo = false;
	private StationAction action;
	
	public SimpleStationAttribute(StationAction action, String name, String oldValue, String newValue) {
		this.action = action;
		this.name = name;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}
	
	/**
	 * Delegates to the four-argument constructor and then adds the keys; with the shorter
	 * constructor both keys stay null.
	 */
	public SimpleStationAttribute(StationAction action, String name, String oldValue, Integer oldKey, String newValue, Integer newKey) {
		this(action, name, oldValue, newValue);
		this.oldKey = oldKey;
		this.newKey = newKey; 
	}
	
	public String getName() {
		return name;
	}

	public String getOldValue() {
		return oldValue;
	}
	
	public Integer getOldKey() {
		return oldKey;		
	}
	
	public String getNewValue() {
		return newValue;
	}
	
	public Integer getNewKey() {
		return newKey;		
	}
	
	public void setUndo(boolean _undo) {
		undo = _undo;
	}
	
	public boolean getUndo() {
		return undo;
	}
	
	public StationAction getStationAction() {
		return action;
	}
}
