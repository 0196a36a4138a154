/*
 * Shows one fault message for reading: init lays out caption labels and value labels in a
 * two-column grid with a wrapped message area beneath, then populateGUI fills the values from the
 * FaultMessage passed to the constructor. Severity, suggested role and level are shown through
 * resource keys built from their numbers. Provider, customer, user, DN and message text come only
 * from a SelfCareFaultMessage. setProxyTitle appends to the title captured in init, so it belongs
 * after init.
 */
package strata.sa.authcode;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.service.fault.FaultMessage;
import strata.common.service.fault.SelfCareFaultMessage;
import strata.common.service.resource.ResourceManager;
import strata.sa.TxfComboDelegate;
import strata.util.Util;

/**
 * GUI panel for authcode property sheet
 */
public class AuthcodePropertySheet extends PropertySheet {

    private static Class thisClass = AuthcodePropertySheet.class;

	private FaultMessage faultMessage;

	private JTextField txfName;
	private JLabel lblSeverityVal;
	private JLabel lblServProvVal;
	private JLabel lblCustomerVal;
	private JLabel lblUsernameVal;
	private JLabel lblDNVal;
	private JLabel lblDateVal;
	private JLabel lblSuggestedRoleVal;
	private JLabel lblLevelVal;
	private JTextArea txaMessageVal;

	private TxfComboDelegate txfCustomer;

	/**
	 * Title as it stands right after super.init(); setProxyTitle turns a base of "Fault" and "42"
	 * into "Fault - 42".
	 */
	private String baseTitle;

	/**
	 * The constructor
	 * @param fm	the fault message object
	 */
	public AuthcodePropertySheet(FaultMessage fm) {
		faultMessage = fm;
	}

	/**
	 * Initialise graphic components
	 */
	public void init() {
        // Apply is hidden because the sheet only displays values.
        setButtonAlignment("BOTTOM_RIGHT");
        setResizable(true);
        showApply(false);
        super.init();

		baseTitle = getTitle();

        setBorder(
            BorderFactory.createEmptyBorder(8, 30, 8, 8));

        JPanel pnlCenter = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);

        // Column 0 holds the eight captions in rows 0 to 7; the value labels below must use the
        // same row order to sit beside their captions.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        JLabel lblSeverity = new JLabel();
        register("lblSeverity", lblSeverity);
        pnlCenter.add(lblSeverity, gbc);

        JLabel lblDate = new JLabel();
        register("lblDate", lblDate);
		gbc.gridy ++;
        pnlCenter.add(lblDate, gbc);

        JLabel lblServProv = new JLabel();
        register("lblServProv", lblServProv);
		gbc.gridy ++;
        pnlCenter.add(lblServProv, gbc);

        JLabel lblCustomer = new JLabel();
        register("lblCustomer", lblCustomer);
		gbc.gridy ++;
        pnlCenter.add(lblCustomer, gbc);

        JLabel lblUsername = new JLabel();
        register("lblUsername", lblUsername);
		gbc.gridy ++;
        pnlCenter.add(lblUsername, gbc);

        JLabel lblDN = new JLabel();
        register("lblDN", lblDN);
		gbc.gridy ++;
        pnlCenter.add(lblDN, gbc);

        JLabel lblSuggestedRole = new JLabel();
        register("lblSuggestedRole", lblSuggestedRole);
		gbc.gridy ++;
        pnlCenter.add(lblSuggestedRole, gbc);

        JLabel lblLevel = new JLabel();
        register("lblLevel", lblLevel);
		gbc.gridy ++;
        pnlCenter.add(lblLevel, gbc);

		// gridy restarts at 0 for column 1, and HORIZONTAL fill lets each value take the column
		// width.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 0;
		lblSeverityVal = new JLabel();
		pnlCenter.add(lblSeverityVal, gbc);

		gbc.gridy ++;
		lblDateVal = new JLabel();
		pnlCenter.add(lblDateVal, gbc);

		gbc.gridy ++;
		lblServProvVal = new JLabel();
		pnlCenter.add(lblServProvVal, gbc);

		gbc.gridy ++;
		lblCustomerVal = new JLabel();
		pnlCenter.add(lblCustomerVal, gbc);

