/*
 * Shows a dialog that lists a SIP device instance's registration lines in a table and lets the
 * user assign, remove and save them. The table model reads and writes the instance's registration
 * collection directly, matching a row to the relation whose registration number is the row index
 * plus one, so row 0 is registration 1. Cell edits pass through SIPLineEditor into setValueAt,
 * which adds a relation for an empty line. Remove deletes the selected row's relation through
 * SIPDeviceManager and rebuilds the model. OK commits any open edit, passes every relation in the
 * collection to SIPDeviceManager.addSIPLineRegistration and closes the dialog.
 */
package strata.sipdevice.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.common.gui.SgTable;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceRelation;
import strata.sipdevice.service.SIPDeviceManager;
import strata.sipdevice.util.WarningDialog;
import strata.util.StringUtil;

public class SIPLineRegistrationDialog extends FrameworkDialog {
    private MyActionListener myActionListener;
    private JPanel pnlDialog;
    private JPanel pnlContents;
    StationMouseListener stationMouseListener;
    ListSelectionModel stationTableSelModel;
    private SgTable table;
    private SIPDeviceInstance sdi;
    private JButton btnRemove;
    private Frame myParent;

    public JCheckBox chkCustomer;

    /**
     * sdi must be stored before init runs, because building the table model in init reads it, and
     * the model keeps reading the same instance afterwards.
     */
    public SIPLineRegistrationDialog(Frame parent, boolean isModal, SIPDeviceInstance sdi) {
        super(parent, isModal);
        myParent = parent;
        this.sdi = sdi;
        init();
    }

    protected void init() {
        I18NManager.register(this, "frame", this);
        this.getContentPane().add(this.getCentralPanel(), BorderLayout.CENTER);
        // Sizes the dialog from its components' preferred sizes, including the 500x150 table
        // viewport, before it is positioned.
        this.pack();
        this.setDialogLocation();
    }

    /**
     * Builds a new panel on each call, with the table area in the center and the OK-only button
     * row at the bottom.
     */
    private JPanel getCentralPanel() {
        if (pnlDialog != null) {}
        pnlDialog = new JPanel(new BorderLayout());
        pnlDialog.add(this.getContentsPanel(), BorderLayout.CENTER);
        pnlDialog.add(this.getButtonsPanel(), BorderLayout.SOUTH);
        return pnlDialog;
    }

