package strata.pswitch.a2.service;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.I18NManager;
import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.PSIAlias;
import strata.nortel.service.opi.vo.PSIData;
import strata.nortel.service.opi.vo.SessMgrNaturalKey;
import strata.util.OldSwingWorker;
import strata.util.StringUtil;

public class PSIDataPanel extends FrameworkPanel implements ActionListener
{
	static final long serialVersionUID = -6521059293310459559L;

	// Parent Object
	protected Config	servicesConfig;
	protected SwitchSummary a2Summary;
	protected A2Domain		 a2Domain;

	// Sub Panels
	protected JPanel			infoPanel;			// Main Info Panel
	protected JPanel			listPanel;			// the list panel
	protected JPanel			buttonPanel;		// Button Panel

	// the scroll panel to hold the list panel
	protected JScrollPane	      listScrollPanel;

	// Information Controls
	protected PropTypeTextField	txfName;			// Name
	protected JComboBox<String>	txfDistributor;		// Distributor
	protected JComboBox<String>	txfDistributionServers;	// Distribution Servers

	// Buttons
	protected JButton				btnAdd;				// add action
	protected JButton				btnUpdate;			// update action
	protected JButton				btnRemove;			// remove action
	protected JButton				btnAlias;			// alias action

	// the table for the list of PSIs
	protected PSIDataTableModel		  psiTableModel;
	protected MyCaretListener		  myCaretListener;

	protected SgTable psiTable;
	
	private String psiConfCode;
	private String psiAliasConfCode;

	// guards against actionPerformed() running again while an action is in progress
	boolean actionPerforming = false;

	public PSIDataPanel(Config serviceConfig, A2Domain a2Domain, Integer pkSwitch, String psiConf, String psiAliasConf)
	{
		setBorder(BorderFactory.createEmptyBorder());

		this.servicesConfig = serviceConfig;
		this.a2Domain = a2Domain;
		// The summary is looked up by the fixed type "A2" and the switch key. It feeds both the
		// name-conflict checks and the distributor list.
		this.a2Summary = OPIManager.getInstance().getA2SwitchSummary("A2", pkSwitch);
		psiConfCode = psiConf;
		psiAliasConfCode = psiAliasConf;
		
		init();
	}

	public PSIAlias[] getPSIAliases(String psiName)
	{
		// psiName must be a current key of psiMap, or the lookup returns null and getPsiAlias
		// throws.
		PSIData psi = psiTableModel.psiMap.get(psiName);
		return psi.getPsiAlias();
	}
	
	public PSIData getPSIDatas(String psiName)
	{
		PSIData psi = psiTableModel.psiMap.get(psiName);
		return psi;
	}
	
	public ArrayList<String> getPSINames()
	{
		// This returns the model's own list, so changes by a caller alter the table rows.
		return psiTableModel.nameList;
	}
	
	public String getSelectedPsi()
	{
		return txfName.getText();
	}
	
	//add alias to a PSI
	public void addPSIAlias(String psiName, PSIAlias psiAlias)
	{
		PSIData psi = psiTableModel.psiMap.get(psiName);
		PSIAlias[] oldList = psi.getPsiAlias();
		// Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before an alias
		// is added.
		ArrayList<PSIAlias> aliasList = new ArrayList<PSIAlias>(Arrays.asList(oldList));
		aliasList.add(psiAlias);
		PSIAlias[] newList = aliasList.toArray(new PSIAlias[aliasList.size()]);
		psi.setPsiAlias(newList);
	}

	public void removePSIAlias(String psiName, PSIAlias psiAlias)
	{		
		PSIData psi = psiTableModel.psiMap.get(psiName);
		PSIAlias[] oldList = psi.getPsiAlias();
		ArrayList<PSIAlias> aliasList = new ArrayList<PSIAlias>(Arrays.asList(oldList));
		// Matching uses PSIAlias.equals. Only the first equal alias is removed, and the array is
		// replaced only when a match was found.
		if(aliasList.contains(psiAlias))
		{
			aliasList.remove(psiAlias);		
			PSIAlias[] newList = aliasList.toArray(new PSIAlias[aliasList.size()]);
			psi.setPsiAlias(newList);
		}
	}

