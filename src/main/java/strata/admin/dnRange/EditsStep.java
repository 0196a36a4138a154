package strata.admin.dnRange;

import strata.util.wizard.AbstractStep;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Wizard Step.
 */
public class EditsStep
	extends DNRangeWizardStep
{

	//----------------------------------------------------------------------
	public EditsStep(Wizard wizard)
	{
		super(wizard);
		
	}
	
	//----------------------------------------------------------------------
	public Step next()
	{
	
		// The next step's back link skips this step and points at this step's own predecessor.
		AbstractStep step = new FunctionCompleteStep(getWizard());
		step.setPreviousStep(this.getPreviousStep());
		return step;
	}

	//----------------------------------------------------------------------
	
	/**
	 * This Step will never be the end of the wizard
	 * - always be a leaf
	 */	 
	public Step finish()
	{
		// Unlike next(), this links the completion step back to this step itself.
		AbstractStep step = new FunctionCompleteStep(getWizard());
		step.setPreviousStep(this);
		return step;
	}
	
}