		gbc.gridy ++;
		lblUsernameVal = new JLabel();
		pnlCenter.add(lblUsernameVal, gbc);

		gbc.gridy ++;
		lblDNVal = new JLabel();
		pnlCenter.add(lblDNVal, gbc);

		gbc.gridy ++;
		lblSuggestedRoleVal = new JLabel();
		pnlCenter.add(lblSuggestedRoleVal, gbc);

		gbc.gridy ++;
		lblLevelVal = new JLabel();
		pnlCenter.add(lblLevelVal, gbc);

		JPanel msgPanel = new JPanel(new BorderLayout());
		msgPanel.setBorder(BorderFactory.createTitledBorder(
			ResourceManager.getString(this, "lblMessage.name")));

		// gridy moves from 7 to 8, below both columns; with BOTH fill and weights of 1.0 the
		// message panel takes all extra space on resize.
		gbc.gridx = 0;
		gbc.gridy ++;
		gbc.gridheight = 3;
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		txaMessageVal = new JTextArea(10, 70);
		// Word wrapping keeps long messages within the width, so only vertical scrolling occurs.
		txaMessageVal.setLineWrap(true);
		txaMessageVal.setWrapStyleWord(true);
		msgPanel.add(new JScrollPane(txaMessageVal), BorderLayout.CENTER);
		pnlCenter.add(msgPanel, gbc);

        setDefaultComponent(txfName);
        add(pnlCenter);
		// Runs last because it writes into the value components created above.
		populateGUI();
    }

	public void setViewOnly() {
		super.setViewOnly();
		txfCustomer.setEnabled(false);
		txfName.setEnabled(false);
	}

	/**
	 * Populate the GUI using the fault message object fields
	 */
	private void populateGUI() {
		// Severities 0 to 3 map to the critical, serious, moderate and minor icons; any other
		// value leaves icon null, so the label shows text only. The text comes from a key built
		// from the number, so severity 2 reads "faultSeverity.2".
		Icon icon = null;
		switch (faultMessage.getSeverity()) {
		case 0:
			icon = Util.getIcon(ResourceManager.getString(this, "criticalIcon"));
			break;
		case 1:
			icon = Util.getIcon(ResourceManager.getString(this, "seriousIcon"));
			break;
		case 2:
			icon = Util.getIcon(ResourceManager.getString(this, "moderateIcon"));
			break;
		case 3:
			icon = Util.getIcon(ResourceManager.getString(this, "minorIcon"));
			break;
		}
		lblSeverityVal.setIcon(icon);
		lblSeverityVal.setText(ResourceManager.getString(thisClass,
			"faultSeverity." + faultMessage.getSeverity()));
		// Needs a non-null generation date, as toString is called on it directly.
		lblDateVal.setText(faultMessage.getDateGenerated().toString());
		lblSuggestedRoleVal.setText(ResourceManager.getString(thisClass,
			"suggestedRole." + faultMessage.getSuggestedRole()));
		lblLevelVal.setText(ResourceManager.getString(thisClass,
			"faultLevel." + faultMessage.getTnmLayer()));
		// For any other FaultMessage these five fields stay empty.
		if (faultMessage instanceof SelfCareFaultMessage) {
			SelfCareFaultMessage scfm = (SelfCareFaultMessage) faultMessage;
			// Appending "" makes the value a string, so null shows as "null".
			lblServProvVal.setText(scfm.getServProvName() + "");
			lblCustomerVal.setText(scfm.getCustomer() + "");
			lblUsernameVal.setText(scfm.getUsername());
			lblDNVal.setText(scfm.getDN());
			txaMessageVal.setText(scfm.getMessage());
		}
	}

	public void setProxyTitle(String title) {
		getProxy().setTitle(baseTitle + " - " + title);
	}

	/**
	 * Returns the GUI adapter
	 */
    public Adapter getAdapter(AuthcodePropertySheet ps) {
        // Each call wraps the given sheet, which need not be this one, in a new adapter.
        return new Adapter(ps);
    }

    class Adapter extends GUIAdapter {
		public Adapter(AuthcodePropertySheet ups) {
			super (ups);
		}
    }
}
