/*
 * Runs one of two flows, chosen by the mode passed to the constructor. Export reads a voice
 * feature package by SID, fetches its XML from the station admin service and writes it to a
 * directory and file name the user picks. Import reads a chosen file, checks the version marker on
 * its first line against the server version, and has the service turn the rest of the XML into a
 * package. It then stores the package under the selected service provider if no package there has
 * the same name and switch type. The voiceFeaturePackage field carries the package from the read
 * or validation step to the save step, and OK stays disabled until updateOKButton enables it.
 */
package strata.nms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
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
import java.rmi.RemoteException;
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
import strata.common.bo.ServiceProvider;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropTypeComboBox;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminService;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.sa.StationAdminService;
import strata.sa.featurePackage.VoiceFeaturePackage;
import strata.util.ExportImportUtil;
import strata.util.NumberUtil;

/**
 * Property sheet used to Export/Import of VFP Station Objects and Services
 * 
 */
public class VFPExportImportToolSheet extends PropertySheet
{

	/**
	 * Used as the lookup key for every ResourceManager.getString message call made with thisClass.
	 */
	private static Class thisClass = VFPExportImportToolSheet.class;

	/**
	 * Holds EXPORT or IMPORT and chooses which panel getGeneralPanel builds and which branch the
	 * OK button runs; any other value builds an empty panel.
	 */
	private int               mode;

	public static final int   EXPORT       = 1;

	public static final int   IMPORT       = 2;

	/**
	 * A null or 0 SID means no package is read at init, which is the import case.
	 */
	private Integer voiceFeaturePackageSID;

	/**
	 * In export mode this is read by SID in instantiateBO; in import mode validateImportFile
	 * builds it from the file and saveImportChanges stores it.
	 */
	private VoiceFeaturePackage voiceFeaturePackage;

	/**
	 * Created by whichever panel is built, so it exists in both modes; the export-only fields stay
	 * null in an import sheet.
	 */
	private JTextField        txfVFPName;

	private JTextField        txfServProvName;

	private JTextField        txfExportFilePath;

	private JTextField        txfExportFileName;

	/**
	 * One chooser serves both browse buttons.
	 */
	private JFileChooser      fc;

	public JButton            btnExportFilePath;

	public JButton            btnImportFilePath;

	public JPanel       subPanel;

	public PropTypeComboBox   cboServiceProvider;

	private JTextField    txfImportFileName;

	private String            baseTitle;

	private JPanel      exportPanel;

	private JPanel      importPanel;

	private VoiceFeaturePackagePanel parentPanel;

	private GridBagConstraints          gbSubPanel;

	/**
	 * Looked up from the package's provider ID in export mode; only its name is shown.
	 */
	private ServiceProvider             servProvider;

	/**
	 * Constructor:
	 */
	public VFPExportImportToolSheet(int mode, Integer voiceFeaturePackageSID,VoiceFeaturePackagePanel parentPanel)
	{
		// Only stores the arguments; widgets are built later in init.
		this.mode = mode;
		this.voiceFeaturePackageSID = voiceFeaturePackageSID;
		this.parentPanel=parentPanel;
	}

	/**
	 * Alignment, resizing and the hidden Apply button are set before super.init() runs.
	 */
	@Override
	public void init()
	{
		setButtonAlignment("BOTTOM_RIGHT");
		setResizable(true);
		showApply(false);	
		super.init();
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		fc = new JFileChooser();

		try
		{
			// If the read fails, the error is logged and shown and the sheet is closed and hidden,
			// but panel building below still runs with a null package.
			instantiateBO();
		}
		catch (Exception e)
		{
			Log.error(e, "Error instantiating Voice Feature Package");
			Display.message("GUI_UNKNO");
			getAdapter(this).setClosed(true);
			setVisible(false);
		}

		// The panel must exist before populateGUI fills its fields and disableViewOnlyFields
		// disables them.
		add(getGeneralPanel());
		populateGUI();	
		// This also disables OK, so only updateOKButton can enable it later.
		disableViewOnlyFields();
		if (isViewOnly())
		{
			setViewOnly();
		}

	}
	/**
	 * Read the voice Feature Package object by its SID
	 * 
	 * @throws Exception
	 */
	private void instantiateBO() throws Exception
	{
		// For a null or 0 SID, nothing is read and the package stays null.
		if (voiceFeaturePackageSID != null && voiceFeaturePackageSID != 0)
		{
			voiceFeaturePackage = (VoiceFeaturePackage) BO.read(VoiceFeaturePackage.class,
					" FT_PKG_SID = "+ voiceFeaturePackageSID);
			if(voiceFeaturePackage!=null)
			{
				// The provider is fetched only when the package was found, so servProvider stays
				// null otherwise.
				servProvider=getAdminService().getServiceProvider(voiceFeaturePackage.getServiceProviderID());
			}

		}

	}