	public Config getServiceConfig()
	{
		return servicesConfig;
	}

	// from the ActionListener Interface
	public void actionPerformed(ActionEvent ae)
	{
		if (actionPerforming)
			return;

		Object source = ae.getSource();
		boolean aliasWorkerStarted = false;

		// The finally block clears actionPerforming on every path out of the try, except once the
		// alias worker has started, which clears it when it finishes. This includes the
		// early returns after a name conflict, so a rejected Add or Update never leaves the
		// buttons locked.
		try
		{
			//---------------------
			// Add button Behaviour
			//---------------------
			if (source == btnAdd)
			{
				actionPerforming = true;

				// Retrieve the data
				String name = txfName.getText().trim();
				
				// check if this PSI name already exists in the database
				if (checkIfPSINameExists(name))
				{
					return;
				}

				String dist = (String) txfDistributor.getSelectedItem();
				String servers = (String) txfDistributionServers.getSelectedItem();
				// New PSIs start with an empty alias array for the same reason.
				PSIAlias[] psiAlias = new PSIAlias[0];
				
				// Construct the new object
				PSIData psi = new PSIData(name,new SessMgrNaturalKey(dist, dist), servers, psiAlias);

				// Add the data to the table
				psiTableModel.addItem(psi);

				// Clear the information controls
				txfName.setText(null);
				// A null selection sets the selected index to -1, which keeps Add disabled until
				// the user picks again.
				txfDistributor.setSelectedItem(null);
				txfDistributionServers.setSelectedItem(null);

				// Update Button State
				updateButtonStates();
				
				return;
			}

			//---------------------
			// Update Button Behaviour
			//---------------------
			if (source == btnUpdate)
			{
				actionPerforming = true;

				// Check which row is selected
				int row = psiTable.getSelectedRow();
				
				// Retrieve the data
				String name = txfName.getText().trim();
				// The selected view row is used directly as the nameList index, so model row order
				// must be nameList order.
				String originalName = psiTableModel.nameList.get(row);
				
				// check if this PSI name already exists in the database,
				// unless it was not updated
				if (!name.equals(originalName) && checkIfPSINameExists(name))
				{
					return;
				}

				String dist = (String) txfDistributor.getSelectedItem();
				String servers = (String) txfDistributionServers.getSelectedItem();

				//maintain the same psiAlias as the one being updated
				PSIData psi = psiTableModel.psiMap.get(originalName);
				
				// Update all info of PSI
				psi.setName(name);
				// The combo box holds only the upper-cased distributor names, so both parts of the
				// key take that one value. Loaded entries instead get separate name and
				// display-name parts.
				psi.setDistributingServer(new SessMgrNaturalKey(dist, dist));
				psi.setDistributionServers(servers);
				
				// Remove and re-insert at the same index so an edited PSI keeps its row position.
				// The map entry is re-keyed because the name may have changed, and the same
				// PSIData object is kept so its aliases carry over.
				psiTableModel.nameList.remove(row);
				psiTableModel.psiMap.remove(originalName);
				psiTableModel.psiMap.put(name, psi);
				psiTableModel.nameList.add(row, name);

				// Update the entire table
				psiTableModel.fireTableDataChanged();

				txfName.setText(null);
				txfDistributor.setSelectedItem(null);
				txfDistributionServers.setSelectedItem(null);

				// Update the button state
				updateButtonStates();

				return;
			}

			//---------------------
			// Remove Button Behaviour
			//---------------------
			if (source == btnRemove)
			{
				// commit any pending cell edit first
				psiTable.stopAllCellEditing();
				actionPerforming = true;

				// Check which row is selected
				int row = psiTable.getSelectedRow();

				// With no row selected, getSelectedRow is -1, and only the fields are cleared.
				if (row != -1)
				{
					// Remove the row and the data from the table
					psiTableModel.removeItem(row);
				}

				// Clear information controls
				txfName.setText(null);
				txfDistributor.setSelectedItem(null);
				txfDistributionServers.setSelectedItem(null);

				// Update the button state
				updateButtonStates();

				return;
			}

			//---------------------
			// Alias Button Behaviour
			//---------------------
			if (source == btnAlias)
			{
				actionPerforming = true;
				// A thread here to make sure the GUI is still running, but
				// waiting on an external dialog
				AddModifyAliasThread addModifyAliasUserThread = new AddModifyAliasThread();
				addModifyAliasUserThread.start();
				aliasWorkerStarted = true;
			}
		}
		catch (Exception e)
		{
			// Any exception from an action shows a generic job error and is logged. The panel
			// state is left as it was at the point of failure.
			Display.message(new SystemMessage("GEN_JOB_ERROR"));
			Log.error(e);
		}
		finally
		{
			if (!aliasWorkerStarted)
				actionPerforming = false;
		}
	}

