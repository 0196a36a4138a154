/*
 * Final wizard page: it shows a fixed completion label, turns Next off, and leaves Back and Finish
 * on.
 */
package strata.sa.authcode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import strata.common.gui.jwizard.JWizard;
import strata.util.wizard.Step;

public class FunctionCompleteStepPanel extends AuthCodeWizardBasePanel
{
	//----------------------------------------------------------------------------------------
	public FunctionCompleteStepPanel(JWizard _jwizard, Step _step)
	{
		super(_jwizard, _step);
	    init();
	}
	
	private void init()
	{
	     setBorder(BorderFactory.createEmptyBorder(5,5,10,10));
         setLayout(new GridBagLayout());
         GridBagConstraints gbc = new GridBagConstraints();
         // Only one component is added, so only gridx is set and the other constraint values stay
         // at their defaults.
         JLabel lblMsg = new JLabel("We be Done!!!!!");
         gbc.gridx = 0;
         add(lblMsg, gbc);
	}
	
	/**
	 * Next is turned off because FunctionCompleteStep.next() returns null, so only Back or Finish
	 * can act here.
	 */
	protected void enableButtons()
	{
		getJWizard().getNextButton().setEnabled(false);
        getJWizard().getBackButton().setEnabled(true);
        getJWizard().getFinishButton().setEnabled(true);
	}
}
