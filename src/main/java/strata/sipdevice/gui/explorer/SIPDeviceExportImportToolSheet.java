package strata.sipdevice.gui.explorer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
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
import java.util.Iterator;
import java.util.Scanner;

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
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.UpdateInterface;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminService;
import strata.common.service.job.SipDeviceImportTemplateJob;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.sipdevice.bo.SIPDeviceTemplateBOKey;
import strata.sipdevice.service.SIPDeviceService;
import strata.util.ExportImportUtil;
import strata.util.ParamSet;

/**
 * The SIP Device Import Tool Sheet. This tool sheet exports the selected Template 
 * or imports a SIP Device Template from an XML file.
 */
@SuppressWarnings({"rawtypes","unchecked"})
public class SIPDeviceExportImportToolSheet extends PropertySheet {
   
    //The SIP Device Template 
	SIPDeviceTemplate sipDeviceTemplate;
	
	
	// Resource Bundle class
	private static Class thisClass;

	// Tells the mode of the class
	private int mode;

	static {
		thisClass = SIPDeviceExportImportToolSheet.class;
	}

	/** Mode to export the selected template */
	public static final int EXPORT_PANEL = 1;

	/** Mode to import a new template */
	public static final int IMPORT_PANEL = 2;

	private Integer templateSID;

	// Field for Template Name
	private JTextField txfTemplateName;

	//Field for Model Name
	private JTextField txfModelName;

	//Field for Firmware Version
	private JTextField txfFirmwareVersion;

	// Field for Export File Path
	private JTextField txfExportFilePath;

	// Field for Export File Name
	private JTextField txfExportFileName;

	// File Chooser
	private JFileChooser fc;

	// Export File Path Button
	public JButton btnExportFilePath;

	// Import File Path Button
	public JButton btnImportFilePath;

	// Field for import filename
	private JTextField txfImportFileName;
	
	private UpdateInterface notifyObject;
	private String baseTitle;

	/**Constructor(GUI mode, template SID, notificationObject)
	 * 
	 * @param mode
	 *            SIPDeviceExportImportToolSheet.EXPORT_PANEL or SIPDeviceExportImportToolSheet.IMPORT_PANEL 
	 * @param templateSID
	 *            SID of the SIP Template being exported/imported
	 * @param notifyObject
	 *            Object that the tool sheet calls when it's time for the client to update.    
	 */
	public SIPDeviceExportImportToolSheet(Integer mode, Integer templateSID, UpdateInterface notifyObject) {		    	
		this.mode = mode;
		this.templateSID = templateSID;
		this.notifyObject = notifyObject;
		
	}

	/**
	 * Define the initial display for the tool sheet. This is invoked in the
	 * superclass' constructor. It is defined here to ensure that all
	 * subclass-specific variables are already set up beforehand.
	 * 
	 */
	public void init() {		
		//Set up the buttons and window layout
		setButtonAlignment("BOTTOM_RIGHT");
		setResizable(true);
		showApply(false);
		// Settings must be applied before super.init() builds the buttons and window.
		super.init();
		
		setBorder (BorderFactory.createEmptyBorder(8, 8, 8, 8));
		fc = new JFileChooser();
		
		//Instantiate and populate the SIP Device Template object		
		try {
			instantiateBO();			
		} catch (Exception e) {
			Log.error(e, "Error instantiating SIP Device Template");
			
			//Display "unknown error' message and close tool sheet
			Display.message("GUI_UNKNO");			
			// On a load failure the sheet is marked closed and hidden, but init still goes on to
			// build the panels below.
			getAdapter(this).setClosed(true);
			setVisible(false);
		}
		
		//Add in the general export/import panel
		add(getGeneralPanel());	
		
		populateGUI();
		
		// Runs after populateGUI, so in both modes the template name, model and firmware fields
		// stay display-only.
		disableViewOnlyFields();
		
		if (isViewOnly()) {
			setViewOnly();
		}								
	}
	
