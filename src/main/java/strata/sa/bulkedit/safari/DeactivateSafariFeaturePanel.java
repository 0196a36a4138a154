/*
 * Reduces the deactivate-feature panel for SAFARI to choosing a feature. After the base panel is
 * built, the status bar shows the feature status text, and the wherever, keys, key-field and
 * question-label controls are hidden.
 */
package strata.sa.bulkedit.safari;

import strata.common.gui.jwizard.JWizard;
import strata.sa.bulkedit.DeactivateFeaturePanel;
import strata.util.wizard.Step;

public class DeactivateSafariFeaturePanel extends DeactivateFeaturePanel {

    public DeactivateSafariFeaturePanel(JWizard _jwizard, Step _step) {
        super (_jwizard, _step);

        setStatusBarMessages();

        setStatusBarInitialText();

        //hide whereever and # of keys as they are not used for SAFARI
        rbtnWherever.setVisible(false);
        rbtnKeys.setVisible(false);
        txfKeys.setVisible(false);
        lblRbtnQue.setVisible(false);

    }

    /**
     * The body is empty, so the constructor's call to it has no effect.
     */
    private void setStatusBarMessages() {}

    private void setStatusBarInitialText() {
        // featureStatusText comes from the base panel.
        setStatusBarText(featureStatusText);
    }



}
