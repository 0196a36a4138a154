package strata.sa.authcode;

import strata.c3c.gui.I18NManager;
import strata.util.wizard.AbstractStep;
import strata.util.wizard.Wizard;

/**
 * Base class for the Auth Code assignment stuff.
 *
 */
public abstract class AuthCodeWizardStep
    extends AbstractStep
{
    /**
     * Constructor for this step.
     * 
     * @param wizard is the container for this step.
     */
    public AuthCodeWizardStep (final Wizard wizard)
    {
        super(wizard);
        // The description is looked up through the concrete step object, not this base class.
        setDescription(I18NManager.getString(this, "description"));
   }

   /**
     * Returns the wizard.
     * 
     * @return Wizard
     */
   public AuthCodeWizard getAuthCodeWizard()
   {
        // Holds only for steps that belong to an AuthCodeWizard; otherwise the cast throws.
        return (AuthCodeWizard) getWizard();
   }
    
    /**
     * Retrieve the first step.
     * @return The first step in the wizard.
     */
    protected AuthCodeWizardStep getFirstStep()
    {
        // Returns a new WelcomeStep each call, so no state carries over between returns to the
        // start.
        return getAuthCodeWizard().getFirstStep();
    }

    /**
     * Retrieve the last step.
     * @return The function complete step of the wizard.
     */
    protected FunctionCompleteStep getFunctionComplete()
    {
        // Unlike the first step, the same instance comes back every time.
        return getAuthCodeWizard().getFunctionComplete();
    }
}
