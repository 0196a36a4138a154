/*
 * Add-feature panel for DMS100 that locks the keys field to 1 when the step's stations are all
 * analog, and otherwise leaves it as AddFeaturePanel set it up.
 */
package strata.sa.bulkedit.dms100;

import java.util.Iterator;

import strata.common.bo.StationAction;
import strata.common.gui.jwizard.JWizard;
import strata.sa.bulkedit.AddFeaturePanel;
import strata.util.wizard.Step;

public class AddDMSFeaturePanel extends AddFeaturePanel {

    public AddDMSFeaturePanel(JWizard _jwizard, Step _step) {
    	super(_jwizard, _step);
        // The step must be an AddDMSFeature, or this cast throws ClassCastException.
        AddDMSFeature currStep = (AddDMSFeature) _step;
        boolean allIBN=true;
        // Any one non-analog station clears the flag; an empty station list leaves it true, so the
        // key is then fixed as well.
        for(Iterator i=currStep.getStationActions().iterator();i.hasNext();) {
            StationAction st = (StationAction) i.next();
            if(!st.isAnalog()) {
                allIBN=false;
            }
        }
        // Only analog stations selected: the key is fixed to 1
        if(allIBN) {
            // The field is made read-only, not disabled, so the fixed value stays visible.
            super.txfKeys.setText("1");
            super.txfKeys.setEditable(false);
        }
    }

}
