/*
 * Modal dialog that lets the user pick switches from all those known to the "Switch" service,
 * starting from a comma-separated list of SWITCH_IDs. populateData fetches attribute lists keyed
 * by PK and by SWITCH_ID and turns the input IDs into a PK-keyed map of initially chosen switches.
 * The inner two-list panel moves entries between an unused and a chosen table and hands its chosen
 * map back to chosenSwitches. OK writes the chosen switches' IDs, comma-separated, into the parent
 * when it is a JEllipseField; Cancel just hides.
 */
package strata.sa;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.common.gui.JEllipseField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchService;
import strata.common.service.resource.ResourceManager;

public class SwitchListDialog extends FrameworkDialog implements CaretListener, ActionListener {
	 
	  private SwitchTwoListSelectionPanel pnlSTLS;   //TwoListSelectionPanel
	  private String originalValueSwitchList; 	     //to get the correct SWITCH_IDs from
											         //allSwitchesAttrMapBySwitchID
	  private Map originalValueSwitchMap; 	      	 //values currently selected - "chosen"

	  private Map chosenSwitches;                 	 //user selected switches
	  private Map allSwitchesAttrMap;             	 // map of list of switch attributes by PK
	                                              	 // for all switches
	  private Map allSwitchesAttrMapBySwitchID;  	 // map of list of switch attributes by SWITCH_ID
	                                             	 // for all switches
	  
	  Object parent;

	  Object[] columnTypes = {String.class, Boolean.class, String.class, String.class, String.class, Boolean.class,
	          Boolean.class};
	  String[] columnNames = {" ", ResourceManager.getString(this, "active"), ResourceManager.getString(this, "switch"),
	          ResourceManager.getString(this, "wirecenter")};
	  int[] columnWidths = {-25, -40, -40, -40};


	  /**
	   * SwitchListDialog
	   *
	   * @param switchList comma separated list of SWITCH_IDs
	   * @param parentToNotify field that receives the selected switch list
	   */
	  public SwitchListDialog(String switchList, Object parentToNotify) {
	    super(Framework.getC3C().getMainFrame(), true);

	    this.parent          = parentToNotify;
	    this.originalValueSwitchList = switchList;

	    init();
	  }

	  /**
	   * init
	   *
	   */
	  private void init() {

		// The maps must exist before the panel is built, since setTableData receives them.
		populateData();

		//set title, attach listeners
	    super.setTitle(ResourceManager.getString(this, "title"));
	    btnOk = new JButton("OK");
	    register(btnOk, "btnOk");
	    btnOk.addActionListener(this);
	    btnCancel = new JButton();
	    register(btnCancel, "btnCancel");
	    btnCancel.addActionListener(this);

	    JPanel okCancelPanel = new JPanel(new GridLayout(1, 2));
	    okCancelPanel.add(btnOk);
	    okCancelPanel.add(btnCancel);
	    okCancelPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

	    JPanel southPanel = new JPanel(new BorderLayout());
	    southPanel.add(okCancelPanel, "East");

	    getContentPane().setLayout(new BorderLayout());

	    pnlSTLS = new SwitchTwoListSelectionPanel();    
	    // The panel starts with every switch plus the PK-keyed map of switches named in the input
	    // list.
	    pnlSTLS.setTableData(allSwitchesAttrMap, originalValueSwitchMap);
	    pnlSTLS.setLabelForUnusedTable(ResourceManager.getString(this,"lblUnusedSwitches"));
	    pnlSTLS.setLabelForChosenTable(ResourceManager.getString(this,"lblUsedSwitches"));

	    getContentPane().add(pnlSTLS, "Center");
	    getContentPane().add(southPanel, "South");

	    pack();
	  }
	  
