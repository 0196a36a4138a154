/*
 * Shows one authorized group in a property sheet, with name, switch and customer as read-only text
 * fields and the code length as the only editable field. The constructor only keeps the group, so
 * init must run before setViewOnly or saveChanges, which use the fields it creates. saveChanges
 * writes the length back, stores the group and then calls Canceled.
 */
package strata.sa;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.c3c.gui.PropertySheet;
import strata.common.bo.AuthGroup;
import strata.common.gui.DataDialogListener;
import strata.common.gui.Display;
import strata.common.gui.JNumberTextField;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Dialog box used for editing all authorized group properties.
 */

public class AuthGroupPropertySheet extends PropertySheet {

	private String baseTitleString;
	private AuthGroup authGroup;

	/**
	 * Creates an authorized group property sheet.
	 */
	public AuthGroupPropertySheet(AuthGroup authGroup, DataDialogListener ddListener) {
		super();

		setButtonAlignment("BOTTOM_RIGHT");
		setPreferredSize(new Dimension(300,147));
		this.authGroup = authGroup;

	}
	JPanel workPanel;
	private JLabel    	lblName;
	private JLabel    	lblSwitch;
	private JLabel    	lblCustomer;
	private JLabel    	lblLength;

	private JTextField      txfName;
	private JTextField      txfSwitch;
	private JTextField      txfCustomer;
	private JNumberTextField txfLength;

	/*
	 * Initializes the property sheet dialog.
	 */
	public void init() {

		super.init();

		baseTitleString = getString("frame.title");

		setMaximizable(false);
		setIconifiable(false);

		txfName    = new JTextField(authGroup.getKey().getAuthGroup());
		txfName.setEditable(false);
		txfSwitch    = new JTextField(authGroup.getSwitchID());
		txfSwitch.setEditable(false);
		String custName = authGroup.getCustomerName();
		txfCustomer = new JTextField();
		if (custName != null)
			txfCustomer.setText(custName);
		txfCustomer.setEditable(false);
		txfLength = new JNumberTextField(10, 2);
		// A code length of 0 leaves the field blank, and saveChanges turns a blank field back into
		// 0, so an untouched zero length survives a save.
		if (authGroup.getCodeLength() != 0)
			txfLength.setText(authGroup.getCodeLength() + "");

		lblName 	= createJLabel("lblName", txfName);
		lblSwitch  	= createJLabel("lblSwitch", txfSwitch);
		lblCustomer  	= createJLabel("lblCustomer", txfCustomer);
		lblLength 	= createJLabel("lblLength",txfLength);

		TableLayout workPanelLayout = new TableLayout();
		workPanelLayout.columnSpacing(4);
		workPanelLayout.rowSpacing(4);

		workPanel = new JPanel(workPanelLayout);
    	// Labels go in column 0 and fields in column 1, one pair per row from 0 to 3.
    	workPanel.add("0 0 lwWhH", lblName);
    	workPanel.add("1 0 lhH", txfName);
    	workPanel.add("0 1 lwWhH",lblSwitch);
    	workPanel.add("1 1 lhH", txfSwitch);
    	workPanel.add("0 2 lwWhH",lblCustomer);
    	workPanel.add("1 2 lhH", txfCustomer);
    	workPanel.add("0 3 lwWhH",lblLength);
    	workPanel.add("1 3 lhH", txfLength);
		add(getEmptyBorderPanel(workPanel));
		setDefaultComponent(txfLength);

		setComponentStates();

	}

	/**
	 * Set the state of objects in the frame.
	 */
	private void setComponentStates()
	{
		// The title becomes the base title, then " - ", then the group's auth group key.
		StringBuffer buf = new StringBuffer(baseTitleString.length() + 24);
		buf.append(baseTitleString).append(" - ").append(authGroup.getKey().getAuthGroup());
		setTitle(buf.toString());
	}

	public void setViewOnly() {
		txfLength.setEditable(false);
	}

	public void saveChanges() {
	try {

		String authLength = txfLength.getText();
		if (authLength != null) {
			int length = 0;
			if (!authLength.equals("")) {
				// Text that does not parse as an integer throws here and is caught below, so
				// nothing is stored and Canceled is not called.
				length = new Integer(authLength).intValue();
			}
			authGroup.setCodeLength(length);
		}
		authGroup.store();
		// Reached only when store succeeds; any exception skips it and shows a generic Error
		// message instead.
		Canceled();

	    }
	catch (Exception e) {
		e.printStackTrace();
		Display.message("Error");
	   }
	}
}
