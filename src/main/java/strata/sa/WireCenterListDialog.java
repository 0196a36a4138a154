/*
 * Lets the user assign switches to wire centers in a dialog, then writes the result back as one
 * string. The constructor takes a comma-separated switch ID list and a wire-center string shaped
 * like name=id,id:name=id. It then calls init, which builds the widgets and runs populateData to
 * load switch attributes from the switch service, parse both strings into maps and fill the table
 * and combo box. Add and Delete keep two working maps in step, currentSwitchToWireCenterMap for
 * the table and currentSwitches for the combo, and redraw both after every change. OK rebuilds the
 * string from the table rows and hands it to a JEllipseField parent; Cancel only hides the dialog.
 */
package strata.sa;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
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

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JEllipseField;
import strata.common.gui.JTableComboBox;
import strata.common.gui.SgTable;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchService;
import strata.common.service.resource.ResourceManager;

public class WireCenterListDialog extends FrameworkDialog implements CaretListener, ActionListener {
	/**
	 * Wire-center string as passed in, with wire centers split by colons, a name and its switch
	 * IDs split by "=", and the IDs split by commas.
	 */
	String originalValueWireCenterList;	
	
	/**
	 * Maps each switch ID parsed from the wire-center string to its wire center name.
	 */
	Map originalValueWireCenterMap;
	
	/**
	 * Comma-separated switch IDs this dialog may assign; each must be a key of the service's
	 * attribute map.
	 */
	String originalValueSwitchList;

	/**
	 * Maps the pk string (element 0 of a switch's attribute list) to its switch ID; it is filled
	 * once and used to translate pk back to ID.
	 */
	Map originalValueSwitchMap;
	
	/**
	 * Working copy of switch ID to wire center that Add and Delete edit; the table is always
	 * redrawn from it.
	 */
	Map currentSwitchToWireCenterMap;
	
	/**
	 * Pk to switch ID for switches not yet given a wire center; this is what the combo box offers.
	 */
	Map currentSwitches;
	
	/**
	 * Filled from the switch service; each value is a list whose element 0 is the switch's pk.
	 */
	private Map allSwitchesAttrMapBySwitchID;

	private SwitchService swService;
	
	//Widgets
	private JButton btnAdd, btnDel;
	private JTextField txfWireCenter;
	private JTableComboBox cboSwitch;
	private SgTable tblWireCenterSwitch;

	Object parent;
	/**
	 * Constructor.
	 */
	public WireCenterListDialog(String wirecenterList, String switchList, Object parentToNotify) {
		// The original strings must be stored before init runs, because populateData parses them
		// during init.
		super(Framework.getC3C().getMainFrame(), true);
		originalValueSwitchList = switchList;	
		originalValueWireCenterList = wirecenterList;
		parent = parentToNotify;
		init();
	}

