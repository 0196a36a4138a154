/*
 * Wizard page that reads a group number for a CPU group and hands it to its
 * CPUEstablishGroupNumberStep. Next parses the text, stores it in the step, and lets the step
 * validate it and create the key assignment step, which becomes a CPUKeyAssignmentPanel linked
 * back to this page.
 */
package strata.sa.group.groupwizard;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.c3c.gui.I18NManager;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

import uk.co.westhawk.tablelayout.TableLayout;

public class CPUEstablishGroupNumberPanel extends GroupWizardPane {

	private static final Class thisClass = CPUEstablishGroupNumberPanel.class;

    private PropTypeTextField txfGPNumber;

	public CPUEstablishGroupNumberPanel(JWizard _jwizard, Step _step) {
		super(_jwizard, _step);
		init();
	}

	private void init() {
		setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5));

		JPanel pnlNorth = new JPanel();
		TableLayout loutNorth = new TableLayout();
		loutNorth.rowSpacing(4);
		loutNorth.columnSpacing(4);
		pnlNorth.setLayout(loutNorth);

		JLabel lblGrpNumber = new JLabel();
		register(lblGrpNumber, "lblGrpNumber");

        txfGPNumber = new PropTypeTextField(20, 5, "GRPID_TYPE");

		pnlNorth.add(lblGrpNumber, "0 0 lwhH");
		pnlNorth.add(txfGPNumber, "1 0 lwWhH");

		add(pnlNorth, BorderLayout.NORTH);
		
		// Finish is disabled here, matching finish() returning null.
		getJWizard().getFinishButton().setEnabled(false);
        setStatusBarText(I18NManager.getString(thisClass, "cpuGRPNumText"));
	}

 	private CPUEstablishGroupNumberStep getCPUEstablishGroupNumberStep() {
		return (CPUEstablishGroupNumberStep) getStep();
	} 

	public WizardPanel next() throws WizardException{
		
		CPUEstablishGroupNumberStep step = getCPUEstablishGroupNumberStep();
        int groupNumber;
        try{
            // Blank or non-numeric text such as "12a" throws here and keeps the user on this page;
            // "42" becomes 42.
            groupNumber = Integer.parseInt(txfGPNumber.getText());
        }catch(NumberFormatException exp){
            // Stay on this panel when the group number is not a number.
            return this;
        }
        
        step.setGroupNumber(groupNumber);
		
 		// step.next() throws a WizardException when the number fails GRPID_TYPE validation; the
 		// cast below holds because that step's next() returns a CPUKeyAssignmentStep.
 		WizardPanel nextPanel = createPanel(step.next());
       ((CPUKeyAssignmentPanel) nextPanel).setPreviousPanel(this);
        
        return nextPanel;
	}

	public WizardPanel finish(){
		return null;
	} 

	public void destroy() {
		super.destroy();
	}
}
