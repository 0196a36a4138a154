/*
 * Modal Swing dialog for moving DNs between an Available table and an Assigned table for one
 * CustomerResourceProfile. The constructor keeps a copy of the profile's DN map in origChosenMap
 * and fetches the customer's DNs on the profile's switch, minus those already assigned. It then
 * calls init, which builds the search row, the TwoListPanel and the OK/Cancel buttons.
 * TwoListPanel holds two maps, unusedMap and chosenMap, keyed and valued by DN, and rebuilds both
 * sorted table models from them after every move. Find replaces the Available list with a filtered
 * lookup that leaves out DNs already assigned. OK passes the sorted assigned list to a
 * ResourceProfileDNRangeSummaryDialog parent and stores chosenMap on the profile, while Cancel
 * stores the saved copy back.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.common.bo.BOCollection;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.PersisterException;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.AdminService;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.Nonserializing;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * <p>Title: ResourceProfileDNAssignmentDialog</p>
 * <p>Description: Dialog class to assign DNs to a Customer Resource Profile</p>
 */
public class ResourceProfileDNAssignmentDialog extends FrameworkDialog implements ActionListener {

   Integer pkCustomer;
   Integer pkResourceProfile;
   CustomerResourceProfile custResourceProfile;
   /**
    * Copy of the profile's DN map taken before any edits; it stays null when the profile had no
    * map, so Cancel then sets the map back to null.
    */
   Map<String, String> origChosenMap;
   JTextField txfDN;
   JButton btnFind;
   JButton btnOK;
   JLabel lblDN;
   JLabel lblStatus;

   private TwoListPanel twoListPanel;
   private final String lblUnused = ResourceManager.getString(this, "columnAvailable");
   private final String lblChosen = ResourceManager.getString(this, "columnAssigned");
   private AdminService adService;
   /**
    * Only told about the result on OK, and only when it is a ResourceProfileDNRangeSummaryDialog.
    */
   Object parent;
   /**
    * DNs offered in the Available table. Left empty if the first lookup throws.
    */
   Vector<String> availableDNs = null;

   public ResourceProfileDNAssignmentDialog(CustomerResourceProfile crp, Object parentToNotify) {
      super(Framework.getC3C().getMainFrame(), true);
      custResourceProfile = crp;
      pkCustomer = crp.getPkCustomer();
      parent = parentToNotify;
      adService = AdminManager.getAdminManager().getService();
      try {
         if (crp.getDnMap() != null) {
            // chosenMap starts from getDnMap(), so the moves made in the panel are kept apart from
            // this separate copy used by Cancel.
            origChosenMap = new HashMap<String, String>(crp.getDnMap().size());
            origChosenMap.putAll(crp.getDnMap());
         }
         // Two-argument lookup: every DN of the customer on the profile's switch, without the
         // partial-DN filter that Find passes.
         availableDNs = adService.getCustomerDNs(pkCustomer, crp.getPkSwitch());
         if (crp.getDnMap() != null) {
            // Removes DNs by map value; Vector.removeAll drops every occurrence, so an assigned DN
            // never starts in Available.
            availableDNs.removeAll(crp.getDnMap().values());
         }
      }
      catch (Exception e) {
         // Falls back to an empty list so TwoListPanel.init can still iterate availableDNs; the
         // dialog opens with no available DNs after the error message.
         availableDNs = new Vector<String>();
         Display.message(new SystemMessage("WS_DN_RETRIEVAL_ERROR"));
      }
      // Must run after availableDNs and origChosenMap are set, because the panel built here reads
      // availableDNs and the profile's map.
      init();
   }

protected void init() {
      setTitle(ResourceManager.getString(this, "title"));
      //Panel for DN search
      txfDN = new JLimitedTextField(15);
      // Pressing Enter in the field fires an action event, which actionPerformed treats the same
      // as the Find button.
      txfDN.addActionListener(this);
      lblDN = new JLabel(ResourceManager.getString(this, "partial"));
      JLabel spacer = new JLabel("");
      btnFind = new JButton();
      register(btnFind, "btnFind");
      btnFind.setEnabled(true);
      btnFind.addActionListener(this);

      JPanel topPanel = new JPanel(new TableLayout());
      JPanel pnlStatus = new JPanel(new GridLayout(1, 4));
      lblStatus = new JLabel();
      // Hidden until a search finishes; every new search hides it again first.
      lblStatus.setVisible(false);
      pnlStatus.add(lblStatus);
      topPanel.add("0 1 lHhwW", lblDN);
      topPanel.add("1 1 lwW", txfDN);
      topPanel.add("2 1 lwW", btnFind);
      topPanel.add("3 1 lhH", spacer);
      topPanel.add("1 2 lwW", pnlStatus);

      topPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "border")));

      // Built only after availableDNs is final, since the panel's init fills the Available table
      // from it.
      twoListPanel = new TwoListPanel();
      twoListPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
      twoListPanel.setLabelForUnusedTable(lblUnused);
      twoListPanel.setLabelForChosenTable(lblChosen);
      JPanel pnlTableNorth = new JPanel(new BorderLayout());
      pnlTableNorth.add(twoListPanel, BorderLayout.CENTER);

      btnOK = new JButton();
      register(btnOK, "btnOK");
      btnOK.addActionListener(this);
      btnOK.setEnabled(true);
      btnCancel = new JButton();
      register(btnCancel, "btnCancel");
      btnCancel.addActionListener(this);
      JPanel pnlButtons = new JPanel(new GridLayout(1, 2));
      pnlButtons.add(btnOK);
      pnlButtons.add(btnCancel);

      JPanel pnlButtonsEast = new JPanel(new BorderLayout());
      pnlButtonsEast.add(pnlButtons, BorderLayout.EAST);
      pnlButtonsEast.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

      getContentPane().add(topPanel, BorderLayout.NORTH);
      getContentPane().add(pnlTableNorth, BorderLayout.CENTER);
      getContentPane().add(pnlButtonsEast, BorderLayout.SOUTH);

      pack();
      setDialogLocation();
   }

   /**
    * Disables search, both tables and OK; Cancel stays enabled so the dialog can still be closed,
    * and closing it that way restores origChosenMap.
    */
   public void setViewOnly() {
      txfDN.setEnabled(false);
      btnFind.setEnabled(false);
      twoListPanel.setViewOnly();
      twoListPanel.setEnabled(false);
      btnOK.setEnabled(false);
      btnCancel.setEnabled(true);
   }

   @Override
