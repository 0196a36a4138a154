package strata.util.wizard;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class represents a wizard, or something that requires "Next", "Finish",
 * and "Cancel" functionality.  The logic of a wizard is represented as a
 * linear chain of steps.  The wizard holds the list of step visitors and a
 * properties context map shared among all of its steps.
 */

public class Wizard {
	private ArrayList stepVisitorList = new ArrayList();
	private HashMap contextMap = new HashMap();

	/**
	 *  Returns the collection of <code>StepVisitor</code> objects.
	 * 
	 * @return StepVisitor ArrayList
	 */
	public ArrayList getStepVisitorList() {
		return this.stepVisitorList;
	}
	
	/**
	 * Returns the reference to the HashMap storing the properties of this wizard
	 * 
	 * @return A HashMap object
	 */
	public HashMap getPropertiesContext() {
		return this.contextMap;
	}
	
	/**
	 * Sets a property to be put in the management context to be shared among steps.
	 * 
	 * @param key A key
	 * @param value The property object
	 */
	public void setProperty(Object key, Object value) {
		this.getPropertiesContext().put(key,value);
	}

	/**
	 * Returns the property off of the shared context map.
	 * 
	 * @param key the Key from which we are extracting data
	 * @return A Java object representing the value 
	 */
	public Object getProperty(Object key) {
		return this.getPropertiesContext().get(key);
	}
}
