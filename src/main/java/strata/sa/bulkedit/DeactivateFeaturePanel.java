package strata.sa.bulkedit;

import strata.c3c.gui.I18NManager;
import strata.common.gui.jwizard.JWizard;
import strata.util.wizard.Step;

/**
 * 
 * DeactivateFeaturePanel is a concrete class which extends
 * FeatureOperationPanel. The FeatureOperationPanel contains the
 * majority of the code to display the GUI containing input prompts
 * for the DeactivateFeature operation.
 * 
 */
public class DeactivateFeaturePanel extends FeatureOperationPanel
{
	private static final Class thisClass = DeactivateFeaturePanel.class;	
	private static final String whichFeature = I18NManager.getString(DeactivateFeaturePanel.class, "whichFeature");

	/**
	 * DeactivateFeaturePanel constructor
	 */
	public DeactivateFeaturePanel(JWizard _jwizard, Step _step)
	{
		super(_jwizard, _step);
		setStatusBarMessages();
		setStatusBarInitialText();
	}
	

	/**
	 * Concrete implementation of the abstract method
	 */
	protected String getMainQuestion() {
		return whichFeature;
	} 
	

	/**
	 * Concrete implementation of the abstract method
	 */
	protected String getOptionQuestion() {
		return I18NManager.getString(DeactivateFeaturePanel.class, "whichOption");
	} 
	

	private void setStatusBarMessages() {
		// These replace the texts set by FeatureOperationPanel's field initializers. The
		// superclass init() has already run with its own texts.
		keyStatusText     = I18NManager.getString(thisClass, "keyStatusText");
		featureStatusText = I18NManager.getString(thisClass, "featureStatusText");
	}
	

	private void setStatusBarInitialText() {
		// No feature is selected yet, so the status bar first asks for one.
		setStatusBarText(featureStatusText);	
	}
}