	  /**
	   * populateData
	   *
	   */
	  private void populateData() {
		// The maps are reset to empty before the service calls, so after a RemoteException or
		// ServiceException the dialog still opens with whatever maps were filled before the
		// failure.
		originalValueSwitchMap 			= new HashMap();
		allSwitchesAttrMap 				= new HashMap();
		allSwitchesAttrMapBySwitchID 	= new HashMap();
		chosenSwitches     				= new HashMap();
		SwitchService swService 		= null;

		try {
		  // get all switches (fill allSwitchesAttrMap)
          swService = (SwitchService) StrataClient.getService("Switch");
		  allSwitchesAttrMap 			= swService.getSwitchAttributes();
		  allSwitchesAttrMapBySwitchID 	= swService.getSwitchAttributesBySwitchID();
		  // Tokens are not trimmed; a token that does not match a key in
		  // allSwitchesAttrMapBySwitchID exactly is skipped. Element 0 of each entry is the PK.
		  StringTokenizer tok = new StringTokenizer(originalValueSwitchList, ",");
		  Integer pkSwitch = null;
		  while(tok.hasMoreTokens()) {
	        String switchID = (String) tok.nextToken();
	        ArrayList summary = (ArrayList)allSwitchesAttrMapBySwitchID.get(switchID);
	        if (summary == null)
	          continue;
	        pkSwitch = (Integer)summary.get(0);
	        // The value is looked up by PK in the other map, so it is null when the PK-keyed map
	        // lacks that switch.
	        originalValueSwitchMap.put(pkSwitch, allSwitchesAttrMap.get(pkSwitch));
		  }
		  // chosenSwitches starts as a separate copy; once the panel moves a row, refreshTables
		  // replaces it with the panel's own map.
		  chosenSwitches.putAll(originalValueSwitchMap);

		} catch (RemoteException re) {
          Log.error(re, "RemoteException from server");
		} catch (ServiceException se) {
          Log.error(se, "ServiceException from server");
        }
	  }

	  /**
	   * caretUpdate
	   *
	   * @param e CaretEvent
	   */
	  public void caretUpdate(CaretEvent e) {

	  }

	  /**
	   * actionPerformed
	   *
	   * @param event ActionEvent
	   */
	  public void actionPerformed(ActionEvent event) {
	    // Two independent checks: Cancel only hides and leaves the parent untouched, while OK
	    // writes the selection first.
	    Object source = event.getSource();
	    if (source == this.btnCancel) {
	      setVisible(false);
	    }

	    if (source == this.btnOk) {
	      updateParent();
	      setVisible(false);
	    }
	  }

	  /**
	   * updateParent
	   *
	   */
	  private void updateParent() {
		// Joins element 1 of each chosen switch's attribute list in the HashMap's key order, not
		// the input order; a comma follows every ID but the last, so three switches give "A,B,C"
		// and none give an empty string. Every chosen PK must be in allSwitchesAttrMap, since its
		// list is used without a null check.
		StringBuffer switchIDs = new StringBuffer();
		Integer pkSwitch       = null;
		int switchCount 	   = 0;
		Iterator iter          = chosenSwitches.keySet().iterator();
		while(iter.hasNext()) {
          pkSwitch = (Integer)iter.next();
		  ArrayList attrList = (ArrayList)allSwitchesAttrMap.get(pkSwitch);
          switchIDs.append(attrList.get(1));
          switchCount++;
          if (switchCount < chosenSwitches.size())
            switchIDs.append(",");
		}
	    //set the comma separated switch ID list into the original textfield
	    if (parent instanceof strata.common.gui.JEllipseField) {
          ((JEllipseField)parent).setText(switchIDs.toString());
	    }
	  } // updateParent

	  /**
	   * getSwitchList()
	   *
	   */
	  public String getSwitchList() {
	    // Returns the list passed to the constructor; choices made in the dialog do not change it.
	    return originalValueSwitchList;
	  }

	  /**
	   * inner class for getting switches from TwoListSelectionPanel
	   *
	   */
	private class SwitchTwoListSelectionPanel extends TwoListSelectionPanel {

	  /**
	   * Set in initializeUnusedTable and initializeChosenTable and reused by refreshTables.
	   */
	  UnusedSwitchesTableModel unusedSwitchesTableModel;
	  ChosenSwitchesTableModel chosenSwitchesTableModel;

	  /**
	   * Column 0 of the unused model returns the whole attribute list, whose element 0 is the PK;
	   * keying chosenMap by PK means choosing an already chosen switch just replaces its entry.
	   */
	  protected void processUnusedTableSelected(int[] rows) {
	    for(int i=0; i<rows.length; i++) {
	      List selected 			 = (List)tblUnused.getModel().getValueAt(rows[i], 0);
	      Object pkSwitch  = selected.get(0);
	      chosenMap.put(pkSwitch, selected);
	    }
	    refreshTables();
	  }

