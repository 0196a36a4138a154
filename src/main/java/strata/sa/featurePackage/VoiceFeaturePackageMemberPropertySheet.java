package strata.sa.featurePackage;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import strata.c3c.gui.Framework;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.Config;
import strata.common.bo.BOException;
import strata.common.bo.BOState;
import strata.common.db.DBUtil;
import strata.common.gui.Display;
import strata.common.gui.PropTypeTextArea;
import strata.common.gui.PropertyTable;
import strata.common.gui.SgTable;
import strata.common.service.resource.ResourceManager;
import strata.util.StringUtil;

/**
 * Edits one package membership: a description per configured locale, four visibility/edit flags
 * and the member's properties. Properties show either as a flat table with an Edit button or as a
 * foldered panel. Edits go straight into the member, and undoChanges restores the state captured
 * at construction.
 */
public class VoiceFeaturePackageMemberPropertySheet extends PropertySheet implements ActionListener, PropertyChangeListener {

	/** The package membership */
	private VoiceFeaturePackageMember member;
	
	/** The feature code */
	private JLabel txfFeatureCode;
	
	/** The description tabbed pane */
	private JTabbedPane tabPane;
	
	/** The description for each locale */
	private PropTypeTextArea[] txaDescriptions;
	
	/** Whether this property is subscriber editable */
	private JCheckBox cbxSubscriberEditable;
	
	/** Whether this property is subscriber visible */
	private JCheckBox cbxSubscriberVisible;
	
	/** Whether this property is admin editable */
	private JCheckBox cbxAdminEditable;
	
	/** Whether this property is admin visible */
	private JCheckBox cbxAdminVisible;
	
	/** The button to edit each VoiceFeaturePackageMemberProperty */
	private JButton btnEdit;

	/** The table of properties */
	private PropertyTable table;
	
	/** Contains the state of this object when it is created.  Used for isChanged calculation */
	private BOState voiceFeaturePackageMemberState;
	
	/** A string array containing the locales supported in the system */
	private String[] locales;

	/**
	 * Creates a new VoiceFeaturePackageMemberPropertySheet object.
	 */
	public VoiceFeaturePackageMemberPropertySheet() {
		showApply(true);
		showStatusBar(true);
	}

	/**
	 * Creates a new VoiceFeaturePackageMemberPropertySheet object.
	 * @param mem the member membership whose properties we want to manage.
	 */
	public VoiceFeaturePackageMemberPropertySheet(VoiceFeaturePackageMember mem) {
		this();
		member = mem;
		// This snapshot is the baseline for isChanged and undoChanges. The no-argument constructor
		// leaves it unset.
		voiceFeaturePackageMemberState = member.captureState();
	}

	/**
	 * Disables the dialog fields for view-only mode.
	 */
	@Override
	public void setViewOnly() {
		txfFeatureCode.setEnabled(false);
		for (int i = 0; i < txaDescriptions.length; i++) {
			txaDescriptions[i].setEnabled(false);
		}

		cbxSubscriberEditable.setEnabled(false);
		cbxSubscriberVisible.setEnabled(false);
		cbxAdminEditable.setEnabled(false);
		cbxAdminVisible.setEnabled(false);
		if (btnEdit != null) {
			btnEdit.setEnabled(false);
		}

		btnOK.setEnabled(false);
		btnCancel.setEnabled(true);
	}

