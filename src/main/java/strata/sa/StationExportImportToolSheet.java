/*
 * Swing property sheet that either exports one station template to an XML file or imports one from
 * such a file, as chosen by the mode passed to the constructor. init builds the panel for that
 * mode, reads the station by its SID and fills the fields. OK asks for confirmation, then runs
 * saveExportChanges or saveImportChanges. An export fetches the station's XML from the station
 * admin service and writes it as UTF-8 to the chosen directory and file name. An import validates
 * the file as soon as it is picked: the version on its first line must match the server's, and the
 * rest of the file is parsed by the service into a Station template. The template and the customer
 * and provider ID set by the selection listeners are then reused when the template is re-pointed
 * at the chosen switch and customer and stored.
 */
package strata.sa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOKey;
import strata.common.bo.Customer;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Key;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.OE;
import strata.common.bo.Station;
import strata.common.bo.SwitchSummary;
import strata.common.db.DBUtil;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropTypeComboBox;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.AdminService;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.sa.StationAdminService;
import strata.util.CustomerSwitchCRPMediator;
import strata.util.CustomerSwitchMediator;
import strata.util.ExportImportUtil;
import strata.util.ParamSet;

public class StationExportImportToolSheet extends PropertySheet {
	/**
	 * Owner class passed to every ResourceManager.getString lookup for dialog and status texts.
	 */
	private static Class thisClass = StationExportImportToolSheet.class;
	/**
	 * Either EXPORT or IMPORT, fixed by the constructor. It selects the panel that is built, what
	 * OK does and which widgets exist; the other mode's fields stay null.
	 */
	private int mode;
	public static final int EXPORT = 1;
	public static final int IMPORT = 2;
	/**
	 * Station to export; null or 0 skips the read, so station stays null and populateGUI leaves
	 * the fields empty.
	 */
	private Integer stationSID;
	private Station station;

	private JTextField txfTemplateName;
	private JTextField txfModelName;
	private JTextField txfExportFilePath;
	private JTextField txfExportFileName;
	private JFileChooser fc;

	public JButton btnExportFilePath;
	public JButton btnImportFilePath;
	public JPanel subPanel;
	/**
	 * Service provider of the customer last picked in StationChangeListener, set before any
	 * toggleComponents(..., true) call that puts it into the resource profile and feature package
	 * queries.
	 */
	private Integer selectedSeverProviderID;
	private CustomerSwitchCRPMediator custSwCRPMediator;
	/**
	 * Created with the import combos; validateImportFile stores the template's switch type in it,
	 * and the switch action handler reads it back to filter customers.
	 */
	private CustomerSwitchMediator customerSwitchMediator;
	public PropTypeComboBox cboCustResourceProfiles;
	public PropTypeComboBox cboServProv;
	public PropTypeComboBox cboCustomer;
	public PropTypeComboBox cboSwitch;
	private JTextField txfImportFileName;
	private String baseTitle;
	/**
	 * Supplies the station admin service used to parse an import file into a template.
	 */
	private StationBrowserPanel parentPanel;
	private JPanel exportPanel;
	private JPanel importPanel;
	private GridBagConstraints gbSubPanel;
	private JLabel lblCustomerResourceProfile;
	private PropTypeComboBox cboVoicefeaturePackage;
	private JLabel lblVoiceFeaturePackage;
	/**
	 * Station parsed from the import file. It is null until validateImportFile succeeds and is
	 * reset to null on every new file pick, so saveImportChanges does nothing when no valid file
	 * is loaded.
	 */
	private Station template;
	/**
	 * Customer looked up for the current customer selection. Its flags decide whether a resource
	 * profile or feature package is applied on import; prepareTemplateForImport fetches it only if
	 * the listener has not already done so.
	 */
	private Customer customer;

	/**
	 * Only stores its arguments; no widget exists until init runs, so every widget field is null
	 * before that.
	 */
	public StationExportImportToolSheet(int mode, Integer stationSID, StationBrowserPanel parentPanel) {

		this.mode = mode;
		this.stationSID = stationSID;
		this.parentPanel = parentPanel;
	}

	/**
	 * Order matters here: button layout and the hidden Apply button are set before super.init, and
	 * the station is read before the panel is built so that populateGUI can fill the fields from
	 * it.
	 */
	public void init() {
		setButtonAlignment("BOTTOM_RIGHT");
		setResizable(true);
		showApply(false);
		super.init();
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		// -----------------------------------------
		fc = new JFileChooser();

		// If reading the station fails, the sheet is closed and hidden, but init still goes on to
		// build the panel with station left null.
		try {
			instantiateBO();
		} catch (Exception e) {
			Log.error(e, "Error instantiating SIP Device Template");
			Display.message("GUI_UNKNO");
			getAdapter(this).setClosed(true);
			setVisible(false);
		}
		// -----------------------------------------
		add(getGeneralPanel());
		populateGUI();
		// Leaves OK disabled from the start; only updateOKButton or the change listener enable it
		// once the required entries exist.
		disableViewOnlyFields();
		if (isViewOnly()) {
			setViewOnly();
		}
		// Mode 2 is IMPORT; the resource profile and feature package rows stay hidden until a
		// customer selection turns them on in StationChangeListener.
		if (this.mode == 2) {
			toggleComponents("CRP", false);
			toggleComponents("VFP", false);
		}
	}

