/*
 * Wizard panel where the user picks New, Edit or Delete with radio buttons, and every click
 * re-checks whether Next may be enabled. On Next, the choice is stored as the ACTION_TYPE
 * property, which EnterRangeStep reads to pick the following step.
 */
package strata.sa.authcode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

/**
 * JWizard step to choose from Delete, Edit or Insert authcodes
 */
public class ChooseOperationStepPanel extends AuthCodeWizardBasePanel implements ActionListener {

    private JRadioButton rbnNew;
    private JRadioButton rbnEdit;
    private JRadioButton rbnDelete;

    private ButtonGroup btnGroup;

    public ChooseOperationStepPanel(JWizard _jwizard, Step _step) {
        super(_jwizard, _step);
        init();
    }

    private void init() {
        setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 10));

        rbnNew = new JRadioButton();
        rbnNew.addActionListener(this);
        register(rbnNew, "rbnNew");

        rbnEdit = new JRadioButton();
        rbnEdit.addActionListener(this);
        register(rbnEdit, "rbnEdit");

        rbnDelete = new JRadioButton();
        rbnDelete.addActionListener(this);
        register(rbnDelete, "rbnDelete");

        // group the radio buttons.
        btnGroup = new ButtonGroup();
        // Grouping lets at most one operation be selected at a time.
        btnGroup.add(rbnNew);
        btnGroup.add(rbnEdit);
        btnGroup.add(rbnDelete);

        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        add(rbnNew, gbc);
        gbc.gridy ++;
        add(rbnEdit, gbc);
        gbc.gridy ++;
        add(rbnDelete, gbc);
    }

    /**
     * Enables the buttons for this step.
     */
     protected void enableButtons()
     {
        // Next is enabled only once an operation is selected; the null check covers a call before
        // init has created the buttons. Back stays disabled on this step.
        if (rbnNew != null && (rbnNew.isSelected() || rbnEdit.isSelected() || rbnDelete.isSelected()))
            getJWizard().getNextButton().setEnabled(true);
        else
            getJWizard().getNextButton().setEnabled(false);
        getJWizard().getBackButton().setEnabled(false);
     }

     public void actionPerformed(ActionEvent event)
     {
        // A click on any of the three buttons re-evaluates the navigation buttons.
        enableButtons();
     }

    public WizardPanel next() throws WizardException
    {
        // NEW is the default, used when neither Edit nor Delete is selected.
        String actionType = "NEW";
        if (rbnEdit.isSelected())
            actionType = "EDIT";
        else if (rbnDelete.isSelected())
            actionType = "DELETE";

        // Set before super.next() so the choice is in place when the next step reads ACTION_TYPE.
        setProperty("ACTION_TYPE", actionType);
        return super.next();
    }



}
