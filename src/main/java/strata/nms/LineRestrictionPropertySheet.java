/*
 * Edits one line restriction of the switch that the owning panel holds, in a dialog built by init.
 * The constructor only stores the panel and the object, creating an empty one when none is given.
 * init lays out the fields, picks the code field's input rules from the switch type, loads values
 * with populateData and fills the station-type combo. The add button, the delete button and the
 * Delete key each copy the typed fields into the object, change its station-type collection and
 * call refreshGUI, which reloads the fields, the table and the combo. saveChanges checks the code,
 * attaches or stores the object, refreshes the panel's table and closes the dialog.
 */
package strata.nms;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.PropertySheet;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.LineRestriction;
import strata.common.bo.LineRestrictionStationType;
import strata.common.bo.StationType;
import strata.common.bo.Switch;
import strata.common.bo.SwitchTypeBO;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JTableComboBox;
import strata.common.gui.JUpperTextField;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.service.resource.ResourceManager;
import strata.util.NumberUtil;

public class LineRestrictionPropertySheet
    extends PropertySheet
    implements ActionListener {

    /**
     * The business object being edited; it is never null after the constructor, and every handler
     * reads and writes it directly.
     */
    private LineRestriction lineClassCode;

    private JTextField txfLCC;
    private JTextField txfSwitch;

    private JTextField txfOrigDesc;

    private JLabel lblTermDesc;
    private JTextField txfTermDesc;

    private SgTable table;
    private JScrollPane scroller;

    private JLabel lblStTypes;
    private JTableComboBox cboStTypes;
    private JButton btnAdd;
    private JButton btnDel;

    /**
     * A single listener serves both add and delete and tells them apart by the event source.
     */
    private ButtonActionListener actionListener;

    private LineRestrictionPanel lccPanel;

    /**
     * Set only by setViewOnly; the selection listener and the Delete key check it, so selecting a
     * row cannot re-enable deletion.
     */
    private boolean isViewOnly  = false;


    public LineRestrictionPropertySheet(LineRestriction _lcc, LineRestrictionPanel _lccPanel) {
        lccPanel = _lccPanel;

        // A null argument means a new restriction, so an empty object is created and populateData
        // then shows blank fields.
        if (_lcc == null)
            lineClassCode = new LineRestriction();
        else
            lineClassCode = _lcc;

        setButtonAlignment("BOTTOM_RIGHT");
    }

    public void init() {
        super.init();

        // Hide the apply button and status bar on the dialog
        showApply(false);
        showStatusBar(false);
        // Hide the maximize and minimize buttons on the dialog
        getProxy().setMaximizable( false );
        getProxy().setIconifiable( false );

        actionListener = new ButtonActionListener();

        JPanel pnl = new JPanel();
        pnl.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.insets = new Insets( 4,4,4,4 );
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;

        JLabel lblSwitch = new JLabel();
        // Row one
        gbc.gridx = 0;
        gbc.gridy = 0;
        register("lblSwitch", lblSwitch);
        pnl.add(lblSwitch, gbc);

        txfSwitch = new JLimitedTextField("", 15, 15);
        txfSwitch.setEditable(false);
        gbc.gridx = 1;
        gbc.gridy = 0;
        pnl.add(txfSwitch, gbc);

        JLabel lblLCC = new JLabel();

        register("lblLCC", lblLCC);
        gbc.gridx = 0;
        gbc.gridy = 1;
        pnl.add(lblLCC, gbc);

        // getSwitch reads the switch from the panel, so lccPanel must be set before init runs, and
        // equals is called on the returned type code, so that code must not be null.
        if ( getSwitch().getSwitchTypeCode().equals("1AESS") || getSwitch().getSwitchTypeCode().equals("5ESS") )
        {
            txfLCC = new PropTypeTextField( 10, 5, 3, "LCC_INPUT", false); // switch type
                                                               // positions 5 and 3
                                                               // will limit input
        }
        else if ( getSwitch().getSwitchTypeCode().equals("EWSD") )
        {
            txfLCC = new PropTypeTextField(10, 6, 5, "LCC_INPUT", false); // positions 6 and 5
        }
        else
        {
            txfLCC = new JUpperTextField(10); // if the type isn't found,
                                                // only allow upper case
                                                // in input

        }
        gbc.gridx = 1;
        gbc.gridy = 1;
        pnl.add(txfLCC, gbc);

        // Row two Original Description
        JLabel lblOrigDesc = new JLabel();
        register("lblOrigDesc", lblOrigDesc);
        gbc.gridx = 0;
        gbc.gridy = 2;
        pnl.add(lblOrigDesc, gbc);

        // The description field spans two columns with horizontal fill; gbc is reused, so the next
        // row resets gridwidth and fill before adding its label.
        txfOrigDesc = new JLimitedTextField(50, 15);
        gbc.gridx = 1;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        pnl.add(txfOrigDesc, gbc);

        // Row three Termination Description
        lblTermDesc = new JLabel();
        register("lblTermDesc", lblTermDesc);
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        pnl.add(lblTermDesc, gbc);

        txfTermDesc = new JLimitedTextField(50, 15);
        gbc.gridx = 1;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        pnl.add(txfTermDesc, gbc);
      //-- Row four Station Types

        lblStTypes = new JLabel();
        register("lblStTypes", lblStTypes);
        gbc.gridx           = 0;
        gbc.gridy           = 4;
        gbc.gridwidth       = 1;
        gbc.fill            = GridBagConstraints.NONE;
        pnl.add(lblStTypes, gbc);

        cboStTypes = new JTableComboBox();
        // The first combo column holds the StationType object at width 0, so only the code is
        // visible; the add handler reads the code from column 1.
        cboStTypes.setColumnWidths(new int[] { 0,125 });
        gbc.gridx = 1;
        pnl.add(cboStTypes,  gbc);

        // button to add the selected station type to the line restriction
        btnAdd = new JButton();
        register("btnAdd", btnAdd);
        btnAdd.addActionListener(actionListener);
        gbc.gridx  = 1;
        gbc.gridy  = 5;
        pnl.add(btnAdd, gbc);

        // Row six Station Type Table, delete button
        btnDel = new JButton();
        register("btnDel", btnDel);
        // Starts disabled because no row is selected yet; the selection listener below turns it on
        // and off.
        btnDel.setEnabled(false);
        btnDel.addActionListener(actionListener);
        gbc.gridx = 2;
        gbc.gridy = 6;
        pnl.add(btnDel, gbc);

        table = new SgTable();

        // Handle deletion of rows
        table.addKeyListener(new MyDeleteKeyListener());

        String[] col_labels2 = {
            ResourceManager.getString(this, "object"),
            ResourceManager.getString(this, "stationTypeCode"),
        };
        // Column 0 carries each row's LineRestrictionStationType in a zero-width column, so the
        // delete handlers can fetch it with getRowData(row).elementAt(0).
        int[] col_widths2  = { 0, 150 };
        Object[] colTypes =  {LineRestrictionStationType.class, String.class};

        table.setColumnTypes(colTypes);

        table.setColumnData(col_widths2, col_labels2);

        /* Enable the delete button only while a row is selected */
        table.getSelectionModel().addListSelectionListener(
         new ListSelectionListener() {
           public void valueChanged(ListSelectionEvent evt) {
             ListSelectionModel lsm = (ListSelectionModel) evt.getSource();

             if (lsm.isSelectionEmpty()) {
                 btnDel.setEnabled(false);
             } else {
                 // Even with a row selected, the button stays disabled in view-only mode.
                 btnDel.setEnabled(!isViewOnly);
             }
          }
        });

        scroller = SgTable.createTableScrollPane( table );
        scroller.setPreferredSize(new Dimension(200, 200));
        gbc.gridx = 1;
        gbc.gridy = 6;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.BOTH;
        pnl.add(scroller, gbc);

        add(getEmptyBorderPanel(pnl), BorderLayout.CENTER);

        // populateData installs the table model before refreshStationTypeList filters the combo
        // against the object's current station types.
        populateData();
        refreshStationTypeList();


        String title = ResourceManager.getStringOrNull( this, "frame.titleLCC" );
        if ( title != null )
            setTitle( title );

        setDefaultComponent(txfLCC);
    }

    /**
     * Touches fields created in init, so it must be called after init; otherwise the fields are
     * still null.
     */
    public void setViewOnly() {
        isViewOnly = true;
        txfOrigDesc.setEnabled(false);
        txfTermDesc.setEnabled(false);
        txfLCC.setEnabled(false);
        btnAdd.setEnabled(false);
        btnDel.setEnabled(false);
    }

    public void destroy( ) {
        if (lccPanel != null)
            lccPanel.removeChild( getProxy() );
    }

    /** Sets the default button of the dialog */
    public void addNotify() {
        super.addNotify();

        if(getRootPane() != null) {
            // btnOK comes from the superclass; making it the default button lets Enter trigger OK.
            getRootPane().setDefaultButton(btnOK);
            btnOK.requestFocus();
        }
    }

    private void populateData() {
        if (lineClassCode != null) {
            txfLCC.setText(lineClassCode.getLineRestriction());
            // Once the restriction is stored, its code can no longer be edited.
            if ( lineClassCode.isPersistent() ) txfLCC.setEnabled(false);
            txfOrigDesc.setText(lineClassCode.getOrigDescription());
            txfTermDesc.setText(lineClassCode.getTermDescription());
            table.setModel(new StationTypeTableModel( lineClassCode.getValidStationTypes() ));
            txfSwitch.setText( getSwitch().getSwitchID() );
        }
    }

    private void refreshGUI() {
        populateData();
        refreshTable();
        refreshStationTypeList();
    }

    private void refreshTable() {
        table.setModel(new StationTypeTableModel( lineClassCode.getValidStationTypes() ));
    }

    private void refreshStationTypeList() {
        cboStTypes.clear();

        // The cast requires the switch's type object to be a SwitchTypeBO.
        SwitchTypeBO  swbo = (SwitchTypeBO)getSwitch().getSwitchType();

        Iterator i = swbo.getStationTypes().iterator();
        while(i.hasNext()) {
            StationType st = (StationType)i.next();
            // Only types whose code the restriction does not already contain are offered; for
            // example, switch types A, B and C with B already in the restriction leave A and C in
            // the combo.
            if ( !lineClassCode.contains( st.getKey().stationTypeCode ) )
                cboStTypes.addItem(new Object[] { st, st.getKey().stationTypeCode });
        }
        // Add is enabled only while at least one station type remains to offer.
        btnAdd.setEnabled(cboStTypes.getItemCount() > 0);
    }

    /**
     * Copies field text into the business object. It runs before a station type is added or removed, because
     * refreshGUI then reloads the fields from the object and would otherwise drop unsaved typing.
     */
    private void updateLineClassCodeModel() {
        lineClassCode.setLineRestriction(txfLCC.getText());
        // Links the restriction to its parent switch by converting the switch key with
        // NumberUtil.getInteger.
        lineClassCode.setPkSwitch(NumberUtil.getInteger(getSwitch().getPkSwitch()));
        lineClassCode.setOrigDescription(txfOrigDesc.getText());
        lineClassCode.setTermDescription(txfTermDesc.getText());
    }

    class ButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            if (ae.getSource() == btnAdd) {
                updateLineClassCodeModel();
                // Passes the code from column 1 of the selected combo row, together with the
                // switch type code, to addStationTypeCode.
                lineClassCode.addStationTypeCode((String)cboStTypes.getSelectedValue(1), getSwitch().getSwitchTypeCode());
            } else if (ae.getSource() == btnDel) {
                updateLineClassCodeModel();
                // The delete button is enabled only while the selection is non-empty, so a
                // selected row is available here.
                Vector v = table.getRowData( table.getSelectedRow() );
                LineRestrictionStationType bo = (LineRestrictionStationType)v.elementAt( 0 );
                lineClassCode.getValidStationTypes().remove(bo);
            }
            // Runs after either branch, so a removed type reappears in the combo and an added one
            // leaves it.
            refreshGUI();
        }
    }

    public String getChangedItemString() {
        return "Line Restriction";
    }

    public boolean isChanged() {
        return false;
    }

    public void saveChanges() {

        updateLineClassCodeModel();

        // A null or empty code shows the GUI_VALUE_REQ message with parameter "LCC", clears the
        // busy state and leaves the dialog open for correction.
        if (lineClassCode.getLineRestriction() == null || lineClassCode.getLineRestriction().equals("")) {
            ArrayList parms = new ArrayList();
            parms.add("LCC");
            Display.message(new SystemMessage("GUI_VALUE_REQ", parms));
            setWindowBusy(false);
            return;
        }

        // For an unsaved switch, the restriction is only attached in memory; for a stored switch,
        // it is stored first and attached only if store succeeds.
        if ( !getSwitch().isPersistent() ) {
            // The contains check keeps an edited restriction from being added to the switch a
            // second time.
            if (!getSwitch().contains(lineClassCode))
                getSwitch().add(lineClassCode);
        } else {
            try {
                lineClassCode.store();
                if (!getSwitch().contains(lineClassCode))
                    getSwitch().add(lineClassCode);
                // the sheet's OK then stores and reinstalls the switch, so its cached copy has the code
                getSwitch().setIsModified(true);
            } catch (BOException e) {
                // When store fails, the message is shown and the dialog stays open with the typed
                // values intact.
                Display.message(e.getSystemMessage());
                setWindowBusy(false);
                return;
            }
        }
        lccPanel.tableRefresh();
        getProxy().setClosed(true);
        setWindowBusy(false);

    }
    // private helper method to get the parent Switch object
    private Switch getSwitch() {
        return lccPanel.getSwitch();
    }

    /**
     * Rows come straight from the restriction's station-type collection; a null collection yields
     * zero rows.
     */
    class StationTypeTableModel extends SgAbstractTableModel {
        private BOCollection stTypes;

        public StationTypeTableModel(BOCollection types) {
            stTypes = types;
        }

        public int getRowCount() {
            if (stTypes == null)
                return 0;
            else
                return stTypes.size();
        }

        public Object getValueAt(int row, int col) {
            // Rows past the end of the collection return "-1" instead of throwing.
            if (row < stTypes.size()) {
                LineRestrictionStationType type = (LineRestrictionStationType)stTypes.get(row);
                switch (col) {
                    case 0: return type;
                    case 1: return type.getStationTypeCode();
                    default: return "";
                }
            }
            return "-1";
        }
    }
    private class MyDeleteKeyListener extends KeyAdapter {
        public void keyPressed (KeyEvent ke) {
            // Performs the same removal as the delete button, but only outside view-only mode and
            // when a row is selected (getSelectedRow returns -1 when none is).
            if (ke.getKeyCode() == KeyEvent.VK_DELETE && !isViewOnly && table.getSelectedRow() >= 0) {
                updateLineClassCodeModel();
                Vector v = table.getRowData( table.getSelectedRow() );
                LineRestrictionStationType bo = (LineRestrictionStationType)v.elementAt( 0 );
                lineClassCode.getValidStationTypes().remove(bo);
                refreshGUI();
            }
        }
    }
}
