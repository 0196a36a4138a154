/*
 * Lets the user link a customer to MSS groups on its 5ESS switches. Picking a switch fills the
 * group combo with that switch's groups that are not already in the table, and picking a group
 * enables Add. Add makes sure the customer is saved, stores a new MSSCust and reruns
 * LoadMSSGroupData. Its finished() rebuilds the table from the stored MSSCust records and then
 * refills the group combo, so a group just linked drops out of it. Delete, from the button, the
 * context menu or the Delete key, removes the first selected link and reloads the same way.
 */
package strata.admin;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.MSS;
import strata.common.bo.MSSCust;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JTableComboBox;
import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;

/**
 * This is a subpanel that shows up on the Customer Property Sheet.
 * Allows the user to assign MSS Groups to customer.
 */
public class MSSGroupPanel extends FrameworkSubPanel implements PropertyChangeListener
{
	/**
	 * The sheet's customer supplies the switches and the pkCustomer for stored MSSCust rows, and
	 * it carries the "switchChanged" listener added in init and removed in destroy.
	 */
	private CustomerPropertySheet custPropSheet;
	private SgTable table;
	private JButton btnAdd, btnDel;
	private JTableComboBox cboSwitch, cboMSSGroups;

	public MSSGroupPanel(CustomerPropertySheet cps)
	{
		super(cps);
		custPropSheet = cps;
		init();
	}
	