	/**
	 * Read the station BO for the given station SID
	 *
	 * @throws Exception
	 */
	private void instantiateBO() throws Exception {
		// The where clause is built by appending the SID to the station key column; any read
		// failure propagates to init.
		if (stationSID != null && stationSID != 0) {
			station = (Station) BO.read(Station.class, " IN_STATION.STATION_SID =" + stationSID);
		}
	}

	/*
	 * =======================================================================
	 * General Panel
	 * ========================================================
	 * ================
	 */
	private JPanel getGeneralPanel() {
		// Only the NORTH slot is filled; a mode other than EXPORT or IMPORT gives an empty panel.
		JPanel panel = new JPanel(new BorderLayout());
		switch (mode) {
			case EXPORT:
				panel.add(BorderLayout.NORTH, getExportAttributesPanel());
				break;
			case IMPORT:
				panel.add(BorderLayout.NORTH, getImportAttributesPanel());
				break;
			default:
		}

		return panel;
	}

	/*
	 * =======================================================================
	 * Export Attributes Panel
	 * ============================================================
	 * ============
	 */
	private JPanel getExportAttributesPanel() {
		// Two-column grid: labels in column 0 and fields in column 1, both on rows 1 to 4 because
		// gridy is incremented before each add, so row 0 stays empty. The chooser button sits in
		// column 2.
		exportPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		// -----------------------------------------------
		// LABELS
		// -----------------------------------------------
		JLabel lblTemplateName = new JLabel();
		register("lblTemplateName", lblTemplateName);
		gbc.gridy++;
		exportPanel.add(lblTemplateName, gbc);

		JLabel lblModelName = new JLabel();
		register("lblModelName", lblModelName);
		gbc.gridy++;
		exportPanel.add(lblModelName, gbc);

		JLabel lblExportFilePath = new JLabel();
		register("lblExportFilePath", lblExportFilePath);
		gbc.gridy++;
		exportPanel.add(lblExportFilePath, gbc);

		JLabel lblExportFileName = new JLabel();
		register("lblExportFileName", lblExportFileName);
		gbc.gridy++;
		exportPanel.add(lblExportFileName, gbc);

		// -----------------------------------------------
		// VALUE FIELDS
		// -----------------------------------------------

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 0;

		gbc.gridy++;
		// Template Name
		txfTemplateName = new JLimitedTextField(50, 30);
		exportPanel.add(txfTemplateName, gbc);
		// Model Name
		gbc.gridy++;
		txfModelName = new JLimitedTextField(200, 30);
		exportPanel.add(txfModelName, gbc);
		// Export File Path
		gbc.gridy++;
		txfExportFilePath = new JLimitedTextField(200, 30);
		// Typing does not update OK, so losing focus on the path or name field re-evaluates
		// whether both are filled.
		txfExportFilePath.addFocusListener(new StationFocusListener());
		exportPanel.add(txfExportFilePath, gbc);
		// Export File Name
		gbc.gridy++;
		txfExportFileName = new JLimitedTextField(200, 30);
		txfExportFileName.addFocusListener(new StationFocusListener());
		exportPanel.add(txfExportFileName, gbc);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 2;
		// Row 3 is the export path row (template 1, model 2, path 3), so the "..." button sits
		// beside the directory field.
		gbc.gridy = 3;

		btnExportFilePath = new JButton("...");
		btnExportFilePath.addActionListener(this);
		exportPanel.add(btnExportFilePath, gbc);
		return exportPanel;
	}

