/*
 * Edits a service Config through two tabs: one holds an audio device prefix and a cellular routing
 * flag, and the other holds a table of feature translations, each a name mapped to a prefix and a
 * prefix type. The constructor stores the Config and the switch key, then init builds both panels,
 * reads the Config into the widgets and the table model, and lays out the tabs. Button clicks go
 * through actionPerformed, which checks the form against the table, and optionally an external
 * lookup, before adding, updating or removing rows in the model's map. updateConfig writes the
 * current widget values and that map back into the Config, replacing the old translation child.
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
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.I18NManager;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.pswitch.a2.ValidateFeatureTranslationDialog;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * Listens to all four translation buttons itself, so actionPerformed tells them apart by comparing
 * the event source.
 */
public class MobileExtensionServiceDetailPanel extends ServiceDetailPanel implements ActionListener {

	/**
	 * Switch key handed to the external name check made when the validate-and-save button is used.
	 */
	protected Integer pkSwitch;
	protected JTabbedPane tabPane;
	protected MyCaretListener myCaretListener;	
	protected Map<String, List<String>> mesFeatureTranslations; 
		
	JPanel domainDataPanel;
	
	// Translation Tab Objects
	protected JPanel translationPanel;
		protected JPanel translationInfoPanel;
		protected JPanel translationListPanel;
		protected JPanel translationButtonPanel;
		protected JScrollPane translationListScrollPane;
		protected PropTypeTextField txfTranslationName;
		protected PropTypeTextField txfTranslationPrefix;
		protected PropTypeComboBox txfTranslationPrefixType;
			protected JButton btnValSaveTranslation;
		protected JButton btnSaveTranslation;
		protected JButton btnResetTranslation;
		protected JButton btnRemoveTranslation;
		/**
		 * Owns the name-to-{prefix, prefixType} map that updateConfig reads back; a new model
		 * replaces it each time initFeatureTranslationTableModel runs.
		 */
		protected FeatureTranslationTableModel featureTranslationTableModel;
		protected SgTable featureTranslationTable;
		protected JLabel lblAudidoDevicePrefix;
		protected JLabel lblCellularRoutingNo;
		protected PropTypeTextField txfAudioDevicePrefix;
		protected JCheckBox chkCellularRoutingNo;
			
	/**
	 * Used as the resource owner for the name validation messages.
	 */
	protected static final Class thisClass =  MobileExtensionServiceDetailPanel.class;
	
	/**
	 * Name and prefix of the row last selected in the table, captured by the selection listener; a
	 * save whose form still matches both, with a row selected, updates that row in place instead
	 * of adding a new one.
	 */
	private String originalName     = "";
	private String originalPrefix   = "";


	public MobileExtensionServiceDetailPanel(Config serviceConfig,Integer pkSwitch) {
		servicesConfig = serviceConfig;
		this.pkSwitch = pkSwitch;
		init();
	}


