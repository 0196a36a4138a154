/*
 * Add-feature panel for CS1K bulk edits. It reuses AddFeaturePanel and changes only how it reacts
 * to a selection event, afterwards resetting and re-enabling the keys field.
 */
package strata.sa.bulkedit.cs1000;

import java.awt.event.ItemEvent;

import strata.common.gui.jwizard.JWizard;
import strata.sa.bulkedit.AddFeaturePanel;
import strata.util.wizard.Step;

public class AddCS1KFeaturePanel extends AddFeaturePanel {

    public AddCS1KFeaturePanel(JWizard _jwizard, Step _step) {
    	super(_jwizard, _step);
    }
    
    /**
     * Deselection events are ignored entirely; only SELECTED reaches the base handler and the
     * reset below.
     */
    @Override
    public void itemStateChanged(ItemEvent ie) {
        if (ie.getStateChange() == ItemEvent.SELECTED) {
            super.itemStateChanged(ie);

            //Not sure why this is necessary
            txfKeys.setText("");
            txfKeys.setEnabled(true);

            // Called last so the buttons reflect the now empty, editable keys field.
            updateButtons();
        }//if
    }//itemStateChanged

}//AddCS1KFeaturePanel