	/**
	 * Same grid scheme as the export panel: labels and fields on rows 1 to 7 for file, template,
	 * model, switch, customer, resource profile and feature package. A two-column subPanel goes
	 * below them, and the file chooser button sits in column 2 of row 1.
	 */
	private JPanel getImportAttributesPanel() {
		importPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		// -----------------------------------------------
		// LABELS
		// -----------------------------------------------
		JLabel lblImportFileName = new JLabel();
		register("lblImportFileName", lblImportFileName);
		gbc.gridy++;
		importPanel.add(lblImportFileName, gbc);

		JLabel lblTemplateName = new JLabel();
		register("lblTemplateName", lblTemplateName);
		gbc.gridy++;
		importPanel.add(lblTemplateName, gbc);

		JLabel lblModelName = new JLabel();
		register("lblModelName", lblModelName);
		gbc.gridy++;
		importPanel.add(lblModelName, gbc);

		JLabel lblSwitch = new JLabel();
		register("lblSwitch", lblSwitch);
		gbc.gridy++;
		importPanel.add(lblSwitch, gbc);

		JLabel lblCustomer = new JLabel();
		register("lblCustomer", lblCustomer);
		gbc.gridy++;
		importPanel.add(lblCustomer, gbc);

		lblCustomerResourceProfile = new JLabel();
		register("lblCustomerResourceProfile", lblCustomerResourceProfile);
		gbc.gridy++;
		importPanel.add(lblCustomerResourceProfile, gbc);

		lblVoiceFeaturePackage = new JLabel();
		register("lblVoiceFeaturePackage", lblVoiceFeaturePackage);
		gbc.gridy++;
		importPanel.add(lblVoiceFeaturePackage, gbc);
		// -----------------------------------------------
		// VALUE FIELDS
		// -----------------------------------------------

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 0;

		gbc.gridy++;
		// Import File Name
		txfImportFileName = new JLimitedTextField(200, 30);
		importPanel.add(txfImportFileName, gbc);
		// Read-only, so the file name can only come from the chooser, and every picked path goes
		// through validateImportFile.
		txfImportFileName.setEditable(false);

		// Template Name
		gbc.gridy++;
		txfTemplateName = new JLimitedTextField(50, 30);
		importPanel.add(txfTemplateName, gbc);
		// Model Name
		gbc.gridy++;
		txfModelName = new JLimitedTextField(200, 30);
		importPanel.add(txfModelName, gbc);

		// ------ Switch JComboBox-------------------
		gbc.gridy++;
		cboSwitch = new PropTypeComboBox(1, "SWITCH");
		cboSwitch.setColumnWidths(new int[] { 0, 140, 0 });
		// The action event reloads the customer list for the chosen switch. The item listener
		// looks up the customer and shows the optional rows, and the focus listener refreshes OK.
		cboSwitch.addActionListener(this);
		cboSwitch.addItemListener(new StationChangeListener());
		cboSwitch.addFocusListener(new StationFocusListener());
		importPanel.add(cboSwitch, gbc);
		// ------- Customer JComboBox ------------------------
		gbc.gridy++;
		cboCustomer = new PropTypeComboBox(1, "CUSTOMER");
		cboCustomer.setColumnWidths(new int[] { 0, 140 });
		cboCustomer.addActionListener(this);
		cboCustomer.addItemListener(new StationChangeListener());
		cboCustomer.addFocusListener(new StationFocusListener());
		importPanel.add(cboCustomer, gbc);
		// ------ Customer Resource profile JComboBox-------------------
		gbc.gridy++;
		cboCustResourceProfiles = new PropTypeComboBox(1, "CUSTOMER_RESOURCE_PROFILE");
		cboCustResourceProfiles.setColumnWidths(new int[] { 0, 140 });
		cboCustResourceProfiles.addActionListener(this);
		cboCustResourceProfiles.addItemListener(new StationChangeListener());
		cboCustResourceProfiles.addFocusListener(new StationFocusListener());
		importPanel.add(cboCustResourceProfiles, gbc);
		// ------ Voice Feature Package JComboBox-------------------
		gbc.gridy++;
		cboVoicefeaturePackage = new PropTypeComboBox(3, "VOICE_FEATURE_PACKAGES");
		cboVoicefeaturePackage.setColumnWidths(new int[] { 0, 140 });
		cboVoicefeaturePackage.addActionListener(this);
		cboVoicefeaturePackage.addItemListener(new StationChangeListener());
		cboVoicefeaturePackage.addFocusListener(new StationFocusListener());
		importPanel.add(cboVoicefeaturePackage, gbc);
		// ---------------- Sub panel -------------------
		gbc.gridx = 0;
		gbc.gridy++;
		// Spans the label and field columns.
		gbc.gridwidth = 2;

		subPanel = new JPanel(new GridBagLayout());
		gbSubPanel = new GridBagConstraints();
		gbSubPanel.insets = new Insets(5, 5, 5, 5);
		gbSubPanel.gridx = 0;
		gbSubPanel.gridy = 0;
		gbSubPanel.fill = GridBagConstraints.NONE;
		gbSubPanel.anchor = GridBagConstraints.NORTHWEST;
		subPanel.setBackground(Color.DARK_GRAY);

		importPanel.add(subPanel, gbc);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 2;
		// Row 1 is the import file row, so the button sits beside the file name field.
		gbc.gridy = 1;

		btnImportFilePath = new JButton("...");
		register("btnImportFilePath", btnImportFilePath);
		btnImportFilePath.addActionListener(this);
		importPanel.add(btnImportFilePath, gbc);
		// Built last so it receives the switch and customer combos that were just created.
		customerSwitchMediator = new CustomerSwitchMediator(cboCustomer, cboSwitch, cboServProv);
		return importPanel;
	}

	/**
	 * Returns a new Adapter wrapping the given sheet on each call; init uses one to mark the sheet
	 * closed when the station cannot be read.
	 */
	public Adapter getAdapter(final StationExportImportToolSheet ps) {
		return new Adapter(ps);
	}

	class Adapter extends GUIAdapter {
		public Adapter(final StationExportImportToolSheet ps) {
			super(ps);
		}
	}

	public void setProxyTitle(String title) {
		// Shows the title as base title, " - ", then the given text.
		getProxy().setTitle(baseTitle + " - " + title);
	}

	/*
	 * =======================================================================
	 * EVENT LISTENERS START HERE
	 * ====================================================
	 * ====================
	 */