	/**
	 * Initializes the dialog's attributes and the widgets.
	 */
	private void init() {
		super.setTitle(ResourceManager.getString(this, "title"));
		getContentPane().setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(4,4,4,4);
		JLabel lblSwitch = new JLabel();
		register(lblSwitch,"lblSwitch");
		getContentPane().add(lblSwitch,gbc);

		cboSwitch = new JTableComboBox();
		// Items are added as {pk, switch ID} pairs, so the zero-width first column holds the pk
		// and the second shows the ID.
		cboSwitch.setColumnWidths(new int[] { 0, 150});
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(cboSwitch,gbc);

		JLabel lblWireCenter = new JLabel();
		register(lblWireCenter,"lblWireCenter");
		gbc.gridy = 1;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.NONE;
		getContentPane().add(lblWireCenter,gbc);

		txfWireCenter = new JTextField();
		// Read-only until a switch is selected; SwitchItemListener and populateSwitchComboBox
		// unlock it.
		txfWireCenter.setEditable(false);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(txfWireCenter,gbc);

		cboSwitch.addItemListener(new SwitchItemListener());
		txfWireCenter.addCaretListener(this);

		//button panel
		ButtonActionListener buttonListener = new ButtonActionListener();
		btnAdd = new JButton();
		register(btnAdd,"addButton");       
		// Stays disabled until caretUpdate sees non-empty text.
		btnAdd.setEnabled(false);
		btnAdd.addActionListener(buttonListener);
		gbc.gridy = 2;
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(4,4,15,4);
		getContentPane().add(btnAdd,gbc);

		btnDel = new JButton();
		register(btnDel,"delButton");       
		btnDel.addActionListener(buttonListener);
		btnDel.setEnabled(false);
		gbc.gridy = 3;
		gbc.gridx = 3;
		gbc.insets = new Insets(4,4,4,4);
		getContentPane().add(btnDel,gbc);

		tblWireCenterSwitch = new SgTable();
		tblWireCenterSwitch.enableCTXMenu(true);
		tblWireCenterSwitch.addActionToCTXMenu(new WireCenterSwitchAction("Delete"));
		tblWireCenterSwitch.addKeyListener(new MyKeyListener());
		String[] colLabels2 = {ResourceManager.getString(this,"pkSwitch"),ResourceManager.getString(this,"wirecenterName"),ResourceManager.getString(this,"switchName")};
		// The pk column gets zero width; it is kept only so Delete and OK can read it back from
		// the row data.
		int[] colWidths2 = {0,75,75};
		Object[] colTypes = {String.class,String.class,String.class};
		tblWireCenterSwitch.setColumnTypes(colTypes);
		tblWireCenterSwitch.setColumnData(colWidths2,colLabels2);

		// Delete is enabled exactly while a row is selected, so
		// processDeleteWireCenterSwitchRecord always finds a selected row when run from the
		// button.
		tblWireCenterSwitch.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				ListSelectionModel lsm = (ListSelectionModel) evt.getSource();
				if(lsm.isSelectionEmpty()) {
					btnDel.setEnabled(false);
				} else {
					btnDel.setEnabled(true);
				}
			}
		});

		JScrollPane scroller = SgTable.createTableScrollPane(tblWireCenterSwitch);
		scroller.setPreferredSize(new Dimension(200, 200));
		JPanel tablePanel = SgTable.createPanel(scroller);
		gbc.gridy = 3;
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.gridwidth = 2;
		getContentPane().add(tablePanel,gbc);

		//ok cancel button panel
		btnOk = new JButton("OK");
		register(btnOk,"btnOk");
		btnOk.addActionListener(this);

		btnCancel = new JButton();
		register(btnCancel,"btnCancel");
		btnCancel.addActionListener(this);

		JPanel okCancelPanel = new JPanel(new GridLayout(1,2));
		okCancelPanel.add(btnOk);
		okCancelPanel.add(btnCancel);
		okCancelPanel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		gbc.gridx = 3;
		gbc.gridy = 4;
		gbc.fill = GridBagConstraints.CENTER;
		gbc.gridwidth = 1;
		getContentPane().add(okCancelPanel,gbc);

		//populate data
		populateData();

		// Packing after populateData sizes the dialog to the loaded data.
		pack();
	}

	private void populateData() {
		getSwitchService();
		// A null map means the service lookup failed and was logged; OK is disabled so an empty
		// result cannot overwrite the parent's value, while Cancel still closes the dialog.
		if (allSwitchesAttrMapBySwitchID == null) {
			btnOk.setEnabled(false);
			return;
		}
		// Switches must be parsed first, since the table fill checks originalValueSwitchMap to
		// decide which rows to show.
		parseOriginalSwitches();
		loadWireCenterSwitchTable();

		Iterator i = originalValueSwitchMap.keySet().iterator();
		while(i.hasNext()){
			String pkSwitch = (String)i.next();
			String switchID = (String)originalValueSwitchMap.get(pkSwitch);
			if (currentSwitchToWireCenterMap.containsKey(switchID)) { //Remove all the switches which are associated with wirecenter already
				currentSwitches.remove(pkSwitch);
			}
		}
		populateSwitchComboBox(currentSwitches);
	}

	/**
	 * Errors are only logged, leaving the attribute map null so populateData can stop.
	 */
	private void getSwitchService() {
		try {
			swService = (SwitchService)StrataClient.getService("Switch");
			allSwitchesAttrMapBySwitchID = swService.getSwitchAttributesBySwitchID(); 			//Map of switch-attributes keyed by switch ID
		}
		catch (RemoteException re) {
			Log.error(re, "RemoteException from server");
		}
		catch (ServiceException se) {
			Log.error(se, "ServiceException from server");
		}		
	}

	private void loadWireCenterSwitchTable() {
		parseOriginalWireCenters();		
		populateWireCenterSwitchTable(originalValueWireCenterMap);
	}

	private void parseOriginalSwitches() {
		originalValueSwitchMap = new TreeMap();
		currentSwitches = new TreeMap();
		StringTokenizer tok = new StringTokenizer (originalValueSwitchList, ",");
		while (tok.hasMoreTokens()) {
			String switchID = tok.nextToken();
			// With a summary list whose element 0 is 7 for ID S1, the list "S1" yields the entry
			// "7" to "S1".
			ArrayList summary = (ArrayList) allSwitchesAttrMapBySwitchID.get(switchID);
			originalValueSwitchMap.put(summary.get(0).toString(), switchID);
		}
		currentSwitches.putAll(originalValueSwitchMap);
	}

	private void parseOriginalWireCenters() {
		originalValueWireCenterMap = new TreeMap();
		currentSwitchToWireCenterMap = new TreeMap();
		// For "A=S1,S2:B=S3" this fills S1 to A, S2 to A and S3 to B; a switch listed under two
		// wire centers keeps the later one.
		StringTokenizer tok = new StringTokenizer(originalValueWireCenterList, ":");
		while (tok.hasMoreTokens()) {
			String wireCenter = null;
			String element = tok.nextToken();
			StringTokenizer tok2 = new StringTokenizer(element,"=");
			while (tok2.hasMoreTokens()) {
				wireCenter = tok2.nextToken();
				StringTokenizer tok3 = new StringTokenizer(tok2.nextToken(),",");
				while (tok3.hasMoreTokens()) {
					String pkSwitch = tok3.nextToken();
					originalValueWireCenterMap.put(pkSwitch,wireCenter);
				}
			}
		}
		// The working map starts equal to the original so edits never touch
		// originalValueWireCenterMap.
		currentSwitchToWireCenterMap.putAll(originalValueWireCenterMap);
	}

	/*
	 * Fills the table from a map of switch ID to wire center.
	 */
	private void populateWireCenterSwitchTable(Map inMap) {
		int row = 0;
		tblWireCenterSwitch.clear();
		// The maps are TreeMaps, so rows come out ordered by switch ID; each key must exist in the
		// attribute map.
		Iterator i = inMap.keySet().iterator();
		while (i.hasNext()) {
			String switchID = (String) i.next();
			ArrayList summary = (ArrayList) allSwitchesAttrMapBySwitchID.get(switchID);
			Integer pkSwitch = (Integer) summary.get(0);
			String wireCenter = (String) inMap.get(switchID);
			// Only switches from this dialog's own switch list are shown, so wire-center entries
			// for other switches are dropped from the table and also from the string OK writes.
			if (originalValueSwitchMap.containsValue(switchID) && switchID != null && wireCenter != null) {
				tblWireCenterSwitch.insertItem(row++, new Object[] {pkSwitch.toString(),wireCenter,switchID});
			}
		}
	}

	private void populateSwitchComboBox(Map switchMap) {
		Map sortedMap = sortMap(switchMap); //keyed by switch ID, so the entries are ordered by switch ID
		Iterator iter = sortedMap.keySet().iterator();
		cboSwitch.removeAllItems();
		while (iter.hasNext()) {
			String key = (String)iter.next();
			cboSwitch.addItem(new Object[] {sortedMap.get(key), key});
		}

		// With several switches nothing is preselected, forcing an explicit choice; a single
		// switch keeps whatever selection the combo made when it was added.
		if (cboSwitch.getItemCount() > 1) {
			cboSwitch.setSelectedIndex(-1);
		}

		// If a switch is still selected after the refill, the text field is unlocked so a wire
		// center can be typed straight away.
		if (cboSwitch.getKeyValue() != null) {
			txfWireCenter.setEditable(true);
		}
	}

	/**
	 * Inverts pk to switch ID into switch ID to pk, so iteration follows switch ID order; two pks
	 * with the same ID would collapse to one entry.
	 */
	private Map sortMap(Map m) {
		Map sortedMap = new TreeMap();
		Iterator i = m.keySet().iterator();
		while (i.hasNext()) {
			String pkSwitch = (String) i.next();
			sortedMap.put(m.get(pkSwitch),pkSwitch);
		}
		return sortedMap;
	}

	private void processDeleteWireCenterSwitchRecord() {
		int rowSelected = tblWireCenterSwitch.getSelectedRow();
		// The row data holds pk, wire center and switch ID in that order.
		Vector v = tblWireCenterSwitch.getRealRowData(rowSelected);
		String pkSwitch = (String) v.get(0);
		String switchID = (String) v.get(2);
		currentSwitchToWireCenterMap.remove(switchID);
		populateWireCenterSwitchTable(currentSwitchToWireCenterMap);
		// The freed switch goes back into the combo under its original pk.
		currentSwitches.put(pkSwitch,originalValueSwitchMap.get(pkSwitch));
		populateSwitchComboBox(currentSwitches);
	}

	private void processNewWireCenterSwitchRecord() {
		//onscreen data validation
		if (!isDataValid()) return;
		String wireCenter = txfWireCenter.getText();
		// The combo's key value is the pk, which originalValueSwitchMap turns back into the switch
		// ID.
		String pkSwitch = cboSwitch.getKeyValue().toString();
		String switchID = (String)originalValueSwitchMap.get(pkSwitch);
		// Clearing the field first also lets caretUpdate disable Add again.
		txfWireCenter.setText("");
		currentSwitchToWireCenterMap.put(switchID,wireCenter);
		populateWireCenterSwitchTable(currentSwitchToWireCenterMap);
		// Removing the switch from the combo stops it from being assigned twice.
		currentSwitches.remove(pkSwitch);
		populateSwitchComboBox(currentSwitches);
	}

	private void updateParent() {
		StringBuffer sb = new StringBuffer();
		Map m = new TreeMap();
		int rows = tblWireCenterSwitch.getRowCount();
		// Rows are grouped by wire center in a TreeMap, so wire centers come out sorted while
		// their switches keep table order.
		for (int i=0; i<rows; i++) {
			Vector v = tblWireCenterSwitch.getRealRowData(i);
			String pkSwitch = (String) v.elementAt(0);
			String wireCenter = (String) v.elementAt(1);
			if (!m.containsKey(wireCenter)) {
				ArrayList a = new ArrayList();
				a.add(pkSwitch);
				m.put(wireCenter,a);
			} else {
				ArrayList a = (ArrayList) m.get(wireCenter);
				a.add(pkSwitch);
			}
		}

		Iterator iter = m.keySet().iterator();
		String wireCenter = null;
		ArrayList a = null;
		int wcCount = 0;
		while (iter.hasNext()) {
			int switchCount = 0;
			wireCenter = (String) iter.next();
			a = (ArrayList) m.get(wireCenter);

			// Rows (7, B, S1), (3, A, S2), (9, B, S3) give groups A:[3] and B:[7,9], written as
			// "A=S2:B=S1,S3"; commas and colons go only between items.
			sb.append(wireCenter).append("=");
			wcCount++;
			Iterator i = a.iterator();
			while (i.hasNext()) {
				String pkSwitch = (String) i.next();
				String switchID = (String)originalValueSwitchMap.get(pkSwitch);
				sb.append(switchID);
				switchCount++;
				if (switchCount<a.size()) {
					sb.append(",");
				}
			}

			if (wcCount<m.size()) {
				sb.append(":");
			}
		}

		// Any other kind of parent receives nothing.
		if (parent instanceof JEllipseField) {
			((JEllipseField)parent).setText(sb.toString());
		}		
	}

	private boolean isDataValid() {
		//Data validation
		String wireCenter = txfWireCenter.getText();
		// Empty text shows the NOTHING_ENTERED message and blocks the add.
		if (wireCenter == null || wireCenter.equals("")) {
			Display.message(new SystemMessage("NOTHING_ENTERED"));
			return false;
		}

		return true;
	}

	/**
	 * Handles button events.
	 */
	private class ButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource() == btnAdd) {
				processNewWireCenterSwitchRecord();
			}
			else if (ae.getSource() == btnDel) {
				processDeleteWireCenterSwitchRecord();
			}
		}
	}

	//table right click menu
	class WireCenterSwitchAction extends AbstractAction {
		String type = "";
		public WireCenterSwitchAction(String type) {
			super(type);
			this.type = type;
		}
		public void actionPerformed(ActionEvent ae){
			if (type.equals("New")){
			}

			if (type.equals("Delete")){
			}
		}
	}

	private class MyKeyListener extends KeyAdapter{
		public void keyPressed(KeyEvent ke){
			// Deletes only when a row is selected, matching the Delete button's enable rule.
			if (ke.getKeyCode() == KeyEvent.VK_DELETE && tblWireCenterSwitch.getSelectedRow() >= 0) {
				processDeleteWireCenterSwitchRecord();
			}
		}
	}

	private class SwitchItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			// A cleared combo, for example during removeAllItems in a refill, empties and locks
			// the text field.
			if (cboSwitch.getKeyValue() == null) {
				txfWireCenter.setText("");
				txfWireCenter.setEditable(false);
				return;
			}

			txfWireCenter.setEditable(true);
			// Each newly selected switch starts with an empty wire center field.
			if(event.getStateChange() == ItemEvent.SELECTED) {
				txfWireCenter.setText("");
			}
		}
	}

	public void caretUpdate(CaretEvent e) {
		String text = txfWireCenter.getText();
		// Caret updates follow text edits, so Add tracks whether the field is empty.
		btnAdd.setEnabled(text != null && !text.equals(""));
	}

	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		// Cancel hides without touching the parent, discarding all edits.
		if(source == btnCancel) {
			setVisible(false);
		}

		if(source == btnOk) {
			// The parent is updated before hiding, so it holds the new string once the dialog
			// closes.
			updateParent();
			setVisible(false);
		}
	}	
}