	public void init() {
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this,"title")));
		
		// create the component panels first
		initDomainDataPanel();
		// The translation panel must exist before loadData, because building the table model adds
		// its scroll pane to translationListPanel, and updateButtonStates needs the buttons
		// created here.
		initFeatureTranslationPanel();
		
		// now populate components with this object's data
		loadData();
		
		// Runs after loading so that the save and reset buttons start disabled while the form
		// fields are empty.
		updateButtonStates();

		tabPane = new JTabbedPane();
		tabPane.addTab (domainDataTitle,  domainDataPanel);
		tabPane.addTab (ResourceManager.getString(this,"translationTitle"),translationPanel);

		mainPanel.add(tabPane, BorderLayout.CENTER);

		add(mainPanel, BorderLayout.CENTER);
	}

	public void actionPerformed( ActionEvent ae ) {
		// actionPerforming blocks re-entry while a click is handled; the finally block clears it
		// on every exit, including the early returns after a failed validation.
		if( actionPerforming ) return;
		
		Object source = ae.getSource();
		
		try {
			// Both save buttons share this path; they differ only inside validateTranslationName,
			// where the validate-and-save button also asks the external lookup.
			if (source == btnSaveTranslation || source == btnValSaveTranslation) {
				actionPerforming = true;
				
			 	String translationName = txfTranslationName.getText();
			    String prefix = txfTranslationPrefix.getText();
			    String prefixType = (String)txfTranslationPrefixType.getSelectedValue(1);
			    
			    String[] translationInfo = { translationName, prefix, prefixType };
			    int row = featureTranslationTable.getSelectedRow();
			    
			    // Example: row 2 is selected, its name and prefix are untouched and a new prefix
			    // type is chosen, so the row is updated in place. Any change to name or prefix, or
			    // no selection, takes the add path, whose prefix check covers every row including
			    // the selected one.
			    if(row != -1 && originalName.equals(translationName) && originalPrefix.equals(prefix)) 
			    	featureTranslationTableModel.updateItem(row);
			    else {
			        
			    	if (!validatePrefix(prefix))
			    		return;
			    	if (!validateTranslationName(source, "SAVE", row, translationName)) 
						 return;
			    	
			    	// translationInfo is ordered name, prefix, type; addItem uses the name as the
			    	// key and the other two as the value.
			    	featureTranslationTableModel.addItem(translationInfo);
			    	// Clearing the fields fires their document listeners, which disable the save
			    	// and reset buttons again.
			    	txfTranslationName.setText(null);
				    txfTranslationPrefix.setText(null);
				    txfTranslationPrefixType.setSelectedIndex(0);			    	
			    }
			    
			    updateButtonStates();
			}
			
			else if (source == btnResetTranslation) {					
				actionPerforming = true;
				resetData(); 
				updateButtonStates();
			}
			
			else if (source == btnRemoveTranslation) {
				// Ends any cell edit before the row index is read and the row is dropped from the
				// model.
				featureTranslationTable.stopAllCellEditing();
				
				actionPerforming = true;
				
				int row = featureTranslationTable.getSelectedRow();
				
				// With nothing selected the click does nothing.
				if (row != -1) {
					featureTranslationTableModel.removeItem(row);
					txfTranslationName.setText(null);
				    txfTranslationPrefix.setText(null);
				    txfTranslationPrefixType.setSelectedIndex(0);
				    updateButtonStates();
				}
			}
		}
		catch( Exception e ) {
			// Any failure in a handler is shown as a generic job error and logged instead of
			// reaching Swing.
			Display.message( new SystemMessage("GEN_JOB_ERROR") );
			Log.error(e);
		}
		
		finally {
			actionPerforming = false;
		}
	}
	

	/**
	 * Writes the domain tab values and the whole translation map into servicesConfig, with the
	 * checkbox stored as Y or N. The old MESFeatureTranslations child is removed and rebuilt from
	 * scratch, so rows removed from the table also disappear from the Config.
	 */
	protected void updateConfig() {
		String audioDevicePrefix = txfAudioDevicePrefix.getText();
		boolean afterCallTracing = chkCellularRoutingNo.isSelected();
		
		try {
			servicesConfig.setPropertyValue("audioDevicePrefix", audioDevicePrefix);
			servicesConfig.setPropertyValue("getCellularRoutingNo", afterCallTracing ? "Y" : "N");
			
			servicesConfig.removeChild("MESFeatureTranslations");
			
			Config mesFeatureTranslations = new Config("MESFeatureTranslations", "A2");
			servicesConfig.addChildConfig(mesFeatureTranslations);
			
			// Iterates the model's HashMap keys, so the saved order is the map's order and not the
			// table's row order; each value array holds the prefix at index 0 and the prefix type
			// at index 1.
			Object[] translationList = featureTranslationTableModel.translationMap.keySet().toArray();
			for (int i = 0; i < translationList.length; i++) {
				String translationName 		= (String)translationList[i];
				Config sdcFeatureTranslationConfig = new Config("MESFeatureTranslation", "A2");
				String[] translationInfo 	= featureTranslationTableModel.translationMap.get(translationName);
				sdcFeatureTranslationConfig.setPropertyValue("name", translationName);
				sdcFeatureTranslationConfig.setPropertyValue("prefix", translationInfo[0]);
				sdcFeatureTranslationConfig.setPropertyValue("prefixType", translationInfo[1]);
				mesFeatureTranslations.addChildConfig(sdcFeatureTranslationConfig);
			}
		} catch (PropertyTypeException e) {
			// A property type failure is only logged; children added before it stay in the Config.
			Log.error ("Short Dialing Code Exception updating config.",e);
		}

	}
	
	/**
	 * Table model first, then the domain fields; both read the same servicesConfig.
	 */
	private void loadData() {
		updateFeatureTranslations();
		updateMESDomainData();
	}
	
	private void updateMESDomainData() {
		String audioDevicePrfeix = null;
		String getCellularRoutingNo = null;

		audioDevicePrfeix = servicesConfig.getPropertyValue("audioDevicePrefix") ;
		getCellularRoutingNo = servicesConfig.getPropertyValue("getCellularRoutingNo");
		txfAudioDevicePrefix.setText(audioDevicePrfeix);
		// Only a stored value of Y, in either case, ticks the checkbox.
		chkCellularRoutingNo.setSelected(getCellularRoutingNo.equalsIgnoreCase("Y"));
	}

	private void initDomainDataPanel() {
		domainDataPanel = new JPanel(new GridBagLayout());
		domainDataPanel.setBorder(BorderFactory.createEmptyBorder());

		txfAudioDevicePrefix = new PropTypeTextField (2,24,"MES_AUDIO_DEVICE_PREFIX_TYPE");
		lblAudidoDevicePrefix = new JLabel(ResourceManager.getString(this,"lblAudidoDevicePrefix"));
		lblCellularRoutingNo = new JLabel(ResourceManager.getString(this,"lblCellularRoutingNo"));
		chkCellularRoutingNo = new JCheckBox();
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(3, 3, 3, 3);
		
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		// Rows start at 4, but GridBagLayout gives rows with no components zero height, so the two
		// rows still sit at the top.
		gbc.gridy = 4;
		domainDataPanel.add(lblAudidoDevicePrefix, gbc);
		
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 1;
		gbc.gridy = 4;
		domainDataPanel.add(txfAudioDevicePrefix, gbc);
		
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.gridy = 5;
		domainDataPanel.add(lblCellularRoutingNo, gbc);
		
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 1;
		gbc.gridy = 5;
		domainDataPanel.add(chkCellularRoutingNo, gbc);
	}

	private void updateFeatureTranslations() {
		initFeatureTranslationTableModel();
	}
	
	/**
	 * Builds a new model from the Config, wraps it in an SgTable and adds the table's scroll pane
	 * to translationListPanel, so it must run after initFeatureTranslationPanel; each further call
	 * adds another scroll pane.
	 */
	protected void initFeatureTranslationTableModel() {
		
		Map<String, String[]> translationMap = convertToAliasMap(servicesConfig);
		featureTranslationTableModel = new FeatureTranslationTableModel(translationMap);

		featureTranslationTable = new SgTable(featureTranslationTableModel);
		// Selecting a row copies its name, prefix and type into the form and records the name and
		// prefix for the save check; Remove and Reset are enabled only here, and stay off in
		// view-only mode.
		featureTranslationTable.getSelectionModel().addListSelectionListener(new ListSelectionListener () {
			public void valueChanged(ListSelectionEvent ev) {
				ListSelectionModel lsm = (ListSelectionModel)ev.getSource();
				
				if (lsm.isSelectionEmpty()) {
					btnRemoveTranslation.setEnabled(false);
					btnResetTranslation.setEnabled(false);
				}
				else { 
				
					int row = featureTranslationTable.getSelectedRow();

					// Columns 1 to 3 hold name, prefix and prefix type; column 0 holds the whole
					// map and is hidden by the zero width set below.
					String translationName =  (String)featureTranslationTable.getModel().getValueAt(row, 1);
					String prefix =  (String)featureTranslationTable.getModel().getValueAt(row, 2);
					String prefixType =  (String)featureTranslationTable.getModel().getValueAt(row, 3);
				
					txfTranslationName.setText(translationName);
					txfTranslationPrefix.setText(prefix);
					txfTranslationPrefixType.setSelectedItem(prefixType);
					originalName = txfTranslationName.getText();
					originalPrefix = txfTranslationPrefix.getText();
					
					btnRemoveTranslation.setEnabled(!isViewOnly());
					btnResetTranslation.setEnabled(!isViewOnly());
				}
			}
		});

		String[] columnLabels = {
				"",
				I18NManager.getString(this,"lblName"),
				I18NManager.getString(this,"lblPrefix"),
				I18NManager.getString (this, "lblPrefixtype")
				};

		featureTranslationTable.setColumnNames(columnLabels);
		featureTranslationTable.setColumnWidths(new int[] { 0, 90, 90, 90 });
		translationListScrollPane = SgTable.createTableScrollPane(featureTranslationTable);
		translationListScrollPane.setPreferredSize(new Dimension(400, 250));
		translationListPanel.add(translationListScrollPane);
	}
	
	/**
	 * Returns a field whose every insert, removal or attribute change re-runs updateButtonStates,
	 * which keeps the save buttons in step with the typed text.
	 */
	private PropTypeTextField getPropTypeTextField(int pkgSid, String propType) {
	    PropTypeTextField textField = new PropTypeTextField(pkgSid, propType);
	    textField.getDocument().addDocumentListener( new DocumentListener() {
	      public void insertUpdate(DocumentEvent e)  { updateButtonStates(); }
	      public void removeUpdate(DocumentEvent e)  { updateButtonStates(); }
	      public void changedUpdate(DocumentEvent e) { updateButtonStates(); }
	    });

	    return textField;
	  }
	
	
	/**
	 * Builds the translation tab with the form on top, the table area in the centre, filled later
	 * by initFeatureTranslationTableModel, and the buttons at the bottom.
	 */
	private void initFeatureTranslationPanel() {
		translationPanel = new JPanel(new BorderLayout());
		translationPanel.setBorder(BorderFactory.createEmptyBorder());
		
		
		translationListPanel = new JPanel();

		//re-usable constraints
	    GridBagConstraints gbc;

	    // Panel that holds the buttons at the bottom of the panel
	    translationButtonPanel = new JPanel(new GridBagLayout());

	    // The 'Save' button
	    btnValSaveTranslation = new JButton();
	    register("btnValSaveTranslation", btnValSaveTranslation);
	    btnValSaveTranslation.addActionListener (this);
	    // All four buttons start disabled; typing and row selection enable them.
	    btnValSaveTranslation.setEnabled (false);
	    
	    btnSaveTranslation = new JButton();
	    register("btnSaveTranslation", btnSaveTranslation);
	    btnSaveTranslation.addActionListener (this);
	    btnSaveTranslation.setEnabled (false);
	    
	    // The 'Reset' button
	    btnResetTranslation = new JButton();
	    register("btnResetTranslation", btnResetTranslation);
	    btnResetTranslation.addActionListener (this);
	    btnResetTranslation.setEnabled (false);
	    
	    // The 'Remove' button
	    btnRemoveTranslation = new JButton();
	    register ("btnRemoveTranslation", btnRemoveTranslation);
	    btnRemoveTranslation.addActionListener (this);
	    btnRemoveTranslation.setEnabled (false);	    	    
	    
	    gbc = new GridBagConstraints();
	    gbc.fill = GridBagConstraints.NONE;
	    gbc.anchor = GridBagConstraints.EAST;
	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    translationButtonPanel.add (btnValSaveTranslation, gbc);	    

	    // Each increment moves the next button one cell to the right, which gives a single row of
	    // four.
	    gbc.gridx++;
	    translationButtonPanel.add (btnSaveTranslation, gbc);
	    
	    gbc.gridx++;
	    translationButtonPanel.add (btnResetTranslation, gbc);

	    gbc.gridx++;
	    translationButtonPanel.add (btnRemoveTranslation, gbc);
	    
		// Name, Prefix, PrefixType panel
		translationInfoPanel = new JPanel(new GridBagLayout());

	    txfTranslationName = getPropTypeTextField(24, "MES_FEAT_TRANS_NAME_TYPE");
	    txfTranslationPrefix = getPropTypeTextField(24, "MES_FEAT_TRANS_PREFIX_TYPE");
	    txfTranslationPrefixType = new PropTypeComboBox(24, "MES_FEAT_TRANS_PREFIXTYPE_TYPE");
	    // The prefix type defaults to the first entry; save and remove also set it back to index
	    // 0.
	    txfTranslationPrefixType.setSelectedIndex(0);
	    
	    JLabel lblTranslationName = new JLabel(ResourceManager.getString(this,"lblTranslationName"));
	    JLabel lblPrefix = new JLabel(ResourceManager.getString(this,"lblPrefix"));
	    JLabel lblPrefixType = new JLabel(ResourceManager.getString (this, "lblPrefixtype"));
		
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(3, 3, 3, 3);
		
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.gridy = 0;

		translationInfoPanel.add(lblTranslationName, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 1;
		gbc.gridy = 0;
		translationInfoPanel.add (txfTranslationName, gbc);
		
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.gridy = 1;
		translationInfoPanel.add(lblPrefix, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 1;
		gbc.gridy = 1;
		translationInfoPanel.add (txfTranslationPrefix, gbc);
		
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 2;
		translationInfoPanel.add(lblPrefixType, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 1;
		gbc.gridy = 2;
		translationInfoPanel.add(txfTranslationPrefixType, gbc);
		

		translationPanel.add(translationInfoPanel, BorderLayout.NORTH);
		translationPanel.add(translationListPanel, BorderLayout.CENTER);		
		translationPanel.add(translationButtonPanel, BorderLayout.SOUTH);
	}
	
	private class MyCaretListener implements CaretListener {
		public void caretUpdate(CaretEvent event) {
			updateButtonStates();
		}
	}
	
	/**
	 * Keeps the translations twice: a map from name to {prefix, prefixType}, and a list of names
	 * that gives the row order. Every change updates both, so row i is list.get(i) looked up in
	 * the map.
	 */
	private class FeatureTranslationTableModel extends SgAbstractTableModel {
		
		private ArrayList list;
		private Map<String, String[]> translationMap;
		
		public FeatureTranslationTableModel (Map<String, String[]> translationMap) {
			this.translationMap = translationMap;
			list = new ArrayList();
			// The initial row order is the HashMap's key order.
			list.addAll(translationMap.keySet());
			setColumnTypes(new Class[]{Object.class, String.class, String.class, String.class});
		}
		
		public int getRowCount() {
			return list.size();
		}

		public Object getValueAt(int row, int col) {
			String translationName = (String)list.get(row);
			String[] translatinoInfo = (String[])translationMap.get(translationName);
			
			// Column 0 returns the whole map instead of a cell value; the table hides that column.
			if (col == 0)
				return translationMap;
			else if (col == 1)
				return translationName;
			else if (col == 2)
				return translatinoInfo[0];
			else if (col == 3) 
				return translatinoInfo[1];
			else 
				return "";
		}
		
		public void removeItem(int row) {
			String aliasName = (String)list.get(row);
			translationMap.remove(aliasName);
			// Removes by name, not by index; names are unique map keys, so exactly that row goes.
			list.remove(aliasName);
			fireTableDataChanged();
		}
		
		public void addItem(String[] translationInfo) {
			String translationName = translationInfo[0];
			String prefix = translationInfo[1];
			String uri = translationInfo[2];
			
			// An existing name is dropped first so its entry moves to the end of the list instead
			// of appearing twice.
			if (translationMap.containsKey(translationName)) {
				translationMap.remove(translationName);
				list.remove(translationName);
			}
			
			// Prefix goes at value index 0 and prefix type at index 1, the order that getValueAt
			// and updateConfig read.
			translationMap.put(translationName, new String[] {prefix, uri});
			list.add(translationName);
			updateButtonStates();
			fireTableDataChanged();
		}
		
		/**
		 * Applies the form to row: the stored array is changed in place, then filed under the
		 * form's name at the same row index, so the row keeps its position. The form is cleared
		 * afterwards.
		 */
		public void updateItem(int row) {
			String name = txfTranslationName.getText();
			String prefix = txfTranslationPrefix.getText();
			String prefixType = (String)txfTranslationPrefixType.getSelectedValue(1); 
			
			String[] info;
			String origName = (String)list.get(row);
			info = (String[])translationMap.get(origName);
			info[0] = prefix;
			info[1] = prefixType;
			list.remove(row);
			translationMap.remove(origName);
			
			translationMap.put(name, info);
			list.add(row, name);

			fireTableDataChanged();
			txfTranslationName.setText(null);
			txfTranslationPrefix.setText (null);
			txfTranslationPrefixType.setSelectedIndex(0);
		}
	}	

	/**
	 * Clears name, prefix and the table selection; the selection listener then disables Remove and
	 * Reset. The prefix type is left as it is.
	 */
	private void resetData() {
			txfTranslationName.setText(null);
			txfTranslationPrefix.setText(null);
			featureTranslationTable.clearSelection();
		
	}
	
	/**
	 * Rejects a prefix that matches, ignoring case, the prefix column of any row, and shows an
	 * error dialog. Example: the table holds 12, and typing 12 again shows prefixDuplicate and
	 * returns false. An empty table always passes.
	 */
	private boolean validatePrefix(String prefix) {
		boolean isPrefixUnique = true;
		String tblPrefix;
		
		for (int i=0; i < featureTranslationTable.getRowCount(); i++) {
			tblPrefix = featureTranslationTable.getRealRowData(i).get(2).toString();
			if (prefix.equalsIgnoreCase(tblPrefix)) {
				JOptionPane.showMessageDialog(null, I18NManager.getString(this.getClass(), "prefixDuplicate"), I18NManager.getString(this.getClass(), "prefixError"), JOptionPane.ERROR_MESSAGE);
				isPrefixUnique = false;
				break;
			}
		}
		
		return isPrefixUnique;
	}
	
	/**
	 * Returns whether translationName may be saved and shows one error dialog when not. SAVE
	 * compares against every row, UPDATE against every row except row, both ignoring case. Only
	 * when no table row matches and the click came from btnValSaveTranslation is
	 * ValidateFeatureTranslationDialog asked; DUPLICATE or CANCELLED reject, any other answer
	 * accepts.
	 */
	private boolean validateTranslationName(Object source, String status, int row, String translationName) {
		boolean isTranslationNameUnique = true;
		String featureName;
		boolean isPresent = false;
		String valMessage = "";
		String validationStatus = "UNIQUE";
		
		if ("UPDATE".equalsIgnoreCase(status)) {
			for (int i=0; i < featureTranslationTable.getRowCount(); i++) {
				featureName = featureTranslationTable.getRowData(i).get(1).toString();
				if (translationName.equalsIgnoreCase(featureName) && (row != i)) {
					valMessage = valMessage + I18NManager.getString(thisClass, "duplicateName") + "\n" ;
					isTranslationNameUnique = false;
					isPresent = true;
					break;
				}
			}
		}
		
		if ("SAVE".equalsIgnoreCase(status)) {
			for (int i=0; i < featureTranslationTable.getRowCount(); i++) {
				featureName = featureTranslationTable.getRowData(i).get(1).toString();
				if (translationName.equalsIgnoreCase(featureName)) {
					valMessage = valMessage + I18NManager.getString(thisClass, "transNameDuplicate") + "\n";
					isTranslationNameUnique = false;
					isPresent = true;
					break;
				}
			}
		}
		
		
		if (!isPresent) {
			if (source == btnValSaveTranslation) {
				// valMessage is always empty on this branch, because it only grows when a table
				// match sets isPresent.
				if ("".equalsIgnoreCase(valMessage))
					validationStatus = ValidateFeatureTranslationDialog.validateFeatureTranslation(translationName, pkSwitch, "SHORT_DIAL_CODES");
				
				if ("DUPLICATE".equalsIgnoreCase(validationStatus)) {
					valMessage = valMessage + I18NManager.getString(thisClass, "transNameDuplicate") + "\n"; 
					isTranslationNameUnique = false;
				}
				
				else if ("CANCELLED".equalsIgnoreCase(validationStatus)) {
					valMessage = valMessage + I18NManager.getString(thisClass, "valSaveCancel") + "\n";
					isTranslationNameUnique = false;
				}
			}
		}
		
		if (!isTranslationNameUnique )
			JOptionPane.showMessageDialog(null, valMessage, I18NManager.getString(thisClass, "transNameError"), JOptionPane.ERROR_MESSAGE);
		
		return isTranslationNameUnique;
	}
		
	
	/**
	 * Name and prefix must both be non-empty to enable the two save buttons and Reset; Remove is
	 * not touched here and follows the table selection.
	 */
	protected void updateButtonStates() {
		if (StringUtil.isEmpty(txfTranslationName.getText()) || StringUtil.isEmpty(txfTranslationPrefix.getText())) {
			btnValSaveTranslation.setEnabled(false);
			btnSaveTranslation.setEnabled(false);
			btnResetTranslation.setEnabled(false);
		}
		else {
			btnValSaveTranslation.setEnabled(true);
			btnSaveTranslation.setEnabled(true);
			btnResetTranslation.setEnabled(true);
		}
	}
	
	/**
	 * Reads each child of the MESFeatureTranslations config into a HashMap of name to {prefix,
	 * prefixType}. Returns an empty map when that child is missing; when two children share a
	 * name, the later one wins.
	 */
	private Map<String, String[]> convertToAliasMap(Config meetMeConfig) {
		Map<String, String[]> translationList = new HashMap<String, String[]>();
		Config mesFeatureTranslationConfig = null;
		mesFeatureTranslationConfig = servicesConfig.searchForConfig("MESFeatureTranslations");
		if (mesFeatureTranslationConfig != null) {
		BOCollection ftc = mesFeatureTranslationConfig.childConfigs;
		Iterator i = ftc.iterator();
		while (i.hasNext()) {
			Config tc = (Config) i.next();
		 	String name 	= null;
		 	String prefix   = null;
		    String prefixType = null;
		    
			name   = tc.getPropertyValue("name");
			prefix = tc.getPropertyValue("prefix");
			prefixType = tc.getPropertyValue("prefixType");
			String[] translationInfo = {prefix, prefixType};
			translationList.put(name, translationInfo);
		}
		}
		return translationList;
	}
	

	/**
	 * Detaches this panel from all four buttons before the superclass cleanup.
	 */
	public void destroy() {
		btnValSaveTranslation.removeActionListener(this);
		btnSaveTranslation.removeActionListener(this);
		btnRemoveTranslation.removeActionListener(this);
	    btnResetTranslation.removeActionListener(this);
		super.destroy();
	}
	
}