	  /**
	   * Removing the PK puts the switch back in the unused table on refresh, since that table
	   * lists every switch absent from chosenMap.
	   */
	  protected void processChosenTableSelected(int[] rows) {
	    for(int i=0; i<rows.length; i++) {
	      List selected 		= (List)tblChosen.getModel().getValueAt(rows[i], 0);
	      Object pkSwitch		= selected.get(0);
	      chosenMap.remove(pkSwitch);
	    }
	    refreshTables();
	  }

	  protected void initializeUnusedTable() {
		String[] lblCustSws= new String[] {ResourceManager.getString(this, "customerSwitch"),
								ResourceManager.getString(this, "switch"),
								ResourceManager.getString(this, "switchType")};
	    tblUnused.setColumnNames(lblCustSws);
	    tblUnused.setColumnWidths(new int[] {0, 50, 50});
	    unusedSwitchesTableModel = new UnusedSwitchesTableModel(unusedMap, chosenMap);
	    tblUnused.setModel(unusedSwitchesTableModel);
	  }

	  protected void initializeChosenTable() {
		String[] lblCustSws= new String[] {ResourceManager.getString(this, "customerSwitch"),
								ResourceManager.getString(this, "switch"),
								ResourceManager.getString(this, "switchType")};
	    tblChosen.setColumnNames(lblCustSws);
	    tblChosen.setColumnWidths(new int[] {0, 50, 50});
	    chosenSwitchesTableModel = new ChosenSwitchesTableModel(chosenMap);
	    tblChosen.setModel(chosenSwitchesTableModel);
	  }

	  /**
	   * Rebuilds both models from the current maps and shares chosenMap with the dialog, so
	   * updateParent sees the latest selection.
	   */
	  private void refreshTables() {
	    chosenSwitchesTableModel.setChosenSwitches(chosenMap);
	    unusedSwitchesTableModel.setUnusedSwitches(unusedMap, chosenMap);
	    SwitchListDialog.this.chosenSwitches = chosenMap;
	  }
	} // SwitchTwoListSelectionPanel

	/**
	 * Rows are the attribute lists of all switches whose PK is not a key of the used map; column 0
	 * returns the whole list and any other column the element at that index, e.g. column 2 gives
	 * element 2.
	 */
	private class UnusedSwitchesTableModel extends SgAbstractTableModel {

	  private ArrayList swAttrList = new ArrayList();

	  public UnusedSwitchesTableModel(Map totalMap, Map chosenMap) {
	    super();
	    setUnusedSwitches(totalMap, chosenMap);
	  }

	  public Object getValueAt(int row, int col) {
	    List swAttr = (List)swAttrList.get(row);
	    if (col == 0)
		  return swAttr;
	    return swAttr.get(col);
	  }

	  public int getRowCount() {
	    return swAttrList.size();
	  }

	  public void setUnusedSwitches(Map total, Map used) {
	    // Cleared and rebuilt on each call, then listeners are told all data changed; row order
	    // follows the total map's key iteration.
	    swAttrList.clear();
	    Iterator iter      = total.keySet().iterator();
	    Integer pkSwitch   = null;
	    while (iter.hasNext()) {
	  	  pkSwitch = (Integer)iter.next();
	  	  if (!used.containsKey(pkSwitch))
	  	    swAttrList.add(total.get(pkSwitch));
	    }
	    fireTableDataChanged();
	  }

	} // UnusedSwitchesTableModel

	/**
	 * Rows are the chosen map's values in its iteration order; column 0 returns the whole list,
	 * columns 1 and 2 those elements, and any other column null.
	 */
	private class ChosenSwitchesTableModel extends SgAbstractTableModel {

	  private ArrayList theChosenSwitches = new ArrayList();

	  public ChosenSwitchesTableModel(Map chosenSwitches) {
	    super();
	    setChosenSwitches(chosenSwitches);
	  }

	  public Object getValueAt(int row, int col) {

	    ArrayList chosenSw = (ArrayList)theChosenSwitches.get(row);
	    if (col == 0)
	      return chosenSw;
	    if (col == 1) {
	      return ((ArrayList)(chosenSw)).get(col);
		}
	    if (col == 2) {
		  return ((ArrayList)(chosenSw)).get(col);
	    }

	    return null;
	    }

	  public int getRowCount() {
	    return theChosenSwitches.size();
	  }

	  public void setChosenSwitches(Map chosenSws) {
	    theChosenSwitches.clear();
	    theChosenSwitches.addAll(chosenSws.values());
	    fireTableDataChanged();
	  }
	} // ChosenSwitchesTableModel
}
