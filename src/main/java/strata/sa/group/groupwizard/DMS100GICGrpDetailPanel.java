package strata.sa.group.groupwizard;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import strata.common.bo.SystemMessage;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

/**
 * The <code>DMS100GICGrpDetailPanel</code> class gathers GIC group and member
 * information from the user.
 * 
 * @see strata.sa.group.groupwizard.DMS100GICGrpDetailStep
 * @see strata.sa.group.groupwizard.DMS100GICSelectStationStep
 */
public class DMS100GICGrpDetailPanel extends GroupWizardPane {
	private PropTypeTextField txfGICName;
	private PropTypeTextField txfGICDigits;

	/**
	 * Class constructor.
	 */
	public DMS100GICGrpDetailPanel(JWizard _jwizard, Step _step) {
		super(_jwizard, _step);
		// init() runs after super(), which must already have set the step that init() reads.
		init();
	}

	/**
	 * Creates and initializes the panel. This panel displays two label
	 * components and two text field components for the GIC name and the
	 * number of member digits.
	 */
	private void init() {
		setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5));
		JPanel pnlCenter = new JPanel(new GridBagLayout());
		
		JLabel lblGICName = new JLabel("GIC Name:");
		register(lblGICName, "lblGICName");
		
		JLabel lblGICMemNumDigits = new JLabel("GIC Mem Digits:");
		register(lblGICMemNumDigits, "lblGICMemNumDigits");
		
		txfGICName = new PropTypeTextField(20, 4, "GIC_NAME_TYPE");
		txfGICDigits = new PropTypeTextField(20, 4, "GIC_DIGITS_TYPE");
		txfGICName.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) { setButtonStatus(); }
			public void removeUpdate(DocumentEvent e) { setButtonStatus(); }
			public void changedUpdate(DocumentEvent e) { setButtonStatus(); }
		});
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2, 2, 2, 2);
		pnlCenter.add(lblGICName, gbc);
		
		gbc.gridy = 1;
		pnlCenter.add(lblGICMemNumDigits, gbc);
		
		gbc.gridy = 0;
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pnlCenter.add(txfGICName, gbc);
		gbc.gridy = 1;
		pnlCenter.add(txfGICDigits, gbc);

		gbc.gridy = 2;
		gbc.gridx = 0;
		gbc.gridy = 3;
		// The weighted empty label takes the spare vertical space, keeping the field rows at the
		// top.
		gbc.weighty = 1.0;
		pnlCenter.add(new JLabel(), gbc);
		
		JPanel pnlHolder = new JPanel(new BorderLayout());
		pnlHolder.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		// Placing the grid WEST keeps it at its preferred width instead of stretching it.
		pnlHolder.add(pnlCenter, BorderLayout.WEST);
		
		add(pnlHolder, BorderLayout.NORTH);
		// Next is enabled only while the name field holds a non-blank name.
		setButtonStatus();
		// The name field is filled from the step, so returning to this panel shows the name
		// entered earlier.
		txfGICName.setText(getGICGrpDetailStep().getGroupName());
	}

	/**
	 * Retrieve the DMS100GICGrpDetailStep from the step.
	 * 
	 * @return The DMS100GICGrpDetailStep.
	 */
	private DMS100GICGrpDetailStep getGICGrpDetailStep() {
		return (DMS100GICGrpDetailStep) getStep();
	}
	
	/**
	 * Returns the name of the group the user has entered.
	 * 
	 * @return The user entered group name.
	 */
	private String getSelectedGroupName() {
		if(txfGICName == null) {
			return "";
		}

		return txfGICName.getText();
	}
	
	/**
	 * This method is called when the user clicks the next button. It stores
	 * the entered group name and member digit count in the step and returns
	 * the panel for the next step.
	 */
	public WizardPanel next() throws WizardException {
		DMS100GICGrpDetailStep thisStep = getGICGrpDetailStep();
		thisStep.setGroupName( getSelectedGroupName());
		// The digits field must hold an integer, e.g. "4" giving 4. Empty or other text shows
		// NOT_A_NUMBER, and no next step is built.
		try {
			thisStep.setMemNumMaxDigits(Integer.parseInt(txfGICDigits.getText()));
		} catch (NumberFormatException e) {
			throw new WizardException(new SystemMessage("NOT_A_NUMBER", new String[] { txfGICDigits.getText() }));
		}
		WizardPanel nextPanel = createPanel(thisStep.next());
		// Linking back to this panel lets the next panel return here.
		nextPanel.setPreviousPanel(this);
		
		return nextPanel;
	}

	/**
	 * This panel never finishes the wizard; Finish stays disabled in enableButtons().
	 */
	public WizardPanel finish() {
		return null;
	}
	
	/**
	 * Updates the button status when an item state changes.
	 */
	public void itemStateChanged(ItemEvent ie) {
		setButtonStatus();
	}
	
	private void setButtonStatus() {
		if(getSelectedGroupName().trim().length() > 0) {
			getJWizard().getNextButton().setEnabled(true);
		} else {
			getJWizard().getNextButton().setEnabled(false);
		}
	}

	protected void enableButtons() {
		// Back is disabled because this panel comes first, and Finish stays off until a later
		// panel.
		getJWizard().getBackButton().setEnabled(false);
		
		if(getSelectedGroupName().trim().length() > 0) {
			getJWizard().getNextButton().setEnabled(true);
		} else {
			getJWizard().getNextButton().setEnabled(false);
		}
		
		getJWizard().getFinishButton().setEnabled(false);
	}
}
