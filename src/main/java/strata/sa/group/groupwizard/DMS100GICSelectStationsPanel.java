/*
 * Sets the wizard buttons for the GIC station selection panel: Next is enabled only while a table
 * row is selected, and Back only when the step has a previous step.
 */
package strata.sa.group.groupwizard;

import strata.common.gui.jwizard.JWizard;
import strata.util.wizard.Step;

/**
 * GUI for selecting stations for a GIC group.
 */
public class DMS100GICSelectStationsPanel extends SelectStationsPanel {
    public DMS100GICSelectStationsPanel(JWizard _jwizard, Step _step) {
        super(_jwizard, _step);
    }

    private DMS100GICSelectStationStep getDMS100GICSelectStationStep() {
        return (DMS100GICSelectStationStep) getStep();
    }

    /**
     * Enables the wizard buttons based on the state of the panel.
     */
    protected void enableButtons() {
        if (tblStations != null) {
            if (getDMS100GICSelectStationStep().getPreviousStep() != null) {
                getJWizard().getBackButton().setEnabled(true);
            } else {
                getJWizard().getBackButton().setEnabled(false);
            }
            // Next is cleared first and enabled again by setButtonStatus if a row is selected; in
            // this branch Finish keeps its current state.
            getJWizard().getNextButton().setEnabled(false);
            setButtonStatus();
        } else {
            // Before the station table exists, all three buttons are disabled.
            getJWizard().getBackButton().setEnabled(false);
            getJWizard().getNextButton().setEnabled(false);
            getJWizard().getFinishButton().setEnabled(false);
        }
    }

    public void setButtonStatus() {
        if (isRowSelected()) {
            getJWizard().getNextButton().setEnabled(true);
        } else {
            getJWizard().getNextButton().setEnabled(false);
        }

        if (getDMS100GICSelectStationStep().getPreviousStep() != null) {
            getJWizard().getBackButton().setEnabled(true);
        } else {
            getJWizard().getBackButton().setEnabled(false);
        }
    }
}
