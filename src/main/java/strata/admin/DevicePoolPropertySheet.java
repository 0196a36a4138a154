/*
 * Lets a user build or change one device pool by moving devices between two tables. The left table
 * lists "PORT_DEVICE" property values that are not yet members, and the right table shows the
 * pool's members through DevicePoolTableModel. init must run first, because it creates the tables
 * and buttons and reads or creates devicePool, which the other methods use. Each select or
 * deselect changes the DevicePool, fires a data change on the right table and reloads the left
 * one, so a device appears in only one table. save checks the name, stores only a modified pool,
 * then notifies the caller and clears the "PORT POOLS" cache. A failure leaves the window open.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.rmi.server.ObjID;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import strata.c3c.gui.Framework;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.DevicePool;
import strata.common.bo.DevicePoolBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.SgTable;
import strata.common.gui.UpdateInterface;
import strata.common.service.event.ActionDef;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.util.ParamSet;
import strata.util.PropertyType;
import strata.util.Util;

import uk.co.westhawk.tablelayout.TableLayout;

public class DevicePoolPropertySheet extends PropertySheet implements ActionListener {

    /**
     * Set in init: either new, read, or a duplicate of the read pool. It stays null if the read
     * throws.
     */
    DevicePool devicePool;

    /**
     * A null or 0 key means a new pool. Any other value is read in init.
     */
    Integer pkDevPool;

    /**
     * Its updateList is called after a successful store. It may be null, in which case nobody is
     * notified.
     */
    UpdateInterface notifyObject;

    JLimitedTextField txfName;

    SgTable allPortsTable;

    SgTable poolPortsTable;

    JButton btnSelect;

    JButton btnDeselect;

    /**
     * Only matters with a non-zero key: the read pool is then duplicated and its name prefixed
     * with the copy text.
     */
    boolean isCopy = false;

    ObjID refreshEventID;

    /**
     * addToPool and deleteFromPool check this flag because the context-menu actions and the Delete
     * key reach them without going through the disabled buttons.
     */
    boolean viewOnly = false;

    /**
     * No object to notify and key 0, so init builds a blank pool.
     */
    public DevicePoolPropertySheet() {
        this(null, false);
    } // end constructor

    public DevicePoolPropertySheet(UpdateInterface objToNotify, boolean isCopy) {
        this(objToNotify, new Integer(0), isCopy);
    } // end constructor

    /**
     * Only stores the arguments; nothing is read until init.
     */
    public DevicePoolPropertySheet(UpdateInterface objToNotify, Integer pkDevPool, boolean isCopy) {
        notifyObject = objToNotify;
        this.pkDevPool = pkDevPool;
        this.isCopy = isCopy;
        setButtonAlignment("BOTTOM_RIGHT");

    } // end constructor

    public void init() {
        super.init();
        showStatusBar(false);
        showApply(false);
        getProxy().setMaximizable(false);
        getProxy().setIconifiable(false);

        JPanel pnl = new JPanel(new FlowLayout());
        JPanel pnl2 = new JPanel(new BorderLayout());
        JPanel mainPanel = new JPanel(new BorderLayout());

        JLabel lblName = new JLabel();
        register("lblName", lblName);
        pnl.add(lblName);

        txfName = new JLimitedTextField("", 20, 32);
        pnl.add(txfName);
        pnl2.add(pnl, BorderLayout.NORTH);
        mainPanel.add(pnl2, BorderLayout.NORTH);

        allPortsTable = new SgTable();
        allPortsTable.enableCTXMenu(true);
        // The label "Select" also serves as the dispatch key checked in
        // PoolAction.actionPerformed, so the two must match.
        allPortsTable.addActionToCTXMenu(new PoolAction("Select", Util.getIcon("rightArrow_16x16.gif")));
        allPortsTable.setColumnNames(new String[] { "pk", ResourceManager.getString(this, "name") });
        allPortsTable.setColumnWidths(new int[] { 0, 150 });
        // A selection here clears the pool table's selection. That fires the other listener with
        // an empty selection and disables Deselect, so at most one of the two buttons is enabled.
        allPortsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent ev) {
                ListSelectionModel lsm = (ListSelectionModel) ev.getSource();
                if (lsm.isSelectionEmpty()) {
                    btnSelect.setEnabled(false);
                } else {
                    btnSelect.setEnabled(true);
                    poolPortsTable.clearSelection();
                }
            } // end valueChanged
        }); // end listSelectionListener

        JScrollPane scroll = SgTable.createTableScrollPane(allPortsTable);
        scroll.setPreferredSize(new Dimension(150, 150));
        JPanel panel = SgTable.createPanel(scroll);

        JPanel bottomPanel = new JPanel(new TableLayout());
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        JPanel btnPanel = new JPanel(new GridLayout(2, 1, 4, 4));
        bottomPanel.add("0 0 hHl", panel);

        Icon selectIcon = Util.getIcon("rightArrow_16x16.gif");
        Icon deselectIcon = Util.getIcon("leftArrow_16x16.gif");

        btnSelect = new JButton();
        btnSelect.addActionListener(this);
        btnSelect.setIcon(selectIcon);
        btnSelect.setHorizontalTextPosition(SwingConstants.LEFT);
        register("btnSelect", btnSelect);
        btnPanel.add(btnSelect);

        btnDeselect = new JButton();
        btnDeselect.addActionListener(this);
        btnDeselect.setIcon(deselectIcon);
        btnDeselect.setHorizontalTextPosition(SwingConstants.RIGHT);
        register("btnDeselect", btnDeselect);
        btnPanel.add(btnDeselect);
        bottomPanel.add("1 0 hHwWl", btnPanel);

        poolPortsTable = new SgTable();
        poolPortsTable.enableCTXMenu(true);
        poolPortsTable.addActionToCTXMenu(new PoolAction("Deselect", Util.getIcon("leftArrow_16x16.gif")));
        poolPortsTable.addKeyListener(new MyKeyListener());
        // The three columns line up with the String[] rows built in addToPool: pool key, device
        // value 0, device value 1. getValueAt returns pd[col], and the first two columns are
        // collapsed by zero widths.
        poolPortsTable.setColumnNames(new String[] { "pk", "*", ResourceManager.getString(this, "memberName") });
        poolPortsTable.setColumnWidths(new int[] { 0, 0, 150 });
        poolPortsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent ev) {
                ListSelectionModel lsm = (ListSelectionModel) ev.getSource();
                if (lsm.isSelectionEmpty()) {
                    btnDeselect.setEnabled(false);
                } else {
                    btnDeselect.setEnabled(true);
                    allPortsTable.clearSelection();
                }
            } // end valueChanged
        }); // end listSelectionListener

        scroll = SgTable.createTableScrollPane(poolPortsTable);
        scroll.setPreferredSize(new Dimension(150, 150));
        JPanel panel2 = SgTable.createPanel(scroll);

        bottomPanel.add("2 0 hHl", panel2);

        mainPanel.add(bottomPanel, BorderLayout.CENTER);
        add(mainPanel, BorderLayout.CENTER);

        // The pool is read only for a non-zero key. If the read throws, devicePool stays null, the
        // name and member model are not set below, and loadDeviceTable lists every device, because
        // its member check skips a null pool.
        if (pkDevPool == null || pkDevPool.intValue() == 0) {
            devicePool = new DevicePool(); // blank - creating new
            poolPortsTable.setModel(new DevicePoolTableModel(devicePool.getPoolMembers()));
        } else {
            try {
                DevicePool origPool = null;
                if (isCopy) {
                    origPool = (DevicePool) BO.read(new DevicePoolBOKey(pkDevPool));
                    devicePool = (DevicePool) origPool.duplicate();
                } else {
                    devicePool = (DevicePool) BO.read(new DevicePoolBOKey(pkDevPool));
                }
            } catch (Exception e) {
                Log.error(e, "C3CE00031-Exception getting Device Pool information");
                // ignore if there was an error
            }
        } // end else

        if (devicePool != null) {
            if (isCopy) {
                txfName.setText(ResourceManager.getString(this, "copyOfMsg") + " " + devicePool.getPoolName());
            } else {
                txfName.setText(devicePool.getPoolName());
            }
            poolPortsTable.setModel(new DevicePoolTableModel(devicePool.getPoolMembers()));
        } // end if

        // Must follow the setup of devicePool, since loadDeviceTable filters out the pool's
        // current members.
        loadDeviceTable();

        ActionDef refreshAction = new ActionDef() {
            public void doAction(String eventName, ParamSet ps) {
                // The reload is not run inside doAction itself; it goes through
                // Framework.invokeSwingSafe as a Runnable.
                Framework.invokeSwingSafe(new Runnable() {
                    public void run() {
                        loadDeviceTable();
                    } // end run
                }); // end Runnable
            } // @doAction
        }; // @refreshAction

        // refresh the device list whenever the CLEARPORT_DEVICE client event is received
        registerForClientEvent("CLEARPORT_DEVICE", refreshAction);

        // Both buttons start disabled; the selection listeners enable them once a row is chosen.
        btnSelect.setEnabled(false);
        btnDeselect.setEnabled(false);

        setDefaultComponent(txfName);

    } // end init

    /**
     * The flag is set as well as disabling the controls, because the context menu and the Delete
     * key call the pool methods directly.
     */
    public void setViewOnly() {
        viewOnly = true;
        btnOK.setEnabled(false);
        btnSelect.setEnabled(false);
        btnDeselect.setEnabled(false);
        txfName.setEnabled(false);
    }

    /**
     * Dispatch is by component identity. Cancel closes without saving, while OK goes through save,
     * which may keep the window open.
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == btnSelect) {
            addToPool();
        } else if (source == btnDeselect) {
            deleteFromPool();
        } else if (source == btnOK) {
            saveChanges();
        } else if (source == btnCancel) {
            setClosed(true);
        }
    }

    public void addNotify() {
        super.addNotify();

        // The root pane exists only once the sheet is in a window hierarchy. From then on Enter
        // activates OK.
        if (getRootPane() != null) {
            getRootPane().setDefaultButton(btnOK);
            btnOK.requestFocus();
        }
    } // end addNotify

    class Adapter extends GUIAdapter {

        public Adapter(DevicePoolPropertySheet ps) {
            super(ps);
        } // end constructor

    } // end class Adapter

    /**
     * DevicePoolPanel passes the sheet to this method and adds the returned adapter to the view
     * manager.
     */
    public Adapter getAdapter(DevicePoolPropertySheet ps) {
        return new Adapter(ps);
    } // end getAdapter

    public void saveChanges() {
        save();
    }

    public String getChangedItemString() {
        return "Device Pool";
    }

    public boolean isChanged() {
        return false;
    }

    /**
     * closeWindow is read in the finally block, which every return passes through. The window
     * therefore closes only if no path cleared the flag. An empty name, a store error and any
     * other exception all keep it open.
     */
    private void save() {
        boolean closeWindow = true;

        try {
            if ((txfName.getText() == null) || (txfName.getText().equals(""))) {
                Display.message(new SystemMessage("NO_DEVNAME"));
                closeWindow = false;
                return;
            }

            // The name is copied into the BO on every save. A store happens only if graphModified
            // reports a change; otherwise the window simply closes.
            devicePool.setPoolName(txfName.getText());

            // store ports pools to database
            if (devicePool.graphModified()) {
                devicePool.store();

                if (notifyObject != null) {
                    notifyObject.updateList();
                }

                // update cache
                PropertyTypeManager.clearCache(1, "PORT POOLS");
            } // end if
        } catch (BOException be) {
            // The cause is unwrapped through at most two BOException layers before being tested
            // for a PersisterException.
            Exception emb = be.getNestedException();
            if (emb instanceof BOException) {
                emb = ((BOException) emb).getNestedException();
            }

            if (emb instanceof PersisterException) {
                PersisterException pe = (PersisterException) emb;
                SQLException sql = pe.getSQLException();
                // An SQL error code of 1 selects UNQ_CONST, which names the pool. Any other code,
                // or a cause that is not a PersisterException, selects GEN_PERERR.
                if (sql.getErrorCode() == 1) {
                    Display.message(buildSystemMessage(devicePool, "UNQ_CONST"));
                } else {
                    Display.message(buildSystemMessage(devicePool, "GEN_PERERR"));
                }
            } else {
                Display.message(buildSystemMessage(devicePool, "GEN_PERERR"));
            }
            closeWindow = false;
            setWindowBusy(false);
            return;
        } catch (Exception e) {
            // Other exceptions are logged and shown; closeWindow is cleared, so the window stays
            // open.
            closeWindow = false;
            Log.error(e, "C3CE00032-Error storing physical device");
            Display.message(devicePool != null ? buildSystemMessage(devicePool, "GEN_PERERR") : new SystemMessage("GEN_PERERR"));
            return;
        } finally {
            setWindowBusy(false);
            getProxy().setClosed(closeWindow);
        }
    } // end save

    /**
     * Builds the message's parameters. For UNQ_CONST, parameter 0 is the pool name and parameter 1
     * is "physical device". For any other code there is only one parameter, 0, which is "physical
     * device".
     */
    private SystemMessage buildSystemMessage(DevicePool bo, String code) {
        SystemMessageParameter smp, smp2 = null;

        if (code.equals("UNQ_CONST")) {
            smp = new SystemMessageParameter("0", bo.getPoolName());
            smp2 = new SystemMessageParameter("1", "physical device");
        } else {
            smp = new SystemMessageParameter("0", "physical device");
        }

        BOCollection boc = new BOCollection();
        boc.add(smp);

        if (smp2 != null) {
            boc.add(smp2);
        }

        SystemMessage sm = new SystemMessage(("Error storing physical device --> " + bo.getPoolName()), code, boc);

        return sm;
    } // end buildSystemMessage

    /**
     * Rebuilds the left table from scratch. Each map value is a Vector that becomes one row,
     * unless its first element equals element 1 of some pool member. For example, a member {"",
     * "12", "Port A"} hides the device whose first value is "12". If the map is null, the table
     * stays empty. This runs from init, after each add or remove, and on the refresh event.
     */
    private void loadDeviceTable() {
        if (allPortsTable.getRowCount() > 0) {
            allPortsTable.clear();
        }
        PropertyType pt = PropertyTypeManager.getType(1, "PORT_DEVICE");
        Map m = PropertyTypeManager.getValues(pt, null);

        boolean addDevice = false;
        if (m != null) {
            Iterator iter = m.values().iterator();
            while (iter.hasNext()) {
                // Each map value must be a Vector; its elements become the row's cells in order.
                Vector aValue = (Vector) iter.next();
                addDevice = true;

                // check if it already exists in the pool
                for (int i = 0; devicePool != null && i < devicePool.getPoolMembers().size(); i++) {
                    String[] s = (String[]) devicePool.getPoolMembers().get(i);
                    if (s[1].equals(aValue.get(0))) {
                        addDevice = false;
                        break;
                    } // end if
                } // end for

                if (addDevice) {
                    Object[] values = new Object[aValue.size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = aValue.elementAt(i);
                    }
                    allPortsTable.addItem(values);
                }
            }
        }
    }

    private class MyKeyListener extends KeyAdapter {
        public void keyPressed(KeyEvent ke) {
            // Only the Delete key removes the selected pool members.
            if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
                deleteFromPool();
            }
        }
    }

    /**
     * The rows are turned into members only. The pool is not stored until save.
     */
    private void addToPool() {
        if (viewOnly) {
            return;
        }
        // get device port pool info we are selecting
        int rows[] = allPortsTable.getSelectedRows();
        Vector v;
        for (int i = 0; i < rows.length; i++) {
            v = allPortsTable.getRowData(rows[i]);

            // add to the pool

            String tmp = "";
            // An unsaved pool has no key yet, so members get "" in the key slot. For example, row
            // {"12", "Port A"} becomes {"", "12", "Port A"}.
            if (devicePool.getPkDevPool() != null) {
                tmp = devicePool.getPkDevPool().toString();
            }
            // Both row values are cast to String, so the property values must be Strings.
            String pd[] = { tmp, (String) v.elementAt(0), (String) v.elementAt(1) };

            devicePool.add(pd);
        } // end for

        // The pool is changed through devicePool, so the right table is told to redraw its data.
        if (poolPortsTable.getModel() instanceof AbstractTableModel) {
            ((AbstractTableModel) poolPortsTable.getModel()).fireTableDataChanged();
        } // end if

        // Reloading drops the newly added devices from the left table through the member check.
        loadDeviceTable();
    } // @addToPool

    private void deleteFromPool() {
        if (viewOnly) {
            return;
        }
        int rows[] = poolPortsTable.getSelectedRows();
        // Rows are removed from the highest index down, so each remove(rows[i]) sees the lower
        // indices unchanged. For example, selected rows 1 and 3 are removed as 3, then 1.
        for (int i = rows.length - 1; i >= 0; i--) {
            devicePool.remove(rows[i]);

            if (poolPortsTable.getModel() instanceof AbstractTableModel) {
                ((AbstractTableModel) poolPortsTable.getModel()).fireTableDataChanged();
            } // end if
        } // end for
        loadDeviceTable();
    } // end deleteFromPool

    /**
     * Chooses its work by the name it was built with: "Select" adds, "Deselect" removes, and any
     * other name does nothing.
     */
    class PoolAction extends AbstractAction {
        String type = "";

        public PoolAction(String type, Icon icon) {
            super(type, icon);
            this.type = type;
        } // end constructor

        public void actionPerformed(ActionEvent ae) {
            if (type.equals("Select")) {
                addToPool();
            }

            if (type.equals("Deselect")) {
                deleteFromPool();
            }

        } // end actionPerformed
    } // end class PoolAction
}