	// Initialiser for the GUI.
	public void init()
	{
		// Widgets must exist before loadData fills the combo boxes and adds the table to
		// listPanel, and before updateButtonStates reads them.
		initPanel();
		loadData();
		updateButtonStates();
	}

	/**
	 * This method checks if a psi alias exists in the database
	 *
	 * @param alias Alias to check for
	 */
	public boolean checkIfAliasExists(String alias)
	{
		// Aliases are checked with the same name-conflict lookup as PSI names.
		return PSINameConflict.checkIfNameExists(a2Summary, a2Domain, alias);
	}

	/**
	 * This method checks if a psi name exists in the database
	 * If so, reply with a message that tells that this PSI already exists
	 * @param psi Name to check for
	 */
	public boolean checkIfPSINameExists(String psi)
	{
		//search for psi names existed first
		if (PSINameConflict.checkIfNameExists(a2Summary, a2Domain, psi))
		{
			// The message is the quoted name followed by the localised "nameExists" text, for
			// example "abc" plus that text.
			String msg = "\""+psi+"\" " +
			ResourceManager.getString(this, "nameExists");
			String title = ResourceManager.getString(this, "psiNameError");
			JOptionPane.showMessageDialog(null, msg, title, JOptionPane.ERROR_MESSAGE);
			return true;
		}

		return false;
	}

	// the listener for the text field values
	private class MyCaretListener implements CaretListener
	{
		public void caretUpdate(CaretEvent event)
		{
			updateButtonStates();
		}
	}

	//the thread to launch the Add-Modify alias panel
	private class AddModifyAliasThread extends OldSwingWorker
	{
		EditPSIAliasDialog dialog;

		public AddModifyAliasThread()
		{
			setStatusText("AddingStatus");

			setWindowBusy(true);
		}

		// Function to load the data here
		@Override
		public Object construct()
		{
			dialog = new EditPSIAliasDialog(PSIDataPanel.this);
			return dialog;
		}

		@Override
		public void finished()
		{
			try
			{
				// get() returns the dialog built in construct(). Failures there or in setVisible
				// are reported and logged instead of propagating.
				dialog = (EditPSIAliasDialog) get();
				dialog.setVisible(true);
			}
			catch (Exception e)
			{
				Display.message(new SystemMessage("GUI_NEW_ST"));
				Log.error(e, "Error starting Add/Modify Alias Dialog");
			}
			finally
			{
				// This resets the busy state and the guard flag whether or not the dialog opened.
				dialog = null;
				clearStatusBar();
				actionPerforming = false;
			}
		}
	}

	//The table model
	private class PSIDataTableModel extends SgAbstractTableModel
	{
		//an ArrayList to store the names in row order
		private ArrayList<String> nameList;

		private Map<String, PSIData> psiMap;

		/**
		 * Constructor
		 * @param psiList
		 */
		public PSIDataTableModel(Map<String, PSIData> psiList)
		{
			psiMap = psiList;
			nameList = new ArrayList<String>();
			// Initial row order follows the HashMap's key order, not the order of the child
			// configs.
			nameList.addAll(psiList.keySet());

			// define types of columns
			setColumnTypes(new Class[] {
					// map
					Object.class,

					// name
					String.class,

					// distributor
					String.class,

					// distribution servers
					String.class});
		}

