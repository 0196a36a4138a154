/*
 * Edits a list of feature translations that are stored as child configs of a service config. Each
 * entry holds a name, from and to digit strings, min and max digit counts and a call type name.
 * Non-deleted child configs are loaded into a map that backs a table, and selecting a row copies
 * its values into the form fields. The buttons validate the form, then add, update or delete the
 * entry in both the table model and the child config list. The field originalName, set when a row
 * is loaded and cleared on reset, decides whether a save updates the selected row or adds a new
 * entry.
 */
package strata.pswitch.a2.service;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.I18NManager;
import strata.common.bo.Config;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.pswitch.a2.ValidateFeatureTranslationDialog;
import strata.util.StringUtil;

/**
 * Panel for editing Call Type Based Screening Service Details
 * 
 */

public class CallTypeScreeningServiceDetailPanel extends ServiceDetailPanel
		implements ActionListener {

	/**
	 * Switch key passed to the call type combo box and to the uniqueness check in
	 * ValidateFeatureTranslationDialog.
	 */
	protected Integer pkSwitch;
	
	protected JTabbedPane tabPane;
	protected MyCaretListener myCaretListener;
	
	protected JPanel featureXLAsPanel, featXLAPanel, aliasListPanel, aliasButtonPanel;
	protected JScrollPane featXLAsScrollPane;
	protected PropTypeTextField txfName;
	/**
	 * Plain text fields whose contents are only checked as numbers when a save is validated, not
	 * while typing.
	 */
	protected JLimitedTextField txfFromDigits, txfToDigits, txfMinDigits, txfMaxDigits;
	protected JComboBox cboCallTypeNames;
	protected JButton btnSave, btnReset, btnDeleteFeatXLA, btnValSave;
	/**
	 * Holds the rows shown in featureXLAsTable; updateConfig also reads its map to copy values
	 * into the matching child config.
	 */
	protected FeatureTranslationTableModel featureXLAsTableModel;
	protected SgTable featureXLAsTable;

	/**
	 * Upper bound on the name length, checked on save.
	 */
	protected static final int FEATURE_TRANSLATION_MAX_LENGTH = 32;
	/**
	 * Inclusive range 1..32 that both the minimum and the maximum digit counts must fall in.
	 */
	protected static final int FEATURE_TRANSLATION_MIN_DIGITS = 1;
	protected static final int FEATURE_TRANSLATION_MAX_DIGITS = 32;
	
	/**
	 * Used as the lookup key for I18NManager messages in validation and error dialogs.
	 */
	protected static final Class thisClass = CallTypeScreeningServiceDetailPanel.class;
	
	/**
	 * Name of the row last loaded into the form, or "" when none is loaded. A save with a row
	 * selected and this same name updates that row; any changed name is saved as a new entry.
	 */
	private String originalName = "";
	
	/**
	 * The config and switch are stored before init() because init builds the call type combo with
	 * pkSwitch and the table from the config's child configs.
	 */
	public CallTypeScreeningServiceDetailPanel(Config serviceConfig, Integer pkSwitch) {
		super();
		this.servicesConfig = serviceConfig;
		this.pkSwitch = pkSwitch;
		init();
		
	}

	@Override
	public void init() {
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager
				.getString(this, "title")));

		// The form must be built before the table model, because initFeatureXLAsTableModel puts
		// the table into aliasListPanel, and updateButtonStates reads txfName and the buttons
		// created here.
		initFeatureTranslationPanel();
		initFeatureXLAsTableModel();
		
		// With the name field still empty, this leaves Save and Validate-and-Save disabled.
		updateButtonStates();
		
		this.tabPane = new JTabbedPane();
		
		this.tabPane.addTab(ResourceManager.getString(this, "featXLATitle"),this.featureXLAsPanel);

		mainPanel.add(tabPane);

		add(mainPanel);
	}
	
	/**
	 * Enables Save and Validate-and-Save only when the name field has text. It turns Reset on when
	 * a name is present but never turns it off; the table selection listener does that. It runs on
	 * every caret move in the five text fields.
	 */
	protected void updateButtonStates() {
		
		if (StringUtil.isEmpty(txfName.getText())) {
			btnSave.setEnabled(false);
			btnValSave.setEnabled(false);
		} else {
			btnSave.setEnabled(true);
			btnValSave.setEnabled(true);
			btnReset.setEnabled(true);
		}
	}
	
	@Override
	protected void updateConfig() {	
		// Config changes are applied per item in addNewConfig(), updateConfig(...) and deleteChildConfig()
	}
	
	

	/**
	 * Copies the selected row into the form. The indexes follow the model's columns: 0 is the
	 * hidden entry array, and 1 to 6 are name, from, to, min, max and call type. Recording
	 * originalName last is what later marks a save of this row as an update.
	 */
	private void populateSelectedFeatureTranslation() {
		int row = featureXLAsTable.getSelectedRow();
		Vector vals = featureXLAsTable.getRealRowData(row);
		txfName.setText(vals.get(1)!=null? (String) vals.get(1) : null);
		txfFromDigits.setText(vals.get(2)!=null? (String) vals.get(2) : null);
		txfToDigits.setText(vals.get(3)!=null? (String) vals.get(3) : null);
		txfMinDigits.setText(vals.get(4)!=null? (String) vals.get(4) : null);
		txfMaxDigits.setText(vals.get(5)!=null? (String) vals.get(5) : null);
		cboCallTypeNames.setSelectedItem(vals.get(6)!=null? vals.get(6) : null);
		originalName = txfName.getText();
	}

	/**
	 * Save and Validate-and-Save validate first and show every problem in one error dialog. On
	 * success they either replace the selected row or add a new row and child config, then clear
	 * the form. Delete marks the child config named originalName as deleted and removes the row.
	 * Any exception shows a generic job error and is logged. The finally block always clears
	 * actionPerforming, including after the early return on a validation failure.
	 */
	public void actionPerformed(ActionEvent ae) {
	
		if (actionPerforming) {
			return;
		}
		
		Object source = ae.getSource();
		// status picks the duplicate-name check that validation runs: "SAVE" checks every row,
		// while "UPDATE" skips the selected row.
		String status = "SAVE";
		
		try {
			if (source == btnSave || source == btnValSave) {
				
				actionPerforming = true;
				
				int row =featureXLAsTable.getSelectedRow();
				// Example: row 2 is selected and "abc" loaded. If the name is still "abc", status
				// becomes UPDATE; if it was renamed to "abd", status stays SAVE and a new entry is
				// added while the old row remains.
				if (row !=-1){
					if(originalName.equals(this.txfName.getText())) {
						status = "UPDATE";

					}
				}
				
				String message = validateFeatureTranslation(source, status, row );
				if (!message.equals("")){
					JOptionPane.showMessageDialog(null, message, I18NManager.getString(thisClass, "error"),  JOptionPane.ERROR_MESSAGE) ;
					return;
				}
				else {
					
					// This is the same test that set status, so an UPDATE status always reaches
					// updateItem here.
					if ((row != -1) && (originalName.equals(txfName.getText()))) {
						featureXLAsTableModel.updateItem(row);
					}
					else{
						String newName = txfName.getText();
						String fromDigits = txfFromDigits.getText();
						String toDigits = txfToDigits.getText();
						String minDigits = txfMinDigits.getText();
						String maxDigits = txfMaxDigits.getText();
						
						// The selected item may be a plain string or an array whose first element
						// is the name; anything else leaves "".
						String callTypeName = "";
						if (cboCallTypeNames.getSelectedItem() != null) {
							Object obj = cboCallTypeNames.getSelectedItem();
							if (obj instanceof String) {
								callTypeName = (String) obj;
							} else if (obj instanceof Object[]) {
								callTypeName = (String) ((Object[]) cboCallTypeNames.getSelectedItem())[0];
							}
						}
						
						
						// This order matches addItem and the map values: name, from, to, min, max,
						// call type.
						String[] featXLAInfo = new String[] { newName, fromDigits, toDigits, minDigits, maxDigits, callTypeName };
						featureXLAsTableModel.addItem(featXLAInfo);	
						// The table row and the child config are added together so that the two
						// lists stay in step.
						addNewConfig(newName, fromDigits, toDigits, minDigits, maxDigits, callTypeName);
							
					}			
					resetData();
				}
			}else if (source == btnReset ) {
				
				resetData();
			} else if (source == btnDeleteFeatXLA ) {
				actionPerforming = true;
				
				int row = featureXLAsTable.getSelectedRow();
				// Nothing is deleted without a selection. The config is looked up by originalName
				// before the row is removed, because removeItem clears originalName.
				if (row !=-1){
				deleteChildConfig(originalName);
				featureXLAsTableModel.removeItem(row);
				resetData();
				}
							}
		} catch (Exception e) {
			Display.message(new SystemMessage("GEN_JOB_ERROR"));
			Log.error(e);
		} finally {
			actionPerforming = false;
		}
	}

