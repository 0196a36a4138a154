/*
 * End step for a failed wizard run. Next, back and finish all return null. It holds an optional
 * reason that ErrorOccurredPanel displays.
 */
package strata.sa.group.groupwizard;

import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class ErrorOccurredStep
    extends GroupWizardStep
{
	/**
	 * Stays null unless setReason is called; the panel then leaves it out.
	 */
	private String reason = null;
	
    public ErrorOccurredStep(Wizard wizard)
    {
        super(wizard);
    }
    
    public Step next()
    {
        return null;
    }

    public Step back()
    {
        return null;
    }

    public Step finish()
    {
        return null;
    }

	/**
	 * @return Returns the reason.
	 */
	public String getReason() {
		return reason;
	}
	/**
	 * @param reason The reason to set.
	 */
	public void setReason(String reason) {
		this.reason = reason;
	}
}
