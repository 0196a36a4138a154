/*
 * Dialog that edits one BillingCode on behalf of a BillingCodePanel. The constructor makes a new
 * code when none is given and captures its state. init builds the fields and fills them from the
 * model. saveChanges copies the fields into the model and requires a non-empty code. A new code is
 * added through the panel, which refuses one whose code already exists, and the table is refreshed
 * before the sheet closes. isChanged and undoChanges compare the model with the captured state or
 * restore it.
 */
package strata.safari.gui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.c3c.gui.PropertySheet;
import strata.c3c.gui.SaveFailedException;
import strata.common.bo.BOState;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JNumberTextField;
import strata.common.service.resource.ResourceManager;
import strata.safari.bo.BillingCode;
import strata.util.StringUtil;

public class BillingCodePropertySheet extends PropertySheet {

	private BillingCode billingCode;

  private JLabel lblCode;
	private JTextField txfCode;

	private JLabel lblDescription;
	private JTextField txfDescription;

	private BillingCodePanel notifyObject;

	private boolean newBillingCode;

	private BOState initialState;


	/**
	 * A null code means "add"; the state captured here is the baseline for isChanged and
	 * undoChanges.
	 */
	public BillingCodePropertySheet(BillingCode code, BillingCodePanel bcp) {
		notifyObject = bcp;
		if(code == null) {
			code = new BillingCode();
			newBillingCode = true;
		}
		billingCode = code;

		initialState = billingCode.captureState();
		setButtonAlignment("BOTTOM_RIGHT");
	}


	public void init() {
		super.init();

		showApply(false);
		showStatusBar(false);

		lblCode = new JLabel();
		register("lblCode", lblCode);
		txfCode = new JNumberTextField(30, 15);
		register("txfCode", txfCode);

		lblDescription = new JLabel();
		register("lblDescription", lblDescription);
		txfDescription = new JLimitedTextField(200,40);
		register("txfDescription", txfDescription);

		JPanel pnlDetails = new JPanel(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(4,4,4,4);
		gbc.anchor = gbc.NORTHWEST;

		pnlDetails.add(lblCode, gbc);

		gbc.gridy += 1;
		gbc.fill = gbc.NONE;
		pnlDetails.add(lblDescription, gbc);
		

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.fill = gbc.HORIZONTAL;
		pnlDetails.add(txfCode, gbc);

		gbc.gridy += 1;
		gbc.fill = gbc.HORIZONTAL;
		pnlDetails.add(txfDescription, gbc);

		add(pnlDetails, BorderLayout.CENTER);
		populateComponents();
		
		// For an existing code the code field is disabled, so only the description can change; a
		// new code starts with focus on the code field.
		if (newBillingCode) {
			setDefaultComponent(txfCode);
		}	else {
			txfCode.setEnabled(false);
			setDefaultComponent(txfDescription);
		}
	}

	public void setViewOnly() {
		txfDescription.setEnabled(false);
		txfCode.setEnabled(false);
	}

	public BillingCode getBillingCode() {
		return billingCode;
	}

	public boolean isChanged() {
    // After a successful save billingCode is null, so this then reports no changes.
    if (billingCode == null)return false;
		return billingCode.isDifferentState(initialState);
	}

	/**
	 * Restores code and description from the captured state, which also undoes values copied in by
	 * a save that failed validation.
	 */
	public void undoChanges() {
		billingCode.setState(initialState);
	}

	private void populateComponents() {
		if (billingCode != null) {
			txfCode.setText(billingCode.getCode());
			txfDescription.setText(billingCode.getDescription());
		}
	}

	/**
	 * The description goes through its setter, which sets the modified flag only on a real change;
	 * the code is written straight into the key field with no modified flag.
	 */
	private void updateBillingCodeModel() {
		billingCode.setDescription(txfDescription.getText());
		billingCode.getKey().code = txfCode.getText();
	}

	public String getChangedItemString() {
		return ResourceManager.getString(this, "changedItemStr");
	}

	public void saveChanges() throws SaveFailedException {
		if (isDataValid()) {			
			if (notifyObject != null) {
				if (newBillingCode) {
					// On a duplicate code a message is shown and the sheet stays open, so the user
					// can enter another code.
					if (!notifyObject.addBillingCode(billingCode)) {						
						Display.message(ResourceManager.getString(this, "billingCodeInUse"));
						return;
					}
				}
				// Edits are refreshed as well, because an edited code is already in the customer
				// group's collection.
				notifyObject.refreshTable();
			}
			
			// Clearing the reference makes isChanged false from here on.
			billingCode = null;
			setWindowBusy(false);
			getProxy().setClosed(true);
		} else {
			throw(new SaveFailedException("Error Saving BillingCode Information"));
		}
 	}

	/**
	 * Validation first copies the fields into the model, so even a failed check changes the model;
	 * an empty code shows a message and leads saveChanges to throw SaveFailedException.
	 */
	private boolean isDataValid() {
		updateBillingCodeModel();
		
		if (StringUtil.isEmpty(billingCode.getCode())) {
			Display.message(ResourceManager.getString(this, "billingCodeReq"));
			return false;
		}

		return true;
	}

}
