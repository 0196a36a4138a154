package strata.util.wizard;

import java.lang.ref.WeakReference;

/**
 * A skeleton class that provides most of the basic functionality for a <code>Step</code>.
 * This class is mainly provided as a convenience since it cannot add anything that a class
 * that wishes to implement the <code>Step</code> interface directly cannot provide on its
 * own.
 */
public abstract class AbstractStep implements Step {
	protected String name = this.getClass().getName();
	protected String description;
	private WeakReference wizReference;
	/** A reference to the previous <code>Step</code> */
	protected Step prevStep;
	

	/**
	 * Constructor. Requires a Wizard which the step will use as its parent
	 * 
	 * @param wizardParent The wizard object
	 */
	public AbstractStep(Wizard wizardParent) {
		this.setWizard(wizardParent);
	}
	
	/** Sets a reference to this <code>Step</code>'s parental <code>Wizard</code>.
	 * 
	 * @param wizard A reference to the <code>Wizard</code>.
	 */
	public void setWizard(Wizard wizard) {
		this.wizReference = new WeakReference<Wizard>(wizard);
	}
	
	/**
	 *  Accessor to the Wizard that this Step is associated with
	 * 
	 * @return The Wizard
	 */
	@Override
	public Wizard getWizard() {
		return (Wizard)this.wizReference.get();
	}

	/**
	 * Sets the name of this step.
	 * 
	 * @param name A key used to access this application-centric reference object.
	 */
	@Override
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * The step's name.  This string is used by a <code>StepVisitor</code> for display purposes.
	 * Its purpose is to indicate what the step accomplishes.
	 * 
	 * @return The name of the step.
	 */
	@Override
	public String getName() {
		return this.name;
	}
	
	/**
	 * Sets the step description.
	 * 
	 * @param desc The description of the step's purpose.
	 */
	@Override
	public void setDescription(String desc) {
		this.description = desc;
	}
	
	/**
	 * The step's description.  This string is used by a <code>StepVisitor</code> for display purposes.
	 * Its purpose is to explain in more detail what the step accomplishes.
	 * 
	 * @return A description of the step.
	 */
	@Override
	public String getDescription() {
		return this.description;
	}
	
	/**
	 * This method completes the wizard and if implemented, can return an application specific
	 * object as a result of the wizard being finished.
	 * 
	 * @return For the sake of convenience an object can be returned which represents the results of the wizard.
	 */
	@Override
	public Step finish() throws WizardException {
		// Intentionally blank
		return null;
	}
	
	/**
	 * Cancels the wizard and releases the visitor so it can remove the wizard UI and release any resources
	 */
	@Override
	public void cancel() {
		// Intentionally blank
	}

	/**
	 * Requests this step to refresh its components.  Must be overridden to perform any work.
	 *
	 */
	@Override
	public void refresh() {
		// Intentionally blank
	}
	
	/**
	 * This method permits multiple successive steps to relinquish control to
	 * an earlier step in the series.  Without this method it is not possible
	 * to call <code>back()</code> recursively as it will each time just return
	 * the current step.
	 * 
	 * @return The previous step
	 */

	public Step getPreviousStep() {
		return this.prevStep;
	}
	
	public void setPreviousStep(Step _step) {
		this.prevStep = _step;
	}
	
	/**
	 * Default counterpart to <code>next()</code>.  If a specific implementation
	 * fails to override this method, then it simply returns the value of <code>getPreviousStep</code>.
	 * However, if subclasses have special requirements beyond this, then <code>back()</code>
	 * can be overridden to do custom processing and call <code>super.back()</code> to
	 * get the default behavior of this method.
	 * 
	 * @see strata.util.wizard.Step#next()
	 * @return <code>Step</code>
	 * @throws WizardException
	 */
	@Override
	public Step back() throws WizardException {
		return this.getPreviousStep();
	}
	
	/**
	 * Provides a mechanism to set properties on the wizard's properties context map.  The property
	 * will be accessible to all Steps when this wizard executes.
	 * 
	 * @param key This Object can be anything that implements <code>hashCode()</code>. It is used as 
	 * the key for the property on the HashMap of properties associated with the wizard.
	 * @param value The object that is to be used as the property value.
	 */
	@Override
	public void setProperty(Object key, Object value) {
		this.getWizard().setProperty(key, value);
	}
	
	/** 
	 * Returns the Object from the properties context map.  Properties are identified
	 * by a key.  The key can be any Object which implements <code>hashCode()</code>, including
	 * Strings and Integers.
	 *
	 * @param key The key of the property.
	 * @return Object holding the property value.
	 */
	@Override
	public Object getProperty(Object key) {
		return this.getWizard().getProperty(key);
	}
}
