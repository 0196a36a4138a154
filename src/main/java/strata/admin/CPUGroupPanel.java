/*
 * Lets a user add and delete CPU groups on one of the customer's 1AESS, 5ESS or EWSD switches.
 * Choosing a switch starts a background load that reads every CPU group on that switch into
 * cpuGrpMap, then fills the table with the rows owned by this customer. The group field takes one
 * number or a range such as "10-12". Adding validates the numbers against the table, the cached
 * map and limits for the switch type, then stores one CPUGroup per number. Each add or delete
 * fires SWITCH_CHANGE_EVENT, clears the CPU_GROUP_LIST cache and reloads. The property listener
 * and event registration made in init are removed in destroy.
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
import java.rmi.server.ObjID;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.CPUGroup;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgTable;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;
import strata.util.ParamSet;
import strata.util.StringUtil;

public class CPUGroupPanel extends FrameworkSubPanel implements CaretListener,
		PropertyChangeListener {
	private JButton btnAdd;
	private JButton btnDel;
	private JTableComboBox cboSwitch;
	private CustomerPropertySheet custPropSheet;
	/**
	 * Maps a switch key to the collection of CPU groups read for it, including groups owned by
	 * other customers. The background load writes it and isDataValid reads it, so both access it
	 * under its own lock.
	 */
	private HashMap cpuGrpMap = new HashMap();
	private SgTable tblCPUGrp;
	private PropTypeTextField txfGroup;
	/**
	 * start and end are set by setRangeLimit, with -9 marking input that splits into more than two
	 * parts. processNewCPUGroup reads them only after isDataValid has refreshed them.
	 */
	private int end;
	private int start;
	private ObjID eventID;
	/**
	 * Incremented by each LoadCPUGroupData constructor so that finished can tell whether a newer
	 * load has been started since.
	 */
	private int loadCount;

	public CPUGroupPanel(CustomerPropertySheet cps) {
		super(cps);
		custPropSheet = cps;

		init();
	}

	/**
	 * Runs on every caret move. It enables Add only for non-empty text while the sheet is
	 * editable.
	 */
	public void caretUpdate(CaretEvent ce) {
		String text = txfGroup.getText();
		btnAdd.setEnabled((text != null) && (!text.equals("")) && (!custPropSheet.isViewOnly()));
	}

	private Integer getPkCustomer() {
		return custPropSheet.getCustomer().getPkCustomer();
	}

	/**
	 * Removes the customer property listener and the SWITCH_CHANGE_EVENT action registered in
	 * init.
	 */
	public void destroy() {
		super.destroy();
		unregisterPropertyChange();
		unregisterForSwitchChangeEvent();
	}

	private void init() {
		registerPropertyChange();
		setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = 18;
		gbc.fill = 0;
		gbc.insets = new Insets(4, 4, 4, 4);

		JLabel lblSwitch = new JLabel();
		register("lblSwitch", lblSwitch);
		add(lblSwitch, gbc);

		cboSwitch = new JTableComboBox();
		// Items are {pkSwitch, switchID, typeCode}; the key and type columns get zero width.
		cboSwitch.setColumnWidths(new int[] { 0, 150, 0 });
		gbc.gridx = 1;
		// fill 2 is HORIZONTAL, so the combo box and text field stretch across their cells.
		gbc.fill = 2;
		add(cboSwitch, gbc);

		JLabel lblGroup = new JLabel();
		register("lblGroup", lblGroup);
		gbc.gridy = 1;
		gbc.gridx = 0;
		gbc.fill = 0;
		add(lblGroup, gbc);

		txfGroup = new PropTypeTextField(17, 1, "CPU_RANGE_TYPE");
		// Stays read-only until a switch is selected; loadSwitchComboBox and SwitchItemListener
		// toggle it.
		txfGroup.setEditable(false);
		gbc.gridx = 1;
		gbc.fill = 2;
		add(txfGroup, gbc);

		cboSwitch.addItemListener(new SwitchItemListener());

		txfGroup.addCaretListener(this);

		ButtonActionListener buttonListener = new ButtonActionListener();
		this.btnAdd = new JButton();
		register("addButton", btnAdd);
		btnAdd.setEnabled(false);
		btnAdd.addActionListener(buttonListener);
		gbc.gridy = 2;
		gbc.gridx = 1;
		gbc.fill = 0;
		gbc.insets = new Insets(4, 4, 15, 4);
		add(btnAdd, gbc);

		this.btnDel = new JButton();
		register("delButton", btnDel);
		btnDel.addActionListener(buttonListener);
		btnDel.setEnabled(false);						   
		gbc.gridy = 3;
		// Delete sits in column 3 of the table's row, to the right of the table, which spans
		// columns 1 and 2.
		gbc.gridx = 3;
		gbc.insets = new Insets(4, 4, 4, 4);
		add(btnDel, gbc);

		tblCPUGrp = new SgTable();
		tblCPUGrp.enableCTXMenu(true);
		tblCPUGrp.addActionToCTXMenu(new CPUGroupAction("Delete"));
		tblCPUGrp.addKeyListener(new MyKeyListener());
		String[] colLabels2 = {
				ResourceManager.getString(this, "object"),
				ResourceManager.getString(this, "switchName"),
				ResourceManager.getString(this, "groupName") };
		int[] colWidths2 = { 0, 75, 75 };
		// Column 0 holds the CPUGroup itself with zero width, and processDeleteCPUGroup takes the
		// object to delete from it.
		Object[] colTypes = { CPUGroup.class, String.class, String.class };
		tblCPUGrp.setColumnTypes(colTypes);		
		tblCPUGrp.setColumnData(colWidths2, colLabels2);
		tblCPUGrp.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent evt) {
			    ListSelectionModel lsm = (ListSelectionModel)evt.getSource();
			    if (lsm.isSelectionEmpty()) {			    	
			    	btnDel.setEnabled(false);
			    } else {
				    btnDel.setEnabled(!custPropSheet.isViewOnly());			    	
			    }

			}
			});
		
		JScrollPane scroller = SgTable.createTableScrollPane(tblCPUGrp);
        scroller.setPreferredSize(new Dimension(200, 200));	
		JPanel tablePanel = SgTable.createPanel(scroller);
		gbc.gridy = 3;
		gbc.gridx = 1;
		// fill 3 is VERTICAL.
		gbc.fill = 3;
		gbc.gridwidth = 2;
		add(tablePanel, gbc);

		loadSwitchComboBox();
		// The worker captures the selected switch key in its constructor, so the combo box must be
		// loaded first.
		new LoadCPUGroupData().start();

		// Any SWITCH_CHANGE_EVENT, including those this panel fires after add and delete, reloads
		// the table. eventID is kept for unregistering.
		eventID = EventRegistry.getEventRegistry()
				.registerSingleLocalAction("SWITCH_CHANGE_EVENT", new ActionDef() {
					public void doAction(String eventName, ParamSet args) {
						new LoadCPUGroupData().start();
					}
				});
	}

	private void unregisterForSwitchChangeEvent() {
		EventRegistry.getEventRegistry().unregisterClientAction(
				"SWITCH_CHANGE_EVENT", eventID);
	}

	/**
	 * Checks run in this order: empty text, parsing of the range, a confirmation when it spans
	 * more than one number, then per-number checks. For "10-12" the dialog receives count 3, start
	 * 10 and end 12. Only result 0 continues.
	 */
	private boolean isDataValid() {
		String enteredText = txfGroup.getText();

		if (StringUtil.isEmpty(enteredText)) {
			Display.message(new SystemMessage("NOTHING_ENTERED"));
			return false;
		}

		this.setRangeLimit();

		if ((this.start == -9) || (this.end == -9)) {
			return false;
		}
		if ((this.start == -1) || (this.end == -1)) {
			Display.message(new SystemMessage("VLD_CPU_GRP"));
			return false;
		}
		if (this.start != this.end) {
			int result = Display.okCancelMessageDialog(new SystemMessage(
					"CPU_RANGE_CONFIRM", new String[] {
							"" + (this.end - this.start + 1), "" + this.start,
							"" + this.end }));

			if (result != 0) {
				return false;
			}
		}

		// Returns at the first number that fails, so processNewCPUGroup stores nothing unless the
		// whole range passes.
		for (int nameDesired = this.start; nameDesired <= this.end; nameDesired++) {
			int rows = this.tblCPUGrp.getRowCount();

			for (int i = 0; i < rows; i++) {
				Vector vec = this.tblCPUGrp.getRealRowData(i);
				// Column 2 holds the group name, and it is compared as a string with the number.
				String name = (String) vec.elementAt(2);

				if (name.equals("" + nameDesired)) {
					Display
							.message(new SystemMessage("VALUE_EXISTS",
									new String[] { "" + nameDesired }));
					return false;
				}
			}
			Integer pkSwitch = (Integer) this.cboSwitch.getKeyValue();
			Collection cpuGrps;
			synchronized (this.cpuGrpMap) {
				// Null when no load has yet finished for this switch; the check for other
				// customers' groups is then skipped.
				cpuGrps = (Collection) this.cpuGrpMap.get(pkSwitch);
			}
			if (cpuGrps != null) {
				Iterator iter = cpuGrps.iterator();
				while (iter.hasNext()) {
					CPUGroup cpuGrpToChk = (CPUGroup) iter.next();
					if (cpuGrpToChk.getName().equals("" + nameDesired)) {
						// A group with this name owned by another customer blocks the add. One
						// owned by this customer stops the scan without error, and only the table
						// check above rejects such duplicates.
						if (!cpuGrpToChk.getPkCustomer()
								.equals(getPkCustomer())) {
							Display.message("CPU_OTHER_CUST");
							txfGroup.setText("");
							return false;
						}
						break;
					}
				}
			}
			String swType = SwitchManager.getSwitchManager()
					.getSwitchSummary(pkSwitch).getSwitchTypeCode();

			// 5ESS accepts 0 or 2 to 65534, so 1 and any negative number are rejected. EWSD
			// accepts 0 to 16383. 1AESS has no numeric limit here.
			if ("5ESS".equals(swType)) {
				if ((nameDesired != 0)
						&& ((nameDesired < 2) || (nameDesired > 65534))) {
					Display.message(new SystemMessage("BAD_VALUE",
							new String[] { "0 or 2 - 65534" }));
					return false;
				}
			} else if (("EWSD".equals(swType))
					&& ((nameDesired < 0) || (nameDesired > 16383))) {
				Display.message(new SystemMessage("BAD_VALUE",
						new String[] { "0 - 16383" }));
				return false;
			}
		}
		return true;
	}

	private void loadSwitchComboBox() {
		Iterator iter = custPropSheet.getCustomer().getCustomerSwitches()
				.iterator();
		cboSwitch.removeAllItems();
		while (iter.hasNext()) {
			CustomerSwitch custSw = (CustomerSwitch) iter.next();
			// Only these three switch types are listed.
			if ((custSw.getSwitchTypeCode().equalsIgnoreCase("1AESS"))
					|| (custSw.getSwitchTypeCode().equalsIgnoreCase("5ESS"))
					|| (custSw.getSwitchTypeCode().equalsIgnoreCase("EWSD"))) {
				this.cboSwitch.addItem(new Object[] { custSw.getPkSwitch(),
						custSw.getSwitchID(), custSw.getSwitchTypeCode() });
			}
		}

		// With more than one switch nothing is preselected, so the user must choose one. A single
		// switch stays selected.
		if (cboSwitch.getItemCount() > 1) {
			cboSwitch.setSelectedIndex(-1);
		}
		if (this.cboSwitch.getKeyValue() != null) {
			txfGroup.setEditable(true);
		}
	}

	/**
	 * Deletion is persisted by delete followed by store. The event is fired only on success, but
	 * the cache is cleared and the table reloaded even after a BOException.
	 */
	public void processDeleteCPUGroup() {
		try {
			int rowSelected = tblCPUGrp.getSelectedRow();
			if (rowSelected < 0) {
				return;
			}
			Vector v = tblCPUGrp.getRealRowData(rowSelected);
			CPUGroup grp = (CPUGroup) v.elementAt(0);
			grp.delete();
			grp.store();

			EventRegistry.fireEvent("SWITCH_CHANGE_EVENT");
		} catch (BOException e) {
			Display.message(e.getSystemMessage());
		}

		PropertyTypeManager.clearCache(1, "CPU_GROUP_LIST");
		new LoadCPUGroupData().start();
	}

	private void processNewCPUGroup() {
		// Invalid input is cleared from the field.
		if (!isDataValid()) {
			txfGroup.setText("");
			return;
		}
		try {
			CPUGroup cpuGrpNew = null;
			Integer pkSwitch = new Integer(cboSwitch.getKeyValue().toString());

			// Each number is stored separately. A BOException stops the loop, and groups already
			// stored remain. The event, cache clear and reload still follow.
			for (int nameDesired = this.start; nameDesired <= this.end; nameDesired++) {
				cpuGrpNew = new CPUGroup();
				cpuGrpNew.setName("" + nameDesired);
				cpuGrpNew.setPkSwitch(pkSwitch);
				cpuGrpNew.setPkCustomer(getPkCustomer());
				cpuGrpNew.setIsModified(true);
				cpuGrpNew.store();
			}

			txfGroup.setText("");
		} catch (BOException e) {
			Display.message(e.getSystemMessage());
		}
		EventRegistry.fireEvent("SWITCH_CHANGE_EVENT");
		PropertyTypeManager.clearCache(1, "CPU_GROUP_LIST");
		new LoadCPUGroupData().start();
	}

	/**
	 * Uses String.split, which drops trailing empty parts. "7" gives start=end=7, "12-10" is
	 * swapped to start 10 and end 12, and "5-" splits to one part, so the whole text "5-" goes to
	 * NumberUtil.getInt. "1-2-3" gives three parts and both bounds are set to -9.
	 */
	private void setRangeLimit() {
		String[] range = this.txfGroup.getText().split("-");

		this.start = 0;
		this.end = 0;
		if (range.length == 2) {
			int first = NumberUtil.getInt(range[0]);
			int second = NumberUtil.getInt(range[1]);

			if (first > second) {
				this.start = second;
				this.end = first;
			} else {
				this.start = first;
				this.end = second;
			}
		} else if (range.length == 1) {
			this.start = NumberUtil.getInt(this.txfGroup.getText());
			this.end = this.start;
		} else {
			this.end = -9;
			this.start = -9;
		}
	}

	/**
	 * The switch list is rebuilt when the customer reports a switchChanged property.
	 */
	public void propertyChange(PropertyChangeEvent pce) {
		if (pce.getPropertyName().equals("switchChanged")) {
			loadSwitchComboBox();
		}
	}

	private void registerPropertyChange() {
		custPropSheet.customer.addPropertyChangeListener("switchChanged", this);
	}

	private void unregisterPropertyChange() {
		custPropSheet.customer.removePropertyChangeListener("switchChanged", this);
	}

	private class ButtonActionListener implements ActionListener {
		private ButtonActionListener() {
		}

		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource() == btnAdd) {
				// A customer that has not been saved must be saved before groups can reference it.
				// Cancelling the dialog or a failed save aborts the add, and the busy state is
				// cleared in finally either way.
				if (!custPropSheet.getCustomer().isPersistent()) {
					int result = Display
							.okCancelMessageDialog(new SystemMessage(
									"SCG_CUST_SAVE"));

					if (result != 0) {
						return;
					}
					try {
						setWindowBusy(true);
						custPropSheet.saveCustomerBO();
					} catch (Exception exp) {
						Log.error(exp);
						return;
					} finally {
						setWindowBusy(false);
					}
				}
				processNewCPUGroup();
			} else {
				processDeleteCPUGroup();
			}
		}
	}

	private class LoadCPUGroupData extends OldSwingWorker {
		private final Integer pkSwitch;
		private final int loadNo;

		private LoadCPUGroupData() {
			// Captured when the worker is created, so a later combo change does not alter the
			// switch this load reads.
			pkSwitch = (Integer) cboSwitch.getKeyValue();
			loadNo = ++loadCount;
		}

		public Object construct() {
			try {
				if (pkSwitch == null) {
					return null;
				}
				// The query filters only by switch, so the cached collection includes other
				// customers' groups for the ownership check in isDataValid.
				BOCollection cpuGrps = BO.readCollection(CPUGroup.class,
						"pk_switch = " + pkSwitch.toString());
				synchronized (cpuGrpMap) {
					cpuGrpMap.put(pkSwitch, cpuGrps);
				}
				return cpuGrps;
			} catch (Exception e) {
				Display.message(new SystemMessage("ErrorCPUGroup"));
				Log.error(e);
			}
			return null;
		}

		public void finished() {
			// A load superseded by a newer one leaves the table alone.
			if (loadNo != loadCount) {
				return;
			}
			// The table is cleared before the null check, so a load with no switch selected or a
			// failed read leaves it empty.
			tblCPUGrp.clear();
			Collection c = (Collection) get();
			if (c == null) {
				return;
			}
			int count = 0;
			Iterator i = c.iterator();
			while (i.hasNext()) {
				CPUGroup grp = (CPUGroup) i.next();
				// Only this customer's groups are shown. count gives them consecutive row indexes.
				if (!grp.getPkCustomer().equals(getPkCustomer())) {
					continue;
				}
				tblCPUGrp.insertItem(count++, new Object[] { grp,
						grp.getSwitchID(), grp.getName() });
			}
		}
	}

	private class MyKeyListener extends KeyAdapter {
		private MyKeyListener() {
		}

		public void keyPressed(KeyEvent ke) {
			// Key code 127 is KeyEvent.VK_DELETE.
			if ((ke.getKeyCode() == 127) && (!custPropSheet.isViewOnly())) {
				processDeleteCPUGroup();
			}
		}
	}

	/**
	 * The panel creates this action only with "Delete", for the table's context menu. The "New"
	 * branch calls processNewCPUGroup directly, without the view-only check.
	 */
	class CPUGroupAction extends AbstractAction {
		String type = "";

		public CPUGroupAction(String type) {
			super(type);
			this.type = type;
		}

		public void actionPerformed(ActionEvent ae) {
			if (type.equals("New")) {
				processNewCPUGroup();
			}
			if (type.equals("Delete") && (!custPropSheet.isViewOnly()))
				processDeleteCPUGroup();
		}
	}

	private class SwitchItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			// Clearing the selection empties and locks the group field.
			if (cboSwitch.getKeyValue() == null) {
				txfGroup.setText("");
				txfGroup.setEditable(false);
				return;
			}
			txfGroup.setEditable(true);
			// State change 1 is ItemEvent.SELECTED, so only the selection of a switch reloads; the
			// matching deselection event does not.
			if (event.getStateChange() == 1) {
				txfGroup.setText("");
				new LoadCPUGroupData().start();
			}
		}
	}
}
