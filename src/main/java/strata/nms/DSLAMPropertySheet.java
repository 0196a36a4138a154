/*
 * Builds a window for managing one DSLAM. The user picks a rack and shelf and presses Find, and
 * the ports of that rack and shelf load into a sortable table. Selecting a row enables AddCard
 * when the port status is "NO CARD" and ChgPortStatus otherwise, and a double-click opens the
 * matching editor. Each editor is opened by a worker that captures the selected row and passes
 * this sheet as parent. addCard and changeStatus apply an edited port to the DSLAM and rebuild the
 * table, and OK stores the DSLAM, asks the notify object to refresh its list, and closes the
 * window. init must run before any other method here, since it creates the controls and reads the
 * DSLAM.
 */
package strata.nms;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.DSLAM;
import strata.common.bo.DSLAMBOKey;
import strata.common.bo.DSLAMPort;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.SgTable;
import strata.common.gui.TableSorter;
import strata.common.gui.UpdateInterface;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.OldSwingWorker;

/**
 * This PropertySheet is for DSLAM Element Management.
 * 
 */
public class DSLAMPropertySheet extends PropertySheet implements UpdateInterface {

	//Declare Control variables
    protected JLabel lblShelf;
    protected JLabel lblRack;
    protected PropTypeComboBox cboShelf;
    protected PropTypeComboBox cboRack;
    protected JButton btnFind;
    protected JButton btnAddCard;
    protected JButton btnChgPortStatus;
    /**
     * Own OK and Cancel buttons in the bottom panel. init hides the inherited btnOK, btnApply and
     * btnCancel, so these two are the ones wired to save and Canceled.
     */
    protected JButton btnOK2;
    protected JButton btnCancel2;

	protected String location;
    /**
     * Key of the DSLAM to load. Only the two-argument constructor sets it, and init builds the
     * DSLAMBOKey from it.
     */
    protected Integer DSLAM_SID;
    /**
     * Rack and shelf from the last Find, parsed from column 0 of the combo selections; addCard and
     * changeStatus read the combos again instead of these fields.
     */
    protected int rack;
    protected int shelf;
    protected int slot;
    /**
     * Port table owned by tablePanel. Column 0 of each row holds the DSLAMPort object, which the
     * selection listener, the mouse listener and both workers read.
     */
    protected SgTable table;
    protected DSLAMPortTablePanel tablePanel;
    protected DSLAMPortTableModel tableModel;

    //Declare Action Listeners
    protected MyActionListener myActionListener;
    protected MyListSelectionListener myListSelectionListener;
    protected MyMouseListener myMouseListener;

    //Declare flags
    protected boolean isCopy = false;

    /**
     * Loaded once in init and changed in memory by addCard and changeStatus until save stores it.
     * It stays null if the read fails.
     */
    protected DSLAM dslam;

    /**
     * Reference to the most recently launched worker of each kind; each launch replaces it.
     */
    protected LaunchDSLAMCardWorker launchDSLAMCardWorker;
    protected LaunchDSLAMPortStatusWorker launchDSLAMPortStatusWorker;

    /**
     * Handed to the card and port status editors. Only the two-argument constructor sets it.
     */
    protected DSLAMPropertySheet parent;

    /**
     * Asked to refresh its list after a successful save; save checks it for null.
     */
    protected UpdateInterface objToNotify;
	 
    public DSLAMPropertySheet() {
        super();
        showApply(true);
    }


    public DSLAMPropertySheet(int dslamId, UpdateInterface objToNotify) {
        super();
        parent = this; // Set the parent to "this" for other DSLAM windows
        this.DSLAM_SID = new Integer(dslamId);
        this.objToNotify = objToNotify;

        showApply(true);
        showStatusBar(false);

    } //END: main DSLAMPropertySheet Constructor

    /**
     * Let's the user only view the component...
     */
    public void setViewOnly() {
     // Turns off the editing buttons and detaches the selection and mouse listeners, so neither a
     // row selection nor a double-click can enable or open an editor. Call it after init, because
     // init creates these controls and listeners.
     btnCancel.setEnabled(false);
     btnOK2.setEnabled(false);
     btnAddCard.setEnabled(false);
     btnChgPortStatus.setEnabled(false);
     table.getSelectionModel().removeListSelectionListener(myListSelectionListener);
     table.removeMouseListener(myMouseListener);
    }

