package strata.sa.bulkedit.safari;

import java.awt.event.ItemEvent;

import strata.common.gui.jwizard.JWizard;
import strata.sa.bulkedit.AddFeaturePanel;
import strata.util.wizard.Step;

public class AddSafariFeaturePanel extends AddFeaturePanel {

    public AddSafariFeaturePanel(JWizard _jwizard, Step _step) {
        super (_jwizard, _step);

        //default number of keys to 0 and make it non-editable
        //also make it not visible.
        txfKeys.setText("0");
        txfKeys.setEditable(false);
        txfKeys.setVisible(false);
    }

    public void itemStateChanged(ItemEvent ie) {

        if(ie.getStateChange() == ItemEvent.SELECTED) {
            super.itemStateChanged(ie);

            //default the '# of keys' field to '0' and disable and hide it
            txfKeys.setText("0");
            txfKeys.setEnabled(false);
            txfKeys.setVisible(false);

            updateButtons();
        }
    }

}