		// To get the number of rows
		public int getRowCount()
		{
			return nameList.size();
		}

		// To get the value of the given cell
		public Object getValueAt(int row, int col)
		{
			String name = nameList.get(row);

			PSIData psiInfo = psiMap.get(name);

			// For column 0 return the PSI map
			if (col == 0)
			{
				// Column 0 returns the whole map. Its width of 0 in setColumnWidths keeps it out
				// of view.
				return psiMap;
			}

			// For column 1 make it name
			if (col == 1)
			{
				return name;
			}

			// For column 2 make it distributor
			if (col == 2)
			{
				return psiInfo.getDistributingServer().getName();
			}

			// For column 3 make it distribution servers
			if (col == 3)
			{
				return psiInfo.getDistributionServers();
			}

			// Beyond here we return an empty string
			return "";
		}

		/**
		 * This method removes one row of the table
		 * @param row
		 */
		public void removeItem(int row)
		{
			// Names are unique keys, so removing the first occurrence from nameList removes
			// exactly this row.
			String name = nameList.get(row);

			//remove from both nameList and psimap
			psiMap.remove(name);
			nameList.remove(name);

			//reflect changes in the view
			fireTableDataChanged();
		}

		/**
		 * This method adds a psiData to the table
		 * @param psi - The psiData to be added
		 */
		public void addItem(PSIData psi)
		{
			String name = psi.getName();
			//replace any existing entry with the same name
			if (psiMap.containsKey(name))
			{
				psiMap.remove(name);
				nameList.remove(name);
			}
			
			psiMap.put(name, psi);
			nameList.add(name);

			//now update buttons
			updateButtonStates();
			//reflect changes on the table
			fireTableDataChanged();
		}
	}

	/**
	 * This updates the buttons depending on the current User Interface State
	 */
	protected void updateButtonStates()
	{
		// Add is enabled only with a non-blank name and a selection in both combo boxes. Update,
		// Remove and Alias are driven by the table selection listener instead.
		boolean bSet = false;

		// All fields populated check
		if (!StringUtil.isEmpty(txfName.getText()) &&
				(txfDistributor.getSelectedIndex() != -1) &&
				(txfDistributionServers.getSelectedIndex() != -1))
		{

			bSet = true;
		}

		btnAdd.setEnabled(bSet);
	}

	/**
	 * This method construct the PSI Map object from servicesConfig
	 * @param servicesConfig
	 * @return Map<String, PSIData>
	 */
	private Map<String, PSIData> convertToPSIMap(Config servicesConfig)
	{
		Map<String, PSIData> psiInfoMap = new HashMap<String, PSIData>();
		Config psiListConfig = servicesConfig.searchForConfig(psiConfCode);

		if (psiListConfig != null)
		{
			BOCollection psiConfigs = psiListConfig.childConfigs;

			Iterator i = psiConfigs.iterator();
			while (i.hasNext())
			{
				Config psiConfig = (Config) i.next();

				String name = psiConfig.getPropertyValue("name");
				String distName = psiConfig.getPropertyValue("distributorName");
				String distDisplayName = psiConfig.getPropertyValue("distributorDisplayName");
				
				String distServers = psiConfig.getPropertyValue("distributionServers");
				// A PSI with no alias config gets an empty array rather than null, so the alias
				// add and remove methods can wrap it with Arrays.asList.
				PSIAlias[] psiAlias = new PSIAlias[0];
				
				//check to extract the PSI Aliases
				Config adhocConfPSIAliasesConfig = psiConfig.searchForConfig(psiAliasConfCode);
				if(adhocConfPSIAliasesConfig != null)
				{	
					BOCollection aliasConfigs = adhocConfPSIAliasesConfig.childConfigs;
					
					// The alias array has one entry per child config, in child order.
					psiAlias= new PSIAlias[aliasConfigs.size()];
					for(int j=0; j<aliasConfigs.size(); j++)
					{
						Config aConfig = (Config)aliasConfigs.get(j);
						String alias = aConfig.getPropertyValue("alias");
						String locale = aConfig.getPropertyValue("locale");
						psiAlias[j] = new PSIAlias(alias, locale);
					}
				}
				
				//then construct the PSI
				PSIData psi = new PSIData(name, new SessMgrNaturalKey(distName, distDisplayName), distServers, psiAlias);

				// If two child configs share a name, the later one overwrites the earlier one.
				psiInfoMap.put(name, psi);
			}
		}

		return psiInfoMap;
	}

