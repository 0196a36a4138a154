/*
 * Manages a customer's account groups: a combo box lists the customer's switches of one type code,
 * a text field takes a new group name, and a table shows every group stored for the customer.
 * Adding and deleting run the database work through Worker.post, which blocks the calling handler
 * while the event queue keeps dispatching. Both then reload the table and fire registry events.
 * The panel listens to the customer for "switchChanged"; init registers that listener and destroy
 * removes it. When the property sheet is view-only, the add and delete buttons stay disabled and
 * delete returns at once.
 */
package strata.admin;

import foxtrot.Task;
import foxtrot.Worker;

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
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.AccountGroup;
import strata.common.bo.AuthGroup;
import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JTableComboBox;
import strata.common.gui.SgTable;
import strata.common.service.event.EventRegistry;
import strata.common.service.resource.ResourceManager;
import strata.util.NumberUtil;

public class AccountGroupPanel extends FrameworkSubPanel implements PropertyChangeListener, CaretListener
{
	/**
	 * Owning sheet; supplies the customer, the view-only flag and the save used before adding to
	 * an unsaved customer.
	 */
	private CustomerPropertySheet custPropSheet;
	private SgTable tblAccountGroup;
	private JButton btnAdd;
	private JButton btnDel;
	/**
	 * Each row is {pkSwitch, switchID, switchTypeCode}; processNewAccountGroup converts the key
	 * value to an Integer.
	 */
	private JTableComboBox cboSwitch;
	private JTextField txfGroupName;

	public AccountGroupPanel(CustomerPropertySheet cps)
	{
		super(cps);
		custPropSheet = cps;
		init();
	}

