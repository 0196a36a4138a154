/*
 * Shows and edits which speed call groups a customer belongs to, on the customer's switches of
 * type 1AESS or 5ESS, inside a customer property sheet. Choosing a switch starts a background load
 * that reads every SpeedCallGroup on that switch, caches the collection in scGrpMap under the
 * switch key, and fills the table with the groups that contain this customer. Adding either joins
 * a cached group with the typed name or creates a new group; deleting removes the customer's link,
 * and also the group when it has only one link. After a successful add or delete,
 * SWITCH_CHANGE_EVENT is fired; after any attempt, the SC_GROUP cache is cleared and the table
 * reloads. destroy removes the listeners that init registers.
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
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
import strata.common.bo.CustomerSwitch;
import strata.common.bo.SpeedCallGroup;
import strata.common.bo.SpeedCallGroupCustomer;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JTableComboBox;
import strata.common.gui.SgTable;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.util.OldSwingWorker;
import strata.util.ParamSet;

public class SpeedCallGroupPanel extends FrameworkSubPanel
  implements CaretListener, PropertyChangeListener
{
    private CustomerPropertySheet custPropSheet;

    private SgTable tblSCGrp;
    private JLimitedTextField txfGroup;
    private JTableComboBox cboSwitch;
    private JButton btnAdd;
    private JButton btnDel;

    /**
     * Maps a switch key (Integer) to the BOCollection of groups last read for that switch. The
     * loader's construct writes it, and processNewSpeedCallGroup reads it to reuse an existing
     * group of the same name. Each reload replaces the entry; nothing here removes entries.
     */
    private HashMap scGrpMap = new HashMap();

    /**
     * Handle returned by registerSingleLocalAction, passed back on unregistering so that only this
     * panel's action is removed.
     */
    private ObjID eventID;


    public SpeedCallGroupPanel(CustomerPropertySheet cps)
    {
        super(cps);
        custPropSheet = cps;
        init();
    }

    /**
     * Runs on each caret change of the group field, so Add is enabled only while the field holds
     * non-empty text and the sheet is not view-only.
     */
    public void caretUpdate(CaretEvent ce)
    {
        String text = (String) txfGroup.getText();
        btnAdd.setEnabled((text != null) && !(text.equals("")) && !custPropSheet.isViewOnly());
    }

    private Integer getPkCustomer()
    {
        return custPropSheet.getCustomer().getPkCustomer();
    }

    /**
     * Without these two calls, the customer object and the event registry keep references to this
     * panel and keep starting reloads.
     */
    public void destroy()
    {
        super.destroy();
        unregisterPropertyChange();
        unregisterForSwitchChangeEvent();
    }

    /**
     * The combo, the field and the buttons, with their listeners attached, exist before
     * loadSwitchComboBox and the first load run, because both read the combo key and change the
     * field and the buttons.
     */
    private void init()
    {
        registerPropertyChange();
        setLayout(new GridBagLayout());

        java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
        gbc.gridx=0;
        gbc.gridy=0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new java.awt.Insets(4,4,4,4);

        // Switch field
        JLabel lblSwitch = new JLabel();
        super.register("lblSwitch", lblSwitch);
        add(lblSwitch, gbc);
        cboSwitch = new JTableComboBox();
        // The three widths match the switch key, switch ID and type code entries of each item
        // built in loadSwitchComboBox.
        cboSwitch.setColumnWidths(new int[] {0, 150, 0});
        gbc.gridx=1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(cboSwitch, gbc);

        // Group field
        JLabel lblGroup = new JLabel();
        super.register("lblGroup", lblGroup);
        gbc.gridy=1;
        gbc.gridx=0;
        gbc.fill = GridBagConstraints.NONE;
        add(lblGroup, gbc);
        // Starts read-only; loadSwitchComboBox and SwitchItemListener make it editable only once a
        // switch is selected.
        txfGroup = new JLimitedTextField(11, 15);
        txfGroup.setEditable(false);
        gbc.gridx=1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(txfGroup, gbc);

        cboSwitch.addItemListener(new SwitchItemListener());
        txfGroup.addCaretListener(this);

        ButtonActionListener buttonListener = new ButtonActionListener();
        btnAdd = new JButton();
        super.register("addButton", btnAdd);
        btnAdd.setEnabled(false);
        btnAdd.addActionListener(buttonListener);
        gbc.gridy = 2;
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.NONE;
        // The larger bottom inset separates Add from the table below it; the inset is reset before
        // the delete button is placed.
        gbc.insets = new java.awt.Insets(4,4,15,4);
        add(btnAdd, gbc);

        // Speed Call grid
        btnDel = new JButton();
        super.register("delButton", btnDel);
        btnDel.addActionListener(buttonListener);
        btnDel.setEnabled(false);
        gbc.gridy = 3;
        // Column 3 puts Delete to the right of the table, which occupies columns 1 and 2 of row 3.
        gbc.gridx = 3;
        gbc.insets = new java.awt.Insets(4,4,4,4);
        add(btnDel,gbc);

        tblSCGrp = new SgTable();
        tblSCGrp.enableCTXMenu(true);
        // The context menu's Delete goes through SpeedCallGroupAction, which checks view-only mode
        // itself.
        tblSCGrp.addActionToCTXMenu(new SpeedCallGroupAction("Delete"));
        tblSCGrp.addKeyListener(new MyKeyListener());

        String[] colLabels2 = {
            ResourceManager.getString(this, "object"),
            ResourceManager.getString(this, "switchName"),
            ResourceManager.getString(this, "groupName")
          };
        // Column 0 holds the SpeedCallGroup object itself at width 0; delete reads the object from
        // element 0, and isDataValid compares the name in element 2.
        int[] colWidths2 = { 0, 75, 75 };
        Object[] colTypes = { SpeedCallGroup.class, String.class, String.class };

        tblSCGrp.setColumnTypes(colTypes);
        tblSCGrp.setColumnData(colWidths2,colLabels2);
        tblSCGrp.getSelectionModel().addListSelectionListener(new ListSelectionListener()
          {
            public void valueChanged(ListSelectionEvent evt)
            {
                ListSelectionModel lsm = (ListSelectionModel) evt.getSource();
                if(lsm.isSelectionEmpty())
                    btnDel.setEnabled(false);
                else
                    btnDel.setEnabled(!custPropSheet.isViewOnly());
            };
          }
        );
        JScrollPane scroller = SgTable.createTableScrollPane(tblSCGrp);
        scroller.setPreferredSize(new Dimension(200,200));
        JPanel tablePanel = SgTable.createPanel(scroller);
        gbc.gridy = 3;
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = 2;
        add(tablePanel, gbc);

        loadSwitchComboBox();
        new LoadSpeedCallGroupData().start();

        // Every SWITCH_CHANGE_EVENT, including those this panel fires after an add or delete,
        // reloads the table for the current switch.
        eventID = EventRegistry.getEventRegistry().registerSingleLocalAction("SWITCH_CHANGE_EVENT",
          new ActionDef()
            {
              public void doAction(String eventName, ParamSet args)
              {
                  new LoadSpeedCallGroupData().start();
              }
            }
          );
    }

    private void unregisterForSwitchChangeEvent()
    {
        EventRegistry.getEventRegistry().unregisterClientAction("SWITCH_CHANGE_EVENT",eventID);
    }

    /**
     * Compares the typed name only against the table, which lists this switch's groups that
     * contain this customer, and the comparison is case-sensitive. Example: with rows "A" and "B",
     * typing "B" shows VALUE_EXISTS and returns false, while "b" or "C" returns true.
     */
    private boolean isDataValid()
    {
        String nameDesired = (String) txfGroup.getText();
        if ((nameDesired == null) || (nameDesired.equals(""))) {
            Display.message(new SystemMessage("NOTHING_ENTERED"));
            return false;
        }
        int rows = tblSCGrp.getRowCount();
        for (int i = 0; i < rows; i ++) {
            Vector vec = tblSCGrp.getRealRowData(i);
            String name = (String) vec.elementAt(2);
            if (name.equals(nameDesired)) {
                Display.message(new SystemMessage("VALUE_EXISTS", new String[] {nameDesired}));
                return false;
            }
        }
        return true;
    }

    private void loadSwitchComboBox()
    {
        Iterator iter = custPropSheet.getCustomer().getCustomerSwitches().iterator();
        cboSwitch.removeAllItems();
        while (iter.hasNext()) {
            CustomerSwitch custSw = (CustomerSwitch) iter.next();
            // The type code is matched ignoring case, so "5ess" also qualifies; switches of any
            // other type never appear.
            if (custSw.getSwitchTypeCode().equalsIgnoreCase("1AESS") ||
                          custSw.getSwitchTypeCode().equalsIgnoreCase("5ESS")) {
                cboSwitch.addItem(new Object[] {
                    custSw.getPkSwitch(),
                    custSw.getSwitchID(),
                    custSw.getSwitchTypeCode()
                  });
            }
        }
        // With two or more switches, the selection is cleared so the user must pick one; with
        // exactly one switch, the selection is left as it is.
        if (cboSwitch.getItemCount() > 1)
            cboSwitch.setSelectedIndex(-1);
        // This only turns editing on; if no switch is selected, the field keeps its current
        // editable state.
        if (cboSwitch.getKeyValue() != null)
            txfGroup.setEditable(true);
    }

    /**
     * Acts on the first selected row only, after an OK/Cancel confirmation; the dialog from
     * createDialog is modal, so setVisible returns only once the dialog closes.
     */
    public void processDeleteSpeedCallGroup()
    {
        if (tblSCGrp.getRealSelectedRows().length == 0)
            return;
        Object[] o = { ResourceManager.getString(this, "deleteMessage")};
        JOptionPane infoPane = new JOptionPane(o,
                                               JOptionPane.WARNING_MESSAGE,
                                               JOptionPane.OK_CANCEL_OPTION);
        JDialog jd = infoPane.createDialog(this,
                                           ResourceManager.getString(this, "confirmDelete"));
        jd.setVisible(true);
        Object retValue = infoPane.getValue();
        // closing the dialog without a choice leaves no Integer value
        if (!(retValue instanceof Integer))
            return;
        Integer i = (Integer)retValue;
        if (i.intValue() == JOptionPane.OK_OPTION) {
            try {
                int[] rows = tblSCGrp.getRealSelectedRows();
                Vector v = tblSCGrp.getRealRowData(rows[0]);
                SpeedCallGroup grp = (SpeedCallGroup) v.elementAt(0);
                // Deletes this customer's link, and the group as well when the group has exactly
                // one customer link; then store is called on the link first and the group second.
                SpeedCallGroupCustomer scgCust = grp.getSpeedCallGroupCustomer(getPkCustomer());
                scgCust.delete();
                if (grp.getSpeedCallGroupCustomers().size() == 1) {
                    grp.delete();
                }
                scgCust.store();
                grp.store();
                EventRegistry.fireEvent("SWITCH_CHANGE_EVENT");
            } catch (BOException e) {
                Display.message(e.getSystemMessage());
            }
            // Runs even when delete threw, so the table is rebuilt from what was stored.
            PropertyTypeManager.clearCache(1,"SC_GROUP");
            new LoadSpeedCallGroupData().start();
        }
    }

    /**
     * This action method is executed when the Group is to be saved.
    */
    private void processNewSpeedCallGroup()
    {
        // A failed check has already shown its message, so the method just returns.
        if (! isDataValid()) return;

        try {
            String nameDesired = (String) txfGroup.getText();
            SpeedCallGroup scGrpNew = null;
            // The key goes through toString into an Integer, matching the Integer keys the loader
            // puts into scGrpMap; this needs a switch to be selected.
            Integer pkSwitch = new Integer(cboSwitch.getKeyValue().toString());
            // The cached collection also holds groups this customer is not in. For example, if
            // switch 7 has a group "SALES" without this customer, typing "SALES" reuses that group
            // and adds the link, so no second "SALES" group is created.
            Collection scGrps = (Collection) scGrpMap.get(pkSwitch);
            
            if (scGrps != null) {
                Iterator iter = scGrps.iterator();
                while(iter.hasNext()) {
                    SpeedCallGroup scGrpToChk = (SpeedCallGroup) iter.next();
                    if (scGrpToChk.getName().equals(nameDesired)) {
                        scGrpNew = scGrpToChk;
                        break;
                    }
                }
            }
            
            if (scGrpNew == null) {               
                scGrpNew = new SpeedCallGroup();
                scGrpNew.setName(nameDesired);
                scGrpNew.setPkSwitch(pkSwitch);
            }
            // Reused and new groups go through the same sequence: add the customer link, mark the
            // group modified, then store.
            scGrpNew.createSpeedCallGroupCustomer(getPkCustomer());
            scGrpNew.setIsModified(true);
            scGrpNew.store();
            txfGroup.setText("");
            EventRegistry.fireEvent("SWITCH_CHANGE_EVENT");

        } catch (BOException e) {
            Display.message(e.getSystemMessage());
        }
        // Runs after both success and failure, as in delete.
        PropertyTypeManager.clearCache(1, "SC_GROUP");
        new LoadSpeedCallGroupData().start();
    }


    public void propertyChange(PropertyChangeEvent pce)
    {
        // The listener is registered only for "switchChanged"; on that property, the combo is
        // rebuilt from the customer's current switch list.
        if (pce.getPropertyName().equals("switchChanged"))
            loadSwitchComboBox();
    }

    private void registerPropertyChange()
    {
        custPropSheet.customer.addPropertyChangeListener("switchChanged",this);
    }

    private void unregisterPropertyChange()
    {
        custPropSheet.customer.removePropertyChangeListener("switchChanged", this);
    }

    /**
     * Only a "Delete" instance is created in this panel; a "New" instance would call the add path
     * without the new-customer save step in ButtonActionListener.
     */
    class SpeedCallGroupAction extends AbstractAction
    {
        String type = "";
        public SpeedCallGroupAction(String type)
        {
            super(type);
            this.type = type;
        }
         public void actionPerformed(ActionEvent ae)
        {
            if (type.equals("New"))
                processNewSpeedCallGroup();
            if (type.equals("Delete") && !custPropSheet.isViewOnly())
                processDeleteSpeedCallGroup();

        }
    }

    /**
     * Shared by both buttons; any source other than btnAdd is treated as a delete.
     */
    private class ButtonActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            if (ae.getSource() == btnAdd) {
                // on a new customer, force save to occur first
                if (! custPropSheet.getCustomer().isPersistent()) {
                    int result = Display.okCancelMessageDialog(new SystemMessage("SCG_CUST_SAVE"));
                    if (result != JOptionPane.OK_OPTION)
                        return;
                    if (! custPropSheet.save(false))
                        return;
                }
                processNewSpeedCallGroup();
            } else {
                processDeleteSpeedCallGroup();
            }
        }
    }

    private class SwitchItemListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent event)
        {
            // With no switch selected, the field is cleared and locked, and the method returns
            // without reloading, so the table keeps its previous rows.
            if (cboSwitch.getKeyValue() == null) {
                txfGroup.setText("");
                txfGroup.setEditable(false);
                return;
            } else {
                txfGroup.setEditable(true);
            }
            // Item events arrive both for the deselected and the newly selected item; reacting
            // only to SELECTED gives one reload per switch change.
            if (event.getStateChange() == ItemEvent.SELECTED) {
                txfGroup.setText("");
                new LoadSpeedCallGroupData().start();
            }
        }
    }

    /** This swing worker thread loads the Speed Call groups based on user selection */
    private class LoadSpeedCallGroupData extends OldSwingWorker
    {
        /**
         * Returns null when no switch is selected; on any failure it shows ErrorSpeedCallGroup and
         * returns null, and finished then leaves the table empty.
         */
        public Object construct()
        {
            try {
                if (cboSwitch.getKeyValue() == null)
                    return null;

                Integer pkSwitch = (Integer) cboSwitch.getKeyValue();
                // The filter string is built from the Integer switch key, so it reads every group
                // on that switch, whichever customers the groups have.
                BOCollection scGrps = BO.readCollection(SpeedCallGroup.class,
                                                        "pk_switch = " + pkSwitch.toString());
                scGrpMap.put(pkSwitch,scGrps);
                return scGrps;
            } catch (Exception e) {
                Display.message(new SystemMessage("ErrorSpeedCallGroup"));
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Clears the table first, then inserts only the groups containing this customer, in
         * consecutive rows from 0. Example: A (with the customer), B (without), C (with) gives row
         * 0 A and row 1 C.
         */
        public void finished()
        {
            tblSCGrp.clear();

            Collection c = (Collection) get();
            if (c == null) return;
            int count = 0;
            Iterator i = c.iterator();

            while (i.hasNext()) {
                SpeedCallGroup grp = (SpeedCallGroup) i.next();
                if (grp.contains(getPkCustomer())) {
                    tblSCGrp.insertItem(count++, new Object[] {
                      grp,
                      grp.getSwitchID(),
                      grp.getName()
                      });
                }
            }
        }
    }

    private class MyKeyListener extends KeyAdapter
    {
        public void keyPressed(KeyEvent ke)
        {
            // The Delete key on the table does the same as the context menu and is ignored in
            // view-only mode.
            if (ke.getKeyCode() == KeyEvent.VK_DELETE && !custPropSheet.isViewOnly()) {
                processDeleteSpeedCallGroup();
            }
        }
    }
}
