/*
 * Lets the user pick the pilot station of a DNH group from a combo box filled with the step's
 * station actions. Each selection change stores the chosen StationAction and updates the buttons.
 * Next writes the choice into the step and builds the next panel from the step's next step.
 */
package strata.sa.group.groupwizard;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.c3c.gui.I18NManager;
import strata.common.bo.StationAction;
import strata.common.gui.JTableComboBox;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.wizard.Step;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Panel for choosing the pilot station of a DNH group.
 */
public class DNHEstablishPilotPanel extends GroupWizardPane implements
        ItemListener {
    private static final Class thisClass = DNHEstablishPilotPanel.class;

    private JTableComboBox cboPilot;

    private StationAction selStAction;

    public DNHEstablishPilotPanel(JWizard _jwizard, Step _step) {
        super(_jwizard, _step);
        init();
    }

    private void init() {
        setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5));
        JPanel pnlNorth = new JPanel();
        TableLayout loutNorth = new TableLayout();
        loutNorth.rowSpacing(4);
        loutNorth.columnSpacing(4);
        pnlNorth.setLayout(loutNorth);
        JLabel lblPrimary = new JLabel("Primary Station:");
        cboPilot = new JTableComboBox();
        // Column 0 holds the StationAction at zero width, so only the terminal and DN show;
        // getKeyValue returns that StationAction.
        cboPilot.setColumnWidths(new int[] { 0, 120, 90 });
        for (int i = 0; i < getDNHEstablishPilotStep().getStationActions()
                .size(); i++) {
            StationAction stAction = (StationAction) getDNHEstablishPilotStep()
                    .getStationActions().get(i);
            cboPilot.addItem(new Object[] { stAction,
                    stAction.getTargetStation().getTerminal(),
                    stAction.getDirectoryNumber() });
        }
        // The listener is attached only after the list is filled and the selection cleared, so no
        // event reaches itemStateChanged while the items are added.
        cboPilot.setSelectedIndex(-1);
        pnlNorth.add(lblPrimary, "0 0 lwWhH");
        pnlNorth.add(cboPilot, "1 0 lwWhH");
        add(pnlNorth, BorderLayout.NORTH);
        setStatusBarText(I18NManager.getString(thisClass, "dnhPilotText"));

        cboPilot.addItemListener(this);
        // Selecting the first entry once the listener is attached fires itemStateChanged, which
        // sets selStAction and enables Next; with no stations, selStAction stays null.
        if (cboPilot.getItemCount() > 0) {
            cboPilot.setSelectedIndex(0);
        }
    }

    private DNHEstablishPilotStep getDNHEstablishPilotStep() {
        return (DNHEstablishPilotStep) getStep();
    }

    public WizardPanel next() {
        DNHEstablishPilotStep thisStep = getDNHEstablishPilotStep();
        // selStAction holds the last selection the listener saw, and is null when the list was
        // empty.
        thisStep.setPilotStation(selStAction);
        WizardPanel nextPanel = createPanel(thisStep
                .next());
        // Only a DNHKeyAssignmentPanel is linked back to this panel; a panel of any other type is
        // returned without that link.
        if (nextPanel instanceof DNHKeyAssignmentPanel) {
            ((DNHKeyAssignmentPanel) nextPanel)
                    .setPreviousPanel(this);
        }
        return nextPanel;
    }

    public WizardPanel finish() {
        return null;
    }

    public void itemStateChanged(ItemEvent ie) {
        Object source = ie.getSource();
        if (source == cboPilot) {
            selStAction = (StationAction) cboPilot.getKeyValue();
            setButtonStatus();
        }
    }

    private void setButtonStatus() {
        Object valuePri = cboPilot.getKeyValue();

        // Next is enabled only for a non-null key value other than the empty string; Back is
        // always enabled and Finish never.
        if (valuePri != null && !valuePri.equals("")) {
            getJWizard().getNextButton().setEnabled(true);
        } else {
            getJWizard().getNextButton().setEnabled(false);
        }
        getJWizard().getBackButton().setEnabled(true);
        getJWizard().getFinishButton().setEnabled(false);
    }

    /**
     * Methods enables the buttons based on the state of the panel.
     */
    protected void enableButtons() {
        if (cboPilot != null) {
            setButtonStatus();
        } else {
            getJWizard().getBackButton().setEnabled(true);
            getJWizard().getNextButton().setEnabled(false);
            getJWizard().getFinishButton().setEnabled(false);
        }

    }

    /**
     * Releases resources used by the panel
     */
    public void destroy() {
        super.destroy();
    }

}
