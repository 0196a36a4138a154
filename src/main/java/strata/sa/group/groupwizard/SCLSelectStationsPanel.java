package strata.sa.group.groupwizard;

import strata.common.gui.jwizard.JWizard;
import strata.util.wizard.Step;

/**
 * This panel is responsible for finding all available stations which a GROUP can be added.
 * It inherits much of what it does from its superclass, but it helps define an available 
 * station as one which does not have SCL or SCU.
 * 
 */
public class SCLSelectStationsPanel extends SelectStationsPanel 
{

	/**
	 * Default constructor.
	 */
	public SCLSelectStationsPanel (JWizard _jwizard, Step _step)
	{
		super (_jwizard, _step);

	}
    
    /**
     * retrieves the typed step.
     */
    private SCLSelectStationsStep getSCLSelectStationStep ()
    {
        return (SCLSelectStationsStep)getStep();
    }
    
	
    /* (non-Javadoc)
     * @see strata.common.gui.jwizard.WizardPanel#enableButtons()
     */
    protected void enableButtons()
    {
        // Before the station table exists every button stays off. After that, Back depends on
        // whether a previous step exists, and Next is decided by the row selection.
        if (tblStations != null) {
            
            if (getSCLSelectStationStep().getPreviousStep() != null) {
                getJWizard().getBackButton().setEnabled(true);
            }
            else {
                getJWizard().getBackButton().setEnabled(false);
            }
            
            // Next is turned off first so that setButtonStatus alone turns it back on, and only
            // when a row is selected.
            getJWizard().getNextButton().setEnabled(false);
            setButtonStatus();
        }
        else {
            getJWizard().getBackButton().setEnabled(false);
            getJWizard().getNextButton().setEnabled(false);
            getJWizard().getFinishButton().setEnabled(false);
        }        
    }
        
    /**
	 * Enables buttons based on what is selected in the table.
     * As the user makes selections, this method is
     * invoked to help reflect visually that their selections indicate
     * which place the wizard can take them.
     */
    public void setButtonStatus()
    {
        // Next is enabled only while a row is selected. Finish is never touched here.
        if (isRowSelected()) {
            getJWizard().getNextButton().setEnabled(true);
        }
        else {
            getJWizard().getNextButton().setEnabled(false);
        }
        
        // Back is enabled only when the step has a previous step to return to.
        if (getSCLSelectStationStep().getPreviousStep() != null) {
            getJWizard().getBackButton().setEnabled(true);
        }
        else {
            getJWizard().getBackButton().setEnabled(false);
        }        
    }    

}
