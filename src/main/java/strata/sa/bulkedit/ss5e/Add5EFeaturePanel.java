/*
 * Add-feature panel whose keys field depends on the chosen feature. On each selection, after the
 * superclass handler runs, DN and CAICOM clear and enable the field, and any other feature fills
 * it with localized "set" text and disables it.
 */
package strata.sa.bulkedit.ss5e;

import java.awt.event.ItemEvent;

import strata.c3c.gui.I18NManager;
import strata.common.gui.jwizard.JWizard;
import strata.sa.bulkedit.AddFeaturePanel;
import strata.util.wizard.Step;

public class Add5EFeaturePanel extends AddFeaturePanel {
    
    public Add5EFeaturePanel(JWizard _jwizard, Step _step)
    {
        super(_jwizard,_step);
    }

    public void itemStateChanged(ItemEvent ie) {
        if (ie.getStateChange() == ItemEvent.SELECTED) {     
            super.itemStateChanged(ie);
            // Column 1 of the selected row is taken as the feature code. For example, choosing DN
            // leaves txfKeys empty and editable.
            String featureCode = (String)cbxFeature.getSelectedValue(1);  
            // For 5E, only DN and CAICOM take keys - other features are simply set
            if (featureCode.equals("DN") || featureCode.equals("CAICOM")) {       
                txfKeys.setText("");
                txfKeys.setEnabled(true);
            } else {
                txfKeys.setText(I18NManager.getString(Add5EFeaturePanel.class, "set"));
                txfKeys.setEnabled(false);            
            }   
            // Buttons are refreshed after the keys field changes, so their state reflects the new
            // field contents.
            updateButtons();
        }
    }
}
