package strata.admin.dnRange;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;

import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

/**
 * Final panel of the DNRange wizard. Finishing it runs the
 * step's finish() and closes the wizard.
 */
public class FunctionCompleteStepPanel
    extends DNRangeWizardBasePanel
{

    /**
     * Constructor
     * Calls init() to draw the panel 
     */
    public FunctionCompleteStepPanel(JWizard _jwizard, Step _step) 
    {
        super(_jwizard, _step);
        init();
    }
    
    /**
     * Sets up the border and layout of the panel.
     */ 
    private void init() 
    {
        this.setBorder(BorderFactory.createEmptyBorder(5,5,10,10));
        this.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx		= 0;
		gbc.gridy		= 0;
		gbc.insets 		= new Insets(5, 5, 5, 5);  
		gbc.anchor		= GridBagConstraints.NORTHWEST;  
       
    }
    
	/**
	 * Only Finish is available. Back is disabled, so completed edits cannot be revisited from
	 * here.
	 */
	protected void enableButtons()
	{
		this.getJWizard().getFinishButton().setEnabled(true);
		this.getJWizard().getNextButton().setEnabled(false);
		this.getJWizard().getBackButton().setEnabled(false);
	} 
	
	// Overrides
	public WizardPanel next()
	{
		return null;  
	}
	
	public WizardPanel finish() throws WizardException
	{	
		// The step's finish runs before the wizard closes. If it throws WizardException,
		// closeWizard is not reached and the wizard stays open.
		this.getStep().finish();
    	getJWizard().closeWizard();
    	return null;
	}	
	
}
