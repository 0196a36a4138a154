/*
 * Lists the service provider's feature package POs in a table beside New, Edit and Delete buttons.
 * The table model reads rows straight from the provider's PO collection and puts the PO object
 * itself in a zero-width first column, so handlers can recover it from row data. New and Edit open
 * a FeaturePackagePOPropertySheet, register it with the view manager and attach it as a child of
 * the owning property sheet. Delete first asks the admin service whether any stations are on the
 * PO. refresh sorts the collection in place and redraws the table.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.BOCollection;
import strata.common.bo.FeaturePackagePO;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.common.gui.Display;
import strata.common.gui.NoFocusCellRenderer;
import strata.common.gui.SgTable;
import strata.common.service.admin.AdminManager;
import strata.common.service.resource.ResourceManager;
import strata.util.Nonserializing;

// Panel for listing the feature package PO's of the Service Provider
public class FeaturePackagePOListPanel extends FrameworkSubPanel implements Nonserializing {
    private ServiceProviderPropertySheet serviceProviderPropertySheet;
    private JPanel pnlButtons;
    private JPanel pnlTable;
    private SgTable table;
    private FeaturePackagePOTableModel tableModel;
    private JButton btnNew;
    private JButton btnEdit;
    private JButton btnDelete;
    /**
     * The first header is blank because column 0 holds the PO object, which getTablePanel gives a
     * width of zero.
     */
    private String[] tableColumnNames = {"", getName("poID")};

    public FeaturePackagePOListPanel(ServiceProviderPropertySheet serviceProviderPropertySheet) {
        super(serviceProviderPropertySheet);
        this.serviceProviderPropertySheet = serviceProviderPropertySheet;
        // init has to run after the sheet reference is stored, because getTablePanel reads the
        // provider's POs through it.
        init();
    }

    private void init() {
        setLayout(new BorderLayout());
        add(getButtonsPanel(), BorderLayout.EAST);
        add(getTablePanel(), BorderLayout.CENTER);
        // refresh uses table, so it must follow getTablePanel, which creates it.
        refresh();
    }

    private String getName(String resourceValue) {
        return ResourceManager.getString(this, resourceValue);
    }

    private JPanel getButtonsPanel() {
        if (pnlButtons != null) {
            return pnlButtons;
        }
        pnlButtons = new JPanel(new BorderLayout());
        // The grid sits in the NORTH slot, so the three buttons keep their preferred height at the
        // top instead of stretching down the panel.
        JPanel pnlButtonHolder = new JPanel(new GridLayout(4, 1));

        POActionListener listener = new POActionListener();
        btnNew = new JButton();
        register("btnNew", btnNew);
        btnEdit = new JButton();
        register("btnEdit", btnEdit);
        btnDelete = new JButton();
        register("btnDelete", btnDelete);
        // Nothing is selected yet; setButtonEnabledStates updates these on every selection change.
        btnEdit.setEnabled(false);
        btnDelete.setEnabled(false);
        btnNew.addActionListener(listener);
        btnEdit.addActionListener(listener);
        btnDelete.addActionListener(listener);
        pnlButtonHolder.add(btnNew);
        pnlButtonHolder.add(btnEdit);
        pnlButtonHolder.add(btnDelete);
        pnlButtons.add(pnlButtonHolder, BorderLayout.NORTH);
        return pnlButtons;
    }

    private JPanel getTablePanel() {
        if (pnlTable != null) {
            return pnlTable;
        }
        table = new SgTable();
        // The model wraps the provider's own PO collection, so a removal from that collection
        // shows once table.refresh runs.
        tableModel = new FeaturePackagePOTableModel(tableColumnNames, serviceProviderPropertySheet.getServiceProvider().getFeaturePackagePOs());
        table.setColumnNames(tableColumnNames);
        table.setColumnWidths(new int[] {0,30});
        table.setColumnTypes(new Object[]{String.class});
        table.setModel(tableModel);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                setButtonEnabledStates();
            }
        });
        table.setDefaultRenderer(Object.class, new NoFocusCellRenderer() {
            public Component getTableCellRendererComponent(JTable table,
                   Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                Component comp = super.getTableCellRendererComponent(table, value,
                                                    isSelected, hasFocus, row, column);
                return comp;
            }
        });
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                // A double-click opens the selected PO; editSelectedPO returns quietly when
                // nothing is selected.
                if (event.getClickCount() == 2) {
                    editSelectedPO() ;
                }
            }
        } );
        JScrollPane scroller = SgTable.createTableScrollPane(table);
        JPanel pnlTableHolder = SgTable.createPanel(scroller);
        pnlTable = new JPanel(new BorderLayout());
        pnlTable.add(pnlTableHolder, BorderLayout.CENTER);
        return pnlTable;
    }

    /**
     * Rights for the adapter class named in the string decide the buttons: standard rights allow
     * Edit and Delete, view-only rights or a view-only panel allow only Edit, and in any other
     * case all three buttons are disabled, New included.
     */
    private void setButtonEnabledStates() {
        if (table.getSelectedRow() == -1) { // No PO selected.
            btnEdit.setEnabled(false);
            btnDelete.setEnabled(false);
        } else {
            if (Framework.isStandard("strata.admin.UserFeatAccRolePropSheet$Adapter")) {
                btnEdit.setEnabled(true);
                btnDelete.setEnabled(true);
            } else if (Framework.isViewOnly("strata.admin.UserFeatAccRolePropSheet$Adapter") || isViewOnly()) {
                btnEdit.setEnabled(true);
                btnDelete.setEnabled(false);
            } else {
                btnNew.setEnabled(false);
                btnEdit.setEnabled(false);
                btnDelete.setEnabled(false);
            }
        }
    }

    public void setViewOnly() {
        super.setViewOnly();
        btnNew.setEnabled(false);
        btnEdit.setEnabled(false);
        btnDelete.setEnabled(false);
    }

    private class FeaturePackagePOTableModel extends AbstractBOCollectionTableModel {

        public FeaturePackagePOTableModel(Object[] columnNames, BOCollection pos) {
            super(columnNames, pos);
            setColumnTypes(new Class[]{Object.class, String.class});
        }

        /**
         * Column 0 yields the PO object and column 1 its external PO id; any other index yields
         * null.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            FeaturePackagePO po = (FeaturePackagePO) (getCollection().get(rowIndex));
            if (columnIndex == 0) {
                return po;
            } else if (columnIndex == 1) {
                return po.getExternalFPPOID();
            }
            return null;
        }
    }

    private void editSelectedPO() {
        if (table.getSelectionModel().isSelectionEmpty()) {
            return;
        }

        // Element 0 of the row data is the PO object from model column 0.
        Vector v = table.getRowData(table.getSelectedRow());
        FeaturePackagePO fpPO = (FeaturePackagePO) v.get(0);
        FeaturePackagePOPropertySheet ps  = new FeaturePackagePOPropertySheet(this, fpPO);
        // The sheet is shown through its adapter and tracked as a child of the owning sheet, the
        // same way the New button opens a blank one.
        Framework.getViewManager().add(ps.getAdapter(ps));
        serviceProviderPropertySheet.addChild(ps.getProxy());
    }

    private class POActionListener implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            if (ev.getSource() == btnNew) {
                FeaturePackagePOPropertySheet ps = new FeaturePackagePOPropertySheet(FeaturePackagePOListPanel.this);
                Framework.getViewManager().add(ps.getAdapter(ps));
                serviceProviderPropertySheet.addChild(ps.getProxy());
            } else if (ev.getSource() == btnEdit) {
                editSelectedPO();
            } else if (ev.getSource() == btnDelete) {
                // Delete is only enabled by setButtonEnabledStates while a row is selected, so a
                // selected row is expected here.
                Vector v = table.getRowData(table.getSelectedRow());
                FeaturePackagePO fpPO = (FeaturePackagePO) v.get(0);
                try {
                    // The PO is removed only from the local collection, and only when the service
                    // reports no stations on its external id; otherwise the PO_ON_STATIONS message
                    // is shown and the list is left unchanged.
                    boolean poInUse = AdminManager.getAdminManager().getService().stationsOnPurchaseOrder (fpPO.getExternalFPPOID());
                    if (!poInUse) {
                        serviceProviderPropertySheet.getServiceProvider().getFeaturePackagePOs().remove(fpPO);
                        table.refresh();
                    } else {
                        Display.message("PO_ON_STATIONS");
                    }
                } catch (RemoteException e) {
                    // On a remote failure the PO stays in the list and the user is shown the error.
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(FeaturePackagePOListPanel.this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                }

            }
        }
    }

    public ServiceProviderPropertySheet getServiceProviderPropSheet() {
        return serviceProviderPropertySheet;
    }

    public void refresh() {
        // Sorts the provider's list in place by the POs' natural ordering, reading the field
        // directly, then redraws the table from the reordered collection.
        Collections.sort(serviceProviderPropertySheet.getServiceProvider().featurePackagePOs);
        table.refresh();
    }
}
