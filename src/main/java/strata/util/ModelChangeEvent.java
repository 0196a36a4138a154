package strata.util;

import java.util.EventObject;

/**
 * This class stores the information related to an application data model change event.
 * It exposes this information through get methods. An optional value can be
 * carried along with the change name.
 */
public class ModelChangeEvent extends EventObject {
	private String changeName;
	/**
	 * Stays null when the two-argument constructor is used.
	 */
	private Object value;
	public ModelChangeEvent(Object source, String changeName) {
		super(source);
		this.changeName = changeName;
	}
	public ModelChangeEvent(Object source, String changeName, Object value) {
		this(source, changeName);
		this.value = value;
	}
	public String getChangeName() {
		return changeName;
	}
	public Object getValue() {
		return value;
	}
}
