package strata.sa.bulkedit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.wizard.Step;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Panel used to choose the swappable and modifiable state of the stations.
 */
public class SwapModifyStationsPanel extends BulkWizardPanel
    implements ActionListener {

    private JCheckBox     chkChange;
    private JRadioButton  rbSwapYes;
    private JRadioButton  rbSwapNo;
    private JRadioButton  rbModYes;
    private JRadioButton  rbModNo;

    private JLabel  lblDesc;
    private JLabel  lblSwapChoice;
    private JLabel  lblModChoice;

    public SwapModifyStationsPanel(JWizard _jwizard, Step _step) {
        super(_jwizard, _step);
        init();
    }

    /**
     * Enable next, back and finish buttons
     */
    protected void enableButtons() {
        // All three buttons stay enabled, because the step's next and finish both complete the
        // operation.
        getJWizard().getBackButton().setEnabled(true);
        getJWizard().getNextButton().setEnabled(true);
        getJWizard().getFinishButton().setEnabled(true);
    }

    /**
     * Init wizard panel
     */
    private void init() {
        TableLayout tblLayout = new TableLayout();
        tblLayout.rowSpacing(20);
        JPanel pnlCenter = new JPanel(tblLayout);

        pnlCenter.add(getDescription(),      "0 0 4 lwWhH");
        pnlCenter.add(getChkChange(),        "0 1 4 lwWhH");
        pnlCenter.add(getSwapChoicePanel(),  "0 2 4 lwWhH");
        pnlCenter.add(getModChoicePanel(),   "0 3 4 lwWhH");

        this.add(pnlCenter, "North");
        enableButtons();
    }

    /**
     * Returns the boolean choices for swapping a station
     *
     * @return Panel with boolean choices swap
     */
    public JPanel getSwapChoicePanel() {
        // Each call makes a new ButtonGroup around the same shared buttons, so this is called
        // once, from init.
        TableLayout tblLayout = new TableLayout();
        JPanel panel = new JPanel(tblLayout);
        ButtonGroup bg = new ButtonGroup();
        bg.add(getRbSwapYes());
        bg.add(getRbSwapNo());

        panel.add(getLabelSwapChoice(),  "0 0 4 lwWhH");
        panel.add(getRbSwapYes(),        "0 1 1 lwWhH");
        panel.add(getRbSwapNo(),         "2 1 1 lwWhH");

        return panel;
    }

    /**
     * Returns the boolean choices for modifying a station
     *
     * @return Panel with boolean choices modify
     */
    public JPanel getModChoicePanel() {
        // Called once, from init, for the same reason as getSwapChoicePanel.
        TableLayout tblLayout = new TableLayout();
        JPanel panel = new JPanel(tblLayout);
        ButtonGroup bg = new ButtonGroup();
        bg.add(getRbModYes());
        bg.add(getRbModNo());

        panel.add(getLabelModChoice(),  "0 0 4 lwWhH");
        panel.add(getRbModYes(),        "0 1 1 lwWhH");
        panel.add(getRbModNo(),         "2 1 1 lwWhH");

        return panel;
    }


    /**
     * Get the RadioButton with choice yes
     * for setting the swappable state.
     *
     * @return JRadioButton for yes
     */
    public JRadioButton getRbSwapYes() {
        if (rbSwapYes == null) {
            rbSwapYes = new JRadioButton();
            register(this, rbSwapYes, "choiceYes");
            rbSwapYes.setEnabled(false);
            rbSwapYes.addActionListener(this);
        }
        return rbSwapYes;
    }

    /**
     * Get the RadioButton with choice no
     * for setting the swappable state.
     *
     * @return JRadioButton for no
     */
    public JRadioButton getRbSwapNo() {
        if (rbSwapNo == null) {
            rbSwapNo = new JRadioButton();
            register(this, rbSwapNo, "choiceNo");
            rbSwapNo.setEnabled(false);
        }
        return rbSwapNo;
    }

    /**
     * Get the RadioButton with choice yes
     * for setting the modifiable state.
     *
     * @return JRadioButton for yes
     */
    public JRadioButton getRbModYes() {
        if (rbModYes == null) {
            rbModYes = new JRadioButton();
            register(this, rbModYes, "choiceYes");
            rbModYes.setEnabled(false);
            rbModYes.addActionListener(this);
        }
        return rbModYes;
    }

    /**
     * Get the RadioButton with choice no
     * for setting the modifiable state.
     *
     * @return JRadioButton for no
     */
    public JRadioButton getRbModNo() {
        if (rbModNo == null) {
            rbModNo = new JRadioButton();
            register(this, rbModNo, "choiceNo");
            rbModNo.setEnabled(false);
            rbModNo.addActionListener(this);
        }
        return rbModNo;
    }

    /**
     * Get the description
     *
     * @return JLabel description
     */
    public JLabel getDescription() {
        if (lblDesc == null) {
            lblDesc = new JLabel();
            register(this, lblDesc, "description");
        }
        return lblDesc;
    }

    /**
     * Get swap label
     *
     * @return JLabel swap label
     */
    public JLabel getLabelSwapChoice() {
        if (lblSwapChoice == null) {
            lblSwapChoice = new JLabel();
            register(this, lblSwapChoice, "swapChoice");
        }
        return lblSwapChoice;
    }

    /**
     * Get modify label
     *
     * @return JLabel modify label
     */
    public JLabel getLabelModChoice() {
        if (lblModChoice == null) {
            lblModChoice = new JLabel();
            register(this, lblModChoice, "modChoice");
        }
        return lblModChoice;
    }

    /**
     * Get the CheckBox for changes.
     *
     * @return JCheckBox for changes.
     */
    public JCheckBox getChkChange() {
        if (chkChange == null) {
            chkChange = new JCheckBox();
            // Starts ticked while all radio buttons start disabled, so no swap or modify choice is
            // offered until the box is cleared.
            chkChange.setSelected(true);
            register(this, chkChange, "chkChange");
            chkChange.addActionListener(this);
        }
        return chkChange;
    }

    // action listener for button events on the panel
    public void actionPerformed(ActionEvent ae) {

        Object object = ae.getSource();

        if (object == chkChange) {
            // Clearing the box opens the choices with Yes preselected for both. Ticking it again
            // locks and clears all four.
            if (!chkChange.isSelected()) {
                rbSwapNo.setEnabled(true);
                rbSwapYes.setEnabled(true);
                rbModNo.setEnabled(true);
                rbModYes.setEnabled(true);
                rbSwapYes.setSelected(true);
                rbModYes.setSelected(true);
           } else {
                rbSwapNo.setEnabled(false);
                rbSwapYes.setEnabled(false);
                rbModNo.setEnabled(false);
                rbModYes.setEnabled(false);
                rbSwapNo.setSelected(false);
                rbSwapYes.setSelected(false);
                rbModNo.setSelected(false);
                rbModYes.setSelected(false);
           }
        }
        else if (object == rbModNo) {
            // Modify No forces Swap No and locks the swap choice, so a station is never set
            // swappable without being modifiable.
            rbSwapNo.setEnabled(false);
            rbSwapYes.setEnabled(false);
            rbSwapYes.setSelected(false);
            rbSwapNo.setSelected(true);
        } else if (object == rbModYes) {
            // Modify Yes only unlocks the swap choice and keeps the current swap selection.
            rbSwapNo.setEnabled(true);
            rbSwapYes.setEnabled(true);
        }
        else if (object == rbSwapYes) {
            // Swap Yes forces Modify Yes, which keeps the same rule from the other side.
            rbModNo.setSelected(false);
            rbModYes.setSelected(true);
        }
    }

    /**
     * Destroys this panel.
     */
    public void destroy() {
        // rbSwapNo is left out because no listener is added to it. The fields are created in init,
        // so this assumes the constructor completed.
        rbModNo.removeActionListener(this);
        rbModYes.removeActionListener(this);
        rbSwapYes.removeActionListener(this);
        chkChange.removeActionListener(this);
        super.destroy();
    }

    /**
     * Get the current step.
     *
     * @return the step.
     */
    private SwapModifyStations getSwapModifyStationsStep() {
        return (SwapModifyStations) step;
    }

    /**
     * Hands the choices to the step, then goes to the step that next or finish leads to.
     */
    protected WizardPanel nextOrFinish(String what) {
        SwapModifyStations thisStep = getSwapModifyStationsStep();
        thisStep.setCanChange(!chkChange.isSelected());
        thisStep.setCanModify(rbModYes.isSelected());
        thisStep.setCanSwap(rbSwapYes.isSelected());
        Step nextStep = what.equals("next") ? thisStep.next() : thisStep.finish();
        return createPanel(nextStep);
    }
}
