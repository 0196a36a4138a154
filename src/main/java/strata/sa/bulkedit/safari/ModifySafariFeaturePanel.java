package strata.sa.bulkedit.safari;

import java.awt.Dimension;
import java.awt.event.ItemEvent;

import javax.swing.JScrollPane;

import strata.common.gui.SgTable;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.sa.bulkedit.BulkPropertyTable;
import strata.sa.bulkedit.ModifyFeaturePanel;
import strata.util.wizard.Step;

public class ModifySafariFeaturePanel  extends ModifyFeaturePanel {

    public ModifySafariFeaturePanel(JWizard _jwizard, Step _step) {
        super (_jwizard, _step);
        setStatusBarMessages();

        setStatusBarInitialText();

        //hide whereever and # of keys as they are not used for SAFARI
        rbtnWherever.setVisible(false);
        rbtnKeys.setVisible(false);
        txfKeys.setVisible(false);
        lblRbtnQue.setVisible(false);

    }

    //override the gui component
    protected JScrollPane getPromptsScrollPane() {
        // Builds the prompts area; tblPrompts assigned here is later used by nextOrFinish and
        // itemStateChanged.
        tblPrompts = new BulkPropertyTable(); //custom table class

        JScrollPane scrPane = SgTable.createTableScrollPane(tblPrompts);
        // Fixed size of 300 by 120 pixels for the prompts table viewport.
        scrPane.setPreferredSize(new Dimension(300,120));

        //hide the first two and the last column
        tblPrompts.setColumnWidths(new int[] {0,0,100,100,100,0});

        return scrPane;
    }

    protected WizardPanel nextOrFinish(String what) {
        //stop any cell editing so pending edits are committed before moving on
        tblPrompts.stopAllCellEditing();

        // Editing must stop before moving on, or a value still being typed would not reach the
        // feature.
        return super.nextOrFinish(what);
    }


    public void itemStateChanged(ItemEvent ie) {

        if(ie.getStateChange() == ItemEvent.SELECTED) {
            // Runs after super, which sets ftMember for the newly chosen feature.
            super.itemStateChanged(ie);
            //We need to update the prompts table after itemstate has changed
            tblPrompts.setContainer(ftMember);
        }
    }

    /**
     * Empty: SAFARI registers no extra status bar messages.
     */
    private void setStatusBarMessages() {}

    private void setStatusBarInitialText() {
        setStatusBarText(featureStatusText);
    }

}