    /**
     * init is the starting point of the gui window.
     */
    public void init() {
        this.setButtonAlignment("BOTTOM_RIGHT");
        super.init();
        // The inherited buttons are hidden; btnOK2 and btnCancel2, built below, take their place
        // in this window's own bottom panel.
        btnOK.setVisible(false);
        btnApply.setVisible(false);
        btnCancel.setVisible(false);
        showStatusBar(false);


        //Instantiate Action Listeners
        myActionListener = new MyActionListener();
        myListSelectionListener = new MyListSelectionListener();


        Insets BUTTON_INSETS = new Insets(3,3,3,3);

        JPanel panel = new JPanel(new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.insets = BUTTON_INSETS;

        lblRack = new JLabel();
        this.register("lblRack", lblRack);
        gbc.gridx = 0;
        gbc.gridy = 0;
        panel.add(lblRack, gbc);
        // Rack choices. getPorts tests column 1 of the selection to see whether anything is
        // chosen, then parses column 0 as the rack number.
        cboRack = new PropTypeComboBox(4, "DSLAM RACK");
        cboRack.setColumnWidths(new int[] {125});
        // The combos share the button listener, but actionPerformed matches only button sources,
        // so combo events cause no action.
        cboRack.addActionListener(this.myActionListener);
        gbc.gridx = 1;
        gbc.gridy = 0;
        panel.add(cboRack, gbc);


        lblShelf= new JLabel();
        this.register("lblShelf", lblShelf);
        gbc.gridx = 2;
        gbc.gridy = 0;
        panel.add(lblShelf, gbc);
        cboShelf = new PropTypeComboBox(4, "DSLAM SHELF");
        cboShelf.setColumnWidths(new int[] {125});
        cboShelf.addActionListener(this.myActionListener);
        gbc.gridx = 3;
        gbc.gridy = 0;
        panel.add(cboShelf, gbc);


        btnFind = new JButton("Find");
        btnFind.addActionListener(this.myActionListener);
        this.register("btnFind", btnFind);
        gbc.gridx = 4;
        gbc.gridy = 0;
        panel.add(btnFind, gbc);

        panel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "titleFind")));

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(panel, BorderLayout.NORTH);

        //Put the table into this panel
        tablePanel = new DSLAMPortTablePanel();
        // The same SgTable is used by the listeners, by getPorts and by the workers; its model is
        // replaced on each Find, addCard and changeStatus.
        table = tablePanel.getTable();

        //Add a ListSelectionListener to the table
        table.getSelectionModel().addListSelectionListener(myListSelectionListener);

        mainPanel.add(tablePanel, BorderLayout.CENTER);

        //Add a MouseListener to the table
        myMouseListener = new MyMouseListener();
        table.addMouseListener(myMouseListener);

        // One row of four equal cells for AddCard, ChgPortStatus, OK and Cancel.
        JPanel bottomPanel = new JPanel(new GridLayout(1,4));

        btnAddCard = new JButton("AddCard");
        btnAddCard.addActionListener(myActionListener);
        this.register("btnAddCard", btnAddCard);
        bottomPanel.add(btnAddCard);
        // Stays off until the selection listener sees a selected row.
        btnAddCard.setEnabled(false);

        btnChgPortStatus = new JButton("ChgPortStatus");
        btnChgPortStatus.addActionListener(myActionListener);
        this.register("btnChgPortStatus", btnChgPortStatus);
        bottomPanel.add(btnChgPortStatus);
        btnChgPortStatus.setEnabled(false);

        btnOK2 = new JButton("OK");
        btnOK2.addActionListener(myActionListener);
        this.register("btnOK2", btnOK2);
        bottomPanel.add(btnOK2);

        btnCancel2 = new JButton("Cancel");
        btnCancel2.addActionListener(myActionListener);
        this.register("btnCancel2", btnCancel2);
        bottomPanel.add(btnCancel2);

        JPanel bottomPanelPanel = new JPanel(new BorderLayout());
        bottomPanelPanel.add(bottomPanel, BorderLayout.EAST);
        // Empty right inset, so the buttons sit flush with the right edge of the main panel.
        bottomPanelPanel.setBorder(BorderFactory.createEmptyBorder(8,8,8,0));
        mainPanel.add(bottomPanelPanel, BorderLayout.SOUTH);


        JPanel pnlCenter = new JPanel(new BorderLayout());

        pnlCenter.add(mainPanel, BorderLayout.CENTER);

        JPanel emptyBorder = new JPanel(new BorderLayout());
        emptyBorder.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
        emptyBorder.add(pnlCenter, BorderLayout.CENTER);

        this.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this,"iconTitle")));
        add(emptyBorder, BorderLayout.CENTER);

        setDefaultComponent(cboRack);

        try {

            // Any exception is logged and swallowed, leaving dslam null for the check below.
            dslam = (DSLAM)BO.read(new DSLAMBOKey(DSLAM_SID));

        } catch (Exception e) {
            Log.error(e, "Error reading DSLAM");
        }
        // With no DSLAM, Find and OK are disabled, so getPorts and save cannot be reached from the
        // buttons. Since no rows can load, AddCard and ChgPortStatus also stay off.
        if (dslam == null) {
            btnFind.setEnabled(false);
            btnOK2.setEnabled(false);
        }
    } //End Init Function


    public void destroy() {
    }

     /**
      * When changes to the database need to happen, override this method
      * with the save changes that you want to happen.
     */
     public void applyChanges() {

     } //END: applyChanges

     /**
     * Called to save changes to this object.
     */
    public void saveChanges() {
        // Delegates to save, the same path the OK button takes.
        save();
    } //END: saveChanges
	
    /**
    * Returns the name of the kind of item changed.
    */
    public String getChangedItemString() {
        return "Network Element";
    } //END: getChangedItemString

	 /**
     * Provides for handling of checking to see if an item has been changed.
     */
    public boolean isChanged() {
        // Always reports no change, whatever has been edited.
        return false;
    } //END: isChanged

	 /**
     * Provides for the updating of a List
     */
    public void updateList() {
    	
     } //END: updateList

	/**
     * Stores the DSLAM, notifies the object to notify and closes the window.
     */
    public void save() {
        
    // Sets the busy state, marks the DSLAM modified and stores it. On success it schedules
    // objToNotify.updateList through Framework.invokeSwingSafe and closes the sheet. A BOException
    // shows its system message to the user, while any other exception is only logged. The finally
    // block clears the busy state and status bar on every path.
    setWindowBusy(true);
        
    try {
			
			
            dslam.setIsModified(true);
            dslam.store();

            Runnable r = new Runnable() {
                public void run() {
                    if (objToNotify != null) {
                        objToNotify.updateList();
                    }
                }
            };
            Framework.invokeSwingSafe(r);
            // Reached only when store did not throw, so a failed save leaves the window open for
            // another try.
            setClosed(true);

        } catch (BOException be) {
           Log.error(be, "C3CE00069-Error saving switch");
           Display.message(be.getSystemMessage());
        } catch (Exception e) {
            Log.error(e, "C3CE00069-Error saving switch");
        }finally {
            setWindowBusy(false);
            clearStatusBar();
        }
    } //END: save
	

    /**
     * Performs actions needed on a cancel of the propertysheet.
     */
    public void Canceled() {
        super.Canceled();
    } //Canceled	
	

	/**
	 * Empty; nothing calls it within this class.
	 */
	public void updateDSLAMModel() {
    }

    /**
     * The getAdapter() method is what leads this component to be
     * shown.
     */
    public Adapter getAdapter(DSLAMPropertySheet sheet) {
        // Wraps the given sheet in the GUIAdapter subclass below, which callers add to the view
        // manager.
        return new Adapter(sheet);
    }

    public void updateModel(ItemEvent ie) {
        // The SELECTED branch is empty, so item events have no effect.
        if (ie.getStateChange() == ItemEvent.SELECTED) {
        }
    }

    /**
     * Adapter through which this sheet is handed to the framework's view manager.
     */
    class Adapter extends GUIAdapter {

        public Adapter(DSLAMPropertySheet sheet) {
            super(sheet);
        }
    }


    /**
     * Panel holding the scrollable port table and setting its five columns.
     */
    class DSLAMPortTablePanel extends JPanel {

        private SgTable privateTable;

        public DSLAMPortTablePanel() {

            this.setLayout(new BorderLayout());

            //Create the table we'll use to show the ports
            privateTable = new SgTable();
            JScrollPane scroller = SgTable.createTableScrollPane(privateTable);
            // Preferred viewport size of 650 by 320 pixels for the port list.
            scroller.setPreferredSize(new Dimension(650, 320));
            this.setBackground(UIManager.getColor("Table.background"));
            this.add(scroller, "Center");

            // Column 0 holds the DSLAMPort object itself and is given width 0 below; the port
            // number is an Integer column, so sorting by column 1 orders rows numerically.
            privateTable.setColumnNames(new String[]{
                ResourceManager.getString(this, "object"),
                ResourceManager.getString(this, "port"),
                ResourceManager.getString(this, "otherData"),
                ResourceManager.getString(this, "status"),
                ResourceManager.getString(this, "moreData")
            });

            Object[] types = {DSLAMPort.class, Integer.class,
                              String.class, String.class, String.class};

            privateTable.setColumnWidths(new int[]{0, 15, 20, 90, 30});
            privateTable.setColumnTypes(types);

        }


        public SgTable getTable() {
            return privateTable;
        }

        /**
         * Fixed at 5 to match the five column names and types set above.
         */
        public int getColumnCount() {
            return 5;
        }
    }

     /**
     * Performs all actions required of the clicking of the Buttons properly.
     */
    class MyActionListener implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            // Dispatches by comparing the source with each button field; any other source,
            // including the combos, falls through with no action.
            Object source = event.getSource();


            if ( source == btnFind) {
                getPorts();
            } else if ( source == btnAddCard ) {
                launchDSLAMCardEditor();
            } else if ( source == btnChgPortStatus ) {
                launchDSLAMPortStatusEditor();
            } else if ( source == btnOK2 ) {
                save();
            } else if ( source == btnCancel2 ) {
                Canceled();
            }

        }
    }

    /**
     * Enables the card or port status button depending on the selected port.
     */
    class MyListSelectionListener implements ListSelectionListener {

        /**
         * Reads the DSLAMPort from column 0 of the selected row. Status "NO CARD" enables only
         * AddCard, and any other status enables only ChgPortStatus, so at most one editor button
         * is ever on. An empty selection turns both off.
         */
        public void valueChanged(ListSelectionEvent e) {

            ListSelectionModel lsm = (ListSelectionModel)e.getSource();

            //If nothing is selected disable all buttons
            if (lsm.isSelectionEmpty()) {
                btnAddCard.setEnabled(false);
                btnChgPortStatus.setEnabled(false);
            } else {
                int row = table.getSelectedRow();
                Vector v = table.getRowData(row);
                DSLAMPort p = (DSLAMPort)v.elementAt(0);
                if (p.getStatus().equals("NO CARD")) {
                    btnChgPortStatus.setEnabled(false);
                    btnAddCard.setEnabled(true);
                } else {
                    btnAddCard.setEnabled(false);
                    btnChgPortStatus.setEnabled(true);
                }
            }
        }
    }


    /**
     * Both combos need a selection, checked through column 1, before column 0 is parsed as an
     * integer. For example, rack "2" and shelf "3" load dslam.getPorts(2, 3) into a new model,
     * sorted by port. A non-numeric column 0 makes the Integer constructor throw
     * NumberFormatException.
     */
    public void getPorts() {
        if (cboRack.getSelectedValue(1) == null || 
            cboShelf.getSelectedValue(1) == null) {
            Display.message(new SystemMessage("NO_RACK_SHELF"));
            return;
        }

        rack = new Integer( (String)cboRack.getSelectedValue(0));
        shelf = new Integer( (String)cboShelf.getSelectedValue(0));

        table.setModel( getDSLAMTableModel(rack, shelf) );
        // Sorting applies only when the new model is wrapped in a TableSorter; column 1 is the
        // port number.
        if (table.getModel() instanceof TableSorter) {
            System.out.println("Setting sort after table.setModel");
            ((TableSorter)table.getModel()).sortByColumn(1);    //sort the table by Port 
        }
    }

    public DSLAMPortTableModel getDSLAMTableModel() {
        // Model of every port on the DSLAM, without a rack or shelf filter.
        return new DSLAMPortTableModel(dslam.getPorts());
    }

    public DSLAMPortTableModel getDSLAMTableModel(int rack, int shelf) {
        // Model of only the given rack and shelf, which also receives the two numbers.
        return new DSLAMPortTableModel(dslam.getPorts( rack, shelf ), rack, shelf );
    }


    public void launchDSLAMCardEditor() {

        //Instantiate & launch a LaunchDSLAMCardWorker
        launchDSLAMCardWorker = new LaunchDSLAMCardWorker();
        // The worker's field initialisers have already captured the selected row before start is
        // called.
        launchDSLAMCardWorker.start();
    }

    /**
     * Field initialisers run as the worker is built, so the row chosen at launch is the one passed
     * on even if the selection changes later. construct does no work, and finished opens the card
     * editor with that row, the DSLAM and parent, then clears the busy state set in the
     * constructor.
     */
    class LaunchDSLAMCardWorker extends OldSwingWorker {

        int row = table.getSelectedRow();
        Vector v = table.getRowData(row);


        public LaunchDSLAMCardWorker() {
            setWindowBusy(true);
        }

        public Object construct() {
            return null;
        }

        public void finished() {

            DSLAMCardPropertySheet ce = new DSLAMCardPropertySheet( v, dslam, parent );
            DSLAMCardPropertySheet.Adapter ca = ce.getAdapter(ce);
            // The editor becomes visible only once its adapter is added to the view manager.
            Framework.getViewManager().add(ca);
            setWindowBusy(false);
        }
    }


    public void launchDSLAMPortStatusEditor() {

        //Instantiate & launch a LaunchDSLAMPortStatusWorker
        launchDSLAMPortStatusWorker = new LaunchDSLAMPortStatusWorker();
        launchDSLAMPortStatusWorker.start();
    }

    /**
     * Works like the card worker, but the port status editor gets only the captured row and
     * parent, not the DSLAM.
     */
    class LaunchDSLAMPortStatusWorker extends OldSwingWorker {

        int row = table.getSelectedRow();
        Vector v = table.getRowData(row);

        public LaunchDSLAMPortStatusWorker() {
            setWindowBusy(true);
        }

        public Object construct() {
            return null;
        }

        public void finished() {

            DSLAMPortStatusPropertySheet pse = new DSLAMPortStatusPropertySheet( v, parent );
            DSLAMPortStatusPropertySheet.Adapter psa = pse.getAdapter(pse);
            Framework.getViewManager().add(psa);
            setWindowBusy(false);
        }
    }

    class MyMouseListener extends MouseAdapter {

        public void mouseClicked(MouseEvent me) {
            // A double-click needs a selected row, then picks the editor by port status with the
            // same "NO CARD" rule as the selection listener.
            if ( me.getClickCount() == 2 && table.getSelectedRow() >= 0 ) {
                Vector v = table.getRowData( table.getSelectedRow() );
                DSLAMPort p = (DSLAMPort)v.elementAt(0);
                if (p.getStatus().equals("NO CARD") ) {
                    launchDSLAMCardEditor();
                } else {
                    launchDSLAMPortStatusEditor();
                }
            }
        }
    }

    public void addCard( DSLAMPort editedPort ) {
        // Rebuilds the table from the rack and shelf now shown in the combos, so a combo changed
        // after Find changes which ports appear. The new model is not re-sorted, unlike the one
        // built by getPorts.
        dslam.addCard(editedPort);
        int theRack = new Integer((String) cboRack.getSelectedValue(0));
        int theShelf = new Integer((String) cboShelf.getSelectedValue(0));
        table.setModel(getDSLAMTableModel(theRack, theShelf));
    } //End addCard


    public void changeStatus(DSLAMPort editedPort, String newStatus) {
        // Changes the port on the DSLAM in memory; nothing is stored until save. The table is
        // rebuilt from the combos in the same way as addCard.
        dslam.changeStatus(editedPort,newStatus);
        int theRack = new Integer((String) cboRack.getSelectedValue(0));
        int theShelf = new Integer((String) cboShelf.getSelectedValue(0));
        table.setModel(getDSLAMTableModel(theRack, theShelf));
    } //End changeStatus

} //END: DSLAMPropertySheet Class