    private JPanel getContentsPanel() {
        if (pnlContents != null) {}
        pnlContents = new JPanel(new BorderLayout());

        JPanel pnlTop2 = new JPanel(new BorderLayout());
        pnlTop2.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 5));

        JPanel pnlTop = new JPanel(new GridBagLayout());
        pnlTop.setBorder(BorderFactory.createTitledBorder(""));

        // Multiple-interval selection is allowed, but Remove reads only getSelectedRow, so it acts
        // on a single row.
        table = new SgTable(new SIPDeviceRelationsTableModel(this.sdi), 0, ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
	        public void valueChanged(ListSelectionEvent e) {
	            processButtonStates();
	            btnOk.setEnabled(true);
	            int[] rows = table.getRealSelectedRows();
	            // Remove is enabled only while something is selected and the first selected row's
	            // directory-number cell is not editable, which the model reports for lines that
	            // already have a relation.
	            btnRemove.setEnabled(!table.getSelectionModel().isSelectionEmpty() && ((rows.length > -1) && !table.isCellEditable(rows[0], 1)));
	        }
        });
        String[] col_labels = new String[]{this.getI18NString(this.getClass(), "reg_number"),
                this.getI18NString(this.getClass(), "directoryNumber"), this.getI18NString(this.getClass(), "sipURI")};
        int[] col_widths = new int[]{-40, 200, 200};

        table.setColumnNames(col_labels);
        table.setColumnWidths(col_widths);
        // Every cell, whatever its class, is edited through SIPLineEditor; setValueAt expects its
        // result as an Object array of relation value, directory number and an optional SIP URI.
        table.setDefaultEditor(Object.class, new SIPLineEditor(this));

        JScrollPane scrPane = SgTable.createTableScrollPane(table);
        scrPane.setPreferredSize(new Dimension(500, 150));

        GridBagConstraints gbc = new GridBagConstraints();

        // ROW 1, 2  - SPANS
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 5, 5);
        // The table spans grid rows 0 and 1 and takes all extra space in both directions.
        gbc.gridheight = 2;
        gbc.weighty = 1;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.BOTH;
        pnlTop.add(scrPane, gbc);
        stationMouseListener = new StationMouseListener();
        table.addMouseListener(stationMouseListener);
        stationTableSelModel = table.getSelectionModel();

        // ROW 3
        chkCustomer = new JCheckBox();
        chkCustomer.addActionListener(getActionListener());
        this.register(chkCustomer, "chkCustomer");
        // The checkbox goes in column 0, row 2, below the two rows the table spans, at its natural
        // size.
        gbc.gridy += 2;
        gbc.gridheight = 1;
        gbc.weighty = 0;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        pnlTop.add(chkCustomer, gbc);

        btnRemove = new JButton();
        // Starts disabled until the selection listener finds a row that already has a relation.
        btnRemove.setEnabled(false);
        btnRemove.addActionListener(getActionListener());
        this.register(btnRemove, "btnRemove");
        gbc.gridx++;
        // Remove goes in column 1, row 0, anchored top-left beside the table.
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        pnlTop.add(btnRemove, gbc);

        pnlContents.add(pnlTop, BorderLayout.CENTER);

        return pnlContents;
    }

    /**
     * Sets up the OK button and removes Cancel before the inherited panel is built, so the
     * returned panel holds only OK.
     */
    protected JPanel getButtonsPanel() {

        this.register(btnOk, "btnOk");
        btnOk.addActionListener(getActionListener());
        this.removeCancelButton();
        this.getRootPane().setDefaultButton(btnOk);
        this.processButtonStates();

        //Panel will only contain OK Button
        return super.getButtonsPanel();
    }

    /**
     * OK is enabled whenever this runs, whatever is selected.
     */
    private void processButtonStates() {
        this.btnOk.setEnabled(true);
    }

    public SIPDeviceInstance getSIPDeviceInstance() {
        return this.sdi;
    }

    /**
     * Creates one listener on first use and shares it among OK, Remove and the checkbox;
     * actionPerformed tells them apart by event source.
     */
    private ActionListener getActionListener() {
        if (myActionListener == null) {
            myActionListener = this.new MyActionListener();
        }
        return myActionListener;
    }

    private class MyActionListener implements ActionListener {
        public MyActionListener() {
        }

        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();

            if (source == btnOk) {
                // Ends any open cell edit first, so a value still in the editor reaches setValueAt
                // and the collection before it is saved.
                SIPLineRegistrationDialog.this.table.stopAllCellEditing();

                // Every relation in the collection is passed on, including ones that were already
                // registered, not only lines added in this dialog.
                Iterator iterator = sdi.getSipDeviceRegistrations().iterator();
                while(iterator.hasNext()) {
                    SIPDeviceRelation relation = (SIPDeviceRelation)iterator.next();                	
                    SIPDeviceManager.addSIPLineRegistration(sdi, relation);
                }

                dispose();
            } else if (source == btnCancel) {
                dispose();
            } else if (source == btnRemove) {
                // The row is matched to its relation by registration number; for example, selected
                // row 2 matches registration 3.
                int row = table.getSelectedRow();
                Iterator registrations = sdi.sipDeviceRegistrations.iterator();

                while (registrations.hasNext()) {
                    SIPDeviceRelation relation = (SIPDeviceRelation) registrations.next();
                    if (row + 1 == relation.getRegistrationNumber().intValue()) {
                    	// If removing this relation would break the consecutive run of
                    	// registrations, the user must confirm the resulting gap, and declining
                    	// leaves the loop without removing anything.
                    	boolean isConsecutive = sdi.isSatisfiedTheConsecutionOfRegistrations(relation);
                    	if(!isConsecutive) {
                    		// Display the warning message about the possibility of line gaps:
                    		boolean removeConfirm = WarningDialog.confirmIfLineGapCanBeIgnored(
                    				sdi.getSipDeviceName(), sdi.getMacAddress(), SIPLineRegistrationDialog.this);
                    		
    						if(!removeConfirm)
    							break;
                    	}
                    	SIPDeviceManager.removeSIPLineRegistration(sdi, relation);
                        break;
                    }
                }
                // A fresh model is installed so the table shows the collection after the removal.
                table.setModel(new SIPDeviceRelationsTableModel(sdi));
            } else if (source == chkCustomer) {
                // Toggling the checkbox only commits any open cell edit.
                SIPLineRegistrationDialog.this.table.stopAllCellEditing();
            }
        }
    }

    class StationMouseListener extends MouseAdapter {
        public void mouseClicked(MouseEvent event) {
            if (event.getClickCount() == 2 && btnOk.isEnabled()) {
            }
        }
    }

    /**
     * Table model over the device instance's registrations, with one row per line the device
     * definition allows.
     */
    class SIPDeviceRelationsTableModel extends AbstractBOCollectionTableModel {
        Collection relations;

        public SIPDeviceRelationsTableModel(SIPDeviceInstance sdi) {
            super(sdi.getSipDeviceRegistrations());
            this.relations = sdi.getSipDeviceRegistrations();
        }

        public int getRowCount() {
           // The row count comes from the template's registration limit, not from the number of
           // relations, so lines without a relation appear as placeholder rows.
           int lineCount = sdi.getTemplate().getDeviceDef().getNumberOfRegistrations();
           return lineCount;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // only the directory number column of an unassigned line is editable
            if (columnIndex == 1) {
                // With no collection at all, the directory-number cell is editable in every row.
                if (getCollection() != null) {
                    Iterator iterator = getCollection().iterator();
                    while (iterator.hasNext()) {
                        SIPDeviceRelation relation = (SIPDeviceRelation) iterator.next();
                        if (rowIndex + 1 == relation.getRegistrationNumber().intValue()) {
                            return false;
                        }
                    }
                }
                return true;
            }
            return super.isCellEditable(rowIndex, columnIndex);
        }

        /**
         * Searches the collection linearly for the relation of this row; column 2 shows the
         * directory number when the relation's sipURI is empty.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            if (getCollection() == null) {
                return "";
            }
            Iterator iterator = getCollection().iterator();
            while (iterator.hasNext()) {
            	SIPDeviceRelation relation = (SIPDeviceRelation) iterator.next();
                if (rowIndex + 1 == relation.getRegistrationNumber().intValue()) {
                    switch (columnIndex) {
                        case 0:
                            return relation.getRegistrationNumber();
                        case 1:
                            return relation.getDirectoryNumber();
                        case 2:
                            return StringUtil.isEmpty(relation.sipURI) ? relation.getDirectoryNumber() : relation.sipURI;
                        // A column index above 2 keeps searching and ends at the placeholder
                        // switch, which returns an empty string.
                        default: continue;
                    }
                }
            }
            // Placeholder for a line without a relation: for example, row 0 shows 1, "", "".
            switch (columnIndex) {
                case 0:
                	return (rowIndex + 1);
                case 1:
                    return "";
                default:
                	return "";
            }
        }

        /**
         * Ignores null values and arrays whose first element is empty; that element is cast to
         * String for the check, so it must be a String.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            boolean found = false;
            if (aValue == null) {
                return;
            } else if ((aValue instanceof Object[]) && StringUtil.isEmpty((String) ((Object[]) aValue)[0])) {
                return;
            }
            Iterator iterator = getCollection().iterator();
            while (iterator.hasNext()) {
                SIPDeviceRelation relation = (SIPDeviceRelation) iterator.next();
                if (rowIndex + 1 == relation.getRegistrationNumber().intValue()) {
                    found = true;
                    break;
                }
            }
            // Only a line with no relation yet gets a new one; a value set on an existing line
            // changes nothing.
            if (!found) {
            	SIPDeviceRelation relation = new SIPDeviceRelation();
                relation.setRelationType(SIPDeviceRelation.STATION);
                relation.setRelationValue(((Object[]) aValue)[0] + "");
                relation.setDirectoryNumber(((Object[]) aValue)[1] + "");
                // The registration number is the row index plus one, keeping the row mapping used
                // by getValueAt and isCellEditable.
                relation.setRegistrationNumber(rowIndex + 1);
                relation.setSipDeviceSID(sdi.getDeviceSID());
                relation.setVendorName(sdi.getVendor());
                relation.setMacAddress(sdi.getMacAddress());
                // The SIP URI is set only when the editor returned exactly three elements.
                if (((Object[]) aValue).length == 3) {
                    relation.setSipURI((String) ((Object[]) aValue)[2]);
                }
                sdi.getSipDeviceRegistrations().addOrRestore(relation);
                // The model's collection is reset to the instance's registrations after the new
                // relation is added.
                this.setCollection(sdi.getSipDeviceRegistrations());

            }
        }
    }
}
