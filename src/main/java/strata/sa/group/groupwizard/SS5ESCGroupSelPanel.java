/*
 * Shows a wizard page where the user picks one unused group name from a combo box filled by the
 * paired SS5ESCGroupSelStep. The panel reaches its step through getStep, fills the combo once
 * during construction, and keeps Next enabled only while a name is selected. On Next the chosen
 * name is stored in the step before the step builds its successor, so the following station step
 * receives it; the panel then wraps that step in a new panel linked back to this one.
 */
package strata.sa.group.groupwizard;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.common.gui.JTableComboBox;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.wizard.Step;

public class SS5ESCGroupSelPanel extends GroupWizardPane
{
    /**
     * Each row holds the group name twice; column widths 0 and 80 hide the first copy and show the
     * second, so the key value and the shown text are the same string.
     */
    private JTableComboBox cboAvailGroupNames = null;

    public SS5ESCGroupSelPanel(JWizard _jwizard, Step _step)
    {
        super(_jwizard, _step);
        init();
    }

    private void init()
    {     
        setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5));
 
        cboAvailGroupNames = new JTableComboBox();
        // The names come from one service call made here; a failed call yields an empty list,
        // which leaves the combo empty and Next disabled.
        for (Iterator i = getSelectSCGroupStep().getAvailableGroupNames().iterator(); i.hasNext(); )
        {
            String name = (String) i.next();
            cboAvailGroupNames.addItem(new Object[]{name, name});
        }
        cboAvailGroupNames.setColumnWidths(new int[]{0, 80});

        JPanel pnlCenter = new JPanel(new BorderLayout());
        JLabel lblGroupName = new JLabel();
        register(lblGroupName, "lblGroupName");

        JPanel pnlWrapper = new JPanel(new BorderLayout());
        pnlWrapper.add(lblGroupName, "West");
        pnlWrapper.add(cboAvailGroupNames, "Center");
        pnlCenter.add(pnlWrapper, "West");

        add(pnlCenter, "North");

        setButtonStatus();
    }

    private SS5ESCGroupSelStep getSelectSCGroupStep()
    {
        return (SS5ESCGroupSelStep) getStep();
    }

    private String getSelectedGroupName()
    {
        if (cboAvailGroupNames == null) return null;

        String selGrpName = null;
        if (cboAvailGroupNames.getSelectedItem() != null)
            selGrpName = cboAvailGroupNames.getKeyValue().toString();
        return selGrpName;
    }


    public WizardPanel next()
    {
        SS5ESCGroupSelStep thisStep = getSelectSCGroupStep();
        thisStep.setGroupName(getSelectedGroupName());
        WizardPanel nextPanel = this.createPanel(thisStep.next());
        nextPanel.setPreviousPanel(this);
        return nextPanel;
    }

    public WizardPanel finish()
    {
        return null;
    }

    public void itemStateChanged(ItemEvent ie)
    {
        setButtonStatus();
    }

    private void setButtonStatus()
    {
        if (getSelectedGroupName() != null)
            getJWizard().getNextButton().setEnabled(true);
        else
            getJWizard().getNextButton().setEnabled(false);
    }

    protected void enableButtons()
    {
        // Back stays disabled on this page and Finish is never offered; only Next varies with the
        // selection.
        getJWizard().getBackButton().setEnabled(false);
        if (getSelectedGroupName() != null)
            getJWizard().getNextButton().setEnabled(true);
        else
            getJWizard().getNextButton().setEnabled(false);
        getJWizard().getFinishButton().setEnabled(false);
    }

}
