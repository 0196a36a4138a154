/*
 * Lets a JWizard tell its host, from closeWizard, to cancel the wizard.
 */
package strata.common.gui.jwizard;

public interface JWizardContainer
{  
    public void cancelWizard();
    
}
