package strata.admin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.server.ObjID;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import strata.c3c.gui.FrameworkSubPanel;
import strata.c3c.gui.I18NManager;
import strata.common.bo.A2Domain;
import strata.common.bo.BOException;
import strata.common.bo.Config;
import strata.common.bo.Customer;
import strata.common.bo.CustomerSwitch;
import strata.common.gui.Display;
import strata.common.gui.treetable.JTreeTable;
import strata.common.gui.treetable.TreeTableModel;
import strata.common.gui.treetable.TreeTableModelAdapter;
import strata.common.service.ServiceException;
import strata.common.service.admin.AdminManager;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.license.ClientLicenseManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.UnknownSwitch;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.A2DomainJob;
import strata.nortel.service.opi.OPIManager;
import strata.pswitch.a2.A2DataSyncJob;
import strata.util.Job;
import strata.util.ParamSet;

/**
 * This class provide the CRUD feature for domains.  It is based on the treetable
 * framework.  This class has a JTreeTable which allows double-click editing as well as
 * actions initiated by buttons and CTX menu invocations.
 */
public class DomainPanel extends FrameworkSubPanel
{
	JTreeTable treeTable;
	JButton newDomain;
	JButton editDomain;
	JButton copyDomain;
	JButton delDomain;
	JButton editTemplate;
	JButton syncDomain;
	JButton duplicateDomain;

	ButtonListener buttonListener;
	CustomerPropertySheet custPropSheet;
	TableSelectionListener tableSelectionListener;
	private ObjID eventID;
	private ObjID domainAssocID;

	/**
	 * Constructor
	 *
	 * @param ps CustomerPropertySheet parent for access to domain list
	 */
	public DomainPanel(CustomerPropertySheet ps)
	{
		super (ps);

		custPropSheet = ps;

		// Checked once here. Unlicensed panels get only the New button, the New menu entry and no
		// double-click edit.
		boolean domainsMgtLicensed = ClientLicenseManager.getInstance().
			licenseActive(getLicenseGroup(), getLicenseCustGroupComponentType());

		// Create Table
		treeTable = new JTreeTable();
		JScrollPane scrollPane = JTreeTable.createTableScrollPane(treeTable);
		scrollPane.setPreferredSize(new Dimension(200, 200));
		treeTable.setModel(new A2DomainTreeTableModel(ps.getCustomer()));
		treeTable.setColumnWidths(new int[]{675,45});
		treeTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		treeTable.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		treeTable.addKeyListener(new MyKeyListener());

		setupTreeTable();

		if(domainsMgtLicensed)
		{
			tableSelectionListener = new TableSelectionListener();
			treeTable.addMouseListener(tableSelectionListener);
		}

		// Create Buttons
		JPanel btnPanel = new JPanel(new GridLayout(7,1));

		buttonListener = new ButtonListener();
		newDomain = new JButton();
		register("newButton",newDomain);
		newDomain.addActionListener(buttonListener);
		btnPanel.add(newDomain);

		if(domainsMgtLicensed)
		{
			editDomain = new JButton();
			register("editButton",editDomain);
			editDomain.addActionListener(buttonListener);

			copyDomain = new JButton();
			register("copyButton",copyDomain);
			copyDomain.addActionListener(buttonListener);

			delDomain = new JButton();
			register("delButton",delDomain);
			delDomain.addActionListener(buttonListener);

			editTemplate = new JButton();
			register("editTemplate",editTemplate);
			editTemplate.addActionListener(buttonListener);

			syncDomain = new JButton();
			register("syncDomain",syncDomain);
			syncDomain.addActionListener(buttonListener);

			duplicateDomain = new JButton();
			register("duplicateButton",duplicateDomain);
			duplicateDomain.addActionListener(buttonListener);

			// Edit Template needs no selection. The other actions wait for a row to be selected.
			editDomain.setEnabled(false);
			copyDomain.setEnabled(false);
			delDomain.setEnabled(false);
			editTemplate.setEnabled(true);
			syncDomain.setEnabled(false);
			duplicateDomain.setEnabled(false);

			btnPanel.add(copyDomain);
			btnPanel.add(editDomain);
			btnPanel.add(delDomain);
			btnPanel.add(editTemplate);
			btnPanel.add(syncDomain);
			btnPanel.add(duplicateDomain);

		}

		JPanel nePanel = new JPanel(new BorderLayout());
		nePanel.add(btnPanel, BorderLayout.NORTH);

		add(scrollPane, BorderLayout.CENTER);
		add(nePanel, BorderLayout.EAST);

		// Handlers are registered before the first refresh, so the event fired by refreshTable()
		// finds this panel's handler.
		registerForTableUpdateEvents();

		refreshTable();

		// Setup CTX Menu
		treeTable.enableCTXMenu(true);
		treeTable.addActionToCTXMenu(new SubAction("New"));

		if(domainsMgtLicensed)
		{
			treeTable.addActionToCTXMenu(new SubAction("Edit"));
			treeTable.addActionToCTXMenu(new SubAction("Copy"));
			treeTable.addActionToCTXMenu(new SubAction("Delete"));
			treeTable.addActionToCTXMenu(new SubAction("Sync"));
			treeTable.addActionToCTXMenu(new SubAction("Duplicate"));
		}
	}

