/*
 * Add-feature panel that pins the keys field to "1". The constructor makes the field read-only,
 * and each new selection resets it after the superclass handler runs.
 */
package strata.sa.bulkedit.ss1a;

import java.awt.event.ItemEvent;

import strata.common.gui.jwizard.JWizard;
import strata.sa.bulkedit.AddFeaturePanel;
import strata.util.wizard.Step;

public class AddSS1AFeaturePanel extends AddFeaturePanel
{
    
    public AddSS1AFeaturePanel(JWizard _jwizard, Step _step)
    {
        super(_jwizard,_step);
        txfKeys.setText("1");
        txfKeys.setEditable(false);
    }

    public void itemStateChanged(ItemEvent ie) {
        if (ie.getStateChange() == ItemEvent.SELECTED) {     
            super.itemStateChanged(ie);               
            // This runs after super.itemStateChanged, so the fixed key value and the disabled
            // state are what remain.
            txfKeys.setText("1");
            txfKeys.setEnabled(false);   
            updateButtons();
        }
    }
    
    
}