	/**
	 * This method loads the data
	 */
	private void loadData()
	{
		// The combo boxes are filled before the table is built. The table is created here and
		// added to listPanel.
		loadDistributorList();
		loadDistributionServers();
		updatePSIDatas();
	}

	/**
	 * This method populate the PSI dataset
	 */
	private void updatePSIDatas()
	{
		// Create the table model
		initPSIDataTableModel();
	}

	protected void initPSIDataTableModel()
	{
		// Create the table model
		Map<String, PSIData> psiMap = convertToPSIMap(servicesConfig);

		psiTableModel = new PSIDataTableModel(psiMap);
		psiTable = new SgTable(psiTableModel);

		//listener for table row-selection events to automatically populate the
		//back text fields with the item selected to edit
		psiTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent ev) {

						ListSelectionModel lsm =
							(ListSelectionModel)ev.getSource();
				
						if (lsm.isSelectionEmpty()) {
							//no rows are selected
							//disable the row action buttons
							btnRemove.setEnabled(false);
							btnUpdate.setEnabled(false);
							btnAlias.setEnabled(false);
						} else {
							
							// Selecting a row copies its name, distributor and servers into the
							// edit fields so Update can work on them.
							int row = psiTable.getSelectedRow();
							
							String name = (String) psiTable.getModel().getValueAt(row, 1);
							String dist = (String) psiTable.getModel().getValueAt(row, 2);
							String distS = (String) psiTable.getModel().getValueAt(row, 3);
							
							txfName.setText(name);
							txfDistributor.setSelectedItem(dist != null ? dist.toUpperCase() : null);
							txfDistributionServers.setSelectedItem(distS);
							
							//enable the row action buttons unless view only
							btnUpdate.setEnabled(!isViewOnly());
							btnRemove.setEnabled(!isViewOnly());
							btnAlias.setEnabled(!isViewOnly());
						}
					}
		});

		//set the column names
		String[] columnLabels = {"",
				I18NManager.getString(this,"lblName"),
				I18NManager.getString(this,"lblDistServer"),
				I18NManager.getString(this,"lblDistList")
		};
		psiTable.setColumnNames(columnLabels);
		psiTable.setColumnWidths(new int[] { 0, 90, 90, 90 });

		// Create the scroll panel and add the list
		listScrollPanel = SgTable.createTableScrollPane(psiTable);

		// Set the preferred size for the list scroll panel
		listScrollPanel.setPreferredSize(new Dimension(400, 250));

		// Add the list scroll panel to the list panel
		listPanel.add(listScrollPanel);

	}

	/**
	 * This method load the distributor table
	 */
	private void loadDistributorList()
	{
		// Retrieve the distributor
		Switch a2 = a2Summary.getSwitch();
		Config sesmConfigs = a2.getConfig().searchForConfig("SessionManagers");

		// If this exists
		if (sesmConfigs != null)
		{
			// Retrieve the A2 distributors (called SessionManagers)
			BOCollection sesms = sesmConfigs.childConfigs;

			Iterator i = sesms.iterator();
			while (i.hasNext())
			{
				Config sesmConfig = (Config) i.next();
				String distributor = sesmConfig.getPropertyValue("name");
				// Distributors are shown upper-cased, whatever case the config holds.
				txfDistributor.addItem(distributor.toUpperCase());
			}
		}
	}

	/**
	 * This method load the distributor server list
	 */
	private void loadDistributionServers()
	{
		// Load LogicalNodes of the domain
		Config nodeConfigs = a2Domain.getConfig().searchForConfig("LogicalNodes");

		// If this exists
		if (nodeConfigs != null)
		{
			// Retrieve the logical nodes
			BOCollection nodes = nodeConfigs.childConfigs;

			Iterator i = nodes.iterator();
			while (i.hasNext())
			{
				Config nodeConfig = (Config) i.next();
				String nodeName = nodeConfig.getPropertyValue("name");
				txfDistributionServers.addItem(nodeName);
			}
		}
	}

	/**
	 * This method initialise the information panel
	 */
	private void initInfoPanel()
	{
		// Create the GridBagLayout panel
		infoPanel = new JPanel(new GridBagLayout());
		
		// Create the info controls
		txfName = new PropTypeTextField(16, 24, "PSI_NAME_TYPE");

		// Create and register the caret listener
		myCaretListener = new MyCaretListener();
		txfName.addCaretListener(myCaretListener);

		// Populate the dropdowns in the load method
		txfDistributor = new JComboBox<String>();
		txfDistributionServers = new JComboBox<String>();

		// Create labels for the info panel
		JLabel lblName = new JLabel(ResourceManager.getString(this,"lblPSIName"));
		JLabel lblDistributor = new JLabel(ResourceManager.getString(this,"lblPSIDistributor"));
		JLabel lblDistnServers = new JLabel(ResourceManager.getString(this,"lblPSIDistnServers"));

		// The constraint holder, used repeatedly
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(3, 3, 3, 3);

		// Add the label for name
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		infoPanel.add(lblName, gbc);

		// Add the name field
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 1;
		gbc.gridy = 0;
		infoPanel.add(txfName, gbc);

		// Add the label for distributor
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.gridy = 1;
		infoPanel.add(lblDistributor, gbc);

		// Add the dropdown for distributor
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 1;
		gbc.gridy = 1;
		infoPanel.add(txfDistributor, gbc);

		// Add the label for distribution servers
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.gridy = 2;
		infoPanel.add(lblDistnServers, gbc);

		// Add the dropdown for distribution servers
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 1;
		gbc.gridy = 2;
		infoPanel.add(txfDistributionServers, gbc);
	}

	/**
	 * Initialise the Button panel with add, update, remove and alias buttons
	 */
	private void initButtonPanel()
	{
		// Initialise the button panel as a GridBagLayout
		buttonPanel = new JPanel(new GridBagLayout());

		// Create the buttons
		btnAdd = new JButton();
		register("btnAdd", btnAdd);
		btnAdd.addActionListener(this);
		btnAdd.setEnabled(false);

		btnUpdate = new JButton();
		register("btnUpdate", btnUpdate);
		btnUpdate.addActionListener(this);
		btnUpdate.setEnabled(false);
		
		btnRemove = new JButton();
		register("btnRemove", btnRemove);
		btnRemove.addActionListener(this);
		btnRemove.setEnabled(false);

		btnAlias = new JButton();
		register("btnAlias", btnAlias);
		btnAlias.addActionListener(this);
		btnAlias.setEnabled(false);

		//set the layout constraints
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		buttonPanel.add(btnAdd, gbc);
		gbc.gridx++;
		buttonPanel.add(btnUpdate, gbc);
		gbc.gridx++;
		buttonPanel.add(btnRemove, gbc);
		gbc.gridx++;
		buttonPanel.add(btnAlias, gbc);

	}

	/**
	 * This method initialise the panel
	 */
	private void initPanel()
	{
		// Create the List panel
		listPanel = new JPanel();

		// Setup the different sub panels
		initButtonPanel();
		// Buttons are created first because updateButtonStates, reached through the caret listener
		// on txfName, enables btnAdd.
		initInfoPanel();

		// Add the sub panels to the main panel
		add(infoPanel, BorderLayout.NORTH);
		add(listPanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * This removes the button and caret listeners registered in initButtonPanel and initInfoPanel.
	 */
	public void destroy()
	{
		// Remove the action listener
		btnAdd.removeActionListener(this);
		btnRemove.removeActionListener(this);
		btnUpdate.removeActionListener(this);
		btnAlias.removeActionListener(this);

		// Remove the caret listener
		txfName.removeCaretListener(myCaretListener);
	}
}
