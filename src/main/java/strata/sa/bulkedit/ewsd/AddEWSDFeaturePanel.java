/*
 * Adjusts the add-feature panel for EWSD so that only the DN feature takes a key count. On each
 * selection, the base panel handles the event first. The '# of keys' field is then cleared and
 * editable for DN, and locked to a translated 'set' label for any other feature.
 */
package strata.sa.bulkedit.ewsd;

import java.awt.event.ItemEvent;

import strata.c3c.gui.I18NManager;
import strata.common.gui.jwizard.JWizard;
import strata.sa.bulkedit.AddFeaturePanel;
import strata.util.wizard.Step;

public class AddEWSDFeaturePanel extends AddFeaturePanel {

    public AddEWSDFeaturePanel(JWizard _jwizard, Step _step) {
        super (_jwizard, _step);
    }

    public void itemStateChanged(ItemEvent ie) {

        if(ie.getStateChange() == ItemEvent.SELECTED) {
            super.itemStateChanged(ie);

            //for every feature except DN, fill the '# of keys' field with the 'set' label and disable it
            String featureCode = (String)cbxFeature.getSelectedValue(1);

            // The feature code is read from column 1 of the selected combo entry and compared with
            // the literal "DN".
            if (featureCode.equals("DN")) {
                txfKeys.setText("");
                txfKeys.setEnabled(true);
            } else {
                txfKeys.setText(I18NManager.getString(AddEWSDFeaturePanel.class, "set"));
                txfKeys.setEnabled(false);
            }

            // The buttons are refreshed after the key field changes, so their state reflects the
            // new text and enabled flag.
            updateButtons();
        }
    }
}