	/**
	 * Builds the components for the dialog user interface.
	 */
	@Override
	public void init() {
		setButtonAlignment("BOTTOM_RIGHT");
		// This is called before super.init, so that call sees Apply switched off, which overrides
		// the constructor's showApply(true).
		showApply(false);
		super.init();

		setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
		JPanel pnlCenter = new JPanel(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		
		JLabel lblFeatureCode = new JLabel();
		register("lblFeatureCode", lblFeatureCode);
		pnlCenter.add(lblFeatureCode, gbc);

		JLabel lblFeatDesc = new JLabel();
		register("lblFeatDesc", lblFeatDesc);
		gbc.gridy ++;
        pnlCenter.add(lblFeatDesc, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		
		gbc.gridx = 1;
		gbc.gridy = 0;
		txfFeatureCode = new JLabel();
		pnlCenter.add(txfFeatureCode, gbc);
		
		// Locales come from a comma-separated config value, defaulting to "en_US". Each entry gets
		// its own description tab. Entries are not trimmed.
		String locs = Config.getProperty("strata.service.messages.supportedLocales", "en_US");
		locales = locs.split(",");
		txaDescriptions = new PropTypeTextArea[locales.length];
		tabPane = new JTabbedPane();
		for (int i = 0; i < locales.length; i++) {
			txaDescriptions[i] = new PropTypeTextArea(3, 30, 1, "FT_PKG_MBR_DESC");
			txaDescriptions[i].setContext(this);
			txaDescriptions[i].setLineWrap(true);
			txaDescriptions[i].setWrapStyleWord(true);

			// The tab title is the localized locale name. updateBO, populateData and isDataValid
			// find each locale's text area by this title, so locales sharing a title resolve to
			// the first matching tab.
			tabPane.add(ResourceManager.getString(this, locales[i]), new JScrollPane(txaDescriptions[i]));
		}
		gbc.gridwidth = 4;
		gbc.gridy ++;
		pnlCenter.add(tabPane, gbc);

		cbxSubscriberVisible = new JCheckBox();
		register("cbxIsSubscriberVisible", cbxSubscriberVisible);
		gbc.gridy ++;
		gbc.gridwidth = 1;
		cbxSubscriberVisible.addActionListener(this);
		pnlCenter.add(cbxSubscriberVisible, gbc);
		
		cbxSubscriberEditable = new JCheckBox();
		register("cbxIsSubscriberEditable", cbxSubscriberEditable);
		gbc.gridx ++;
		cbxSubscriberEditable.addActionListener(this);
		pnlCenter.add(cbxSubscriberEditable, gbc);
		
		cbxAdminVisible = new JCheckBox();
		register("cbxIsAdminVisible", cbxAdminVisible);
		gbc.gridx ++;
		pnlCenter.add(cbxAdminVisible, gbc);
		cbxAdminVisible.addActionListener(this);
		
		cbxAdminEditable = new JCheckBox();
		register("cbxIsAdminEditable", cbxAdminEditable);
		gbc.gridx ++;
		pnlCenter.add(cbxAdminEditable, gbc);
		cbxAdminEditable.addActionListener(this);
			
		// Add the table to the center of the layout
		table = new PropertyTable();
		JScrollPane parameterScroller = SgTable.createTableScrollPane(table);

		JPanel tblPnl = SgTable.createPanel(parameterScroller);
		tblPnl.setPreferredSize(new Dimension(800, 200));
		
		// A flat property table unless the properties are foldered
		if(!hasFolderedFeatureProperties(this.member)){

			// Column 0 of the model holds the property object itself, which editMemberProperty
			// reads. The two unnamed leading columns get width 0 in populateData.
			Object[] columnNames = new Object[] {
					"",
					"",
					ResourceManager.getString(this, "name"),
			        ResourceManager.getString(this, "defaultValue"),
					ResourceManager.getString(this, "isSubscriberVisible"),
					ResourceManager.getString(this, "isSubscriberEditable"),
					ResourceManager.getString(this, "isAdminVisible"),
					ResourceManager.getString(this, "isAdminEditable"),
					ResourceManager.getString(this, "isSMBWizardVisible"),
					ResourceManager.getString(this, "description")
			};
			table.setColumnNames(columnNames);
			
			table.addMouseListener(new MouseAdapter() {

			    public void mouseClicked(MouseEvent event) {
			        // A double-click with nothing selected passes -1, which editMemberProperty
			        // ignores.
			        if (event.getClickCount() == 2) {
						int row = table.getSelectedRow();
			            editMemberProperty(row);
			            event.consume();
			        }
			    }


			});

			table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent evt) {
					ListSelectionModel lsm = (ListSelectionModel) evt.getSource();
					if (lsm.isSelectionEmpty()) {
						btnEdit.setEnabled(false);
					} else {
						// A selection enables Edit only outside view-only mode.
						btnEdit.setEnabled(!isViewOnly());
					}
				}
			});
			
			gbc.gridy ++;
			gbc.gridx = 0;
			gbc.gridwidth = 5;
			pnlCenter.add(tblPnl, gbc);
			// btnEdit exists only in the flat layout. In the foldered layout it is never created.
			btnEdit = new JButton();
			register("btnEdit", btnEdit);
			btnEdit.addActionListener(this);
			btnEdit.setEnabled(false);
			gbc.gridx = 5;
			gbc.gridwidth = 1;
			pnlCenter.add(btnEdit, gbc);
		}
		else{
			// Foldered properties are edited inside their own panel, with no Edit button and no
			// table model set here.
			tblPnl.add(new FolderedPropertyEditorPanel(member));
			gbc.gridy ++;
			gbc.gridx = 0;
			gbc.gridwidth = 5;
			pnlCenter.add(tblPnl, gbc);
		}
		