/**
 * Builds one newline-separated message from every failed check, so the user sees all problems at
 * once; "" means the form passed. The checks run in order: name length, equal from and to lengths,
 * numeric fields, min and max in 1..32, min below max, min not below the from length, a chosen
 * call type, duplicate names in the table, and for Validate-and-Save of a new entry the dialog
 * check.
 */
private String validateFeatureTranslation(Object source, String status, int row) {
		String valMessage = "";
		String name = txfName.getText();
		String fromDigits = txfFromDigits.getText();
		String toDigits = txfToDigits.getText();
		String minDigits = txfMinDigits.getText();
		String maxDigits = txfMaxDigits.getText();
		boolean isPresent = false;
		
		// Unlike in actionPerformed, null here means no call type was picked, and the calltype
		// check reports it.
		String callTypeName = null;
		if (cboCallTypeNames.getSelectedItem() != null) {
			Object obj = cboCallTypeNames.getSelectedItem();
			if (obj instanceof String) {
				callTypeName = (String) obj;
			} else if (obj instanceof Object[]) {
				callTypeName = (String) ((Object[]) cboCallTypeNames.getSelectedItem())[0];
			}
		}
		
		if(name.length() > FEATURE_TRANSLATION_MAX_LENGTH) {
			valMessage = valMessage + I18NManager.getString(thisClass,"namerange",  new Object[] { FEATURE_TRANSLATION_MAX_LENGTH}) + "\n";
		}
		
		// Only the lengths are compared: "100" and "199" pass, while "10" and "199" fail.
		if (fromDigits.length() != toDigits.length()){
			valMessage = valMessage + I18NManager.getString(thisClass,"digitsmatch") + "\n";
		}
		if (!isNumber(fromDigits)) {
			valMessage = valMessage + I18NManager.getString(thisClass,"fromnumeric") + "\n";
		}
		if (!isNumber(toDigits)) {
			valMessage = valMessage + I18NManager.getString(thisClass,"tonumeric") + "\n";
		}
		if (!isNumber(minDigits)) {
			valMessage = valMessage + I18NManager.getString(thisClass,"minnumeric") + "\n";
		}
		if (!isNumber(maxDigits)) {
			valMessage = valMessage + I18NManager.getString(thisClass,"maxnumeric") + "\n";
		}
		if (!isNumberInRange(minDigits, FEATURE_TRANSLATION_MIN_DIGITS, FEATURE_TRANSLATION_MAX_DIGITS)){
			valMessage = valMessage + I18NManager.getString(thisClass,"minrange",new Object[] { FEATURE_TRANSLATION_MIN_DIGITS, FEATURE_TRANSLATION_MAX_DIGITS }) + "\n";
		}
		if (!isNumberInRange(maxDigits, FEATURE_TRANSLATION_MIN_DIGITS, FEATURE_TRANSLATION_MAX_DIGITS)){
			valMessage = valMessage + I18NManager.getString(thisClass,"maxrange",new Object[] { FEATURE_TRANSLATION_MIN_DIGITS, FEATURE_TRANSLATION_MAX_DIGITS }) + "\n";
		}
		// A failed parse leaves a value at 0: if minDigits fails, both stay 0; if only maxDigits
		// fails, iMaxDigits stays 0. The numeric checks above have already reported such fields.
		int iMinDigits = 0; int iMaxDigits = 0;
		try {
			 iMinDigits = Integer.parseInt(minDigits);
			 iMaxDigits = Integer.parseInt(maxDigits);
		} catch(NumberFormatException e){}
		
		// Requires min to lie in 1..max-1, so min must be strictly less than max. For example, min
		// 5 with max 5 gives the range 1..4 and fails.
		if (!isNumberInRange(minDigits, FEATURE_TRANSLATION_MIN_DIGITS, iMaxDigits - 1)){
			valMessage = valMessage + I18NManager.getString(thisClass,"minltmax") + "\n";
		}
		// Min must cover at least the from digits. For example, from "123" with min 2 fails
		// because 2 < 3.
		if (iMinDigits < fromDigits.length() ){
			valMessage = valMessage + I18NManager.getString(thisClass,"mingtfrom", new Object[] { minDigits, fromDigits.length()}) + "\n";
		}
		if ( callTypeName == null || callTypeName.equals("")) {
			valMessage = valMessage + I18NManager.getString(thisClass,"calltype") + "\n";
		}
		
		// For updates the selected row is skipped, so keeping its own name is allowed. The
		// comparison ignores case, so "Abc" clashes with another row named "abc".
		if("UPDATE".equalsIgnoreCase(status)) {
			for(int i = 0; i < featureXLAsTable.getRowCount(); i++ ) {
					String featureName = featureXLAsTable.getRowData(i).get(1).toString();
					if(name.equalsIgnoreCase(featureName) && row !=i) {
						valMessage = valMessage + I18NManager.getString(thisClass, "transNameDuplicate") +"\n";
						isPresent = true;
						break;
					}
				}
			}
		
		// For new entries any row with the same name, ignoring case, is a clash; the loop stops at
		// the first match.
		if("SAVE".equalsIgnoreCase(status)) {
			for(int i = 0; i < featureXLAsTable.getRowCount(); i++ ) {
					String featureName = featureXLAsTable.getRowData(i).get(1).toString();
					if(name.equalsIgnoreCase(featureName)) {
						valMessage = valMessage + I18NManager.getString(thisClass, "transNameDuplicate") +"\n";
						isPresent = true;
						break;
					}
				}
			}
		
		// Runs only for Validate-and-Save of a new entry, and the dialog check is called only when
		// no other problem was found; otherwise validationStatus stays "UNIQUE" and adds nothing.
		// A "DUPLICATE" answer adds the duplicate message and "CANCELLED" adds the cancel message;
		// either one blocks the save.
		if(source == btnValSave && !"UPDATE".equalsIgnoreCase(status)){
			String validationStatus = "UNIQUE";
			if(!isPresent && "".equalsIgnoreCase(valMessage)) {
				validationStatus = ValidateFeatureTranslationDialog.validateFeatureTranslation(name, pkSwitch, "CALL_TYPE_BASED_SCREENING");
			}
			
			if("DUPLICATE".equalsIgnoreCase(validationStatus)) {
				valMessage = valMessage + I18NManager.getString(thisClass, "transNameDuplicate") +"\n";
			} else if("CANCELLED".equalsIgnoreCase(validationStatus)) {
				valMessage = valMessage + I18NManager.getString(thisClass, "valSaveCancel") +"\n";
			}
		}
		
		return valMessage;
	}
	
	/**
	 * True when the text parses as a long. Empty text fails, as does a value beyond the long range
	 * such as a 20-digit string; a leading sign is accepted.
	 */
	private static boolean isNumber(String string){
		try {
			Long.parseLong(string);
			return true;
		} catch (Exception e){
			return false;
		}
	}

	/**
	 * Inclusive range test in which text that does not parse as a long counts as out of range. For
	 * example, with 1..32, "0" fails and "32" passes.
	 */
	private static boolean isNumberInRange(String string, long low, long high) {
		try {
			long num = Long.parseLong(string);
			if (num < low || num > high) {
				return false;
			}
			return true;
		} catch (Exception e){
			return false;
		}
	}
	
	/**
	 * Clears the form, the table selection and originalName, so the next save adds a new entry. It
	 * sets actionPerforming, and every call here comes from actionPerformed, whose finally block
	 * clears it again.
	 */
	private void resetData() {
		actionPerforming = true;
		txfName.setText(null);
		txfFromDigits.setText(null);
		txfToDigits.setText(null); 
		txfMinDigits.setText(null);
		txfMaxDigits.setText(null);
		// Both calls are used to leave the combo with no selection.
		cboCallTypeNames.setSelectedIndex(-1);
		cboCallTypeNames.setSelectedItem(null);
		// Clearing the selection fires the table's selection listener, which disables Delete and
		// Reset.
		featureXLAsTable.clearSelection();
		originalName="";
	}


	/**
	 * Caret listener class for input text fields.
	 */
	private class MyCaretListener implements CaretListener {
		/**
		 * Each caret move re-evaluates the buttons, so Save becomes available as soon as the name
		 * has text.
		 */
		public void caretUpdate(CaretEvent event) {
			updateButtonStates();
		}
		
	}
	
	/**
	 * Creates the four buttons disabled and wired to this panel, then lays out labels and fields
	 * in a two-column grid. Form, table holder and buttons go north, center and south in
	 * featureXLAsPanel. aliasListPanel stays empty here until initFeatureXLAsTableModel adds the
	 * table.
	 */
	private void initFeatureTranslationPanel() {
		
		this.aliasListPanel = new JPanel();
		this.aliasButtonPanel = new JPanel(new GridBagLayout());
		this.btnValSave = new JButton();
		register("btnValSaveFeatXLA", this.btnValSave);
		this.btnValSave.addActionListener(this);
		this.btnValSave.setEnabled(false);
		
		this.btnSave = new JButton();
		register("btnSaveFeatXLA", this.btnSave);
		this.btnSave.addActionListener(this);
		this.btnSave.setEnabled(false);

		this.btnReset = new JButton();
		register("btnResetFeatXLA", this.btnReset);
		this.btnReset.addActionListener(this);
		this.btnReset.setEnabled(false);
		
		this.btnDeleteFeatXLA = new JButton();
		register("btnDeleteFeatXLA", this.btnDeleteFeatXLA);
		this.btnDeleteFeatXLA.addActionListener(this);
		this.btnDeleteFeatXLA.setEnabled(false);
		
		
		// A single constraints object is reused, so each add first resets the fill, anchor and
		// grid position it relies on.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.gridy = 0; 
		this.aliasButtonPanel.add( this.btnValSave, gbc);

		gbc.gridx = 1;
		gbc.gridy = 0; 
		this.aliasButtonPanel.add( this.btnSave, gbc);

		gbc.gridx = 2;
		gbc.gridy = 0; 
		this.aliasButtonPanel.add(this.btnReset, gbc);
		
		gbc.gridx = 3;
		gbc.gridy = 0; 
		this.aliasButtonPanel.add(this.btnDeleteFeatXLA, gbc);
	
		this.featureXLAsPanel = new JPanel(new BorderLayout());
		this.featureXLAsPanel.setBorder(BorderFactory.createEmptyBorder());

		this.featXLAPanel = new JPanel(new GridBagLayout());
		this.myCaretListener = new MyCaretListener();
		this.txfName = new PropTypeTextField(
				1, "STRING_HYPHEN_UNDERSCORE");
		this.txfName.setColumns(30);
		this.txfName.addCaretListener(this.myCaretListener);
		
		this.txfFromDigits = new JLimitedTextField(
				30); 
		this.txfFromDigits.addCaretListener(this.myCaretListener);
		
		this.txfToDigits = new JLimitedTextField(
				30); 
		this.txfToDigits .addCaretListener(myCaretListener);
		
		this.txfMinDigits = new JLimitedTextField(
				30); 
		this.txfMinDigits.addCaretListener(this.myCaretListener);
		
		this.txfMaxDigits = new JLimitedTextField(
				30); 
		this.txfMaxDigits.addCaretListener(this.myCaretListener);
		
		// The call type combo is built with the switch key, which is why the constructor sets
		// pkSwitch before init.
		this.cboCallTypeNames = new PropTypeComboBox(24, "CALL_TYPE_NAME_TYPE",true, this.pkSwitch);
		
		
		
		JLabel lblName = new JLabel(ResourceManager.getString(this, "lblName"));
		JLabel lblFromDigits = new JLabel(ResourceManager.getString(this, "lblFromDigits"));
		JLabel lblToDigits = new JLabel(ResourceManager.getString(this, "lblToDigits"));
		JLabel lblMinDigits = new JLabel(ResourceManager.getString(this, "lblMinDigits"));
		JLabel lblMaxDigits = new JLabel(ResourceManager.getString(this, "lblMaxDigits"));
		JLabel lblCallTypeNames = new JLabel(ResourceManager.getString(this, "lblCallTypeNames"));
		
		
		
		// The insets set here apply to every row below; each row puts a label at gridx 0 and its
		// field at gridx 1.
		gbc.insets = new Insets(3, 3, 3, 3);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		this.featXLAPanel.add(lblName, gbc);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 1;
		gbc.gridy = 0;
		this.featXLAPanel.add(txfName, gbc);
		
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 1;
		this.featXLAPanel.add(lblFromDigits, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 1;
		gbc.gridy = 1;
		this.featXLAPanel.add(txfFromDigits, gbc);
		
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 2;
		this.featXLAPanel.add(lblToDigits, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 1;
		gbc.gridy = 2;
		this.featXLAPanel.add(txfToDigits, gbc);

		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 3;
		this.featXLAPanel.add(lblMinDigits, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 1;
		gbc.gridy = 3;
		this.featXLAPanel.add(txfMinDigits, gbc);

		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 4;
		this.featXLAPanel.add(lblMaxDigits, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 1;
		gbc.gridy = 4;
		this.featXLAPanel.add(txfMaxDigits, gbc);	
		
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 5;
		this.featXLAPanel.add(lblCallTypeNames, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 1;
		gbc.gridy = 5;
		this.featXLAPanel.add(cboCallTypeNames, gbc);
	
		
		this.featureXLAsPanel.add(this.featXLAPanel, BorderLayout.NORTH);
		this.featureXLAsPanel.add(this.aliasListPanel, BorderLayout.CENTER);
		this.featureXLAsPanel.add(this.aliasButtonPanel, BorderLayout.SOUTH);
		
		
	}
	
	/**
	 * Loads the child configs into the model and builds the table. An empty selection disables
	 * Delete and Reset. A selection enables Delete unless the panel is view-only, loads the row
	 * into the form and enables Reset.
	 */
	protected void initFeatureXLAsTableModel() {

		Map<String, String[]> featXLAMap = convertToAliasMap();
		this.featureXLAsTableModel = new FeatureTranslationTableModel(featXLAMap);
		
		featureXLAsTable = new SgTable(this.featureXLAsTableModel);
		featureXLAsTable.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent ev) {
				ListSelectionModel lsm = (ListSelectionModel) ev.getSource();
				if (lsm.isSelectionEmpty()) {

					CallTypeScreeningServiceDetailPanel.this.btnDeleteFeatXLA.setEnabled(false);
					CallTypeScreeningServiceDetailPanel.this.btnReset.setEnabled(false);
				} else {
					
					CallTypeScreeningServiceDetailPanel.this.btnDeleteFeatXLA.setEnabled(!isViewOnly());
					CallTypeScreeningServiceDetailPanel.this.populateSelectedFeatureTranslation();
					CallTypeScreeningServiceDetailPanel.this.btnReset.setEnabled(true);
				}		
			}
		});
	
		
		// Seven labels for the model's seven columns; the first is blank and given width 0 because
		// column 0 holds the hidden entry array.
		String[] columnLabels = { 
				"",
				I18NManager.getString(this, "lblName"),
				I18NManager.getString(this, "lblFromDigits"),
				I18NManager.getString(this, "lblToDigits"), 
				I18NManager.getString(this, "lblMinDigits"),
				I18NManager.getString(this, "lblMaxDigits") ,
				I18NManager.getString(this, "lblCallTypeNames") ,
				};
		this.featureXLAsTable.setColumnNames(columnLabels);
		this.featureXLAsTable.setColumnWidths(new int[] { 0, 90, 50, 50, 50, 50, 150 });

		this.featXLAsScrollPane = SgTable.createTableScrollPane(this.featureXLAsTable);
		this.featXLAsScrollPane.setPreferredSize(new Dimension(480, 250));

		this.aliasListPanel.add(this.featXLAsScrollPane);
	}

	/**
	 * Maps each non-deleted child config's name to its six values, in the order addItem uses.
	 * Returns null when the config has no child list, and the table model turns that into an empty
	 * map. If two configs share a name, only the last one's values are kept.
	 */
	private Map<String, String[]> convertToAliasMap() {
		Map<String, String[]> aliasMap = null;
		if (this.servicesConfig.getChildConfigs() != null) {
			aliasMap = new HashMap<String, String[]>();

			for (Config featXLACfg : this.servicesConfig.getChildConfigs()) {
				if (featXLACfg.isDeleted()) {
					continue;
				}
				String name = featXLACfg.getPropertyValue("name");
				String fromDigits = featXLACfg.getPropertyValue("fromDigits");
				String toDigits = featXLACfg.getPropertyValue("toDigits");
				String minDigits = featXLACfg.getPropertyValue("minDigits");
				String maxDigits = featXLACfg.getPropertyValue("maxDigits");
				String callTypeName = featXLACfg.getPropertyValue("callTypeName");
				
				
				
				String[] featXLAInfo = new String[] { name, fromDigits, toDigits, minDigits, maxDigits, callTypeName };

				aliasMap.put(name, featXLAInfo);
			}
		}
		return aliasMap;
	}
	
	/**
	 * Detaches the listeners and drops references before super.destroy(). The panel should not be
	 * used afterwards, because its handlers would meet null fields.
	 */
	public void destroy() {
		this.txfName.removeCaretListener(myCaretListener);
		this.txfFromDigits.removeCaretListener(myCaretListener);
		this.txfToDigits.removeCaretListener(myCaretListener);
		this.txfMinDigits.removeCaretListener(myCaretListener);
		this.txfMaxDigits.removeCaretListener(myCaretListener);
		this.btnValSave.removeActionListener(this);
		this.btnSave.removeActionListener(this);
		this.btnReset.removeActionListener(this);
		this.btnDeleteFeatXLA.removeActionListener(this);
		this.servicesConfig = null;
		this.pkSwitch = null;
		this.tabPane = null;	
		this.myCaretListener = null;
		this.featureXLAsPanel = null;
		this.featXLAPanel = null;
		this.aliasListPanel = null;
		this.aliasButtonPanel  = null;
		this.featXLAsScrollPane  = null;
		this.featureXLAsTableModel = null;
		this.featureXLAsTable = null;
		super.destroy();
	}

	/**
	 * Keeps a map from name to entry array plus a list of names that fixes row order, so row i is
	 * the entry named list.get(i). Both must change together, which addItem and removeItem do.
	 */
	private class FeatureTranslationTableModel extends SgAbstractTableModel {
		private ArrayList<String> list;
		private Map<String, String[]> featXLAMap;

		public FeatureTranslationTableModel(Map<String, String[]> featuresMap) {
			// A null map becomes an empty one, so adding and removing still work for a config with
			// no children.
			featXLAMap = featuresMap != null ? featuresMap : new HashMap<String, String[]>();
			list = new ArrayList<String>();
			if(featuresMap != null ){
			// The initial row order is the map's key iteration order.
			list.addAll(featuresMap.keySet());
			}
			this.setColumnTypes(new Class[] { Object.class, String.class,
					String.class, String.class, String.class, String.class, String.class });
		}

		public int getRowCount() {
			return list.size();
		}

		public Map<String, String[]> getFeatureXLAMap() {
			return featXLAMap;
		}
		
		/**
		 * Column 0 returns the whole array, column 1 returns the list name, and columns 2 to 6
		 * return array indexes 1 to 5. Any other column gives "".
		 */
		public Object getValueAt(int row, int col) {
			String name = list.get(row);
			String[] featXLAInfo = featXLAMap.get(name);
			if (col == 0) {				// column 0 is hidden
				return featXLAInfo;
			} else if (col == 1) {
				return name;
			} else if (col == 2) {
				return featXLAInfo[1];
			} else if (col == 3) {
				return featXLAInfo[2];
			} else if (col == 4) {
				return featXLAInfo[3];
			} else if (col == 5) {
				return featXLAInfo[4];
			} else if (col == 6) {
				return featXLAInfo[5];
			} 

			return "";
		}

		/**
		 * Removes the entry by name from both the map and the list. It also clears the panel's
		 * originalName, so the form no longer counts as editing a row.
		 */
		public void removeItem(int row) {
			String name = list.get(row);
			this.featXLAMap.remove(name);
			this.list.remove(name);
			originalName = "";
			fireTableDataChanged();
		}

		/**
		 * Puts or replaces the map value for the name and appends the name to the end of the list.
		 * It does not check for an existing name, so callers depend on validation to block
		 * duplicates.
		 */
		public void addItem(String[] featXLAInfo) {
			
			String name = featXLAInfo[0];
			String fromDigits = featXLAInfo[1];
			String toDigits = featXLAInfo[2];
			String minDigits = featXLAInfo[3];
			String maxDigits = featXLAInfo[4];
			String callTypeName = featXLAInfo[5];
			
			this.featXLAMap.put(name, new String[] { name, fromDigits, toDigits, minDigits, maxDigits, callTypeName });
			this.list.add(name);
			fireTableDataChanged();
		}
		
		/**
		 * Takes the new values from the form, not from the row. Because it removes and re-adds,
		 * the edited row moves to the end of the table. Updates happen only when the name is
		 * unchanged, so updateConfig finds the child config by that name; addItem must run first
		 * because updateConfig copies values from the map.
		 */
		public void updateItem(int row) {
			
			String name = txfName.getText();
			String fromDigits = txfFromDigits.getText();
			String toDigits = txfToDigits.getText();
			String minDigits = txfMinDigits.getText();
			String maxDigits = txfMaxDigits.getText();
			
			String callTypeName = "";
			if (cboCallTypeNames.getSelectedItem() != null) {
				Object obj = cboCallTypeNames.getSelectedItem();
				if (obj instanceof String) {
					callTypeName = (String) obj;
				} else if (obj instanceof Object[]) {
					callTypeName = (String) ((Object[]) cboCallTypeNames.getSelectedItem())[0];
				}
			}
			
			removeItem(row);
			addItem(new String[] { name, fromDigits, toDigits, minDigits, maxDigits, callTypeName });
			updateConfig(name, fromDigits, toDigits, minDigits, maxDigits, callTypeName);
			fireTableDataChanged();
		}
	}
	
	/**
	 * Creates a child config with the six values and attaches it to the service config. A failure
	 * is only logged, not rethrown.
	 */
	protected void addNewConfig (String name, String fromDigits, String toDigits, String minDigits, String maxDigits, String callTypeName ) {
		try {	
			Config featXLACfg = new Config(
					"CallTypeScreeningFeatXLA", "A2");

			featXLACfg.findConfigAttribute("name").setValue(name);
			featXLACfg.findConfigAttribute("fromDigits").setValue(fromDigits);
			featXLACfg.findConfigAttribute("toDigits").setValue(toDigits);
			featXLACfg.findConfigAttribute("minDigits").setValue(minDigits);
			featXLACfg.findConfigAttribute("maxDigits").setValue(maxDigits);
			featXLACfg.findConfigAttribute("callTypeName").setValue(callTypeName);

			this.servicesConfig.addChildConfig(featXLACfg);
			
		} catch (Exception e) {
			Log.error("Call Type Based Screening Exception updating config.", e.getMessage());
		}	
	}
	
	/**
	 * Finds the first non-deleted child config with this name, copies the five values from the
	 * model map into it and marks it modified. Nothing changes when no name matches, and errors
	 * are only logged.
	 */
	protected void updateConfig (String name, String fromDigits, String toDigits, String minDigits, String maxDigits, String callTypeName ) {
		Map<String, String[]> featXLAMap = featureXLAsTableModel.getFeatureXLAMap();
		try {
			if (this.servicesConfig.getChildConfigs() != null) {
				String existingName = "";
				for (Config featXLACfg : this.servicesConfig.getChildConfigs()) {
					if (featXLACfg.isDeleted()) {
						continue;
					}
					existingName = featXLACfg.getPropertyValue("name");
					if (name.equals(existingName)) {
						String[] vals = featXLAMap.get(name);
						featXLACfg.findConfigAttribute("fromDigits").setValue(vals[1]);
						featXLACfg.findConfigAttribute("toDigits").setValue(vals[2]);
						featXLACfg.findConfigAttribute("minDigits").setValue(vals[3]);
						featXLACfg.findConfigAttribute("maxDigits").setValue(vals[4]);
						featXLACfg.findConfigAttribute("callTypeName").setValue(vals[5]);

						featXLACfg.setIsModified(true);
						break;
					}
				}
			}
		} catch (Exception e) {
			Log.error("Call Type Based Screening Exception updating config.", e.getMessage());
		}
	}
	
	/**
	 * Marks the first non-deleted child config with this name as deleted instead of removing it,
	 * so convertToAliasMap and later lookups skip it. Unlike add and update, it logs and rethrows,
	 * so actionPerformed shows the error and does not remove the row.
	 */
	protected void deleteChildConfig(String name) throws Exception {
		try{
			if(this.servicesConfig.getChildConfigs() != null) {
				
				String existingName = "";
				for (Iterator iterator = this.servicesConfig.getChildConfigs().iterator(); iterator.hasNext();){
					Config featXLACfg = (Config) iterator.next();
					if (featXLACfg.isDeleted()) {
						continue;
					}
					existingName = featXLACfg.getPropertyValue("name");
					if (name.equals(existingName)) {
						featXLACfg.setIsDeleted(true);
						break;
					}
				}
			
			}
		} catch (Exception e) {
			Log.error("Call Type Based Screening Exception deleting config.", e.getMessage());
			throw e;
		}
	}
}
