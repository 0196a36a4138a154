/*
 * Shows the wizard's welcome message, read through I18NManager, and sets the buttons for this
 * first page. Back is always off, and Next is on unless Framework reports the named adapter as
 * view-only, in which case the user cannot advance from here with Next.
 */
package strata.sa.authcode;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import strata.c3c.gui.Framework;
import strata.c3c.gui.I18NManager;
import strata.common.gui.jwizard.JWizard;
import strata.util.wizard.Step;

public class WelcomeStepPanel extends AuthCodeWizardBasePanel
{

    public WelcomeStepPanel(JWizard _jwizard, Step _step)
    {
        super(_jwizard, _step);
        init();
    }

    private void init()
    {
        setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 10));
        JLabel lblMsg = new JLabel(I18NManager.getString(this, "welcomeMessage"));
        add(lblMsg);
    }

    protected void enableButtons()
    {
   		if (Framework.isViewOnly("strata.sa.authcode.AuthCodeWizardPanel$SimpleAdapter"))
		{
	        getJWizard().getNextButton().setEnabled(false);
	        getJWizard().getBackButton().setEnabled(false);
        }
        else
        {
            getJWizard().getNextButton().setEnabled(true);
            getJWizard().getBackButton().setEnabled(false);
        }
    }


}
