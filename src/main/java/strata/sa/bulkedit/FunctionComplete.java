package strata.sa.bulkedit;

import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * This is the concrete implementation of the BulkEditStep abstract class.
 * It is the last Step (i.e. dead end) that tells the user the function
 * has completed, and holds any errors.
 *
 */
public class FunctionComplete extends BulkEditStep
{
	/**
	 * Starts as an empty string rather than null, so callers can read it before any errors are
	 * set.
	 */
	private String errors = "";

	/**
	 * FunctionComplete constructor.
	 */
	public FunctionComplete(Wizard wizard)
	{
		super(wizard);
	}


	/**
	 * This is called by the Back button; there is no previous step
	 */
	public strata.util.wizard.Step back()
	{
		return null;
	}
	

	/**
	 * This is called by the Next button and returns to the first step
	 */
	public strata.util.wizard.Step next()
	{
		return getBulkEditWizard().getFirstStep();
	}
	

	/**
	 * This is called by the Finish button
	 */
	public strata.util.wizard.Step finish()
	{
		// This step is the end of the wizard, so finish leads to no further step.
		return null;
	}

	
	/**
	 * Returns any error messages that were accumulated
	 * @return errors
	 */
	public String getErrors()
	{
		return errors;
	}


	/**
	 * Sets any error messages encountered during the
	 * performing of the steps
	 */
	public void setErrors(String _errors)
	{
		errors = _errors;
	}
}