	/**
	 * Runs on every caret move in the name field, so Add turns on once text is non-empty (typing
	 * "A" enables it unless view-only) and off when the field is emptied.
	 */
	public void caretUpdate(CaretEvent ce)
	{
		String text = txfGroupName.getText();
		btnAdd.setEnabled(text != null && !text.equals("") && !custPropSheet.isViewOnly());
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
		add(lblSwitch, gbc);

		cboSwitch = new JTableComboBox();
		// Zero widths hide the key and type columns, so only the switch ID of each row is visible.
		cboSwitch.setColumnWidths(new int[] { 0, 130, 0 });
		loadSwitchComboBox();
		cboSwitch.addItemListener(new SwitchItemListener());
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(cboSwitch, gbc);

		JLabel lblGroup = new JLabel();
		register("lblGroup", lblGroup);
		gbc.gridy = 1;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.NONE;
		add(lblGroup, gbc);

		txfGroupName = new JTextField();
		txfGroupName.addCaretListener(this);
		// Read-only until a switch is chosen or "switchChanged" arrives.
		txfGroupName.setEditable(false);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(txfGroupName, gbc);

		ButtonActionListener buttonListener = new ButtonActionListener();
		btnAdd = new JButton();
		register("addButton", btnAdd);
		btnAdd.setEnabled(false);
		btnAdd.addActionListener(buttonListener);
		gbc.gridy = 2;
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(4, 4, 15, 4);
		add(btnAdd, gbc);

		btnDel = new JButton();
		register("delButton", btnDel);
		btnDel.addActionListener(buttonListener);
		btnDel.setEnabled(false);
		gbc.gridy = 3;
		// Column 3 puts Delete to the right of the table, which spans columns 1 and 2 from row 3.
		gbc.gridx = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(4, 4, 4, 4);
		add(btnDel, gbc);

		tblAccountGroup = new SgTable();
		tblAccountGroup.enableCTXMenu(true);
		tblAccountGroup.addActionToCTXMenu(new AcctGroupAction("Delete"));
		tblAccountGroup.addKeyListener(new MyKeyListener());

		String[] colLabels2 = { ResourceManager.getString(this, "object"), ResourceManager.getString(this, "switchType"),
				ResourceManager.getString(this, "switchName"), ResourceManager.getString(this, "groupName") };
		// The zero-width first column holds the AccountGroup object itself, which delete reads
		// back from the row data.
		int colWidths2[] = { 0, 0, 75, 75 };
		Object[] colTypes = { AuthGroup.class, String.class, String.class, String.class };
		tblAccountGroup.setColumnTypes(colTypes);
		tblAccountGroup.setColumnData(colWidths2, colLabels2);

		// Delete is enabled only while a row is selected and the sheet is editable.
		tblAccountGroup.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt)
			{
				ListSelectionModel lsm = (ListSelectionModel) evt.getSource();
				if (lsm.isSelectionEmpty())
					setGroupPermission(false);
				else
					setGroupPermission(!custPropSheet.isViewOnly());
			}
		});

		JScrollPane scroller = SgTable.createTableScrollPane(tblAccountGroup);
		scroller.setPreferredSize(new Dimension(200, 200));

		JPanel tablePanel = SgTable.createPanel(scroller);
		gbc.gridy = 3;
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.gridwidth = 2;
		gbc.gridheight = 2;

		add(tablePanel, gbc);
		loadAccountGroups();
	}

	/**
	 * Reads every group for the customer with a where clause built from its key (key 42 gives
	 * "pk_customer = 42"), then clears the table and refills it in iteration order. The read is
	 * not limited to the selected switch. Any exception in the read or the fill shows the
	 * ErrorAccountGroup message, and the table may be left cleared or partly filled.
	 */
	public void loadAccountGroups()
	{
		Collection c = null;
		try
		{
			setWindowBusy(true);
			c = (Collection) Worker.post(new Task()
			{
				public Object run() throws java.lang.Exception
				{
					return BO.readCollection(AccountGroup.class, "pk_customer = " + custPropSheet.getCustomer().getPkCustomer());
				}
			});

			tblAccountGroup.clear();
			int count = 0;
			Iterator i = c.iterator();
			while (i.hasNext())
			{
				AccountGroup grp = (AccountGroup) i.next();
				tblAccountGroup.insertItem(count++,
						new Object[] { grp, grp.getSwitchTypeCode(), grp.getSwitchID(), grp.getAccountGroup() });
			}
		}
		catch (Exception exp)
		{
			Display.message(new SystemMessage("ErrorAccountGroup"));
		}
		finally
		{
			// Cleared in finally so the busy state ends even when the read fails.
			setWindowBusy(false);
		}

	}

	public void setGroupPermission(boolean status)
	{
		btnDel.setEnabled(status);
	}

	private void processNewAccountGroup()
	{
		try
		{
			setWindowBusy(true);
			// The switch key and name are read here, on the event thread, into finals that the
			// task uses off that thread.
			final Integer pkSwitch = NumberUtil.getInteger(cboSwitch.getKeyValue());
			final String groupName = txfGroupName.getText();
			Worker.post(new Task()
			{
				public Object run() throws java.lang.Exception
				{
					AccountGroup grp = new AccountGroup();
					grp.setPkCustomer(custPropSheet.getCustomer().getPkCustomer());
					grp.setPkSwitch(pkSwitch);
					grp.setAccountGroup(groupName);
					grp.setIsModified(true);
					grp.store();
					// Fired only after store returns; a failed store skips it and goes to a catch.
					EventRegistry.fireEvent("customerPropertyChange");
					return grp;
				}
			});
		}
		catch (BOException e)
		{
			Display.message(e.getSystemMessage());

		}
		catch (Exception e)
		{
			Display.message(e.getMessage());
		}
		finally
		{
			setWindowBusy(false);
		}
		// Runs after the try whether or not the store succeeded, so the table is refreshed and the
		// typed name is cleared in both cases.
		loadAccountGroups();
		txfGroupName.setText("");

	}

	/**
	 * Deletes the selected account group.
	 */
	public void processDeleteAccountGroup()
	{
		// Guards the Delete key and context-menu paths, which are not gated by the button's
		// enabled state.
		if (custPropSheet.isViewOnly())
			return;
		try
		{
			setWindowBusy(true);
			// With no selection (reachable through the Delete key or the context menu),
			// rows[0] throws into the generic catch.
			int[] rows = tblAccountGroup.getRealSelectedRows();
			// only the first selected row is deleted
			Vector v = tblAccountGroup.getRealRowData(rows[0]);
			final AccountGroup grp = (AccountGroup) v.elementAt(0);
			Worker.post(new Task()
			{
				public Object run() throws java.lang.Exception
				{
					// The object is marked deleted and then stored; both events fire only if these
					// calls return without throwing.
					grp.delete();
					grp.store();
					EventRegistry.fireEvent("SWITCH_CHANGE_EVENT");
					EventRegistry.fireEvent("customerPropertyChange");
					return grp;
				}
			});
		}
		catch (BOException e)
		{
			Display.message(e.getSystemMessage());
		}
		catch (Exception e)
		{
			Display.message(e.getMessage());
		}
		finally
		{
			setWindowBusy(false);
		}
		loadAccountGroups();
	}

	/**
	 * Any other property name is ignored; a switch change rebuilds the switch list and unlocks the
	 * name field.
	 */
	public void propertyChange(PropertyChangeEvent pce)
	{
		if (pce.getPropertyName().equals("switchChanged"))
		{
			loadSwitchComboBox();
			txfGroupName.setEditable(true);
		}
	}

	/**
	 * Removes the customer listener; without this call the customer keeps a reference to this
	 * panel.
	 */
	public void destroy()
	{
		super.destroy();
		unregisterPropertyChange();
	}

	private void unregisterPropertyChange()
	{
		custPropSheet.customer.removePropertyChangeListener("switchChanged", this);
	}

	private void registerPropertyChange()
	{
		custPropSheet.customer.addPropertyChangeListener("switchChanged", this);
	}

	/**
	 * Empties the combo box, then adds only the switches whose type code equals "5ESS"; a switch
	 * with a null type code would throw here.
	 */
	private void loadSwitchComboBox()
	{
		Iterator iter = custPropSheet.getCustomer().getCustomerSwitches().iterator();
		cboSwitch.removeAllItems();
		while (iter.hasNext())
		{
			CustomerSwitch custSw = (CustomerSwitch) iter.next();
			if (custSw.getSwitchTypeCode().equals("5ESS"))
				cboSwitch.addItem(new Object[] { custSw.getPkSwitch(), custSw.getSwitchID(), custSw.getSwitchTypeCode() });
		}
		// Ends with an empty-string selection rather than one of the switch rows.
		cboSwitch.setSelectedItem("");
	}

	private class ButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			Object source = ae.getSource();
			if (source == btnAdd)
			{
				// A new customer has no stored key yet, so the user is asked to save it first; a
				// result other than 0, or a failed save, aborts without adding.
				if (!custPropSheet.getCustomer().isPersistent())
				{
					int result = Display.okCancelMessageDialog(new SystemMessage("ACCTGRP_CUST_SAVE"));
					if (result != 0)
					{
						return;
					}

					if (!custPropSheet.save(false))
					{
						return;
					}
				}
				processNewAccountGroup();
			}
			else if (source == btnDel)
			{
				processDeleteAccountGroup();
			}
		}
	}

	private class MyKeyListener extends KeyAdapter
	{
		public void keyPressed(KeyEvent ke)
		{
			// Only the Delete key acts; every other key is ignored.
			if (ke.getKeyCode() == KeyEvent.VK_DELETE)
				processDeleteAccountGroup();
		}
	}

	class AcctGroupAction extends AbstractAction
	{
		String type = "";

		public AcctGroupAction(String type)
		{
			super(type);
			this.type = type;
		}

		public void actionPerformed(ActionEvent ae)
		{
			// Two independent checks; any type other than "New" or "Delete" does nothing.
			if (type.equals("New"))
				processNewAccountGroup();
			if (type.equals("Delete"))
				processDeleteAccountGroup();
		}
	}

	/**
	 * ItemListener for cboSwitch
	 */
	private class SwitchItemListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			// With no switch key, the name is cleared and locked and nothing is reloaded.
			if (cboSwitch.getKeyValue() == null)
			{
				txfGroupName.setText("");
				txfGroupName.setEditable(false);
				return;
			}
			else
				txfGroupName.setEditable(true);

			// Only SELECTED events clear the name and reload; a DESELECTED event with a key just
			// leaves the field editable.
			if (event.getStateChange() == ItemEvent.SELECTED)
			{
				txfGroupName.setText("");
				loadAccountGroups();
			}
		}
	}
}
