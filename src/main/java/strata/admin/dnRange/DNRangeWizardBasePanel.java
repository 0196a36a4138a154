package strata.admin.dnRange;

import strata.c3c.gui.I18NManager;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.wizard.Step;

/**
 * All new panels extend from me.
 */
public class DNRangeWizardBasePanel extends WizardPanel {
	/**
	 * Sets the image on the wizard properties
	 */
	public DNRangeWizardBasePanel(JWizard _jwizard,Step _step) {
		super(_jwizard,_step);
		// Looked up on this base class rather than the subclass, so every panel in the wizard
		// shows the same image.
		imageURL = I18NManager.getString(DNRangeWizardBasePanel.class,"imageURL");
		setImageURL(imageURL);
	}

	/**
	 * Leaves the wizard buttons unchanged; subclasses override this to set
	 * their own button states.
	 */
	protected void enableButtons() {
	}

}