public void actionPerformed(ActionEvent event) {
      Object source = event.getSource();
      // Find List of DNs
      if (source == btnFind || source == txfDN) {
         lblStatus.setVisible(false);
         try {
            // The Assigned table's current sorted list, used below to keep DNs already assigned in
            // this session out of the new Available list.
            ArrayList<String> locallyUsedDNs = twoListPanel.getUsedModel().getList();
            // Three-argument lookup filtered by the partial DN typed in txfDN; it replaces
            // availableDNs entirely.
            availableDNs = adService.getCustomerDNs(pkCustomer,
                  custResourceProfile.getPkSwitch(), txfDN.getText());
            // An empty result shows the "nodata" text and also empties the Available table.
            if (availableDNs.size() == 0) {
               lblStatus.setText(ResourceManager.getString(this, "nodata"));
               lblStatus.setVisible(true);
               twoListPanel.setUnusedDNs(availableDNs);
            }
            else {
               // Vector.remove(Object) drops the first match only. Example: the lookup returns
               // 100, 101, 102 and 101 is assigned, so Available shows 100 and 102 and the status
               // reads "2" followed by the "parttwo" text.
               for (int i = 0; i < locallyUsedDNs.size(); i++) {
                  if (availableDNs.contains(locallyUsedDNs.get(i))) {
                     availableDNs.remove(locallyUsedDNs.get(i));
                  }
               }
               twoListPanel.setUnusedDNs(availableDNs);
               lblStatus.setText(availableDNs.size() + " " + ResourceManager.getString(this, "parttwo"));
               lblStatus.setVisible(true);
            }
            
         }
         catch (Exception e) {
            // A failed lookup leaves both tables unchanged and the status label hidden.
            Display.message(new SystemMessage("WS_DN_RETRIEVAL_ERROR"));
         }
      }
      if (source == btnCancel) {
         // Undoes any moves by putting back the map copied in the constructor.
         custResourceProfile.setDnMap(origChosenMap);
         exit();
      }
      if (source == btnOK) {
         // updateBO must run before exit so the parent's ranges and the profile's map are updated
         // while the dialog is still open.
         updateBO();
         exit();
      }
   }

   /**
    * The parent receives the Assigned table's sorted list, which its refresh groups into low/high
    * ranges.
    */
   private void updateBO() {
      // Get all selected. Pass to ResourceProfileDNRangeSummaryDialog.
      if (parent instanceof ResourceProfileDNRangeSummaryDialog) {
         ((ResourceProfileDNRangeSummaryDialog)parent).refresh(twoListPanel.getUsedModel().getList());
      }
      // getChosenMap never returns null, so the profile always gets a map on OK.
      custResourceProfile.setDnMap(twoListPanel.getChosenMap());
   }

   /**
    * Only hides the dialog; the modal show() in the caller returns at this point.
    */
   private void exit() {
      this.setVisible(false);
   }

   /**
    * Logs each selection change at debug level and nothing else.
    */
   class MyListSelectionListener implements ListSelectionListener {
      @Override
    public void valueChanged(ListSelectionEvent lse) {
         Log.debug("Value changed -- -- -- ");
      }
   }

   /**
    * Fills and moves DNs between the two maps inherited from TwoListSelectionPanel. Each key
    * equals its value, so containsKey and removal by DN work on either side.
    */
   class TwoListPanel extends TwoListSelectionPanel implements Nonserializing {
      private UnusedTableModel unUsedModel;
      private UsedTableModel usedModel;

      public TwoListPanel() {
         // Multiple selection lets several DNs move in one action; the selected row indexes reach
         // the process methods below.
         tblUnused.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
         tblChosen.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      }

      public SgTable getTblUnused() {
         return tblUnused;
      }

      public SgTable getTblChosen() {
         return tblChosen;
      }

      public void clearTblUnused() {
         tblUnused.clear();
      }
      public void clearTblChosen() {
         tblChosen.clear();
      }

      /**
       * Replaces the Available content with the given DNs; duplicates collapse because the map is
       * keyed by DN.
       */
      private void setUnusedDNs(Vector<String> dns) {
         unusedMap.clear();
         for (String dn : dns) {
            unusedMap.put(dn, dn);
         }
         unUsedModel.setList(unusedMap);
      }

      @Override
	protected void init() {
         super.init();
         unusedMap = new HashMap();

         // Without a profile map the Assigned side starts empty.
         if (custResourceProfile.getDnMap()==null){
           chosenMap = new HashMap();
          }
          else {
            chosenMap = custResourceProfile.getDnMap();
          }
         Iterator<String> iterFreeDns = availableDNs.iterator();
         while (iterFreeDns.hasNext()) {
            String row = iterFreeDns.next();
            // Checks keys, not values as the constructor does; the two agree because every key
            // equals its value.
            if(!chosenMap.containsKey(row)) {
               unusedMap.put(row,row);
            }
         }
         // Both tables are initialised only after both maps exist, since the Available model is
         // built from them.
         initializeUnusedTable();
         initializeChosenTable();
         scrPChosen.setPreferredSize(new Dimension(200,200));
         scrPUnused.setPreferredSize(new Dimension(200,200));
         scrPChosen.setMinimumSize(getPreferredSize());
         scrPUnused.setMinimumSize(getPreferredSize());
      }

      @Override
	protected void processUnusedTableSelected(int[] rows) {
         for (int i = 0; i < rows.length; i++) {
           String dn = (String)tblUnused.getModel().getValueAt(rows[i], 1);
            chosenMap.put(dn, dn);
            unusedMap.remove(dn);
         }
         usedModel.setList(chosenMap);
         unUsedModel.setList(unusedMap);
      }

      @Override
	protected void processChosenTableSelected(int[] rows) {
         // For a profile assigned to a station, the service reports which selected DNs are still
         // active. If any are, none of the selection moves. Example: with 100 and 101 selected and
         // 101 active, the message lists 101 and both stay Assigned.
         if (custResourceProfile.isCRPAssignedToStation()) {
            ArrayList<String> dnList = new ArrayList<String>(rows.length);
            for (int i = 0; i < rows.length; i++) {
               dnList.add((String)tblChosen.getModel().getValueAt(rows[i], 1));
            }
            try {
              dnList = adService.checkIfDNsActiveForCRP(pkCustomer, custResourceProfile.getPkSwitch(), custResourceProfile.getPkResourceProfile(), dnList);
            }
            catch (PersisterException e) {
               Display.message(new SystemMessage("WS_DN_RETRIEVAL_ERROR"));
               // If the check fails, nothing moves.
               return;
            }
            if (!dnList.isEmpty()) {
               // show message listing the DNs still in use
               BOCollection boc = new BOCollection();
                String value = "";
                for (int i = 0; i < dnList.size(); i++) {
                  value += "\n " + (String) dnList.get(i);
                }
                // Message parameter "0" holds the active DNs, one per line.
                SystemMessageParameter smp = (new SystemMessageParameter("0", value));
                boc.add(smp);
                Display.message(new SystemMessage(null, "VLD_DN_IN_USE", boc));
               return;
            }
         }
         for (int i = 0; i < rows.length; i++) {
           String dn = (String)tblChosen.getModel().getValueAt(rows[i], 1);
            unusedMap.put(dn, dn);
            chosenMap.remove(dn);
         }
         usedModel.setList(chosenMap);
         unUsedModel.setList(unusedMap);

      }

      @Override
	protected void initializeUnusedTable() {
         // Three columns with the DN in column 1; the zero-width outer columns always show an
         // empty string from getValueAt.
         String[] lblCustSws = {"", ResourceManager.getString(ResourceProfileDNAssignmentDialog.class, "dn"), ""};
         unUsedModel = new UnusedTableModel(unusedMap, chosenMap);
         tblUnused.setModel(unUsedModel);
         tblUnused.setColumnNames(lblCustSws);
         tblUnused.setColumnWidths(new int[] {0, 30, 0});
      }

      @Override
	protected void initializeChosenTable() {
         String[] lblCustSws = {"", ResourceManager.getString(ResourceProfileDNAssignmentDialog.class, "dn"), ""};
         tblChosen.setColumnNames(lblCustSws);
         tblChosen.setColumnWidths(new int[] {0, 30, 0});
         usedModel = new UsedTableModel(chosenMap);
         tblChosen.setModel(usedModel);
      }

      public UnusedTableModel getUnUsedModel() {
         return unUsedModel;
      }

      public void setUnUsedModel(UnusedTableModel unUsedModel) {
         this.unUsedModel = unUsedModel;
      }

      public UsedTableModel getUsedModel() {
         return usedModel;
      }

      public void setUsedModel(UsedTableModel usedModel) {
         this.usedModel = usedModel;
      }

	/**
	 * Returns an empty map instead of null when chosenMap was never set.
	 */
	public Map getChosenMap() {
		if (chosenMap == null) {
			chosenMap = new HashMap();
			}
		return chosenMap;
	}

   }

   /**
    * Sorted list of the map's values, kept in its own ArrayList; getList returns this live list,
    * which Find and updateBO read.
    */
   private class UsedTableModel extends SgAbstractTableModel {
      private ArrayList<String> list = new ArrayList<String>();

      public UsedTableModel(Map<String, String> usedMap) {
         setList(usedMap);
         setColumnTypes(new Class[] {String.class});
      }

      @Override
	public Object getValueAt(int row, int col) {
         String dn = (String) list.get(row);
         if (col == 1) {         //DN
            return dn;
         }
         else {
            return "";
         }
      }

      @Override
	public void setValueAt(Object aValue, int row, int column) {}

      @Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
         return super.isCellEditable(rowIndex, columnIndex);
      }

      @Override
	public int getRowCount() {
         return list.size();
      }

      public void setList(Map<String, String> map) {
         list.clear();
         list.addAll(map.values());
         // Sorting is by string, so "100" comes before "99".
         Collections.sort(list);
         fireTableDataChanged();
      }

      /**
       * Removes the row from the list only; the next setList rebuilds it from the map.
       */
      @Override
	public void remove(int row, int col) {
         list.remove(row);
         fireTableDataChanged();
      }

      public ArrayList<String> getList() {
         return list;
      }

   }

   /**
    * Available-table model whose setList overloads each rebuild a sorted list of DN strings and
    * notify the table.
    */
   private class UnusedTableModel extends SgAbstractTableModel {
      private ArrayList<String> list = new ArrayList<String>();

      public UnusedTableModel(Map<String, String> totalMap, Map<String, String> chosenMap) {
         setList(totalMap, chosenMap);
         setColumnTypes(new Class[] {String.class});
      }

      @Override
	public Object getValueAt(int row, int col) {
         String dn = (String) list.get(row);
         if (col == 1) {         //DN
            return dn;
         }
         else {
            return "";
         }
      }


      @Override
	public int getRowCount() {
         return list.size();
      }

      public void setList(Map<String, String> total, Map<String, String> used) {
         list.clear();
            // Copies the values of the first map.
            Collection<String> c = total.values();
            Iterator<String> iter = c.iterator();
            while (iter.hasNext()) {
               String dn = iter.next();
                  list.add(dn);
            }

         Collections.sort(list);
         fireTableDataChanged();
      }

      public void setList(Map map) {
         list.clear();
         list.addAll(map.values());
         Collections.sort(list);
         fireTableDataChanged();
      }

      /**
       * Passes the DNs through a HashMap first, so duplicates in the Vector appear once.
       */
      public void setList(Vector<String> availableDNs) {
        Map<String, String> map = new HashMap<String, String>(availableDNs.size());
        for (int i=0; i<availableDNs.size(); i++) {
           map.put(availableDNs.get(i),availableDNs.get(i));
        }
         list.clear();
         list.addAll(map.values());

         Collections.sort(list);
         fireTableDataChanged();
      }

      @Override
	public void remove(int row, int col) {
         list.remove(row);
         fireTableDataChanged();
      }

      @Override
	public void removeItem(int row) {
         list.remove(row);
         fireTableDataChanged();
      }

      public ArrayList<String> getList() {
         return list;
      }

   }

}
