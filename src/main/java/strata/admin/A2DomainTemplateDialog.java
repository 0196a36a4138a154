/*
 * Shows a modal dialog that lists the A2 domain templates a customer may use and lets the user
 * open, copy, create or delete one. The constructor builds the table and buttons and collects the
 * customer's switch keys. It then starts a background load whose finish step drops templates tied
 * to switches outside that list, and fills the table sorted by name. Open, copy and new each show
 * an A2DomainPropertySheet, register its proxy as a child of the customer property sheet and close
 * the dialog. Delete stores the removal and reloads the list. Table selection drives which buttons
 * are enabled.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.common.bo.A2Domain;
import strata.common.bo.A2DomainBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgTable;
import strata.common.gui.TableSorter;
import strata.common.service.log.Log;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.nortel.service.opi.OPIManager;
import strata.util.OldSwingWorker;

public class A2DomainTemplateDialog extends FrameworkDialog
{

	private SgTable						tblTemplate;
	private ListSelectionModel			stationTableSelModel;

	private JPanel						pnlContents, pnlDialog;
	private JScrollPane					scrPane;
	/**
	 * Holds the pk switch of each customer switch, plus the associated A2 switch for DMS100
	 * switches. LoadInitData.finished uses it to filter out templates bound to switches the
	 * customer does not have.
	 */
	private ArrayList<Integer>			assignedSwitches;
	/**
	 * While true, MyActionListener ignores every button event.
	 */
	private boolean						actionPerforming		= false;
	private StationMouseListener		stationMouseListener;
	private MyActionListener			myActionListener;
	private CustomerPropertySheet		cps;
	private JButton						btnDelete, btnNew, btnCopy;

	public A2DomainTemplateDialog(CustomerPropertySheet cps)
	{
		super(Framework.getC3C().getMainFrame(), true);
		this.cps = cps;

		// init runs after cps is assigned because it reads the customer's switch collection.
		init();
	}

	private void init()
	{
		I18NManager.register(this, "frame", this);
		pnlDialog = new JPanel(new BorderLayout());
		pnlDialog.add(getContentsPanel(), BorderLayout.CENTER);
		JPanel pnlSouth = new JPanel(new BorderLayout());
		pnlSouth.add(getButtonsPanel(), BorderLayout.EAST);
		pnlDialog.add(pnlSouth, BorderLayout.SOUTH);
		getContentPane().add(pnlDialog, BorderLayout.CENTER);
		getContentPane().add(getStatusBar(), BorderLayout.SOUTH);

		assignedSwitches = new ArrayList<Integer>();
		BOCollection custSwitches = cps.customer.customerSwitches;
		Integer pkSwitchAssociated = null;
		CustomerSwitch custSwitch = null;
		// Fills the switch list before the loader starts, so the filter sees every key. For
		// example, a DMS100 switch with key 5 whose associated A2 switch has key 9 adds 9, then 5.
		for (int i = 0; i < custSwitches.getSize(); i++)
		{
			custSwitch = (CustomerSwitch) custSwitches.get(i);
			pkSwitchAssociated = custSwitch.getPkSwitch();
			if ("DMS100".equalsIgnoreCase(custSwitch.getSwitchTypeCode()))
			{
				// if DMS100, get the associated A2 switch summary
				SwitchSummary associatedA2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(custSwitch.getPkSwitch());
				// A DMS100 with no associated A2 summary contributes only its own key.
				if (associatedA2Summary != null)
				{
					assignedSwitches.add(associatedA2Summary.getPkSwitch());
				}
			}
			assignedSwitches.add(pkSwitchAssociated);
		}

		// Templates are queried on a worker thread, so the table stays empty until finished runs.
		new LoadInitData().start();

		pack();
		setDialogLocation();
		// Runs after getButtonsPanel has created the buttons. With nothing selected yet it
		// disables OK, Delete and Copy.
		processButtonStates();
	}

	private JPanel getContentsPanel()
	{
		// The panel is built once and reused on later calls.
		if (pnlContents != null)
		{
			return pnlContents;
		}
		pnlContents = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		tblTemplate = new SgTable();
		// Updates buttons on each selection change. OK is enabled first and then turned off again
		// with Copy and Delete when the selection is empty. In view-only mode processButtonStates
		// is skipped, but OK is still enabled on a non-empty selection.
		tblTemplate.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				if (!cps.isViewOnly)
				{
					processButtonStates();
				}
				A2DomainTemplateDialog.this.getOKButton().setEnabled(true);
				if (lsm.isSelectionEmpty())
				{
					setButtonsPermission(false);
				}
			}
		});

		// Column 0 has no label and zero width. It carries the template SID that edit, copy and
		// delete read with getValueAt(index, 0).
		String[] col_labels =
		{ "", getI18NString(A2DomainTemplateDialog.class, "templateName") };
		int[] col_widths =
		{ 0, 300 };
		tblTemplate.setColumnNames(col_labels);
		tblTemplate.setColumnWidths(col_widths);
		scrPane = SgTable.createTableScrollPane(tblTemplate);
		scrPane.setPreferredSize(new Dimension(300, 100));
		stationMouseListener = new StationMouseListener();
		tblTemplate.addMouseListener(stationMouseListener);
		stationTableSelModel = tblTemplate.getSelectionModel();
		pnlContents.add(scrPane, gbc);
		return pnlContents;
	}

	protected JPanel getButtonsPanel()
	{
		// OK and Cancel get the shared listener before the superclass builds the button panel.
		register(btnOk, "btnOk");
		btnOk.addActionListener(getActionListener());

		register(btnCancel, "btnCancel");
		btnCancel.addActionListener(getActionListener());

		getRootPane().setDefaultButton(btnOk);

		btnOk.setEnabled(true);
		JPanel btnPnl = super.getButtonsPanel();

		btnDelete = new JButton();
		register(btnDelete, "btnDelete");
		addButton(btnDelete, 1);
		btnDelete.addActionListener(getActionListener());

		btnCopy = new JButton();
		register(btnCopy, "btnCopy");
		addButton(btnCopy, 0);
		btnCopy.addActionListener(getActionListener());

		btnNew = new JButton();
		register(btnNew, "btnNew");
		addButton(btnNew, 0);
		btnNew.addActionListener(getActionListener());

		return btnPnl;
	}

	/**
	 * Every button shares one listener instance, which dispatches on the event source.
	 */
	private ActionListener getActionListener()
	{
		if (myActionListener == null)
			myActionListener = new MyActionListener();
		return myActionListener;
	}

	/**
	 * Saving opens the selected template for editing rather than storing anything here.
	 */
	public void saveChanges()
	{
		editDomainTemplate();
	}

	private void editDomainTemplate()
	{
		// getMinSelectionIndex returns -1 when nothing is selected, so the method then does
		// nothing.
		int index = stationTableSelModel.getMinSelectionIndex();
		if (index >= 0)
		{
			String domainTemplateSID = (String) tblTemplate.getModel().getValueAt(index, 0);
			A2Domain template = null;
			try
			{
				// The SID is appended to a where-clause fragment that starts with a space.
				template = (A2Domain) BO.read(A2DomainBOKey.class, " A2_DOMAIN_SID=" + domainTemplateSID);

			} catch (Exception e)
			{
				// If the read fails, the error is logged and no sheet is opened.
				Log.error(e, "Error reading in A2Domain temaplate");
				return;
			}

			// The false flag opens the template as itself, not as a copy.
			A2DomainPropertySheet ps = new A2DomainPropertySheet(cps.getCustomer(), template, false);
			ps.setVisible(true);
			// if the PK_SWITCH is not null, then means that the domain is associated with a Switch,
			// the combo box must be disabled
			if (template.getPkSwitch() != null)
			{
				ps.cboSwitch.setEnabled(false);
			}
			// Registers the sheet's proxy with the customer property sheet.
			cps.addChild(ps.getProxy());
		}
	}

	private void copyDomainTemplate()
	{
		int index = stationTableSelModel.getMinSelectionIndex();
		if (index >= 0)
		{
			String domainTemplateSID = (String) tblTemplate.getModel().getValueAt(index, 0);
			A2Domain template = null;
			try
			{
				template = (A2Domain) BO.read(A2DomainBOKey.class, " A2_DOMAIN_SID=" + domainTemplateSID);

			} catch (Exception e)
			{
				Log.error(e, "Error reading in A2Domain temaplate");
				return;
			}
			
			// When the copy template button is clicked then the copy flag is set to "true"
			A2DomainPropertySheet ps = new A2DomainPropertySheet(cps.getCustomer(), template, true);
        	ps.setVisible(true);
        	// The copy is shown with its template checkbox ticked.
        	ps.cbxTemplate.setSelected(true);
        	
        	// This pop up message is displayed to alert the user to change the domain name
        	JOptionPane.showMessageDialog(null,
    				I18NManager.getString(getClass(), "domainNameUpdateMsg"),
    				I18NManager.getString(getClass(), "domainNameUpdate"), 
    				JOptionPane.INFORMATION_MESSAGE);
        	
        	// The copied name and the realm panel name are cleared so the copy does not keep the
        	// source's name. Focus then moves to the name field.
        	if(ps.txfName != null)
        	{
        		ps.txfName.setText("");
        		if(ps.realmAssociationResourcePanel != null)
        		{
        			ps.realmAssociationResourcePanel.txfName.setText("");
        		}
        		ps.txfName.requestFocusInWindow();
        	}
        	cps.addChild(ps.getProxy());
		}
	}

	private void createDomainTemplate()
	{
		// isTemplate flag initialised to true
		A2Domain d = new A2Domain();
		d.setTemplate(true);
		// Optional capabilities that are not configured are stripped from the new domain before
		// its sheet is shown.
		A2DomainCapabilityDelegate.removeUnconfiguredOptionalCapabilities(d);
		A2DomainPropertySheet ps = new A2DomainPropertySheet(cps.getCustomer(), d, false);
		ps.setVisible(true);
		cps.addChild(ps.getProxy());
	}

	private void deleteDomainTemplate()
	{
		int index = stationTableSelModel.getMinSelectionIndex();
		if (index >= 0)
		{
			String domainTemplateSID = (String) tblTemplate.getModel().getValueAt(index, 0);
			A2Domain template = null;
			try
			{
				template = (A2Domain) BO.read(A2DomainBOKey.class, " A2_DOMAIN_SID=" + domainTemplateSID);

			} catch (Exception e)
			{
				Log.error(e, "Error reading in A2Domain temaplate");
				return;
			}

			// delete marks the template and store persists it. Only a successful store triggers a
			// fresh load of the table. On a BOException the error is logged and the list is left
			// as it was.
			template.delete();
			try
			{
				template.store();
				LoadInitData lid = new LoadInitData();
				lid.start();
			} catch (BOException e)
			{
				Log.error(e, "Error deleting A2 Domain Template");
			}
		}
	}

	class StationMouseListener extends MouseAdapter
	{

		public StationMouseListener()
		{}

		public void mouseClicked(MouseEvent event)
		{
			// A double-click acts only while OK is enabled, so it is ignored with no selection or
			// after setViewOnly.
			if (event.getClickCount() == 2 && btnOk.isEnabled())
			{
				editDomainTemplate();
				dispose();
			}
		}
	}

	class LoadInitData extends OldSwingWorker
	{
		public LoadInitData()
		{
		}

		/**
		 * Holds the query result. It stays null if the query throws, and finished then reports the
		 * GUI_INIT message through its catch.
		 */
		RowDataStore	set	= null;

		public Object construct()
		{
			try
			{
				set = OPIManager.getService().queryA2DomainTemplates();
			} catch (Exception e)
			{
				Log.error(e, "C3CE00157-Error getting A2 Domain Templates");
			}
			return set;
		}

		public void finished()
		{
			try
			{
				RowDataStore dataSet = (RowDataStore) get();
				Object[] newData = null;
				BigDecimal pkSwitch;
				// Rows are 1-based. Removing row i shifts later rows down, so i-- re-checks the
				// same index. With three rows, removing row 2 moves the old row 3 to index 2, and
				// it is checked next.
				for (int i = 1; i <= dataSet.countRows(); i++)
				{
					newData = (Object[]) dataSet.getRow(i);
					// Column 2 holds the template's switch key. A null key means the template is
					// not bound to a switch and is always kept.
					pkSwitch = (BigDecimal) newData[2];

					// With no assigned switches, any bound template is dropped. Otherwise a bound
					// template stays only if its int key is in the list. With keys [9, 5], a row
					// with key 7 is removed and a row with key 5 is kept.
					if (assignedSwitches.isEmpty() && pkSwitch != null)
					{
						dataSet.removeRow(i);
						i--;
					} 
					// If there is a pk_switch on the domain template, remove if not in customer switch
					else if (pkSwitch != null && (assignedSwitches.isEmpty() || !assignedSwitches.contains(pkSwitch.intValue())))
					{
						dataSet.removeRow(i);
						i--;
					}
				}

				tblTemplate.setDataStore(dataSet, 2);
				((TableSorter) tblTemplate.getModel()).sortByColumn(1);
				setWindowBusy(false);
			} catch (Exception e)
			{
				Display.message(new SystemMessage("GUI_INIT"));
				Log.error(e, "Error Initializing NewA2DomainDialog");
			}
		}

	}

	private class MyActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			if (actionPerforming)
			{
				return;
			}
			Object source = event.getSource();

			if (source == btnOk)
			{
				// OK opens the selected template and closes the dialog. Delete leaves the dialog
				// open so the reloaded list can be seen.
				editDomainTemplate();
				dispose();
			} else if (source == btnCancel)
			{
				dispose();
			} else if (source == btnDelete)
			{
				deleteDomainTemplate();
			} else if (source == btnNew)
			{
				createDomainTemplate();
				dispose();
			} else if (source == btnCopy)
			{
				copyDomainTemplate();
				dispose();
			}
		}
	}

	/**
	 * Copy, OK and Delete follow whether a row is selected; New is left alone.
	 */
	private void processButtonStates()
	{
		btnCopy.setEnabled(!stationTableSelModel.isSelectionEmpty());

		if (stationTableSelModel.isSelectionEmpty())
		{
			btnOk.setEnabled(false);
			btnDelete.setEnabled(false);
		}

		else
		{
			getOKButton().setEnabled(true);
			btnDelete.setEnabled(true);
		}

	}
	
	/**
	 * Disables every action button. A later selection change still re-enables OK through the table
	 * listener.
	 */
	public void setViewOnly()
	{
		btnNew.setEnabled(false);
		btnCopy.setEnabled(false);
		btnDelete.setEnabled(false);
		btnOk.setEnabled(false);
	}

	/**
	 * Sets Copy, Delete and OK together and leaves New as it is.
	 */
	public void setButtonsPermission(boolean status)
	{
		btnCopy.setEnabled(status);
		btnDelete.setEnabled(status);
		btnOk.setEnabled(status);
		getOKButton().setEnabled(status);
	}

}
