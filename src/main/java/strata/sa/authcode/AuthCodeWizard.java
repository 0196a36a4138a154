/*
 * Holds the auth group that one run of the wizard works on, and supplies its steps. Each
 * getFirstStep call builds a new WelcomeStep, while the FunctionCompleteStep is made once per
 * wizard and shared. Both key-label methods return a fixed placeholder string.
 */
package strata.sa.authcode;

import strata.common.bo.AuthGroup;
import strata.util.wizard.Wizard;

/** The wizard for AuthCode assignment.
 * 
 */
public class AuthCodeWizard extends Wizard {

	private AuthGroup currentGroup;
	
    private FunctionCompleteStep funcComp = new FunctionCompleteStep(this);
    
    public AuthCodeWizard (AuthGroup authGroup)
    {
    	currentGroup = authGroup;
    }
    
    public AuthCodeWizardStep getFirstStep()
    {
        return new WelcomeStep(this);
    }
    
    public FunctionCompleteStep getFunctionComplete()
    {
        return funcComp;
    }
    /* (non-Javadoc)
     * @see strata.util.wizard.Wizard#getKeysToolTip()
     */
    protected String getKeysToolTip() {
        return "JUNK";    
    }

    /* (non-Javadoc)
     * @see strata.util.wizard.Wizard#getAnyKeyLabel()
     */
    protected String getAnyKeyLabel() {
        return "JUNK";
    }

	public AuthGroup getAuthGroup()
	{
		return currentGroup;
	}
}
