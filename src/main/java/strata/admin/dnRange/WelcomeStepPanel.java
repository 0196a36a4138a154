/*
 * Opening page of the DN range wizard, showing a localized welcome message.
 */
package strata.admin.dnRange;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import strata.c3c.gui.Framework;
import strata.c3c.gui.I18NManager;
import strata.common.gui.jwizard.JWizard;
import strata.util.wizard.Step;

/*
 * WelcomeStepPanel.java 
 */
public class WelcomeStepPanel 
	extends DNRangeWizardBasePanel 
{
    /**
     * Constructor
     * Calls init() 
     */
    public WelcomeStepPanel(JWizard _jwizard, Step _step) 
    {
        super(_jwizard, _step);
		init();
    }
    
 	private void init() 
 	{
        this.setBorder(BorderFactory.createEmptyBorder(5,5,10,10));
		
		JLabel lblMsg = new JLabel(I18NManager.getString(this,"welcomeMessage"));
		this.add(lblMsg);

 	}

	protected void enableButtons()
 	{
 		// Back is always off on the first page. Next is also off when the framework reports
 		// view-only access for the wizard's SimpleAdapter, looked up by its binary class name, so
 		// those users cannot start an edit.
 		if (Framework.isViewOnly("strata.admin.dnRange.DNRangeWizardPanel$SimpleAdapter"))
 		{
 			this.getJWizard().getNextButton().setEnabled(false);
 			this.getJWizard().getBackButton().setEnabled(false);
 		}
 		else
 		{
 			this.getJWizard().getNextButton().setEnabled(true);
 			this.getJWizard().getBackButton().setEnabled(false);
 		}
	 }
}