	/**
	 * Disable some GUI fields.
	 */
	private void disableViewOnlyFields() {
		
		//Template cannot be modified		
		txfTemplateName.setEnabled(false);
		
		//Model Name cannot be modified
		txfModelName.setEnabled(false);
		
		//Firmware Version cannot be modified
		txfFirmwareVersion.setEnabled(false);				
	}

	/**
	 * Builds and returns the export or import panel displayed by the tool
	 * sheet.
	 */
	private JPanel getGeneralPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		
		// Any mode other than EXPORT_PANEL, including an unexpected value, builds the import
		// panel.
		if (mode == EXPORT_PANEL) {
			panel.add(BorderLayout.NORTH, getExportAttributesPanel());
		}else{
			panel.add(BorderLayout.NORTH, getImportAttributesPanel());
		}
		
		return panel;
	}	

	/** Builds and returns the export attributes panel
	 * 
	 * @return The JPanel which includes all of the SIP Device Template's attributes.
	 */
	private JPanel getExportAttributesPanel() {

		JPanel jpanel = new JPanel(new GridBagLayout());
		
		//Set up grid bag constraints
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		
		// Setup Labels
		JLabel lblTemplateName = new JLabel();
		register("lblTemplateName", lblTemplateName);
		gbc.gridy++;
		jpanel.add(lblTemplateName, gbc);

		JLabel lblModelName = new JLabel();
		register("lblModelName", lblModelName);
		gbc.gridy++;
		jpanel.add(lblModelName, gbc);
		
		JLabel lblFirmwareVersion = new JLabel();
		register("lblFirmwareVersion", lblFirmwareVersion);
		gbc.gridy++;
		jpanel.add(lblFirmwareVersion, gbc);
		
		JLabel lblExportFilePath = new JLabel();
		register("lblExportFilePath", lblExportFilePath);
		gbc.gridy++;
		jpanel.add(lblExportFilePath, gbc);

		JLabel lblExportFileName = new JLabel();
		register("lblExportFileName", lblExportFileName);
		gbc.gridy++;
		jpanel.add(lblExportFileName, gbc);

		// Setup text fields
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridy++;

		txfTemplateName = new JLimitedTextField(50, 30);
		jpanel.add(txfTemplateName, gbc);				

		gbc.gridy++;
		txfModelName = new JLimitedTextField(200, 30);
		jpanel.add(txfModelName, gbc);
		
		gbc.gridy++;
		txfFirmwareVersion = new JLimitedTextField(200, 30);
		jpanel.add(txfFirmwareVersion, gbc);

		gbc.gridy++;
		txfExportFilePath = new JLimitedTextField(200, 30);
		jpanel.add(txfExportFilePath, gbc);

		gbc.gridy++;
		txfExportFileName = new JLimitedTextField(200, 30);
		jpanel.add(txfExportFileName, gbc);

		// Export Button
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 2;
		// Row 4 is the export file path row: labels and fields start at row 1 (name 1, model 2,
		// firmware 3, path 4, file name 5), so the "..." button sits beside the path field.
		gbc.gridy = 4;
		
		btnExportFilePath = new JButton("...");
		btnExportFilePath.addActionListener(this);		
		jpanel.add(btnExportFilePath, gbc);
		
		return jpanel;
	}

	/** Builds and returns the import attributes panel
	 * 
	 * @return The JPanel which includes all of the SIP Device Template's attributes.
	 */
	private JPanel getImportAttributesPanel() {

		JPanel jpanel = new JPanel(new GridBagLayout());
		
		//Set up grid bag constraints
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridx = 0;
		gbc.gridy = 0;		
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		
		// Setup Labels		
		JLabel lblImportFileName = new JLabel();
		register("lblImportFileName", lblImportFileName);
		gbc.gridy++;
		jpanel.add(lblImportFileName, gbc);

		JLabel lblTemplateName = new JLabel();
		register("lblTemplateName", lblTemplateName);
		gbc.gridy++;
		jpanel.add(lblTemplateName, gbc);
		
		JLabel lblModelName = new JLabel();
		register("lblModelName", lblModelName);
		gbc.gridy++;
		jpanel.add(lblModelName, gbc);

		JLabel lblFirmwareVersion = new JLabel();
		register("lblFirmwareVersion", lblFirmwareVersion);
		gbc.gridy++;
		jpanel.add(lblFirmwareVersion, gbc);
		
		// Setup text fields		
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 0;				
		gbc.gridy++;

		txfImportFileName = new JLimitedTextField(200, 30);		
		jpanel.add(txfImportFileName, gbc);
		
		// The import file name is filled only through the file chooser and cannot be typed.
		txfImportFileName.setEditable(false);

		gbc.gridy++;		

		txfTemplateName = new JLimitedTextField(50, 30);
		jpanel.add(txfTemplateName, gbc);				

		gbc.gridy++;
		txfModelName = new JLimitedTextField(200, 30);
		jpanel.add(txfModelName, gbc);
		
		gbc.gridy++;
		txfFirmwareVersion = new JLimitedTextField(200, 30);
		jpanel.add(txfFirmwareVersion, gbc);
		
		// Import Button
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 2;
		// Row 1 puts the "..." button beside the import file name field.
		gbc.gridy = 1;
		
		btnImportFilePath = new JButton("...");
		btnImportFilePath.addActionListener(this);		
		jpanel.add(btnImportFilePath, gbc);
		
		return jpanel;
	}
	
	

	/**
	 * Set the tool sheet into View-Only Mode. See superclass definition for an
	 * explanation.
	 */
	public void setViewOnly() {
		super.setViewOnly();

		//Modelname Name cannot be modified
		txfModelName.setEnabled(false);		
		
		btnApply.setEnabled(false);			
		
		//Export templates
		if ( btnExportFilePath != null ) {
			txfExportFilePath.setEnabled(false);		
			txfExportFileName.setEnabled(false);
			
			btnExportFilePath.setEnabled(false);
			btnOK.setEnabled(false);
		}
		
		if ( btnImportFilePath != null ) {
			btnImportFilePath.setEnabled(false);
			btnOK.setEnabled(false);			
		}
						
		//Firmware Version cannot be modified
		txfFirmwareVersion.setEnabled(false);				
	}

	/**
	 * When the user presses an object on the tool sheet, the listener loads
	 * values from the GUI and displays the selected Export/Import method.
	 */
	public void actionPerformed(ActionEvent ev) {
		// Check for an export file path selection
		if (ev.getSource() == btnExportFilePath) {
			// The chooser is shared, but a sheet only ever shows one panel, so directories-only
			// mode never reaches the import branch.
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fc.showOpenDialog(this);
			// Check to make sure user selected a file
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				txfExportFilePath.setText(file.getAbsolutePath());
			}
		}
		// Check for an import file
		else if (ev.getSource() == btnImportFilePath) {
			int returnVal = fc.showOpenDialog(this);			
			
			// Check to make sure user selected a file
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				txfImportFileName.setText(file.getAbsolutePath());
				
				//Validate import file and confirm versioning
				if (!validateImportFile()) {
					btnOK.setEnabled(false);
					return;
				} else {
					btnOK.setEnabled(true);
				}
			}
		}
		else if (ev.getSource() == btnOK) {			
			if (mode == EXPORT_PANEL){
				if (!validateExportEntries()) return;

				String expMsg = ResourceManager.getString(thisClass,"confirmExportMessage");
				String title = ResourceManager.getString(thisClass,"confirmExport");
				int result = JOptionPane.showConfirmDialog(this, expMsg, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			
				if (result == JOptionPane.YES_OPTION)
					saveExportChanges();
				
			} else {
				
				String impMsg = ResourceManager.getString(thisClass,"confirmImportMessage");
				String title = ResourceManager.getString(thisClass,"confirmImport");
				
				int result = JOptionPane.showConfirmDialog(this, impMsg, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			
				if (result == JOptionPane.YES_OPTION)
					saveImportChanges();
			}					
		}
		else if (ev.getSource() == btnCancel) {
			undoChanges();
			Canceled();
		}
	}

	/**
	 * Validate all the entries in the export panel
	 * 
	 * @return boolean indicating if all the export entries were valid.
	 */
	private boolean validateExportEntries() {		
		//Verify that the export file directoy has been specified
		if (txfExportFilePath.getText().equals("")) {
			String filePathMessage = ResourceManager.getString(thisClass,"filePathMessage");
			JOptionPane.showMessageDialog(this, filePathMessage);
						
			return false;
		}						
		
		//Verify that the export file name has been specified
		if (txfExportFileName.getText().equals("")) {
			String fileNameMessage = ResourceManager.getString(thisClass,"fileNameMessage");
			JOptionPane.showMessageDialog(this, fileNameMessage);
						
			return false;
		}
		
		return true;
	}	
	
	/**
	 * Process the import file
	 * @return boolean indicating if the file was successfully processed.
	 */	
	private boolean validateImportFile() {	
		
		//Clear all fields
		txfTemplateName.setText("");
		txfFirmwareVersion.setText("");
		txfModelName.setText("");
		
		setStatusText(ResourceManager.getString(this, "statusValidationMessage"));
		
		//Store status message to display if this routine finishes unsuccessfully
		String statusMessage = null;
		
		String fileName = txfImportFileName.getText();		
		
		BufferedReader br = null;
		
		try {				
			//Read the xml file and extract the version
			br = new BufferedReader(new FileReader(fileName));
			
			String[] parts = null;			
			
			String versionComment = br.readLine();
			
			//Verify that the version tag was extracted
			if ((versionComment != null) && (versionComment.length() > 10) )
				parts = versionComment.split("GVPP_VERSION=");			
			
			if ( (parts == null) || (parts.length != 2) ) {
				String noVersionInFileMessage = ResourceManager.getString(thisClass,"noVersionInFileMessage");
				JOptionPane.showMessageDialog(this, noVersionInFileMessage + fileName);
							
				// statusMessage is still null here and at the version check below, so finally
				// shows no second dialog.
				return false;
			}
												
			//Set the version as the second element and remove the "-->" portion of the string
			String importFileVersion = parts[1].replace("--> ", "").trim();
			
			//Get the current GVPP version
			String currentVersion = getAdminService().getServerSideEnvironmentVariable("VERSION");
						
			//Verify that the version in the import file matches the stored server version
			if (! ExportImportUtil.removeBuildNumber(importFileVersion).equalsIgnoreCase(ExportImportUtil.removeBuildNumber(currentVersion))) {
				String versionMismatchMessage = ResourceManager.getString(thisClass,"versionMismatchMessage");
				JOptionPane.showMessageDialog(this, String.format(versionMismatchMessage, importFileVersion, currentVersion));
							
				return false;
			}			
										
			//Read the rest of the file as XML
			String xmlDef = readImportFileAsXML(fileName);
			if (xmlDef == null) {
				statusMessage = ResourceManager.getString(thisClass,"importErrorOnClient");
				return false;
			}
			SIPDeviceTemplate template = getSIPDeviceService().getSIPDeviceTemplateFromXML(xmlDef);			
									
			if(template != null) {
				//Display the template name, model name and firmware version
				txfTemplateName.setText(template.getName());
				txfFirmwareVersion.setText(template.getFirmwareVersionId());
				txfModelName.setText(template.getModelName());
				//Check that the multilingual template names are unique
				if(!isUnique(template)){
					statusMessage = ResourceManager.getString(thisClass,"sipDeviceAlreadyExists");
					// finally still runs, clearing the status bar and showing this message.
					return false;
				}else
					statusMessage = ResourceManager.getString(thisClass,"importDetailsValidated");
			}else {
				statusMessage = ResourceManager.getString(thisClass,"importErrorOnServer");
				return false;
			}
			
		}catch (FileNotFoundException e) {		
			statusMessage = ResourceManager.getString(thisClass,"importErrorOnClient") + e.getMessage();		
			return false;
		} catch (IOException e) {			
			statusMessage = ResourceManager.getString(thisClass,"importErrorOnClient") + e.getMessage();						
			return false;
		}finally{	
			if(br != null) {
				try {
					br.close();
				} catch (IOException e) {
					// A failure to close is only logged and does not change the result.
					Log.debug(fileName + ": Problem releasing file handle ::" + e);
				}
			}
			//Common point for exit
			clearStatusBar();
			
			if (statusMessage != null)
				JOptionPane.showMessageDialog(this, statusMessage);
		}										
		
		return true;
	}		
	
	/**
	 * Read a file containing an XML template
	 * @param fileName Name of the file
	 * @return String representing the template in XML.
	 */
	private String readImportFileAsXML(String fileName) throws FileNotFoundException {
		
		String xmlData = null;		

		InputStreamReader inputStreamReader = null;
		Scanner scanner = null;

		try {
			inputStreamReader = new InputStreamReader(new FileInputStream(fileName), "UTF8");
			scanner = new Scanner(inputStreamReader);

			// Skip the version line
			scanner.nextLine();
			
			// Read the remainder of the input as a single token
			xmlData = scanner.useDelimiter("\\A").next();

			// Any failure is caught and logged, including a missing file or an empty remainder
			// (next() throws NoSuchElementException), and null is returned.
			if (inputStreamReader != null)
				inputStreamReader.close();

			if (scanner != null)
				scanner.close();

		} catch (Exception e) {					
			e.printStackTrace();
			Log.error(e, "Reading xml file for import");
		} finally {
			if (scanner != null)
				scanner.close();
		}
		
		return xmlData;
	}
	
	/**
	 * Read the details of the selected template.
	 */
	private void instantiateBO() throws Exception {

		// If an entry was selected, read its information on load
		if (templateSID != null) {
						
			long start = System.currentTimeMillis();
			SIPDeviceTemplate localDeviceTemplate = (SIPDeviceTemplate) BO.read(new SIPDeviceTemplateBOKey(templateSID));			
			long finish = System.currentTimeMillis();
			
			Log.debug((finish - start) + " millis to read template");
			
			sipDeviceTemplate = localDeviceTemplate;			
		} else {
			new SIPDeviceTemplate();
		}
	}
	
	/**
	 * Display the SIPDeviceTemplate in the GUI.
	 */
	private void populateGUI() {
				
		// Null when no template SID was given, as in import mode, so the fields are left empty.
		if (sipDeviceTemplate == null)
			return;
				
		//Display template details		 
		txfTemplateName.setText(sipDeviceTemplate.getName());
		txfModelName.setText(sipDeviceTemplate.getModelName());
		txfFirmwareVersion.setText(sipDeviceTemplate.getFirmwareVersionId());
		txfExportFileName.setText(getFileSystemFriendlyFileName());
		processButtonStates();
	}
	
	/**
	 * Generate an export file name based on the template name.
	 * @return String representing a valid file system file name.
	 */
	private String getFileSystemFriendlyFileName() {
		
		// Example: a name "Main Lobby: v2" gives "Main Lobby: v2.xml", then "Main Lobby- v2.xml",
		// then "Main_Lobby-_v2.xml". replaceAll takes a regex, but ":" and " " are literal there.
		String fileName = sipDeviceTemplate.getName() + ".xml";
		
		//Replace : with - and any spaces with underscores
		fileName = fileName.replaceAll(":", "-").replaceAll(" ", "_");

		return fileName;
	}

	/*
	 * Use the base title to set the tool sheet title.
	 */
	public void setProxyTitle(String title) {
		getProxy().setTitle(baseTitle + " - " + title);
	}

	
	private void processButtonStates() {
		if (isViewOnly())
			btnOK.setEnabled(false);
		else
			btnOK.setEnabled(true);
	}
	
	/**
	 * Export the selected template as an xml file to the selected path
	 * and file name.
	 */
	public void saveExportChanges() {
		
		setStatusText(ResourceManager.getString(this, "statusExportMessage"));
				
		String xmlDump = null;
		String statusMessage = null;
		
		try {
			// The chosen directory and file name are joined with the platform separator.
			String fileName = txfExportFilePath.getText() + File.separator
					+ txfExportFileName.getText();
			
			xmlDump = getSIPDeviceService().getSIPDeviceTemplateAsXML(sipDeviceTemplate.getTemplateSID().intValue(), true);
			
			// Null or empty XML counts as a server error. The return still passes through finally,
			// which shows the message, and skips setClosed, so the sheet stays open.
			if ((xmlDump == null) || (xmlDump.equals(""))) {
				statusMessage = ResourceManager.getString(thisClass,"exportErrorOnServer");
				return;
			}

			OutputStream outputStream = new FileOutputStream(new File(fileName));
			Writer writer = new OutputStreamWriter(outputStream, "UTF8");

			try {
				writer.write(xmlDump);
			} finally {
				writer.close();
			}
			
			statusMessage =  ResourceManager.getString(thisClass,"exportSuccessMessage") + " - \n" + fileName; 
			
		} catch (FileNotFoundException e) {		
			statusMessage = ResourceManager.getString(thisClass,"exportErrorOnClient") + e.getMessage();		
			// On a client error the return skips setClosed, so the user can correct the path and
			// retry.
			return;
		} catch (IOException e) {			
			statusMessage = ResourceManager.getString(thisClass,"exportErrorOnClient") + e.getMessage();						
			return;
		}finally{		
			clearStatusBar();
			
			if (statusMessage != null)
				JOptionPane.showMessageDialog(this, statusMessage);
		}

		// Reached only after a successful write.
		setClosed(true);		
	}
	
	/**
	 * Import the xml file by running an import job.
	 */
	public void saveImportChanges() {
		
		String jobName = "Import Template";
						
		setStatusText(ResourceManager.getString(this, "statusImportMessage"));
						
		try {
			// Reads the file again when OK is pressed, skipping its version line. If the read
			// fails, xmlDef is null.
			String xmlDef = readImportFileAsXML(txfImportFileName.getText());
			if (xmlDef == null)
				throw new IOException("Import file could not be read");
			executeJob(new SipDeviceImportTemplateJob(xmlDef), jobName, false,
					false);
		} catch (Exception e) {
			Log.error(e, "Error importing SIPDevice Template");
			clearStatusBar();
			Display.message("GUI_UNKNO");
			return;
		}
		// The sheet closes only after the job was started.
		setClosed(true);
	}

	private SIPDeviceService getSIPDeviceService() {
		try {
			// Returns null if the lookup throws. The error is logged.
			return (SIPDeviceService) StrataClient.getService("SIPDevice");
		} catch (Exception e) {
			Log.error(e, "Error getting SIPDevice Service");
		}
		return null;
	}

	private AdminService getAdminService() {
		try {
			// Returns null if the lookup throws. The error is logged.
			return (AdminService) StrataClient.getService("AdminService");
		} catch (Exception e) {
			Log.error(e, "Error getting Admin Service");
		}
		return null;
	}
	
	public Adapter getAdapter(SIPDeviceExportImportToolSheet ps) {
		return new Adapter(ps);
	}
	
	class Adapter extends GUIAdapter {
		
		public Adapter(SIPDeviceExportImportToolSheet ups) {
			super(ups);
		}
		
	}
	
	//Multilingual SIP Device Name unique check at import time
	private boolean isUnique(SIPDeviceTemplate template){
		// Only locales with both a non-empty name and a non-empty description are checked. The
		// service is called on every pass with all entries collected so far, so the last call's
		// result decides. With no locales, the initial empty list is kept and the template counts
		// as unique.
		ArrayList locales = new ArrayList();
		ArrayList qryData = new ArrayList();
		Iterator iter = template.names.keySet().iterator();
		int i = 0;
		while(iter.hasNext()){
			String localeString = (String) iter.next();
			//If both name and description are there for a particular locale then process
			if( template.getDescriptionStrict(localeString) != null
				&& !template.getDescriptionStrict(localeString).equals("")
				&& (template.getNameStrict(localeString) != null) && !(template.getNameStrict(localeString).equals(""))){
				ParamSet ps = new ParamSet();
				ps.setParam("LOCALE", localeString);
				ps.setParam("TEMPLATE_NAME", template.getNameStrict(localeString));
				qryData.add(ps);
			}
			
			locales = getSIPDeviceService().checkTemplateNameUniqueness(null, qryData);
		}
		
		return (locales.isEmpty());
	}
}
