/*
 * Every authcode wizard page reads its localized image URL at construction. enableButtons gets an
 * empty body, so a page leaves the wizard buttons as they are unless it overrides the method
 * again.
 */
package strata.sa.authcode;

import strata.c3c.gui.I18NManager;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.wizard.Step;

/**
 * Base Panel for all of the authcode assignment functionality.
 */
public class AuthCodeWizardBasePanel extends WizardPanel {

    public AuthCodeWizardBasePanel(final JWizard jwizard, Step step) {
         super(jwizard, step);
         imageURL = I18NManager.getString(AuthCodeWizardBasePanel.class, "imageURL");
         this.setImageURL(imageURL);
    }

    /* (non-Javadoc)
     * @see strata.common.gui.jwizard.WizardPanel#enableButtons()
     */
    protected void enableButtons() {
    }
}
