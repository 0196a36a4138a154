/*
 * Final station-selection panel of the SS5E CPU group wizard: it has no next panel, and finish()
 * hands the rows chosen in the table to the step, then either shows an error panel or closes the
 * wizard. Back is offered only when the step carries a group name, and Finish only while a row is
 * selected.
 */
package strata.sa.group.groupwizard;

import java.util.Iterator;

import strata.common.bo.StationAction;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

public class SS5ECPUSelectStationsPanel extends SelectStationsPanel
{
	public SS5ECPUSelectStationsPanel (JWizard _jwizard, Step _step)
	{
		super (_jwizard, _step);
	}

	/**
	 * retrieves the typed step.
	 */
	public SS5ECPUSelectStationsStep getSS5ECPUSelectStationsStep ()
	{
		return (SS5ECPUSelectStationsStep)getStep();
	}
	
	public WizardPanel next () throws WizardException

	{
		return null;
	}

	public WizardPanel finish()
	{
		SelectStationsStep thisStep = getSelectStationsStep();
        // Clearing first makes the step's list hold exactly the current table selection, so
        // pressing Finish again does not add the same stations twice.
        thisStep.getStationActions().clear();
		Iterator i = this.getSelectedStationActions().iterator();
		while (i.hasNext())
		{
			StationAction stnAction = (StationAction)i.next();
			thisStep.getStationActions().add(stnAction);
		}
		Step next = getSelectStationsStep().finish();
        // The step's finish returns null when it succeeds, so anything other than an
        // ErrorOccurredStep closes the wizard.
        if (next instanceof ErrorOccurredStep) {
            return createPanel(next);
        }
        else {
            getJWizard().closeWizard();
        }

        return null;
	}


    /* (non-Javadoc)
     * @see strata.common.gui.jwizard.WizardPanel#enableButtons()
     */
    protected void enableButtons()
    {
        if (tblStations != null) {
            
            // The group name arrives from the group-selection step's next(), so a non-null name is
            // what allows Back here.
            if (getSS5ECPUSelectStationsStep().getGroupName() != null) {
                getJWizard().getBackButton().setEnabled(true);
            }
            else
            {
				getJWizard().getBackButton().setEnabled(false);
            }
            
            getJWizard().getNextButton().setEnabled(false);
            // setButtonStatus below turns Finish off again when no row is selected, so this true
            // only stands while a row is selected.
            getJWizard().getFinishButton().setEnabled(true);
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
        if (isRowSelected()) {
            getJWizard().getNextButton().setEnabled(false);
            getJWizard().getFinishButton().setEnabled(true);            
        }
        else {
            getJWizard().getNextButton().setEnabled(false);
            getJWizard().getFinishButton().setEnabled(false);
        }
        
        if (getSS5ECPUSelectStationsStep().getGroupName() != null) {
            getJWizard().getBackButton().setEnabled(true);
        }
        else {
            getJWizard().getBackButton().setEnabled(false);
        }        
    }
}
