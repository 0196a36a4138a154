package strata.util.wizard;

/**
 * A <code>Step</code> is supervised by a <code>StepVisitor</code> inside a <code>Wizard</code>.
 * Each
 * <code>Step</code> is basically responsible for its own conditional
 * behavior and linear independence from the rest.
 * <p>
 * For example, assume the following procedure:
 *   <ol>
 *     <li> Step 1 determines if the title of some report has been specified</li>
 *     <li> If not, then a dialog should be presented to the user followed by
 *          an attempt to derive a name for the report</li>
 *     <li> Otherwise a more meaningful name could then be derived</li>
 *     <li> Finally the title is prepended to the rest of the report</li>
 *   </ol>
 *   
 * In this case, step 1 fulfills the <code>Step</code> requirement.  Steps 3 and 4 could be lumped together, and would also satisfy the <code>Step</code> requirement.
 * However, as far as procedures are concerned, any procedure that is devised must
 * be able to be rearranged in its sequence.  In addition, it is a good idea to
 * not include any application-specific logic into each <code>Step</code> object, in order
 * to keep the code tightly cohesive with the object.  However, in order to permit
 * different interfaces, <code>Step</code> objects can present information to 
 * <code>StepVisitor</code> objects to be fed back to the user.
 */

public interface Step {
	
	/**
	 * This method simply forwards the execution context to the next
	 * <code>Step</code> in the sequence.  It can optionally provide additional
	 * processing before this step is complete, which can be relayed back to
	 * the Wizard.
	 * 
	 * @return the Step object to advance to, in order for processing to occur otherwise the end of the series has been reached.
	 * @throws WizardException if the step cannot advance
	 */
	public Step next() throws WizardException;

	/**
	 * Works in the opposite direction from <code>next()</code>, re-introducing
	 * the concept of a linearly-executed sequence of <code>Step</code>s.
	 * 
	 * @return the Step object to go back to, in order for processing to occur otherwise the start of the series has been reached.
	 * @throws WizardException if the step cannot go back
	 */
	public Step back() throws WizardException;
	
	/**
	 * This method completes the wizard step and if implemented, can return an application specific
	 * object as a result of the step being finished.
	 * 
	 * @return For the sake of convenience an object can be returned which represents the results of the wizard step.
	 */
	public Step finish() throws WizardException;
	
	/**
	 * Requests this step to cancel any work in progress and results set back to a default state
	 */
	public void cancel();
	
	
	/**
	 * The step's name.  This string can be used by some
	 *  <code>StepVisitor</code> object for display purposes.  Its purpose is to
	 *  help identify this particular step more clearly.
	 * @return The name of the step.
	 */
	public String getName();
	
	/**
	 * Sets the name of this step.
	 * 
	 * @param name A key used to access this application-centric reference object.
	 */
	public void setName(String name);
	
	/**
	 * The step's description.  This string is used by a <code>StepVisitor</code> object to
	 * describe the nature of this step to the user.
	 * @return A description of the step.
	 */
	public String getDescription();
	
	/**
	 * Sets the step description.
	 * 
	 * @param desc The description of the step's purpose.
	 */
	public void setDescription(String desc);
	
	/**
	 * Requests this step to refresh its components.   
	 * Must be overridden to perform any work
	 *
	 */
	public void refresh();

	/**
	 * Accessor for the Wizard this step belongs to
	 */
	public Wizard getWizard();

	/**
	 * Allows one to set a property which will be shared by all steps.
	 * 
	 * @param key A key which will be used to retrieve the data
	 * @param value A value which is the result of some computation at the current step
	 */
	public void setProperty(Object key, Object value);
	
	/**
	 * Provides a mechanism for other processes to query for certain
	 * objects without having to keep track of a bunch of object
	 * references.  In other words this provides a key-based storage
	 * mechanism which is mapped to the instance of the wizard being observed.
	 * <br><br>
	 * The key can be any object implementing Object.hashCode(), which includes
	 * objects of type String and Integer.
	 * 
	 * @param key the key of the property
	 * @return Object
	 */
	public Object getProperty(Object key);

}