	private JPanel getGeneralPanel()
	{
		JPanel panel = new JPanel(new BorderLayout());
		switch (mode)
		{
		case EXPORT:
			panel.add(BorderLayout.NORTH, getExportAttributesPanel());
			break;
		case IMPORT:
			panel.add(BorderLayout.NORTH, getImportAttributesPanel());
			break;
		default:
			break;
		}

		return panel;
	}

	/**
	 * Initialise the basic export attributes
	 * 
	 * @return the JPanel
	 */
	private JPanel getExportAttributesPanel(){
		// Labels go in column 0 and fields in column 1, rows 1 to 4, because gridy is incremented
		// before every add; row 0 stays empty.
		exportPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();	
		gbc.insets = new Insets(5,5,5,5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		JLabel lblVoiceFeaturePackageName =new JLabel();
		register("lblVoiceFeaturePackageName", lblVoiceFeaturePackageName);
		gbc.gridy = gbc.gridy + 1;
		exportPanel.add(lblVoiceFeaturePackageName,gbc);

		JLabel lblServProvName = new JLabel();
		register("lblServProvName",lblServProvName);
		gbc.gridy = gbc.gridy + 1;
		exportPanel.add(lblServProvName,gbc);

		JLabel lblExportFilePath = new JLabel();
		register("lblExportFilePath",lblExportFilePath);
		gbc.gridy = gbc.gridy + 1;
		exportPanel.add(lblExportFilePath,gbc);

		JLabel lblExportFileName=new JLabel();
		register("lblExportFileName",lblExportFileName);
		gbc.gridy = gbc.gridy + 1;
		exportPanel.add(lblExportFileName,gbc);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 0;

		gbc.gridy = gbc.gridy + 1;
		txfVFPName = new JLimitedTextField(50, 30);
		exportPanel.add(txfVFPName, gbc);		

		gbc.gridy = gbc.gridy + 1;
		txfServProvName = new JLimitedTextField(200, 30);
		exportPanel.add(txfServProvName, gbc);

		gbc.gridy = gbc.gridy + 1;
		txfExportFilePath = new JLimitedTextField(200, 30);
		// Leaving either the path or the name field re-runs updateOKButton, so typed values can
		// enable OK.
		txfExportFilePath.addFocusListener(new StationFocusListener());
		exportPanel.add(txfExportFilePath, gbc);

		gbc.gridy = gbc.gridy + 1;
		txfExportFileName = new JLimitedTextField(200, 30);
		txfExportFileName.addFocusListener(new StationFocusListener());
		exportPanel.add(txfExportFileName,gbc);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 2;
		// Row 3 is the export path field's row (name 1, provider 2, path 3, file name 4), so the
		// browse button sits beside it.
		gbc.gridy = 3;
		btnExportFilePath=new JButton("...");
		btnExportFilePath.addActionListener(this);
		exportPanel.add(btnExportFilePath,gbc);
		return exportPanel;
	}

	/**
	 * Initialise all the basic import attributes
	 * 
	 * @return here JPanel
	 */
	private JPanel getImportAttributesPanel()
	{
		// Rows are 1 for the file, 2 for the package name and 3 for the provider combo, with the
		// browse button at column 2, row 1.
		importPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();	
		gbc.insets = new Insets(5, 5, 5 ,5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		JLabel lblImportFileName=new JLabel();
		register("lblImportFileName",lblImportFileName);
		gbc.gridy = gbc.gridy + 1;
		importPanel.add(lblImportFileName,gbc);

		JLabel lblVoiceFeaturePackageName =new JLabel();
		register("lblVoiceFeaturePackageName",lblVoiceFeaturePackageName);
		gbc.gridy = gbc.gridy + 1;
		importPanel.add(lblVoiceFeaturePackageName,gbc);

		JLabel lblServProvName=new JLabel();
		register("lblServProvName",lblServProvName);
		gbc.gridy = gbc.gridy + 1;
		importPanel.add(lblServProvName,gbc);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 0;

		gbc.gridy = gbc.gridy + 1;
		txfImportFileName = new JLimitedTextField(200, 30);
		importPanel.add(txfImportFileName, gbc);
		// Read-only, so only the file chooser can fill it.
		txfImportFileName.setEditable(false);

		gbc.gridy = gbc.gridy + 1;
		txfVFPName = new JLimitedTextField(50, 30);
		importPanel.add(txfVFPName, gbc);

		cboServiceProvider=new PropTypeComboBox(1,"SERV_PROV");
		gbc.gridy = gbc.gridy + 1;
		// A provider selection routes through actionPerformed to updateOKButton.
		cboServiceProvider.addActionListener(this);
		importPanel.add(cboServiceProvider,gbc);

		gbc.gridx = 0;
		// gridy becomes 4, so the sub panel takes the row under the combo and spans columns 0 and
		// 1.
		gbc.gridy = gbc.gridy + 1;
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
		gbc.gridy = 1;
		btnImportFilePath=new JButton("...");
		register("btnImportFilePath",btnImportFilePath);
		btnImportFilePath.addActionListener(this);
		importPanel.add(btnImportFilePath,gbc);

		return importPanel;

	}

	/**
	 * @return	The Adapter for this class.
	 */
	public Adapter getAdapter(VFPExportImportToolSheet sheet)
	{
		// Returns a new Adapter on every call; init uses one to close the sheet after a failed
		// read.
		return new Adapter(sheet);
	}


	/**
	 * Inner class.
	 */
	class Adapter extends GUIAdapter
	{
		/**
		 * Constructor.
		 */
		public Adapter(VFPExportImportToolSheet sheet)
		{
			super(sheet);
		}

	}

	/**
	 * Each time the title is set, append the basetitle.
	 *
	 * @param title	The new title
	 */
	public void setProxyTitle(String title)
	{
		// With a base title of "Export" and a title of "Pkg1", the proxy title becomes "Export -
		// Pkg1".
		getProxy().setTitle(baseTitle + " - " + title);
	}


	/**
	 * Perform any button presses here, including the OK and Cancel buttons.
	 *
	 * @param ev	The button event that has occured.
	 */
	public void actionPerformed(ActionEvent ev)
	{

		// Handlers are chosen by comparing the event source with each button and the combo.
		Object source = ev.getSource();

		if(source == btnExportFilePath){
			// Only the export browse button switches the shared chooser to directories only; an
			// import sheet never reaches this branch, because its btnExportFilePath is never
			// created.
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fc.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				File file = fc.getSelectedFile();
				txfExportFilePath.setText(file.getAbsolutePath());
				updateOKButton();
			}
		}
		else if(source == btnImportFilePath){

			int returnVal = fc.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				File file = fc.getSelectedFile();
				txfImportFileName.setText(file.getAbsolutePath());
				// Cleared before validation so that a rejected file leaves no package from an
				// earlier file for saveImportChanges.
				voiceFeaturePackage = null;
				if (!validateImportFile())
				{
					// Disabled directly because updateOKButton never disables OK in import mode.
					btnOK.setEnabled(false);
					return;
				}
				updateOKButton();
			}
		}
		else if(source == cboServiceProvider )
		{
			updateOKButton();
		}
		else if (source == btnOK)
		{
			switch (mode)
			{
			case EXPORT:
				// An export runs in this order: field checks, confirmation, then
				// saveExportChanges, which closes the sheet on success.
				if (!validateExportEntries())
					return;
				String expMsg = ResourceManager.getString(thisClass,
						"confirmExportMessage");
				String title = ResourceManager.getString(thisClass,
						"confirmExport");

				int result = JOptionPane.showConfirmDialog(this, expMsg, title,
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

				if (result == JOptionPane.YES_OPTION)
					saveExportChanges();
				break;
			case IMPORT:
				String impMsg = ResourceManager.getString(thisClass,
						"confirmImportMessage");
				title = ResourceManager.getString(thisClass, "confirmImport");

				result = JOptionPane.showConfirmDialog(this, impMsg, title,
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);

				if (result == JOptionPane.YES_OPTION)
				{
					saveImportChanges();
					// These two steps run after every confirmed import, even one that failed or
					// was rejected, because saveImportChanges reports no result. The cached
					// VOICE_FEATURE_PACKAGES types are cleared before the parent list is
					// refreshed.
					PropertyTypeManager.clearCache(3, "VOICE_FEATURE_PACKAGES");
					parentPanel.updateList();
				}

				break;

			}
		}
		else if (source == btnCancel)
		{
			// Cancel undoes changes before closing.
			undoChanges();
			Canceled();
		}

	}

	/**
	 * Populate the GUI with the feature package details
	 */
	private void populateGUI()
	{
		// The package is null in import mode or after a failed read, and then every field stays
		// empty.
		if (voiceFeaturePackage == null)
			return;

		txfVFPName.setText(voiceFeaturePackage.getName());
		if (servProvider != null)
			txfServProvName.setText(servProvider.getName());
		txfExportFileName.setText(getFileSystemFriendlyFileName());

	}

	/**
	 * Strip the filesystem unfriendly characters from the feature package name.
	 */
	private String getFileSystemFriendlyFileName() {
		// For the name "Main Pkg: A" this gives "Main_Pkg-_A.xml": the colon becomes "-" and then
		// each space becomes "_". Other characters are left for validateFileName to reject.
		String fileName = voiceFeaturePackage.getName() + ".xml";
		fileName = fileName.replaceAll(":", "-").replaceAll(" ", "_");
		return fileName;
	}

	/**
	 * Save the changes the user has made
	 */
	public void saveExportChanges()
	{
		// The status text set here is cleared in the finally block, which also shows any message.
		setStatusText(ResourceManager.getString(this, "statusExportMessage"));
		String xmlDump = null;		
		String statusMessage = null;

		try
		{
			// The directory and file name are joined with the platform separator.
			String fileName = txfExportFilePath.getText() +File.separator + txfExportFileName.getText();
			int voiceFeaturePackageSID = voiceFeaturePackage.getSID();
			xmlDump = getSaService().getVoiceFeaturePackageAsXML(voiceFeaturePackageSID,true);
			// An empty or null dump returns through the finally block, so the server error is
			// shown and the sheet stays open.
			if(xmlDump == null || xmlDump.equals("")){
				statusMessage = ResourceManager.getString(thisClass, "exportErrorOnServer");
				return;
			}
			
			OutputStream outputStream = new FileOutputStream(new File(fileName));
			Writer writer = null;
			try
			{
				// Closing the writer also closes the stream; if the writer cannot be built, the
				// raw stream is closed directly.
				writer = new OutputStreamWriter(outputStream, "UTF8");
				writer.write(xmlDump);
			}
			finally
			{
				if (writer != null)
					writer.close();
				else
					outputStream.close();
			}

			statusMessage = ResourceManager.getString(thisClass,"exportSuccessMessage") + " \n" + fileName;

		}
		catch (FileNotFoundException e)
		{
			// The returns in both catch blocks skip setClosed, so the sheet stays open and the
			// error message is still shown by the finally block.
			statusMessage = ResourceManager.getString(thisClass, "exportErrorOnClient") + e.getMessage();
			return;
		}
		catch (IOException e)
		{
			statusMessage = ResourceManager.getString(thisClass, "exportErrorOnClient") + e.getMessage();
			return;
		}
		finally
		{
			clearStatusBar();
			if (statusMessage != null)
				JOptionPane.showMessageDialog(this, statusMessage);
		}

		// Reached only after a successful write.
		setClosed(true);

	}

	/**
	 * Validates filename for only those chars being used that we deem unmalicious
	 * 
	 * @param String to check for validation 
	 * @return String with invalid chars or empty string if all are valid
	 */
	private String validateFileName(String fileName)
	{
		// Create a pattern matching any disallowed character
		String invalidChars = "";
		// The allowed characters are hyphen, underscore, dot, ASCII letters and digits. Only the
		// first disallowed character is returned, so "my file/x.xml" yields " " and an empty name
		// yields "".
		Pattern pattern = Pattern.compile("[^-_.A-Za-z0-9]");

		// Create a matcher with an input string
		Matcher matcher = pattern.matcher(fileName);
		if (matcher.find())
		{
			invalidChars = matcher.group();
		}
		return invalidChars;
	}

	private boolean validateExportEntries(){
		// Empty path and empty name are checked before any character check, and each failure shows
		// its own message.
		if(txfExportFilePath.getText().equals("")){
			String filePathMessage = ResourceManager.getString(thisClass, "filePathMessage");
			JOptionPane.showMessageDialog(this,filePathMessage);
			return false;
		}
		if(txfExportFileName.getText().equals("")){
			String fileNameMessage = ResourceManager.getString(thisClass, "fileNameMessage");
			JOptionPane.showMessageDialog(this,fileNameMessage);
			return false;
		}

		String invalidChars = validateFileName(txfExportFileName.getText());
		if (!invalidChars.isEmpty())
		{
			String invalidFileNameMessage = ResourceManager.getString(thisClass, "invalidExportFileName");
			JOptionPane.showMessageDialog(this,invalidFileNameMessage+" "+invalidChars);						
			return false;
		}

		return true;
	}

	/**
	 * Validate file specified in the import property
	 * @return true if successfully validated
	 */
	private boolean validateImportFile(){
		// The status text is cleared in the finally block on every exit path.
		setStatusText(ResourceManager.getString(this, "statusValidationMessage"));
		// Index of the text after the version marker in the split result.
		int versionPart = 1;
		String statusMessage = null;
		String fileName=txfImportFileName.getText();
		try
		{
			// Only the first line is read here, with FileReader's default charset, and the reader
			// is closed right away.
			BufferedReader br = new BufferedReader(new FileReader(fileName));
			String versionComment;
			try
			{
				versionComment = br.readLine();
			}
			finally
			{
				br.close();
			}
			String[] parts = null;

			// Checking for File Version

			if(versionComment!=null && versionComment.length() > 10)
			{
				parts  = versionComment.split("GVPP_VERSION=");
			}
			if (parts == null || parts.length != 2)
			{

				String noVersionInFileMessage = ResourceManager.getString(thisClass, "noVersionInFileMessage");
				JOptionPane.showMessageDialog(this,noVersionInFileMessage + fileName);
				txfImportFileName.setText("");
				return false;
			}

			// Compare the file version with the server version
			String importFileVersion = parts[versionPart].replace(" --> ", "");
			String currentVersion  = getAdminService().getServerSideEnvironmentVariable("VERSION");
			// Versions are compared ignoring case after removeBuildNumber is applied to both. On a
			// mismatch, unlike a missing version, the file name stays in the field.
			if(!ExportImportUtil.removeBuildNumber(importFileVersion).equalsIgnoreCase(ExportImportUtil.removeBuildNumber(currentVersion)))
			{
				String versionMismatchMessage = ResourceManager.getString(thisClass, "versionMismatchMessage");
				JOptionPane.showMessageDialog(this,String.format(versionMismatchMessage, importFileVersion, currentVersion));
				return false;
			}
			
			// The rest of the file is read as UTF-8; a null package from the service means the XML
			// could not be turned into one.
			String xmlDef = readImportFileAsXML(fileName);
			voiceFeaturePackage=getSaService().getVoiceFeaturePackageFromXML(xmlDef);

			if (voiceFeaturePackage != null)
			{
				String vfpName = voiceFeaturePackage.getName();
				// Feature package names may be at most 50 characters long
				if(vfpName.length() > 50){
					statusMessage = ResourceManager.getString(thisClass, "vfpNameLength");					
					JOptionPane.showMessageDialog(this,statusMessage);
					voiceFeaturePackage = null;
					txfImportFileName.setText("");
					return false;
				}
				txfVFPName.setText(vfpName);
				statusMessage = ResourceManager.getString(thisClass, "importDetailsValidated");
			}
			else
			{
				// The method still returns true here, but resetFields empties the file field, so
				// updateOKButton leaves OK disabled.
				resetFields();
				JOptionPane.showMessageDialog(this,String.format(ResourceManager.getString(thisClass, "importErrorOnClient")));
				statusMessage = ResourceManager.getString(thisClass, "importErrorOnServer");
			}

		}
		catch (FileNotFoundException e)
		{
			// FileNotFoundException is caught before its parent IOException; both show the client
			// error plus the exception text.
			statusMessage = ResourceManager.getString(thisClass, "importErrorOnClient") + e.getMessage();
			if (statusMessage != null)
				JOptionPane.showMessageDialog(this,statusMessage);
			return false;

		}
		catch (IOException e)
		{
			statusMessage = ResourceManager.getString(thisClass, "importErrorOnClient") + e.getMessage();
			if (statusMessage != null)
				JOptionPane.showMessageDialog(this,statusMessage);
			return false;
		}
		finally
		{
			clearStatusBar();				
		}

		return true;		
	}

	/**
	 * Each null check is needed because a sheet creates only its own mode's fields.
	 */
	private void resetFields()
	{
		if (null != txfImportFileName)
		{
			txfImportFileName.setText("");	
		}
		if (null != txfExportFileName)
		{
			txfExportFileName.setText("");	
		}
		if (null != txfServProvName)
		{
			txfServProvName.setText("");	
		}
	}

	/**
	 * @return The Admin Service
	 */
	private AdminService getAdminService()
	{
		try
		{
			// If the lookup fails, the error is logged and null is returned.
			return (AdminService) StrataClient.getService("AdminService");
		}
		catch (Exception e)
		{
			Log.error(e, "Error getting Admin Service");
		}

		return null;
	}


	/**
	 * Decodes as UTF-8, skips the version line, then uses the \A delimiter so next() returns all
	 * remaining text. Any exception, such as a file with only one line, is logged and the method
	 * returns null.
	 */
	private String readImportFileAsXML(String fileName) throws FileNotFoundException {
		String xmlData=null;
		InputStreamReader inputStreamReader = null;
		Scanner scanner = null;
		try{
			inputStreamReader = new InputStreamReader(new FileInputStream(fileName), "UTF8");
			scanner = new Scanner(inputStreamReader);
			// Skip the version comment line, then read the rest of the file
			scanner.nextLine();
			xmlData=scanner.useDelimiter("\\A").next();
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.error(e, "Reading xml file for import");
		}
		finally {
			// Closing the scanner closes the reader too; the reader is closed on its own only when
			// the scanner was never built.
			if(scanner!=null){
				scanner.close();
			}
			else if(inputStreamReader!=null){
				try {
					inputStreamReader.close();
				}
				catch (IOException e) {
					Log.error(e, "Closing xml file for import");
				}
			}
		}

		return xmlData;
	}
	/** 
	 * Disable the Voice Feature Name Field and OK
	 * button
	 */
	private void disableViewOnlyFields() {

		// The name field is never editable, because the package name comes from the read package
		// or the import file.
		txfVFPName.setEnabled(false);
		btnOK.setEnabled(false);
		// txfServProvName exists only in export mode, hence the mode check.
		if (mode == EXPORT) txfServProvName.setEnabled(false);
	}

	/**
	 * Inner class for Station Focus Listener
	 */
	public class StationFocusListener implements FocusListener
	{

		public void focusGained(FocusEvent e)
		{

		}

		/**
		 * Leaving the field re-checks whether OK can be enabled.
		 */
		public void focusLost(FocusEvent e)
		{
			updateOKButton();
		}
	}

	/**
	 * Update the OK button when focus lost or import file path is changed 
	 */
	private void updateOKButton()
	{
		// In export mode, OK follows both fields: enabled when both are non-empty, disabled
		// otherwise.
		if (mode == EXPORT)
		{
			if (txfExportFileName.getText().length() > 0 && txfExportFilePath.getText().length() > 0)
			{
				btnOK.setEnabled(true);
			}
			else
				btnOK.setEnabled(false);
		}
		if (mode == IMPORT)
		{
			// In import mode, OK is only ever enabled: it needs a file, a selected provider (index
			// not -1) and a package name filled in by validation.
			if (txfImportFileName.getText().length() > 0
					&& cboServiceProvider.getSelectedIndex() != -1 && txfVFPName.getText().length()>0)
			{
				btnOK.setEnabled(true);
			}
		}
	}

	/**
	 * Save the changes the user has made
	 */
	private void saveImportChanges()
	{
		String statusMessage = null;
		setStatusText(ResourceManager.getString(this, "statusImportMessage"));

		try
		{
			// A null package returns with no message, because statusMessage is still null in the
			// finally block.
			if (voiceFeaturePackage == null)
				return;
			// isUniqueInServiceProvider also assigns the selected provider to the package before
			// the store.
			if (isUniqueInServiceProvider()) // Check if its a unique VFP in this serv prov and if so store it
			{
				try
				{
					voiceFeaturePackage.store();
					statusMessage = ResourceManager.getString(thisClass, "importSuccessMessage") + " - \n"
							+ txfImportFileName.getText();
				}
				catch (BOException e)
				{
					e.printStackTrace();
					statusMessage = ResourceManager.getString(thisClass, "importErrorOnServer") + e.getMessage();
				}
			}
			else
			{
				// A duplicate leaves statusMessage null, so the sheet stays open and no second
				// dialog appears.
				String uniqueContraintViolation = ResourceManager.getString(thisClass, "cannotImportUnderSameServProv");				
				JOptionPane.showMessageDialog(this, String.format(uniqueContraintViolation));				 
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			statusMessage = ResourceManager.getString(thisClass, "importErrorOnServer") + e.getMessage();
		}
		finally
		{
			clearStatusBar();
			if (statusMessage != null)
				JOptionPane.showMessageDialog(this, statusMessage);
		}
		if (statusMessage != null)
		{
			// The sheet closes only when the message starts with the success text; error messages
			// start with importErrorOnServer text.
			if (statusMessage.startsWith(ResourceManager.getString(thisClass, "importSuccessMessage")))
				setClosed(true);
		}
	}
	/*
	 * Check if its a unique VFP under this service provider
	 */
	private boolean isUniqueInServiceProvider()
	throws RemoteException
	{
		boolean isUnique = true;
		// The provider key comes from the combo selection.
		Integer pkServProv = NumberUtil.getInteger(cboServiceProvider.getKeyValue());
		String vfpName = voiceFeaturePackage.getName();
		String vfpSwTypeCode = voiceFeaturePackage.getSwitchTypeCode();
		// The provider ID is set on the package even when it turns out not to be unique.
		voiceFeaturePackage.setServiceProviderID(pkServProv);
		BOCollection vfpsUnderServProvider =  getSaService().getVoiceFeaturePackages(pkServProv);
		Iterator itr = vfpsUnderServProvider.iterator();
		while(itr.hasNext())
		{
			VoiceFeaturePackage vfp = (VoiceFeaturePackage) itr.next();
			// Names and switch types are compared ignoring case, and entries with a null name are
			// skipped. An existing "Basic" of type "x" therefore blocks an imported "BASIC" of
			// type "X".
			if (null != vfp.getName() && vfp.getName().equalsIgnoreCase(vfpName) && vfp.getSwitchTypeCode().equalsIgnoreCase(vfpSwTypeCode))
			{
				isUnique = false;
				break;				
			}
		}
		return isUnique;
	}

	/**
	 * @return Station Admin Service
	 */
	public StationAdminService getSaService()
	{
		// The service is fetched on every call, not cached.
		return StationAdminManager.getService();
	}
	
	@Override
	public void setViewOnly()
	{
		// After the base view-only handling, the current mode's entry widgets and OK are disabled.
		super.setViewOnly();

		if (mode == EXPORT)
		{			
			txfServProvName.setEnabled(false);
			txfExportFilePath.setEnabled(false);		
			txfExportFileName.setEnabled(false);
			btnExportFilePath.setEnabled(false);
			btnOK.setEnabled(false);
		}

		if (mode == IMPORT)
		{	
			txfImportFileName.setEnabled(false);
			btnImportFilePath.setEnabled(false);
			cboServiceProvider.setEnabled(false);
			btnOK.setEnabled(false);
		}		
	}
}