	private void init()
	{
		registerPropertyChange();	
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; 
		gbc.gridy = 0; 
		gbc.anchor = GridBagConstraints.NORTHWEST; 
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(4, 4, 4, 4);
					
		JLabel lblSwitch = new JLabel();
		register("lblSwitch", lblSwitch);
		this.add(lblSwitch, gbc);
		
		cboSwitch = new JTableComboBox();
		// Items are {pkSwitch, switch ID, type code}; the zero widths leave only the switch ID
		// visibly wide.
		cboSwitch.setColumnWidths(new int[] {0, 150, 0});
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		this.add(cboSwitch, gbc);
		// Loaded before the item listeners are attached below, so filling the combo does not call
		// reloadMSSGroupComboBox while table is still null.
		loadSwitchComboBox();
		
		JLabel lblType = new JLabel();
		register("lblType", lblType);
		gbc.gridy = 1;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.NONE;
		this.add(lblType, gbc);
		
		cboMSSGroups = new JTableComboBox();
		cboMSSGroups.setColumnWidths(new int[] {0, 150});
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		this.add(cboMSSGroups, gbc);
		
		// add Listeners
		cboSwitch.addItemListener(new SwitchItemListener());
		cboMSSGroups.addItemListener(new GroupItemListener());

		ButtonActionListener buttonListener = new ButtonActionListener();
		
		btnAdd = new JButton();
		register("addButton", btnAdd);
		// Starts disabled; only a group selection through GroupItemListener turns it on.
		btnAdd.setEnabled(false);
		btnAdd.addActionListener(buttonListener);
		gbc.gridy = 2;
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(4, 4, 15, 4);
		this.add(btnAdd, gbc);
		
		btnDel = new JButton();
		register("delButton", btnDel);
		btnDel.addActionListener(buttonListener);
		btnDel.setEnabled(false);
		gbc.gridy = 3;
		// Placed in column 3 on the table's row, to the right of the table, which spans columns 1
		// and 2.
		gbc.gridx = 3;
		gbc.insets = new Insets(4, 4, 4, 4);
		this.add(btnDel, gbc);
		
		table = new SgTable();
		table.enableCTXMenu(true);
		table.addActionToCTXMenu(new MSSGroupAction("Delete"));
		table.addKeyListener(new MyKeyListener());
		String[] colLabels2 = {ResourceManager.getString(this, "object"), ResourceManager.getString(this, "switchName"), ResourceManager.getString(this, "typeName")};
		int[] colWidths2 = {0, 75, 75};
		Object[] colTypes = {MSS.class, String.class, String.class};
		table.setColumnTypes(colTypes);
		table.setColumnData(colWidths2, colLabels2);
	
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
	    public void valueChanged(ListSelectionEvent evt)
		   {
		        ListSelectionModel lsm = (ListSelectionModel)evt.getSource();
		     		        
		        // In view-only mode Delete stays disabled even when rows are selected.
		        if (lsm.isSelectionEmpty()) 
		        {
		            // no rows are selected
		            MSSGroupPanel.this.setGroupPermission(false);
		        } 
		        else 
		        {
		            // yes rows are selected
		            MSSGroupPanel.this.setGroupPermission(!custPropSheet.isViewOnly());
		        }
		    }
		});
		
		JScrollPane scroller = SgTable.createTableScrollPane( table );
		scroller.setPreferredSize( new Dimension( 200, 200 ) );
		JPanel tablePanel = SgTable.createPanel( scroller );
		gbc.gridy = 3; 
		gbc.gridx = 1; 
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.gridwidth = 2;
		this.add( tablePanel, gbc ); 
		
		//load mssgroup tables
        new LoadMSSGroupData().start();
		
	} // end init
	
	private void registerPropertyChange() 
	{
		// Only "switchChanged" events reach propertyChange; destroy removes this same
		// registration.
		custPropSheet.customer.addPropertyChangeListener("switchChanged", this);
	}
	
	public void destroy() 
	{
		super.destroy();
		unregisterPropertyChange();
	}
	
	private void unregisterPropertyChange() 
	{
		custPropSheet.customer.removePropertyChangeListener("switchChanged", this);
	}	
	
	private void loadSwitchComboBox()
	{
		Iterator iter = custPropSheet.customer.getCustomerSwitches().iterator();
		cboSwitch.removeAllItems();			
		while (iter.hasNext())
		{
			CustomerSwitch custSw = (CustomerSwitch) iter.next();
			// Only switches whose type code equals "5ESS", ignoring case, are offered.
			if (custSw.getSwitchTypeCode().equalsIgnoreCase("5ESS"))	// only 5ESS switches
				cboSwitch.addItem(new Object[] {custSw.getPkSwitch(), custSw.getSwitchID(), custSw.getSwitchTypeCode()});
		}	
		cboSwitch.setSelectedItem("");
	}

	private class SwitchItemListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			reloadMSSGroupComboBox();
		}
	}	
	
	/**
	 * Groups are fetched only when the switch key is neither null nor empty. Any group whose
	 * pkSwitch and group name both match an MSSCust in table column 0 is skipped. E.g. if the
	 * table holds (switch 12, "GRP1"), GRP1 on switch 12 is hidden, while GRP1 on switch 13 is
	 * still offered.
	 */
	private synchronized void reloadMSSGroupComboBox()
	{
		BOCollection mssGrps = null;
		cboMSSGroups.clear();
		if(cboSwitch.getKeyValue() != null && !cboSwitch.getKeyValue().equals(""))
		   mssGrps = SwitchManager.getSwitchManager().getMSSGroupsBySwitch(NumberUtil.getInteger(cboSwitch.getKeyValue()));

		if(mssGrps != null)
		{
			Iterator iter = mssGrps.iterator();
			while(iter.hasNext())
			{
				MSS mssGroup = (MSS)iter.next();
				// scan through existing table rows
				boolean addIt = true;
				for(int i = 0; i < table.getRowCount(); i++)
				{
					Vector v = table.getRowData(i);
					MSSCust mssCust = (MSSCust)v.elementAt(0);
					if(mssCust.getPkSwitch().equals(mssGroup.getPkSwitch()) && mssCust.getMSSGroupName().equals(mssGroup.getMSSGroupName()))
					{
						addIt = false;
						break;
					}
				}
			
				if(addIt)
				{
					cboMSSGroups.addItem(new Object[] {mssGroup, mssGroup.getMSSGroupName()});				
				}
			}
		}
		
		// Setting index -1 comes before disabling Add, so an item event from the reset that
		// enables Add is overridden.
		cboMSSGroups.setEnabled(cboMSSGroups.getItemCount() > 0);
		cboMSSGroups.setSelectedIndex(-1);
		btnAdd.setEnabled(false);
	}

	private class ButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			if(ae.getSource() == btnAdd)
			{
				// The new MSSCust takes the customer's pkCustomer, so a customer that is not
				// persistent is saved first. Declining (any result but 0) or a save that throws
				// ends the add.
				if(!custPropSheet.getCustomer().isPersistent())
				{
					// first asked user to save the customer and then proceed
					int result = Display.okCancelMessageDialog( new SystemMessage("MSS_CUST_SAVE"));
					if(result == 0)//Yes
					{
						try
						{
							// The busy state is cleared in finally, whether the save succeeds or
							// throws.
							MSSGroupPanel.this.setWindowBusy(true);
							custPropSheet.saveCustomerBO();
						}
						catch(Exception exp)
						{
							Log.error(exp);
							return;
						}
						finally
						{
							MSSGroupPanel.this.setWindowBusy(false);	
						}
					}
					else
					{
						//don't do anything user hit no
						return;
					}
				}
				
				//now call add
				processAddMSSGroup();
			}
			else//Delete
				processDeleteMSSGroup();
		}
	}
	
	private void processAddMSSGroup()
	{	
		try
		{
			// The key value is the MSS object placed as element 0 of the item in
			// reloadMSSGroupComboBox.
			MSS mssGroup = (MSS) cboMSSGroups.getKeyValue();
			MSSCust mssCust = new MSSCust();
			mssCust.setPkCustomer(custPropSheet.getCustomer().getPkCustomer());
			mssCust.setMSSGroupName(mssGroup.getMSSGroupName());				
			mssCust.setPkSwitch(mssGroup.getPkSwitch());
			// Stored before being added to the group. A BOException shows its message, and the
			// table reloads either way.
			mssCust.store();	
			mssGroup.add(mssCust);
		}
		catch (BOException e)
		{
			Display.message(e.getSystemMessage());
		}
		new LoadMSSGroupData().start();
	}
	
	public void processDeleteMSSGroup()
	{
		try 
		{
			// Only rows[0] is handled, even when several rows are selected; delete() then store()
			// are called on its MSSCust.
			int[] rows = table.getRealSelectedRows();
			if(rows != null && rows.length > 0)
			{
				Vector v = table.getRealRowData(rows[ 0 ]);
				MSSCust mssCust = (MSSCust)v.elementAt(0);
				mssCust.delete();
				mssCust.store();
			}
		}
		catch (BOException e) 
		{
			Display.message(e.getSystemMessage());
		}
		new LoadMSSGroupData().start();
	}
	
	private class GroupItemListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			btnAdd.setEnabled(true);
		}
	}	
	
	class MSSGroupAction extends AbstractAction
	{
		/**
		 * "New" adds and "Delete" deletes; any other string does nothing. init registers only
		 * "Delete".
		 */
		String type = "";

		public MSSGroupAction(String type)
		{
			super(type);
			this.type = type;
		}

		public void actionPerformed(ActionEvent ae)
		{
			if(type.equals("New"))
				processAddMSSGroup();

			if(type.equals("Delete"))
				processDeleteMSSGroup();
		}
	}
	
	private class MyKeyListener extends KeyAdapter
	{
		public void keyPressed(KeyEvent ke)
		{
			if(ke.getKeyCode() == KeyEvent.VK_DELETE)
				processDeleteMSSGroup();
		}
	}

	public void setGroupPermission(boolean status)
	{
		btnDel.setEnabled(status);
	}
	
	private class LoadMSSGroupData extends OldSwingWorker
	{
		public Object construct()
		{
			Collection c = null;
            try 
			{
				// Reads every MSSCust whose pk_customer equals the sheet customer's key. Any
				// failure shows a generic error and returns null, which finished() treats as no
				// rows.
				c = BO.readCollection(MSSCust.class, "pk_customer = " + custPropSheet.getCustomer().getPkCustomer()); 
			} 
			catch (Exception e) 
			{
				Display.message(new SystemMessage("Error"));
				c = null;
			}
			return c;
		}

		public void finished()
		{
			// Cleared first so inserts number from 0. The group combo is reloaded only after the
			// table is filled, because its filter reads the table.
			table.clear();
			Collection c = (Collection)get();
			int count = 0;
			if(c != null)
			{
				for(Iterator i = c.iterator(); i.hasNext();)
				{
					MSSCust mssCust = (MSSCust)i.next();
					table.insertItem(count++, new Object[] {mssCust, mssCust.getSwitchID(), mssCust.getMSSGroupName()});
				}
			}
			reloadMSSGroupComboBox();
		}
	}

	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent pce)
	{
		// Refills the switch combo when the customer's switch list changes.
		if(pce.getPropertyName().equals("switchChanged"))
			loadSwitchComboBox();
	}
}