	private void setupTreeTable()
	{
		treeTable.setModel(new A2DomainTreeTableModel(custPropSheet.getCustomer()));
		treeTable.setColumnWidths(new int[]{675,45});
		treeTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		treeTable.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

		// Change the renderer to show the closed-folder icon for every node
		TreeCellRenderer myRenderer = new DefaultTreeCellRenderer()
		{
			public Component getTreeCellRendererComponent(final JTree tree, final Object value,
														   final boolean selected,final boolean expanded, final boolean leaf,
														   final int row, final boolean hasFocus)
			{
				final Component comp = super.getTreeCellRendererComponent(tree, value,
						selected, expanded, leaf, row,
						hasFocus);
				// Set after the super call, because the super call sets the icon from the node
				// state.
				setIcon(UIManager.getIcon("Tree.closedIcon"));
				return comp;
			}
		};

		treeTable.getTree().setShowsRootHandles(true);
		treeTable.getTree().setCellRenderer(myRenderer);
		// The root holds the Customer, so hiding it shows domains at top level.
		treeTable.getTree().setRootVisible(false);
		treeTable.setColumnWidths(new int[]{100,100});

		// Setup listener to control enable/disable of buttons
		treeTable.getSelectionModel().addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent evt)
				{
					ListSelectionModel lsm = (ListSelectionModel)evt.getSource();

					// The license is checked again on every selection change instead of reusing
					// the constructor's value.
					boolean domainsMgtLicensed = ClientLicenseManager.getInstance().
						licenseActive(getLicenseGroup(), getLicenseCustGroupComponentType());

					// No selection disables the row actions. A selection enables them unless the
					// sheet is view-only.
					if(lsm.isSelectionEmpty())
					{
						setPermissions(false, domainsMgtLicensed);
					}
					else
					{
						setPermissions(!custPropSheet.isViewOnly, domainsMgtLicensed);

						// These buttons only exist when domain management is licensed
						if (editDomain != null)
						{
							editDomain.setEnabled(true);

							editTemplate.setEnabled(true);
						}
					}
					// Narrows Copy and Duplicate further according to the selected domain.
					processButtonStates();
				}
            }
        );
	}

	public void destroy()
	{
		// Both handlers are removed so later events do not reach a discarded panel.
		super.destroy();
		unregisterForTableUpdateEvents();
	}

	public void setViewOnly()
	{
		newDomain.setEnabled(false);

		// Same license guard as in the constructor, because the other buttons are null when
		// unlicensed.
		if(ClientLicenseManager.getInstance().
			licenseActive(getLicenseGroup(), getLicenseCustGroupComponentType()))
		{
			copyDomain.setEnabled(false);
			editDomain.setEnabled(false);
			delDomain.setEnabled(false);
			editTemplate.setEnabled(false);
			syncDomain.setEnabled(false);
			duplicateDomain.setEnabled(false);
			disableCtxMenu();
		}
	}

	public void setPermissions(boolean status, boolean isLicensed)
	{
		// Unlicensed panels never create these buttons, so nothing is touched.
		if(isLicensed)
		{
			editDomain.setEnabled(status);
			copyDomain.setEnabled(status);
			delDomain.setEnabled(status);
			syncDomain.setEnabled(status);
			duplicateDomain.setEnabled(status);
		}
	}

	/**
	 * This initiates an event which will trigger the refresh of the a2 domain
	 * tree table.
	 */
	public void refreshTable()
	{
		// The table is rebuilt later by the registered handler, not within this call.
		EventRegistry.getEventRegistry().fireLocalEvent("A2DomainTableRefresh");
	}

	/**
	 * This sets the the event name and action to take
	 */
	private void registerForTableUpdateEvents()
	{
		eventID =
			EventRegistry.getEventRegistry().registerClientAction(
				"A2DomainTableRefresh",
				new ActionDef() {
					public void doAction(String eventName, ParamSet ps)
					{
						try
						{
							// The model is swapped on the Swing thread because the event may
							// arrive on another thread. The catch covers only the scheduling, not
							// run().
							SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										treeTable.setModel(
											new A2DomainTreeTableModel(
												custPropSheet.getCustomer()));
										setupTreeTable();
									}
								}
							);
						}
						catch (Exception e)
						{
							Log.error(e,
								"Error setting new Table Model on Swing Thread");
						}
					}
				}
			);

		domainAssocID = EventRegistry.getEventRegistry().registerLocalAction(
			"A2DomainAssociated",
			new ActionDef() {
				public void doAction(String eventName, ParamSet ps) {
					try {
						// Only association events for this panel's customer, matched by name,
						// start a sync.
						if (custPropSheet.getCustomer().customerName.equals(
								ps.getParam(
									"A2_ASSOCIATED_CUSTOMER"))) {
							// Blocks the event thread until the sync is started on the Swing
							// thread. Exceptions from run() come back wrapped and are logged
							// below.
							SwingUtilities.invokeAndWait(
								new Runnable() {
									public void run()
									{
										processSync(ps.getParam(
											"A2_ASSOCIATED_DOMAIN"),
											ps.getParam(
												"A2_ASSOCIATED_SWITCH"));
									}
								}
							);
						}
					}
					catch (Exception e) {
						Log.error(e,
							"Cannot trigger domain sync on associated domain.");
					}
				}
			}
		);
	}

	private void unregisterForTableUpdateEvents()
	{
		EventRegistry.getEventRegistry().unregisterClientAction(
			"A2DomainTableRefresh", eventID);
		EventRegistry.getEventRegistry().unregisterClientAction(
			"A2DomainAssociated", domainAssocID);
	}

	/**
	 * This process the New action.  It opens the domain type/new domain dialog.
	 */
	public void processNew()
	{
		boolean domainsMgtLicensed = ClientLicenseManager.getInstance().
			licenseActive(getLicenseGroup(), getLicenseCustGroupComponentType());

		// Licensed users pick a domain type first. Otherwise the new-domain dialog opens directly.
		if(domainsMgtLicensed)
		{
			// Prompt the user for the type of domain to be created
			A2DomainTypeDialog dialog = new A2DomainTypeDialog(custPropSheet.getCustomer(), custPropSheet);
			dialog.setVisible(true);
		}
		else
		{
			NewA2DomainDialog dialog = new NewA2DomainDialog(null, custPropSheet.getCustomer(), custPropSheet);
			dialog.setVisible(true);
		}
	}

	/**
	 * This processes the Edit menu option or action.  Both actions will open the
	 * TreeTableModelAdapter and get the user object as domain.  Then it opens
	 * the domain specific property sheet
	 */
	public void processEdit()
	{
		// Expects a selected row. With single selection the minimum index is that row.
		A2DomainTreeNode obj = (A2DomainTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(treeTable.
					getSelectionModel().getMinSelectionIndex());
		A2Domain d = (A2Domain)obj.getUserObject();

		
		setWindowBusy(true);
		A2DomainPropertySheet ps = new A2DomainPropertySheet(
			custPropSheet.getCustomer(), d, false);
		ps.setVisible(true);
		// On edit the switch cannot be changed.
		if(ps.cboSwitch != null)
		{
			ps.cboSwitch.setEnabled(false);
		}
		custPropSheet.addChild(ps.getProxy());

		setWindowBusy(false);
	}

	public void processCopy()
	{
		A2DomainTreeNode obj = (A2DomainTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(treeTable.
					getSelectionModel().getMinSelectionIndex());
		A2Domain d = (A2Domain)obj.getUserObject();

		// Opened as a copy. The name fields are cleared after the notice, so the user must enter a
		// new name.
		A2DomainPropertySheet ps = new A2DomainPropertySheet(
			custPropSheet.getCustomer(), d, true);
		ps.setVisible(true);
		ps.cboSwitch.setEnabled(false);
		JOptionPane.showMessageDialog(null,
			I18NManager.getString(getClass(), "domainNameErrorMsg"),
			I18NManager.getString(getClass(), "domainNameError"),
			JOptionPane.INFORMATION_MESSAGE);
		if (ps.txfName != null) {
			ps.txfName.setText("");
			ps.realmAssociationResourcePanel.txfName.setText("");
			ps.txfName.requestFocusInWindow();
		}
		custPropSheet.addChild(ps.getProxy());
	}

	/*
	 * This processes the Duplicate menu option or action.  Both actions will open the
	 * TreeTableModelAdapter and get the user object as domain.  Then it opens the
	 * domain property sheet with the switch selection enabled, so the user can pick
	 * the switch for the duplicated domain.
	 */
	public void processDuplicate()
	{
		A2DomainTreeNode obj = (A2DomainTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(treeTable.
					getSelectionModel().getMinSelectionIndex());
		A2Domain d = (A2Domain)obj.getUserObject();

		// For a duplicate the switch is selectable and the name is fixed.
		A2DomainPropertySheet ps = new A2DomainPropertySheet(
				custPropSheet.getCustomer(), d);
		Config ourSLRDomainServiceConfig = d.getConfig().searchForConfig("SLRService");

		if(ourSLRDomainServiceConfig != null )
		{
			String ldapServerName = ourSLRDomainServiceConfig.getPropertyValue("routingServerDisplayName");

			// An empty routing server display name needs confirmation. Cancel or closing the
			// dialog stops before the sheet is shown.
			if (ldapServerName.isEmpty())
			{
				Object [] messageContent =
					{
						ResourceManager.getString(this,"noSLRDataMsg")
					};

				JOptionPane infoPane = new JOptionPane (
					messageContent,
					JOptionPane.WARNING_MESSAGE,
					JOptionPane.OK_CANCEL_OPTION);

				JDialog jd = infoPane.createDialog (this,
					ResourceManager.getString (this,"confirmLdapDup"));

				jd.setVisible(true);
				Object retValue = infoPane.getValue();
				// A non-Integer value means the dialog was closed without choosing a button.
				Integer choice = (retValue instanceof Integer) ? (Integer)retValue : null;

				// Stop duplication if option is cancel or the dialog was closed, otherwise we can add
				if(choice == null || choice != JOptionPane.OK_OPTION)
				{
					return;
				}
			}
		}

		ps.setVisible(true);
		ps.cboSwitch.setEnabled(true);
		ps.txfName.setEnabled(false);
		custPropSheet.addChild(ps.getProxy());

	}

	/**
	 * This initiates the domain sync process.  It is called as an action.  It starts
	 * the Job in the Job Service
	 */
	public void processSync()
	{
		A2DomainTreeNode obj = (A2DomainTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(treeTable.
					getSelectionModel().getMinSelectionIndex());
		A2Domain d = (A2Domain)obj.getUserObject();

		HashMap<String, String> map = new HashMap<String, String>();

		// The job takes the switch id under "Switch" and the domain name under "A2DOMAIN".
		map.put("Switch",
			SwitchManager.getSwitchManager().getSwitchSummary(
				d.getPkSwitch()).getSwitchId());
		map.put("A2DOMAIN", d.getName());
		Job job = new A2DataSyncJob();
		job.setParameters(map);

		try
		{
			executeJob(job, "A2 Domain Sync Job", false, false);
		}
		catch (ServiceException e)
		{
			Log.error(e, "Error Executing AS Domain Job");
		}
	}

	/**
	 * This initiates the domain sync process.  It is called on an association event.
	 * It starts the Job in the Job Service
	 */
	public void processSync(String domainname, String pkSwitch)
	{
		HashMap<String, String> map = new HashMap<String, String>();

		// pkSwitch must be a decimal integer string. Otherwise NumberFormatException is thrown
		// before the try block.
		int sid = Integer.parseInt(pkSwitch);// convert pkSwitch to int

		try
		{
			String switchID;
			// Maps the numeric switch key to its switch id. An unknown key is logged and no job is
			// started.
			switchID = SwitchManager.getSwitchManager().getSwitchID(sid);

			map.put("Switch",
				SwitchManager.getSwitchManager().getSwitchSummary(
					switchID).getSwitchId());
			map.put("A2DOMAIN", domainname);
			Job job = new A2DataSyncJob();
			job.setParameters(map);

			try
			{
				executeJob(job, "A2 Domain Sync Job", false, false);
			}
			catch (ServiceException e)
			{
				Log.error(e, "Error Executing AS Domain Job");
			}
		}
		catch (UnknownSwitch e1)
		{
			Log.error(e1,
				"Error Executing AS Domain Job. Switch is unknown.");
		}
	}

	/**
	 * This will initiate the deletion process.  It is called from the Delete
	 * button, the DEL key and the Delete menu option.  If the domain is on the
	 * switch, the user chooses whether it is also removed from A2
	 */
	public void processDelete()
	{
		A2DomainTreeNode obj = (A2DomainTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(treeTable.
					getSelectionModel().getMinSelectionIndex());
		A2Domain domain = (A2Domain)obj.getUserObject();

		// Check to make sure that no stations are in the domain
		if (domain.getSID() != null)
		{

			int count = OPIManager.getService().countStationsInDomain(
					domain.getSID());

			if (count > 0)
			{
				// Won't allow deletion - stations are in the domain
				Display.message("DOMAIN_IN_USE");
				return;
			}
		}

		// Check that SBC is not using domain
		if (!domain.isSubDomain())
		{
			Config sbcConfig = domain.getConfig().searchForConfig(
					"SessionBorderController");

			if (sbcConfig != null
					&& !sbcConfig.getPropertyValue("DeviceName").isEmpty())
			{
				// Won't allow deletion - SBC is in use
				Display.message("DOMAIN_IN_USE_SBC");
				return;
			}
		}

		// Check whether the domain still has sub domains
		boolean hasSubDomains = domain.hasSubDomains();

		// Sub domains must be removed before their parent.
		if(hasSubDomains)
		{
			Display.message("DOMAIN_STILL_HAVE_SUB_DOMAIN");
			return;
		}
		Object [] messageContent =
			{
				ResourceManager.getString(this,"deleteMessage")
			};

		JOptionPane infoPane = new JOptionPane (
			messageContent,
			JOptionPane.WARNING_MESSAGE,
			JOptionPane.OK_CANCEL_OPTION);

		JDialog jd = infoPane.createDialog (this,
			ResourceManager.getString (this,"confirmDelete"));

		jd.setVisible(true);
		Object retValue = infoPane.getValue();
		// getValue() returns an Integer only when a button was pressed. Closing the dialog yields
		// a non-Integer, which is treated like Cancel.
		Integer choice = (retValue instanceof Integer) ? (Integer)retValue : null;

		if(choice != null && choice == JOptionPane.OK_OPTION)
		{
			// Starts as NO_OPTION, so a domain that is not on the switch goes straight to the
			// database-only branch without a second prompt.
			Integer deleteOption = new Integer(JOptionPane.NO_OPTION);
			if (domain.isOnSwitch())
			{
				JOptionPane infoPane2 = new JOptionPane (
						new Object[] { ResourceManager.getString(this,"deleteOnA2Msg")},
						JOptionPane.WARNING_MESSAGE,
						JOptionPane.YES_NO_CANCEL_OPTION);
				JDialog jd2 = infoPane2.createDialog (this,
							ResourceManager.getString (this,"deleteOnA2Msg"));
				jd2.setVisible(true);
				Object retValue2 = infoPane2.getValue();
				// A closed dialog counts as cancel
				deleteOption = (retValue2 instanceof Integer)
					? (Integer)retValue2 : new Integer(JOptionPane.CANCEL_OPTION);
			}
			// YES_OPTION and OK_OPTION share the value 0, so "Yes" in the three-way dialog lands
			// here and runs the deactivation job. Cancel (2) matches neither branch, so nothing is
			// deleted, but the caches below are still cleared and the table refreshed.
			if (deleteOption == JOptionPane.OK_OPTION)
			{
				domain.delete();
				Job job = new A2DomainJob(A2DomainJob.DEACTIVATE,
					domain,null);

				try
				{
					executeJob(job,
						"A2 Domain Job", false, true);
				}
				catch (ServiceException e)
				{
					Log.error(e, "Error deleting A2 Domain");
				}
			}
			else if(deleteOption == JOptionPane.NO_OPTION)
			{
				domain.delete();
				//Delete it from the database directly
				try
				{
					domain.store();
				} catch (BOException e)
				{
					Log.error(e, "Error deleting Domain from DB");
					return;
				}
				// The domain is removed from the customer in memory. The customer is saved only if
				// it is already persistent.
				custPropSheet.getCustomer().removeDomain(domain);
				try
				{
					if (custPropSheet.getCustomer().isPersistent())
					{
						custPropSheet.save(false);
					}
				}
				catch (Exception e)
				{
					Log.error(e, "Error saving Customer changes");
				}
			}

			// Runs after any confirmed delete, so cached domain property lists are rebuilt with
			// the change.
			PropertyTypeManager.clearCache(24,
				"A2Domain");
			PropertyTypeManager.clearCache(4,
				"SERVICE_NODE_DOMAIN_NAME_LIST");
			PropertyTypeManager.clearCache(24,
				"A2_DOMAINS_AND_SUBDOMAINS");

			// The customer is uncached and customerChange is fired with its key as a string, so
			// other views reload it.
			Integer pkCustomer = custPropSheet.getCustomer().getPkCustomer();
			AdminManager.getAdminManager().uncacheCustomer(pkCustomer);
			ParamSet eventSet = new ParamSet();
			eventSet.setParam("pkCustomer", pkCustomer.toString());
			EventRegistry.getEventRegistry().fireEvent("customerChange", eventSet);

			refreshTable();
		}
	}

	/**
	 * This method is called when a Job which is initiated from this class completes.
	 * Without a closure object it will trigger a refreshTable event to rebuild the
	 * treeTable data
	 *
	 * @param success Indicates if the Job completed successfully
	 * @param closure A2Domain object that is used to remove the domain from the
	 * Customer domain list
	 */
	public void setJobClosureObject(boolean success, Object closure)
	{
		// A failed job changes nothing. A successful job with an A2Domain closure removes that
		// domain and saves the customer. A successful job with no closure drops the cached domain
		// list before refreshing.
		if (success && closure != null)
		{
			if (closure instanceof A2Domain)
			{
				A2Domain domain = (A2Domain) closure;
				custPropSheet.getCustomer().removeDomain(domain);
				PropertyTypeManager.clearCache(24, "A2Domain");
				try
				{
					AdminManager.getAdminManager().saveAndInstall(custPropSheet.getCustomer());
				}
				catch (Exception e)
				{
					Log.error(e, "Error saving Customer changes");
				}
			}
		}
		else if(success)
		{
			// Clears the customer's domain list so the refreshed model does not show the old
			// entries.
			custPropSheet.getCustomer().domains = null;

			refreshTable();
		}
	}

/**
 * This class is used to process the double click response to open the domain
 * editor.
  */
 
private class TableSelectionListener extends MouseAdapter
{
	public void mouseClicked(MouseEvent me)
	{
		// Only a double click on the table opens the editor.
		if(me.getClickCount() == 2)
		{
			if (me.getSource() == treeTable)
			{
				processEdit();
			}
		}
	}
}

	/**
	 * This handles the DEL key process
	 */
	private class MyKeyListener extends KeyAdapter
	{
		public void keyPressed(KeyEvent ke)
		{
			switch (ke.getKeyCode())
			{
				// Only the DEL key is handled. Other keys fall through to the table.
				case KeyEvent.VK_DELETE:
					if (delDomain != null && delDomain.isEnabled())
					{
						processDelete();
					}
					break;

				default:
					break;
			}
		}

	}

	/**
	 * This handles the GUI Screen button presses
	 */
	private class ButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			if (ae.getSource() == newDomain)
			{
				processNew();
			}
			else if(ae.getSource() == editDomain)
			{
				processEdit();
			}
			else if(ae.getSource() == copyDomain)
			{
				processCopy();
			}
			else if(ae.getSource() == editTemplate)
			{
				A2DomainTemplateDialog dialog = new A2DomainTemplateDialog(custPropSheet);
				if (custPropSheet.isViewOnly) {
					dialog.setViewOnly();
				}
				dialog.setVisible(true);
			}
			else if(ae.getSource() == syncDomain)
			{
				processSync();
			}
			else if(ae.getSource() == delDomain)
			{
				processDelete();
			}
			else if(ae.getSource() == duplicateDomain)
			{
				processDuplicate();
			}
		}
	}

	/**
	 * This class handles selection from the CTX Menu.  Only the New entry is
	 * added when domain management is not licensed.
	 */
	class SubAction extends AbstractAction
	{
		/**
		 * The type string is both the menu label and the dispatch key. setMenuItem() and
		 * processButtonStates() find items by this text, so labels must stay equal to these names.
		 */
		String type = "";

		public SubAction(String type)
		{
			super(type);
			this.type = type;
		}

		public void actionPerformed(ActionEvent ae)
		{
			if (type.equals("New"))
			{
				processNew();
			}

			if (type.equals("Edit"))
			{
				processEdit();
			}

			if (type.equals("Delete"))
			{
				processDelete();
			}
			if (type.equals("Copy"))
			{
				processCopy();
			}
			if (type.equals("Sync"))
			{
				processSync();
			}
			if (type.equals("Duplicate"))
			{
				processDuplicate();
			}
		}
	}

	public String getLicenseGroup()
	{
		return "Network";
	}

	public String getLicenseCustGroupComponentType()
	{
		return "Domain Management";
	}

	/*
	 * Processes all the buttons state
	 */
	private void processButtonStates()
	{
		// With no row selected, the states set above are kept.
		if(treeTable.getSelectedRow() == -1)
		{
			return;
		}
		A2DomainTreeNode obj = (A2DomainTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(
				treeTable.
					getSelectionModel().getMinSelectionIndex());
		A2Domain d = (A2Domain)obj.getUserObject();

		//Process Copy only if not view-only
		if (!custPropSheet.isViewOnly && copyDomain != null)
		{
			copyDomain.setEnabled(!d.isSubDomain());
			//Set Copy in CTX Menu
			Component[] comps = treeTable.getCTXMenu().getComponents();
			for (int i = 0; i < comps.length; i++)
			{
				// Every context-menu component is cast to JMenuItem.
				JMenuItem menuItem = (JMenuItem) comps[i];
				if ("Copy".equals(menuItem.getText()))
				{
					menuItem.setEnabled(!d.isSubDomain());
					break;
				}
			}
		}

		//Process Duplicate
		if(duplicateDomain != null)
		{
			//Enable only if customer has more than 1 A2 switch
			if(getCustomerA2SwitchCount() > 1)
			{
				duplicateDomain.setEnabled(!custPropSheet.isViewOnly && !d.isSubDomain());
				setMenuItem("Duplicate",!custPropSheet.isViewOnly && !d.isSubDomain());
			}
			else
			{
				duplicateDomain.setEnabled(false);
				setMenuItem("Duplicate",false);
			}

			//Disable duplicate if not a multi-site domain
			if(d.getConfig().getPropertyValue("multisite") == null ||
				d.getConfig().getPropertyValue("multisite").equalsIgnoreCase("false"))
			{
				duplicateDomain.setEnabled(false);
				setMenuItem("Duplicate",false);
			}

			Config slrConfig = d.getConfig().searchForConfig("SLRService");

			//Disable duplicate if there is no SLR service
			if(slrConfig == null)
			{
				duplicateDomain.setEnabled(false);
				setMenuItem("Duplicate",false);
			}//Disable duplicate if no SLR routing server is set
			else if(slrConfig.getPropertyValue("routingServerName") == null ||
				slrConfig.getPropertyValue("routingServerName").isEmpty())
			{
				duplicateDomain.setEnabled(false);
				setMenuItem("Duplicate",false);
			}
		}
	}

	/*
	 * Sets the enabled state of the context menu item with the given name.
	 */
	private void setMenuItem(String menuItemName, boolean flag)
	{
		Component[] comps = treeTable.getCTXMenu().getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			JMenuItem menuItem = (JMenuItem) comps[i];
			// Matches the visible text, which SubAction takes from its type name. Every
			// context-menu component must be a JMenuItem, or the cast throws.
			if (menuItemName.equals(menuItem.getText()))
			{
				menuItem.setEnabled(flag);
				break;
			}
		}
	}


	/**
	 * This is the TreeTableModel for the A2Domains
	 */
	class A2DomainTreeTableModel extends TreeTableModel
	{
		/**
		 * Constructor
		 *
		 * @param parentObject Customer object this domain is a part of
		 */
		public A2DomainTreeTableModel(Customer parentObject)
		{
			super(new A2DomainTreeNode(parentObject));

			cNames = new String[]{ResourceManager.getString(this, "domain"),
				ResourceManager.getString(this, "switchName")};
			// Column 0 is typed as the tree column. Column 1 shows the switch id as text.
			cTypes = new Class[]{TreeTableModel.class, String.class};
		}

		/**
		 * Returns the value of the given object for the given column position
		 *
		 * @param object Object to use for data retrieval
		 * @param column Column for which the value is requested
		 * @return Value for the given column
		 */
		public Object getValueAt(Object object, int column)
		{
			if(object == null)
			{
				return null;
			}

			Object node = ((A2DomainTreeNode) object).getUserObject();
			try
			{
				// The root node carries the Customer and shows empty text.
				if (node instanceof Customer)
				{
					return "";
				}
				else if (node instanceof A2Domain)
				{
					switch (column)
					{
						case 0:
							return ((A2Domain) node).getName();

						case 1:
							return SwitchManager.getSwitchManager().getSwitchSummary(((A2Domain)node).getPkSwitch()).getSwitchId();

						default:
							return null;
					}
				}
				else
				{
					return null;
				}
			}
			catch (Exception e)
			{
				Log.error(e, "Caught an Exception: " + e.getMessage());
				return "";
			}
		}

		/**
		 * Returns column type for given column
		 *
		 * @param column Column for which the type should be returned
		 * @return Class for the given column type
		 */
		public Class getColumnClass(int column)
		{
			// Valid only for columns 0 and 1.
			return cTypes[column];
		}

		/**
		 * Returns whether the cell at the given node and column position
		 * is editable or not
		 *
		 * @param node Entry
		 * @param column Column position
		 *
		 * @return Whether the entry is editable or not
		 */
		public boolean isCellEditable(Object node, int column)
		{
			// Only the tree column reports itself editable.
			if (column==0)
			{
				return true;
			}
			return false;
		}
	}

	/**
	 * This method loops through all the customer switches and returns count of A2 switches
	 *
	 * @return a2SwitchCount count of A2 switches
	 */
	private int getCustomerA2SwitchCount()
	{
		int a2SwitchCount = 0;
		Iterator<CustomerSwitch> iter = custPropSheet.getCustomer().getCustomerSwitches().iterator();

		while(iter.hasNext())
		{
			CustomerSwitch custSw = iter.next();
			// Exact, case-sensitive match. A null type code is never counted.
			if("A2".equals(custSw.getSwitchTypeCode()))
			{
				a2SwitchCount = a2SwitchCount + 1;
			}
		}
		return a2SwitchCount;
	}
	//Disables context menu.
	private void disableCtxMenu(){
		// Disables every entry, including New.
		Component[] comps = treeTable.getCTXMenu().getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			JMenuItem menuItem = (JMenuItem) comps[i];			
			menuItem.setEnabled(false);
		}
	}
}
