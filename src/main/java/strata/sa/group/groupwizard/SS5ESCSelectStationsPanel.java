/*
 * Station-selection page for the SS5E SC group wizard: on Next it copies the rows picked in the
 * table into its step's station list, lets the step build the following step, and wraps that in a
 * new panel linked back to this one. Button state follows two inputs: Next needs a selected row,
 * and Back needs a group name on the step, which the group-selection step supplies.
 */
package strata.sa.group.groupwizard;

import java.util.Iterator;

import strata.common.bo.StationAction;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

public class SS5ESCSelectStationsPanel extends SelectStationsPanel
{
    public SS5ESCSelectStationsPanel(JWizard _jwizard, Step _step)
    {
        super(_jwizard, _step);
    }

    private SS5ESCSelectStationStep getSS5ESCSelectStationsStep()
    {
        return (SS5ESCSelectStationStep) getStep();
    }

    public WizardPanel next() throws WizardException
    {
        SelectStationsStep thisStep = getSelectStationsStep();

        //clear the station list
        thisStep.getStationActions().clear();
        //add the selected stations to the station list
        for (Iterator i = getSelectedStationActions().iterator(); i.hasNext(); )
        {
            StationAction stnAction = (StationAction) i.next();
            thisStep.getStationActions().add(stnAction);
        }
        GroupWizardPane nextPanel = null;

        nextPanel = (GroupWizardPane) this.createPanel(thisStep.next());

        nextPanel.setPreviousPanel(this);
        return nextPanel;
    }

    public WizardPanel finish()
    {
        return null;
    }


    protected void enableButtons()
    {
        // Without the table nothing can be picked, so all three buttons stay off.
        if (tblStations != null)
        {
            if (getSS5ESCSelectStationsStep().getGroupName() != null)
                getJWizard().getBackButton().setEnabled(true);
            else
                getJWizard().getBackButton().setEnabled(false);
            getJWizard().getNextButton().setEnabled(false);
            setButtonStatus();
        }
        else
        {
            getJWizard().getBackButton().setEnabled(false);
            getJWizard().getNextButton().setEnabled(false);
            getJWizard().getFinishButton().setEnabled(false);
        }
    }

    public void setButtonStatus()
    {
        if (isRowSelected())
            getJWizard().getNextButton().setEnabled(true);
        else
            getJWizard().getNextButton().setEnabled(false);
        if (getSS5ESCSelectStationsStep().getGroupName() != null)
            getJWizard().getBackButton().setEnabled(true);
        else
            getJWizard().getBackButton().setEnabled(false);
    }
}