		setDefaultComponent(txfFeatureCode);
		add("Center", pnlCenter);
		// A sheet opened without a member gets an empty one, so populateData and updateBO have
		// something to read and write. In that case no state snapshot is taken.
		if (member == null) {
			member = new VoiceFeaturePackageMember();
		}
		
		populateData();
		
		// This runs after the tabs exist. If the default locale's title matches no tab, the index
		// is -1 and no tab is selected.
		setDefaultTab();
	}

    /**
	 * Sets the default tab by the default locale.
	 */
	private void setDefaultTab() {
		Locale locale = DBUtil.getSupportedLocale(Locale.getDefault());
		int index = tabPane.indexOfTab(ResourceManager.getString(this, locale.toString()));
		tabPane.setSelectedIndex(index);
	}

	/**
	 * Responds to the checkbox and edit button actions.
	 * 
	 * @param event
	 *            the event object
	 */
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == cbxSubscriberVisible) {
			// Editable follows Visible: toggling visibility also sets and enables or disables
			// Editable, so an item is never editable while hidden. updateBO then writes every
			// field into the member, and populateData redraws from it.
			cbxSubscriberEditable.setSelected(cbxSubscriberVisible.isSelected());
			cbxSubscriberEditable.setEnabled(cbxSubscriberVisible.isSelected());
			updateBO();
			// populateData also rebuilds the table model, so the table reflects the member after
			// every checkbox change.
			populateData();
		}
		else if (event.getSource() == cbxSubscriberEditable) {
			updateBO();
			populateData();
		}

		else if (event.getSource() == cbxAdminVisible) {
			// The same Visible-to-Editable coupling applies to the admin flags.
			cbxAdminEditable.setSelected(cbxAdminVisible.isSelected());
			cbxAdminEditable.setEnabled(cbxAdminVisible.isSelected());
			updateBO();
			populateData();
		}
		else if (event.getSource() == cbxAdminEditable) {
			updateBO();
			populateData();
		}
	    else if (event.getSource() == btnEdit) {
			int row = table.getSelectedRow();
	    	editMemberProperty(row);
	    }
		super.actionPerformed(event);
	}
	
	/**
	 * Create and show the VoiceFeaturePackageMemberPropertyDetails
	 * @param row the selected row.
	 */
	private void editMemberProperty(int row) {
		// -1 means no row is selected.
		if (row <= -1) {
			return;
		}
		VoiceFeaturePackageMemberProperty prop = (VoiceFeaturePackageMemberProperty) table.getModel().getValueAt(row, 0);
		VoiceFeaturePackageMemberPropertyDetails ps = new VoiceFeaturePackageMemberPropertyDetails(prop);
		VoiceFeaturePackageMemberPropertyDetails.Adapter ad = ps.getAdapter(ps);
		// The sheet listens to the edited property, so changes made in the details view reach
		// propertyChange and refresh the table. A listener is added each time the details view
		// opens.
		prop.addPropertyChangeListener(this);
		Framework.getViewManager().add(ad);
	}

	/**
	 * Validates the data entered in the dialog box and closes it.
	 */
	@Override
	public void applyChanges() {
		// Apply and OK both go through save.
		save();
	}

	/**
	 * Validates the data entered in the dialog box and closes it.
	 */
	@Override
	public void saveChanges() {
		save();
	}
	
	/**
	 * Returns a string identifying the type of item that has changed in this table.
	 * @return a localized description of the item being changed.
	 */
	public String getChangedItemString() {
		return ResourceManager.getString(this, "voiceFeaturePkgMembers");
	}

	/**
	 * Tests to see whether the BO has changed.  
	 * 
	 * @return true if the BO has changed since the dialog opened.  
	 */
	@Override
	public boolean isChanged() {
		if (member == null) {
			return false;
		}
		return member.isDifferentState(voiceFeaturePackageMemberState);
	}
	
	/**
	 * Undoes any changes made to the BO.
	 */
	@Override
	public void undoChanges() {
		// The snapshot came from member.captureState, so it is cast back to the member's own state
		// type.
		member.resetStateOfBO((VoiceFeaturePackageMember.VoiceFeaturePackageMemberState) voiceFeaturePackageMemberState);
	}

	/**
	 * Validates the data in the dialog and closes it if the data is valid.
	 */
	public void save() {
		setWindowBusy(true);

		// On success the member reference is dropped before closing, after which isChanged returns
		// false.
		if (isDataValid()) {
			member = null;
			setWindowBusy(false);
			setClosed(true);
		}
		else {
			setWindowBusy(false);
			return;
		}
	}

	/**
	 * Check if the Member attributes are ok.
	 * @return true if data is to be saved.
	 */
	private boolean isDataValid() {
		// Form values are written into the member before validation, so the member holds the edits
		// even when validation fails.
		updateBO();
		try {
			member.validate();
			for (int i = 0; i < locales.length; i++) {
				int index = tabPane.indexOfTab(ResourceManager.getString(this, locales[i]));
				// Each tab's view is the PropTypeTextArea created in init. The first invalid
				// description stops the check and returns false, without a message here.
				PropTypeTextArea ta = (PropTypeTextArea) ((JScrollPane) tabPane.getComponent(index)).getViewport().getView();
				if (!ta.isValueValid()) {
					return false;
				}
			}
			return true;
		} catch (BOException boe) {
			// A failure from the member's own validation is shown to the user.
			Display.message(boe.getSystemMessage());
			return false;
		}
	}

	/**
	 * Closes the dialog box.
	 */
	public void Canceled() {
		super.Canceled();
	}

	/**
	 * Updates the Member with the field values in the user interface.
	 */
	public void updateBO() {

		for (int i = 0; i < locales.length; i++) {
			int index = tabPane.indexOfTab(ResourceManager.getString(this, locales[i]));
			JTextArea ta = (JTextArea) ((JScrollPane) tabPane.getComponent(index)).getViewport().getView();
			member.setDescription(locales[i], ta.getText());
		}
		member.setSubscriberEditable(cbxSubscriberEditable.isSelected());
		member.setSubscriberVisible(cbxSubscriberVisible.isSelected());
		member.setAdminEditable(cbxAdminEditable.isSelected());
		member.setAdminVisible(cbxAdminVisible.isSelected());
		
	}
	
	/**
	 * Sets the data on the dialog with the values from the BO
	 */
	private void populateData() {
		if (member == null) {
			return;
		}
		// The feature code is shown in bold through Swing's HTML rendering.
		txfFeatureCode.setText("<HTML><B>" + member.getFeatureCode() + "</B></HTML>");
		for (int i = 0; i < locales.length; i++) {
			int index = tabPane.indexOfTab(ResourceManager.getString(this, locales[i]));
			JTextArea ta = (JTextArea) ((JScrollPane) tabPane.getComponent(index)).getViewport().getView();
			ta.setText(member.getDescriptionStrict(locales[i]));
			// After the text is replaced, each description is scrolled back to its start.
			ta.setCaretPosition(0);
		}
		cbxSubscriberEditable.setSelected(member.isSubscriberEditable());
		cbxSubscriberVisible.setSelected(member.isSubscriberVisible());
		// Editable boxes are enabled only while the matching Visible box is ticked.
		cbxSubscriberEditable.setEnabled(cbxSubscriberVisible.isSelected());
		cbxAdminEditable.setSelected(member.isAdminEditable());
		cbxAdminVisible.setSelected(member.isAdminVisible());
		cbxAdminEditable.setEnabled(cbxAdminVisible.isSelected());
		if(!hasFolderedFeatureProperties(member)){
			table.setModel(new VFPMemberPropertyTableModel(member));
			// The last column, the description, gets a plain text-field editor.
			TableColumn tcol = table.getColumnModel().getColumn(table.getColumnCount() - 1);
			tcol.setCellEditor(new DefaultCellEditor(new JTextField()));

			// There are ten widths, one per heading set in init. The two unnamed leading columns
			// are hidden with width 0.
			int[] colWidths = new int[] {0, 0, 90, 100, 60, 60, 60, 60, 110, 250};
			table.setColumnWidths(colWidths);
		}
	}
	
	/**
	 * Returns a new Adapter object that wraps the given PropertySheet.
	 * @param ps A PropertySheet this Adapter should wrap.
	 * @return an Adapter for this PropertySheet.
	 */
	public Adapter getAdapter(VoiceFeaturePackageMemberPropertySheet ps) {
		return new Adapter(ps);
	}

	
	/**
	 * This class allows a PropertySheet to be displayed 
	 * inside a DisplayFrame.
	 */
	class Adapter extends GUIAdapter {

		/**
		 * Creates a Adapter for a PropertySheet.
		 */
		public Adapter(VoiceFeaturePackageMemberPropertySheet ups) {
			super(ups);
		}		
	}

	/**
	 * Returns the package membership object
	 * @return The package membership object
	 */
	public VoiceFeaturePackageMember getMember() {
		return member;
	}

	
	/**
	 * Sets the member of this class
	 * @param member The member to set.
	 */
	public void setMember(VoiceFeaturePackageMember member) {
		this.member = member;
	}

	/**
	 * Refreshes the table when a private property has been edited.
	 *
	 * @param evt the event object.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		
		//Once the properties are changed, refresh the table
		table.refresh();
		// The model is rebuilt from the member so edited property values show.
		table.setModel(new VFPMemberPropertyTableModel(member));

	}

	/**
	 * Checks if VFP member properties are folered or not by looking at the first property.
	 * @param member the member passed.
	 * @return boolean the status of folder.
	 */
	private boolean hasFolderedFeatureProperties(VoiceFeaturePackageMember member) {
		
		// A null member or one with no properties gets the flat table.
		if(member == null || member.getVoiceFeaturePackageMemberProperties().size() == 0){ 
			return false;
		}
		
		VoiceFeaturePackageMemberProperty vfpmp = (VoiceFeaturePackageMemberProperty)(member.getVoiceFeaturePackageMemberProperties()).get(0);
		
		// Only the first property is checked: a non-empty folder name there means the whole list
		// is treated as foldered.
		return !StringUtil.isEmpty(vfpmp.getFolderName());
	}

	
}
