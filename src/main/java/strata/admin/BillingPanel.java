/*
 * Builds a grid form with a tally checkbox and four label/text-field rows, and fills them from the
 * customer's Centrex parameters at construction. Callers read the current entries back through the
 * getters. setViewOnly disables the five inputs.
 */
package strata.admin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import strata.c3c.gui.FrameworkSubPanel;
import strata.common.gui.JLimitedTextField;

public class BillingPanel extends FrameworkSubPanel {
	private CustomerPropertySheet custPropSheet;
	private JTextField txfBillingNum;
	private JTextField txfPurchaseOrderNumber;
	private JTextField txfBillingDeptId;
	private JTextField txfStateCode;
	private JCheckBox cbxEnableTally;

	public BillingPanel(CustomerPropertySheet cps) {
		super(cps);
		custPropSheet = cps;

		init();
	}

	private void init() {
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		// Anchor 18 is GridBagConstraints.NORTHWEST and fill 0 is NONE, so each component keeps
		// its preferred size at the top-left of its cell.
		gbc.anchor = 18;
		gbc.fill = 0;
		gbc.insets = new Insets(4, 4, 4, 4);

		cbxEnableTally = new JCheckBox();
		register("cbxEnableTally", cbxEnableTally);
		// Added without the shared constraints, so the checkbox is placed with the layout's
		// default constraints rather than at the gridx/gridy set above.
		add(cbxEnableTally);

		JLabel lblBillingNum = new JLabel();
		register("lblCustBillingNum", lblBillingNum);
		txfBillingNum = new JLimitedTextField(20, 10);
		// The first label row goes to gridy 1. gridx is still 0 here, so this row needs no reset;
		// the later rows reset it to 0 before adding their label.
		gbc.gridy += 1;
		add(lblBillingNum, gbc);
		gbc.gridx = 1;
		add(txfBillingNum, gbc);

		JLabel lblPurchaseOrderNumber = new JLabel();
		register("lblPurchaseOrderNumber", lblPurchaseOrderNumber);
		txfPurchaseOrderNumber = new JLimitedTextField(20, 10);
		gbc.gridy += 1;
		gbc.gridx = 0;
		add(lblPurchaseOrderNumber, gbc);
		gbc.gridx = 1;
		add(txfPurchaseOrderNumber, gbc);

		JLabel lblBillingDeptId = new JLabel();
		register("lblBillingDeptId", lblBillingDeptId);
		txfBillingDeptId = new JLimitedTextField(20, 10);
		gbc.gridy += 1;
		gbc.gridx = 0;
		add(lblBillingDeptId, gbc);
		gbc.gridx = 1;
		add(txfBillingDeptId, gbc);

		JLabel lblStateCode = new JLabel();
		register("lblStateCode", lblStateCode);
		txfStateCode = new JLimitedTextField(20, 10);
		gbc.gridy += 1;
		gbc.gridx = 0;
		add(lblStateCode, gbc);
		gbc.gridx = 1;
		add(txfStateCode, gbc);

		// The fields are filled only after layout, from the parameters object reached through the
		// customer's getter on each call.
		txfBillingNum.setText(custPropSheet.customer
				.getCentrexCustomerParameters().getBillingNumber());
		txfPurchaseOrderNumber.setText(custPropSheet.customer
				.getCentrexCustomerParameters().getPurchaseOrderNumber());
		txfBillingDeptId.setText(custPropSheet.customer
				.getCentrexCustomerParameters().getBillingDeptId());
		txfStateCode.setText(custPropSheet.customer
				.getCentrexCustomerParameters().getStateCode());

		cbxEnableTally.setSelected(custPropSheet.customer
				.getCentrexCustomerParameters().getEnableTallyCallRecords());
	}

	/**
	 * Only the inputs are disabled; the labels stay as they are.
	 */
	public void setViewOnly() {
		txfBillingNum.setEnabled(false);
		txfPurchaseOrderNumber.setEnabled(false);
		txfBillingDeptId.setEnabled(false);
		txfStateCode.setEnabled(false);
		cbxEnableTally.setEnabled(false);
	}

	/**
	 * Returns the field's current text, so edits made since construction are included.
	 */
	public String getBillingNumber() {
		return this.txfBillingNum.getText();
	}

	public String getPurchaseOrderNumber() {
		return this.txfPurchaseOrderNumber.getText();
	}

	public String getBillingDeptId() {
		return this.txfBillingDeptId.getText();
	}

	public String getStateCode() {
		return this.txfStateCode.getText();
	}

	public boolean getEnableTally() {
		return this.cbxEnableTally.isSelected();
	}
}