	/**
	 * Process action according to event source
	 * 
	 * @param ev
	 *            (an ActionEvent)
	 */
	public void actionPerformed(ActionEvent ev) {
		// Two separate if-chains: the first handles the two chooser buttons, the second handles
		// the switch combo, OK and Cancel, so one event runs at most one branch of each.
		Object source = ev.getSource();
		if (source == btnExportFilePath) {
			// Export only picks a directory; the file name comes from its own field and is joined
			// to the path at save time.
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fc.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				txfExportFilePath.setText(file.getAbsolutePath());
				updateOKButton();

			}

		} else if (source == btnImportFilePath) {
			int returnVal = fc.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// Clears every selection and the old template before validating, so nothing from a
				// previously loaded file can reach the import if the new file is rejected.
				cboSwitch.setSelectedIndex(-1);
				cboCustomer.setSelectedIndex(-1);
				cboCustResourceProfiles.setSelectedIndex(-1);
				cboVoicefeaturePackage.setSelectedIndex(-1);
				File file = fc.getSelectedFile();
				txfImportFileName.setText(file.getAbsolutePath());
				template = null;
				// On a rejected file OK is disabled directly and updateOKButton is skipped.
				if (!validateImportFile()) {
					btnOK.setEnabled(false);
					return;
				}
				updateOKButton();
			}

		}

		// Reloads customers with a map holding both the switch key and the template's switch
		// types, or with "ALL" when no switch is selected, so the map has either two entries or
		// none. The customer combo, disabled by validateImportFile, is enabled here.
		if (source == cboSwitch) {
			HashMap custMap = new HashMap();
			Object selSwitch = cboSwitch.getKeyValue();
			if (selSwitch != null) {
				custMap.put("pkSwitch", selSwitch);
				custMap.put("switchTypes", customerSwitchMediator.getSwitchTypes());
			}
			if (custMap.size() > 0) {
				cboCustomer.getValues(custMap);
			} else {
				cboCustomer.getValues("ALL");
			}
			cboCustomer.setEnabled(true);
			updateOKButton();

		} else if (source == this.btnOK) {
			// Export validates its fields before asking for confirmation. Import only confirms,
			// because its file was already validated when picked and OK is enabled only with a
			// switch and customer chosen.
			switch (mode) {
				case EXPORT:
					if (!validateExportEntries()) {
						return;
					}
					String expMsg = ResourceManager.getString(thisClass, "confirmExportMessage");
					String title = ResourceManager.getString(thisClass, "confirmExport");
					int result = JOptionPane.showConfirmDialog(this, expMsg, title, JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);
					if (result == JOptionPane.YES_OPTION) {

						saveExportChanges();
					}
					break;
				case IMPORT:
					String impMsg = ResourceManager.getString(thisClass, "confirmImportMessage");
					String title1 = ResourceManager.getString(thisClass, "confirmImport");
					int result1 = JOptionPane.showConfirmDialog(this, impMsg, title1, JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);
					if (result1 == JOptionPane.YES_OPTION) {

						saveImportChanges();
					}
					break;
				default:
			}
		} else if (source == btnCancel) {
			undoChanges();
			Canceled();
		}

	}

	// populate fields from the station

	private void populateGUI() {

		// Fills template name and model from the station. Only export mode has an export file name
		// field to receive the derived name.
		if (station == null) {
			return;
		} else {
			txfTemplateName.setText(station.getDescription());
			txfModelName.setText(station.getStationModelCode());
			txfExportFileName.setText(getFileSystemFriendlyFileName());
		}
	}

	private String getFileSystemFriendlyFileName() {

		// Example: description "Lobby Phone: 2" gives "Lobby Phone: 2.xml", then ":" becomes "-"
		// and each space becomes "_", giving "Lobby_Phone-_2.xml". Other characters pass
		// unchanged, so validateExportEntries may still reject the name.
		String fileName = station.description + ".xml";
		fileName = fileName.replaceAll(":", "-").replaceAll(" ", "_");
		return fileName;
	}

	public void saveExportChanges() {

		// The finally block clears this status text and shows any message on every exit, including
		// the early returns.
		setStatusText(ResourceManager.getString(this, "statusExportMessage"));
		String xmlDump = null;
		String statusMessage = null;

		try {
			// Joins the directory field, the platform separator and the file name field.
			String file = txfExportFilePath.getText() + File.separator + txfExportFileName.getText();
			int stationSID = station.getStationSID();
			xmlDump = getSaService().getStationTemplateAsXML(stationSID, true);
			// A null or empty dump from the server produces an error message and returns early, so
			// the sheet stays open.
			if (xmlDump == null || xmlDump.equals("")) {
				statusMessage = ResourceManager.getString(thisClass, "exportErrorOnServer");
				return;
			}
			// The XML is written as UTF-8 and the writer is closed even if the write fails. An
			// IOException is reported with the client-side error text.
			OutputStream outputStream = new FileOutputStream(new File(file));
			Writer writer = new OutputStreamWriter(outputStream, "UTF8");
			try {
				writer.write(xmlDump);
			} finally {
				writer.close();
			}
			statusMessage = ResourceManager.getString(thisClass, "exportSuccessMessage") + " \n" + file;
		} catch (FileNotFoundException e) {
			statusMessage = ResourceManager.getString(thisClass, "exportErrorOnClient") + e.getMessage();
			return;
		} catch (IOException e) {
			statusMessage = ResourceManager.getString(thisClass, "exportErrorOnClient") + e.getMessage();
			return;
		} finally {
			clearStatusBar();
			if (statusMessage != null) {
				JOptionPane.showMessageDialog(this, statusMessage);
			}
		}
		// Reached only after a successful write, since every error path returns first.
		this.setClosed(true);
		return;

	}

	/**
	 * Returns the first character that is not a letter, digit, '-', '_' or '.', or "" when all
	 * characters are allowed. For example "my file.xml" returns " ".
	 */
	private String validateFileName(String fileName) {
		String invalidChars = "";
		Pattern pattern = Pattern.compile("[^-_.A-Za-z0-9]");
		Matcher matcher = pattern.matcher(fileName);
		boolean isStringValid = matcher.find();
		if (isStringValid) {
			invalidChars = matcher.group();
		}
		return invalidChars;
	}

	// Checking for validity of export file
	private boolean validateExportEntries() {
		// Checks in order (empty path, empty name, disallowed character in the name) and shows
		// only the first failure. The path itself is not checked for characters.
		if (txfExportFilePath.getText().equals("")) {
			String filePathMessage = ResourceManager.getString(thisClass, "filePathMessage");
			JOptionPane.showMessageDialog(this, filePathMessage);
			return false;
		} else if (txfExportFileName.getText().equals("")) {
			String fileNameMessage = ResourceManager.getString(thisClass, "fileNameMessage");
			JOptionPane.showMessageDialog(this, fileNameMessage);
			return false;
		} else {
			String invalidChars = validateFileName(txfExportFileName.getText());
			if (!invalidChars.isEmpty()) {
				String invalidFileNameMessage = ResourceManager.getString(thisClass, "invalidExportFileName");
				JOptionPane.showMessageDialog(this, invalidFileNameMessage + " " + invalidChars);
				return false;
			}
		}
		return true;
	}

	// Checking for validity of import file
	private boolean validateImportFile() {

		// Runs when a file is picked. It checks the version on the first line, parses the
		// remaining lines into template, fills the name and model fields and loads the switch
		// list. The status bar is cleared in finally on every exit.
		setStatusText(ResourceManager.getString(this, "statusValidationMessage"));

		String statusMessage = null;
		String fileName = txfImportFileName.getText();
		try {
			BufferedReader br = new BufferedReader(new FileReader(fileName));
			String versionComment;
			try {
				versionComment = br.readLine();
			} finally {
				br.close();
			}
			String[] parts = null;
			// The first line must be longer than 10 characters and split on "GVPP_VERSION=" into
			// exactly two parts; a missing marker gives one part and a repeated one gives three,
			// and both are rejected.
			if (versionComment != null && versionComment.length() > 10)
				parts = versionComment.split("GVPP_VERSION=");

			if (parts == null || parts.length != 2) {
				String noVersionInFileMessage = ResourceManager.getString(thisClass, "noVersionInFileMessage");
				JOptionPane.showMessageDialog(this, noVersionInFileMessage + fileName);
				txfImportFileName.setText("");
				return false;
			} else {

				// The substring " --> " is removed from the text after the marker. For example "x
				// GVPP_VERSION=1.0 --> " splits into "x " and "1.0 --> ", leaving "1.0".
				String importFileVersion = parts[1].replace(" --> ", "");

				AdminService adminService = getAdminService();
				// A null service means the lookup failed (already logged), and the file is treated
				// as unusable.
				if (adminService == null) {
					JOptionPane.showMessageDialog(this, ResourceManager.getString(thisClass, "importErrorOnServer"));
					return false;
				}
				String currentVersion = adminService.getServerSideEnvironmentVariable("VERSION");
				// Both versions pass through removeBuildNumber and are then compared ignoring
				// case. On a mismatch the dialog formats both full versions into the message, and
				// the file field keeps its text.
				if (!(ExportImportUtil.removeBuildNumber(importFileVersion)
						.equalsIgnoreCase(ExportImportUtil.removeBuildNumber(currentVersion)))) {
					String versionMismatchMessage = ResourceManager.getString(thisClass, "versionMismatchMessage");
					JOptionPane.showMessageDialog(this,
							String.format(versionMismatchMessage, importFileVersion, currentVersion));

					return false;
				}
			}

			Scanner scanner = new Scanner(new File(fileName));
			scanner.nextLine();
			scanner.close();
			// Drops the version line and hands the rest to the server to build a Station; a null
			// result means the server could not parse it.
			String xmlDef = readImportFileAsXML(fileName);
			template = parentPanel.getSaService().getStationTemplateFromXML(xmlDef);
			if (template != null) {
				// Customer and resource profile from the file are cleared, so the stored template
				// gets them only from this sheet's selections.
				template.setPkCustomer(null);
				template.setPkCustomerResourceProfile(null);
				String templateName = template.description;
				// Descriptions longer than 50 characters are rejected before they are copied into
				// the name field.
				if (templateName.length() > 50) {
					statusMessage = ResourceManager.getString(thisClass, "templateNameLength");
					JOptionPane.showMessageDialog(this, statusMessage);
					return false;
				}
				txfTemplateName.setText(templateName);
				txfModelName.setText(template.getStationModelCode());

				// Setting SwitchTypeCodes of the template to be imported in the
				// mediator.
				ArrayList<String> switchTypes = new ArrayList<String>();
				switchTypes.add(template.getSwitchTypeCode());
				cboSwitch.setEnabled(true);
				customerSwitchMediator.setSwitchTypes(switchTypes);
				HashMap switchMap = new HashMap();
				if (switchTypes != null) {
					switchMap.put("switchTypes", switchTypes);

				}
				if (switchMap.size() > 0) {
					cboSwitch.getValues(switchMap);
				} else {
					cboSwitch.getValues("ALL");

				}
				// The customer stays disabled until a switch is picked, because the customer list
				// depends on the switch.
				cboCustomer.setEnabled(false);

				statusMessage = ResourceManager.getString(thisClass, "importDetailsValidated");
			} else {
				// With no template, the switch and customer combos are emptied, so OK cannot be
				// enabled afterwards even though true is returned.
				resetFields();
				statusMessage = ResourceManager.getString(thisClass, "importErrorOnServer");
			}
		} catch (FileNotFoundException e) {
			statusMessage = ResourceManager.getString(thisClass, "importErrorOnClient") + e.getMessage();
			if (statusMessage != null) {
				JOptionPane.showMessageDialog(this, statusMessage);
			}
			return false;
		} catch (IOException e) {
			statusMessage = ResourceManager.getString(thisClass, "importErrorOnClient") + e.getMessage();
			if (statusMessage != null) {
				JOptionPane.showMessageDialog(this, statusMessage);
			}
			return false;
		} finally {
			clearStatusBar();
		}
		return true;
	}

	/**
	 * Each widget is null-checked because export and import build different sets. The resource
	 * profile and feature package combos are also hidden.
	 */
	private void resetFields() {
		if (txfExportFileName != null)
			txfExportFileName.setText("");
		if (txfModelName != null)
			txfModelName.setText("");
		if (cboCustomer != null)
			cboCustomer.setSelectedIndex(-1);
		if (cboSwitch != null)
			cboSwitch.setSelectedIndex(-1);

		if (cboSwitch != null) {
			cboSwitch.removeAllItems();
			cboSwitch.setEnabled(false);

		}
		if (cboCustomer != null) {
			cboCustomer.removeAllItems();
			cboCustomer.setEnabled(false);

		}
		if (cboCustResourceProfiles != null) {
			cboCustResourceProfiles.setSelectedIndex(-1);
			cboCustResourceProfiles.removeAllItems();
			cboCustResourceProfiles.setEnabled(false);
			cboCustResourceProfiles.setVisible(false);

		}
		if (cboVoicefeaturePackage != null) {
			cboVoicefeaturePackage.setSelectedIndex(-1);
			cboVoicefeaturePackage.removeAllItems();
			cboVoicefeaturePackage.setEnabled(false);
			cboVoicefeaturePackage.setVisible(false);

		}

	}

	private void mediate() {

	}

	private AdminService getAdminService() {
		// Returns null when the service lookup throws, after logging; validateImportFile treats
		// null as a server-side error.
		AdminService svc = null;
		try {
			svc = (AdminService) StrataClient.getService("AdminService");
		} catch (Exception e) {
			Log.error(e, "Error getting Admin Service");
		}
		return svc;
	}

	private String readImportFileAsXML(String fileName) throws FileNotFoundException {
		// Skips the first line (the version comment) and reads everything after it as one token,
		// because the "\A" delimiter matches only at the input start. Any failure is logged and
		// null is returned.
		String xmlData = null;
		Scanner scanner = null;

		try {
			InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(fileName), "UTF8");
			scanner = new Scanner(inputStreamReader);
			scanner.nextLine();
			xmlData = scanner.useDelimiter("\\A").next();
			if (inputStreamReader != null) {
				inputStreamReader.close();
			}
			if (scanner != null) {
				scanner.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.error(e, "Reading xml file for import");

		} finally {
			if (scanner != null) {
				scanner.close();
			}
		}
		return xmlData;
	}

	/**
	 * Template and model names only display values from the station or file, so they are never
	 * editable in either mode.
	 */
	private void disableViewOnlyFields() {
		txfTemplateName.setEnabled(false);
		txfModelName.setEnabled(false);
		if (mode == IMPORT) {

			cboCustomer.setEnabled(false);
			cboSwitch.setEnabled(false);

		}
		btnOK.setEnabled(false);
	}

	/**
	 * FocusListener that updates the state of the OK button
	 */
	public class StationFocusListener implements FocusListener {

		/**
		 * Nothing happens on focus gain; only focus loss refreshes OK.
		 */
		public void focusGained(FocusEvent e) {

		}

		public void focusLost(FocusEvent e) {
			updateOKButton();
		}
	}

	/**
	 * Check each component of the sheet for required entries and enable the
	 * OK button when all of them have data
	 */
	private void updateOKButton() {
		// Export needs a non-empty path and name. Import needs a picked file plus a switch and a
		// customer, while the resource profile and feature package are optional. Contents are
		// checked later, at OK or at file pick.
		if (mode == EXPORT) {
			if (txfExportFileName.getText().length() > 0 && txfExportFilePath.getText().length() > 0) {
				btnOK.setEnabled(true);
			} else {
				btnOK.setEnabled(false);
			}
		}

		if (mode == IMPORT) {
			if (txfImportFileName.getText().length() > 0) {

				if (cboSwitch.getSelectedIndex() != -1 && cboCustomer.getSelectedIndex() != -1) {
					btnOK.setEnabled(true);
				} else {
					btnOK.setEnabled(false);
				}
			} else {
				btnOK.setEnabled(false);
			}

		}

	}

	/**
	 * "CRP" shows or hides the resource profile row and "VFP" the feature package row. Showing
	 * either reloads its combo from the current switch, customer and service provider, so both
	 * combos need a selection when toggle is true. Each call ends with pack so the dialog resizes
	 * to the rows now visible.
	 */
	private void toggleComponents(String element, boolean toggle) {
		if ("CRP".equalsIgnoreCase(element)) {
			lblCustomerResourceProfile.setVisible(toggle);
			cboCustResourceProfiles.setVisible(toggle);
			if (toggle) {
				HashMap hm = new HashMap();
				hm.put("pkSwitch", cboSwitch.getKeyValue().toString());
				hm.put("pkCustomer", cboCustomer.getKeyValue().toString());
				hm.put("servProvID", String.valueOf(this.selectedSeverProviderID));
				cboCustResourceProfiles.getValues(hm);
			}
		}

		if ("VFP".equalsIgnoreCase(element)) {
			lblVoiceFeaturePackage.setVisible(toggle);
			cboVoicefeaturePackage.setVisible(toggle);
			if (toggle) {
				ParamSet set = new ParamSet();
				// SWTYPE is taken from the selected switch's summary, but when a template is
				// loaded its own switch type overwrites it.
				if (cboSwitch.getSelectedIndex() != -1) {
					String pkSwitch = cboSwitch.getKeyValue().toString();
					set.setParam("pkSwitch", pkSwitch);
					SwitchSummary switchSummary = SwitchManager.getSwitchManager()
							.getSwitchSummary(Integer.valueOf(pkSwitch));
					if (switchSummary != null) {
						set.setParam("SWTYPE", switchSummary.getSwitchTypeCode());
					}
				}
				if (template != null) {
					set.setParam("SWTYPE", template.getSwitchTypeCode());
				}
				set.setParam("PK_CUSTOMER", cboCustomer.getKeyValue().toString());
				set.setParam("ServiceProviderID", selectedSeverProviderID.toString());
				cboVoicefeaturePackage.getValues(set);
			}

		}

		this.pack();
	}

	public void mediate(Object source) {
		// Forwards switch and customer changes to the customer/switch mediator; changes to the
		// resource profile combo are ignored.
		if (source != cboCustResourceProfiles) {
			if (source == cboSwitch)
				customerSwitchMediator.mediate(cboSwitch);
			else if (source == cboCustomer)
				customerSwitchMediator.mediate(cboCustomer);
		}

	}

	/**
	 * Imports the loaded template into the selected customer and switch. The combo keys are parsed
	 * as Strings, the template is rewritten by prepareTemplateForImport and the name is checked
	 * with the server before anything is stored. The sheet closes only when the final message is
	 * the success text.
	 */
	private void saveImportChanges() {
		String statusMessage = null;
		setStatusText(ResourceManager.getString(this, "statusImportMessage"));
		try {

			if (template != null) {

				Integer pkCustomer = Integer.parseInt((String) cboCustomer.getKeyValue());
				Integer pkSwitch = Integer.parseInt((String) cboSwitch.getKeyValue());
				prepareTemplateForImport(pkCustomer, pkSwitch);
				if (isUnique(template)) {
					try {
						// The template's OE is re-pointed at the customer's provider, the customer
						// and the switch. An OE with the same code on that switch has its key
						// reused, so store updates it instead of creating a second one; otherwise
						// it is marked modified so that it gets saved.
						OE oe = template.getOE();
						if (oe != null) {
							oe.pkServiceProvider = customer.getServiceProviderID();
							oe.pkCustomer = pkCustomer;
							oe.pkSwitch = pkSwitch;
							OE existingOE = null;
							try {
								// NoSuchBOException from this lookup only means no matching OE
								// exists, leaving existingOE null.
								existingOE = (OE) BO.read(OE.class,
										" PK_SWITCH=" + pkSwitch + " and code=" + DBUtil.q(oe.getCode()));
							} catch(NoSuchBOException e) {
								// No action needed
							}
							if (existingOE != null) {
								BOKey boKey = existingOE.getBOKey();
								if (boKey != null) {
									oe.setBOKey(boKey);
								}
							} else {
								oe.setIsModified(true);
							}
							template.setOE(oe);
						}
						template.store();
						statusMessage = ResourceManager.getString(thisClass, "importSuccessMessage") + " - \n"
								+ txfImportFileName.getText();
					} catch(BOException e) {
						e.printStackTrace();
						statusMessage = ResourceManager.getString(thisClass, "importErrorOnServer") + e.getMessage();
					}
				} else {
					// A duplicate name clears the selections and disables OK. isUnique has already
					// shown the server's reason, so no further message is set.
					cboSwitch.setSelectedIndex(-1);
					cboCustomer.setSelectedIndex(-1);
					cboCustResourceProfiles.setSelectedIndex(-1);
					cboVoicefeaturePackage.setSelectedIndex(-1);
					btnOK.setEnabled(false);
				}

			}

		} catch (Exception e) {
			statusMessage = ResourceManager.getString(thisClass, "importErrorOnServer") + e.getMessage();
		} finally {
			clearStatusBar();
			if (statusMessage != null) {
				JOptionPane.showMessageDialog(this, statusMessage);
			}
		}
		// The success case is detected by the message prefix, so errors and duplicate names leave
		// the sheet open.
		if ((statusMessage != null)
				&& (statusMessage.startsWith(ResourceManager.getString(thisClass, "importSuccessMessage")))) {
			this.setClosed(true);
		}
		return;
	}

	/**
	 * Rewrites the parsed template for its new home: customer, switch and en_US template name come
	 * from this sheet. Then every key's feature members and their property members are pointed at
	 * the new switch and linked back to their parent key or feature member.
	 */
	private void prepareTemplateForImport(Integer pkCustomer, Integer pkSwitch) {
		// Station-OE
		{
			template.setPkCustomer(pkCustomer);
			template.pkSwitch = pkSwitch;
			// Station template name
			template.setTemplateName("en_US", txfTemplateName.getText());
		}

		// customer
		if (customer == null) {
			// Used only when no customer selection event has cached one yet.
			customer = AdminManager.getAdminManager()
					.getCustomer(Integer.valueOf(Integer.parseInt((String) cboCustomer.getKeyValue())));

		}
		// A profile is applied only if the customer has profiles enabled and one is selected;
		// otherwise the template keeps the null set during validation.
		if ((customer.isCustomerResourceProfilesEnabled()) && (cboCustResourceProfiles.getSelectedIndex() != -1)) {
			template.setPkCustomerResourceProfile(Integer.parseInt((String) cboCustResourceProfiles.getKeyValue()));
		}

		// The feature package follows the same rule, and also gets the customer's provider and the
		// switch type taken from the target switch's summary.
		if ((customer.centrexCustomerParameters.isFeaturePackagesEnabled())
				&& (cboVoicefeaturePackage.getSelectedIndex() != -1)) {

			int selectedVoiceFeaturePackageSID = Integer.parseInt((String) cboVoicefeaturePackage.getKeyValue());
			template.setVoiceFeaturePackageSid(selectedVoiceFeaturePackageSID);
			template.getVoiceFeaturePackage().setServiceProviderID(customer.getServiceProviderID());
			template.getVoiceFeaturePackage()
					.setSwitchTypeCode(SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).switchTypeCode);
		}

		Collection featureMembers = null;
		Iterator i = template.stationKeys.iterator();
		while (i.hasNext()) {
			// Each key's feature members are copied into a fresh list before the nested walk over
			// them and their property members.
			featureMembers = new ArrayList<FeatureMember>();
			Key key = (Key) i.next();
			Collection feats = key.featureMembers;
			featureMembers.addAll(feats);
			Iterator fmItr = featureMembers.iterator();
			while (fmItr.hasNext()) {
				FeatureMember fm = (FeatureMember) fmItr.next();
				fm.pkSwitch = pkSwitch;
				fm.setParentKey(key);
				BOCollection featurePropertyMembers = fm.featurePropertyMembers;
				Iterator itr = featurePropertyMembers.iterator();
				while (itr.hasNext()) {
					FeaturePropertyMember featPropMember = (FeaturePropertyMember) itr.next();
					featPropMember.setFeatureCode(fm.getFeatureCode());
					featPropMember.getKey().pkSwitch = pkSwitch;
					featPropMember.setFeatureMember(fm);
				}
			}
		}

	}

	/**
	 * Active only in import mode. A switch or customer change looks up the customer, records its
	 * provider and shows or hides the optional rows from the customer's flags; the resource
	 * profile row also needs a switch. Afterwards OK is enabled exactly when a file, a customer
	 * and a switch are all chosen.
	 */
	public class StationChangeListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			if (mode == IMPORT) {
				if ((e.getSource() == cboCustomer) || (e.getSource() == cboSwitch)) {

					if (cboCustomer.getSelectedIndex() != -1) {
						customer = AdminManager.getAdminManager()
								.getCustomer(Integer.valueOf(Integer.parseInt((String) cboCustomer.getKeyValue())));
						selectedSeverProviderID = customer.getServiceProviderID();
						toggleComponents("VFP", customer.centrexCustomerParameters.isFeaturePackagesEnabled());
						if (cboSwitch.getSelectedIndex() != -1)
							toggleComponents("CRP", customer.isCustomerResourceProfilesEnabled());
						updateOKButton();
					} else {
						toggleComponents("CRP", false);
						toggleComponents("VFP", false);

					}
				}
				if (txfImportFileName.getText().length() > 0 && cboCustomer.getSelectedIndex() != -1
						&& cboSwitch.getSelectedIndex() != -1) {
					btnOK.setEnabled(true);
				} else {
					btnOK.setEnabled(false);
				}
			}
		}
	}

	public StationAdminService getSaService() {
		// Every call fetches the service from StationAdminManager; nothing is cached here.
		return StationAdminManager.getService();
	}

	public class StationComponentListener implements ComponentListener {
		public void componentResized(ComponentEvent e) {
		}

		public void componentMoved(ComponentEvent e) {
		}

		@Override
		public void componentShown(ComponentEvent e) {
			// Reloads resource profiles from the current switch, customer and provider, the same
			// query toggleComponents runs, so both combos need a selection when this fires.
			HashMap hm = new HashMap();
			hm.put("pkSwitch", cboSwitch.getKeyValue().toString());
			hm.put("pkCustomer", cboCustomer.getKeyValue().toString());
			hm.put("servProvID", String.valueOf(selectedSeverProviderID));
			cboCustResourceProfiles.getValues(hm);

		}

		public void componentHidden(ComponentEvent e) {
		}
	}

	/**
	 * Override setViewOnly method of the superclass
	 */
	public void setViewOnly() {
		// The export button exists only in export mode and the import button only in import mode,
		// so each block disables just the controls that could start that mode's action.
		super.setViewOnly();
		txfModelName.setEnabled(false);
		btnApply.setEnabled(false);
		if (btnExportFilePath != null) {
			txfExportFilePath.setEnabled(false);
			txfExportFileName.setEnabled(false);
			btnExportFilePath.setEnabled(false);
			btnOK.setEnabled(false);
		}
		if (btnImportFilePath != null) {
			txfImportFileName.setEnabled(false);
			btnImportFilePath.setEnabled(false);
			btnOK.setEnabled(false);
		}
	}

	private boolean isUnique(Station template) {
		String[] names = Station.names;
		int i = 0;
		try {
			// The server signals a name that is taken or otherwise rejected with a BOException,
			// whose message is shown. Any other failure is logged, and both cases count as not
			// unique.
			getSaService().checkTemplateName(template);
			return true;
		} catch(BOException e) {
			Display.message(e.getSystemMessage());
			return false;
		} catch(Exception e) {
			Log.error(e, "Error checking duplicate Template name.");
			return false;

		}
	}

}
