package strata.common.gui;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.I18NManager;
import strata.common.bo.SystemMessage;
import strata.common.service.RemoteStatusListener;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.job.JobService;
import strata.common.service.license.ClientLicenseManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.GCHelper;
import strata.util.Job;
import strata.util.JobID;
import strata.util.OldSwingWorker;

/**
 * Base panel that lists rows from a ViewerPanelInterface in an SgTable and offers New, Copy, Edit
 * and Delete on the selected rows. In split mode a combo box above the table picks which query
 * fills it. Subclasses supply the permission key through getFunctionString().
 */
public abstract class AbstractViewerPanel extends JPanel implements UpdateInterface, GCHelper {
    protected ViewerPanelInterface vpi;
    protected StatusBarAccess sba;
    protected SgTable tbl;
    protected JTableComboBox cboTypes;
    protected String currSel; //current selection of the combo box
    protected AVPMouseListener moiseListener;
    protected AVPActionListener actionListener;
    protected AVPKeyListener keyListener;
    protected boolean viewOnly = false;
    /**
     * True while the combo box is being refilled, so the action events it fires meanwhile do not
     * rebuild the table.
     */
    protected boolean loading = false;

    //button used for the entire-screen style list population
    protected JButton btnNew;
    protected JButton btnCopy;
    protected JButton btnEdit;
    protected JButton btnDelete;
    protected JTreeExplorer explorer;
    protected NewAction newAction;
    protected EditAction editAction;
    protected CopyAction copyAction;
    protected DeleteAction deleteAction;
    /**
     * One shared instance, so every call to getSeparator() and getAbstractActionsList() hands out
     * the same separator.
     */
    protected JToolBar.Separator separator = new JToolBar.Separator();


    /**
     * Builds the table and, depending on the viewer type, either the split pane
     * with the drop-down list or the plain table with optional buttons.
     */
    public void init(ViewerPanelInterface vpi) {
        this.vpi = vpi;

        //put visual elements together
        setLayout(new BorderLayout());
        //SgTable the viewer panel
        tbl = new SgTable();        
        keyListener = new AVPKeyListener();
        tbl.addKeyListener(keyListener);
        Object[] columnTypes;

        //set selection mode
        tbl.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        //get the colummn types from the vpi
        columnTypes = vpi.getTableColumnTypes();
        //set the mouse listener
        moiseListener = new AVPMouseListener();
        tbl.addMouseListener(moiseListener);

        // Copy, Edit and Delete need at least one selected row. New does not, so it follows only
        // the permission check.
        tbl.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                ListSelectionModel lsm = (ListSelectionModel) evt.getSource();
                if (lsm.isSelectionEmpty()) {
                    setActionPermissions(false);
                } else {
                    setActionPermissions(true);
                }
            }
        });

        //grab the column names from the vpi - labels
        String[] columnNames = vpi.getTableColumnNames();
        //get the column widths from the vpi
        int[] columnWidths = vpi.getTableColumnWidths();
        //populate the SgTable's columns
        tbl.setColumnTypes(columnTypes);
        tbl.setColumnNames(columnNames);
        tbl.setColumnWidths(columnWidths);
        //new scroll pane that contains the main table
        JScrollPane botPanel = null;
        JPanel bottomWhite = null;
        if (vpi.useSplitAppearance()) {
            //the split pane - whom content depend on the viewer type
            JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            split.setOneTouchExpandable(false);
            //create the top panel
            JPanel topPanel = new JPanel(new FlowLayout());
            //create the bottom panel with scroll pane added
            botPanel = new JScrollPane();
            botPanel = SgTable.createTableScrollPane(tbl);
            botPanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            // A fixed preferred size stops the scroll pane from asking for room by the table's row
            // count. The split pane and layout decide the height instead.
            botPanel.setPreferredSize(new Dimension(100, 5));
            //create a combo box
            cboTypes = new JTableComboBox();
            // This is the only path that creates cboTypes and actionListener. destroy() relies on
            // that pairing.
            cboTypes.setColumnWidths(new int[] {100});

            //create an action Listener
            actionListener = new AVPActionListener();
            cboTypes.addActionListener(actionListener);
            //put the items together for the top panel
            JLabel lblWhat = new JLabel(vpi.getInformationLabel());
            topPanel.add(lblWhat);
            topPanel.add(cboTypes);
            //make sure the bottom panel is not white space
            bottomWhite = SgTable.createPanel(botPanel);
            //add the components to the split pane
            split.setTopComponent(topPanel);
            split.setBottomComponent(bottomWhite);
            split.setAutoscrolls(false);
            //add split pane (thus the panels) to the container
            add(split, BorderLayout.CENTER);
            //everything will be done in here
            getDropDownData();

        } else {
            //create the bottom panel with a scroll pane
            botPanel = SgTable.createTableScrollPane(tbl);
            botPanel.setPreferredSize(new Dimension(100, 5));
            //new scroll pane for scrolling the table
            botPanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            //make sure the bottom panel is not white space
            bottomWhite = SgTable.createPanel(botPanel);
            //add bottom panel to container
            add(bottomWhite, BorderLayout.CENTER);
            //add four buttons!
            if (vpi.usedAsInternalTab()) {
                btnNew = new JButton(ResourceManager.getString(this, "newButton"));
                // The first character of the localized label becomes the mnemonic, so each button
                // resource string must not be empty.
                char[] newArray = ResourceManager.getString(this, "newButton").toCharArray();
                btnNew.setMnemonic(newArray[0]);
                btnNew.addActionListener(actionListener);

                btnCopy = new JButton(ResourceManager.getString(this, "copyButton"));
                char[] copyArray = ResourceManager.getString(this, "copyButton").toCharArray();
                btnCopy.setMnemonic(copyArray[0]);
                btnCopy.addActionListener(actionListener);

                btnDelete = new JButton(ResourceManager.getString(this, "delButton"));
                char[] delArray = ResourceManager.getString(this, "delButton").toCharArray();
                btnDelete.setMnemonic(delArray[0]);
                btnDelete.addActionListener(actionListener);

                btnEdit = new JButton(ResourceManager.getString(this, "editButton"));
                char[] editArray = ResourceManager.getString(this, "editButton").toCharArray();
                btnEdit.setMnemonic(editArray[0]);
                btnEdit.addActionListener(actionListener);

                // Six rows for four buttons leave two empty cells below them. Each button gets a
                // sixth of the panel height rather than a quarter.
                JPanel gridPanel = new JPanel(new GridLayout(6, 1));
                gridPanel.add(btnNew);
                gridPanel.add(btnCopy);
                gridPanel.add(btnEdit);
                gridPanel.add(btnDelete);
                JPanel northernPanel = new JPanel(new BorderLayout());
                // Held in the NORTH slot, the button grid keeps its preferred height at the top of
                // the east side instead of stretching down the panel.
                northernPanel.add(gridPanel, BorderLayout.NORTH);
                add(northernPanel, BorderLayout.EAST);
            }
            buildTable(null);
        }
    }

    /**
     * Returns its argument, so a component can be registered for translation inside an expression.
     */
    public Object register(String tag, Object o) {
        I18NManager.register(this, tag, o);
        return o;
    }

    public void setExplorer(JTreeExplorer explorer) {
        this.explorer = explorer;
    }

    /**
     * Sets a flag to indicate that perform actions (i.e. New, Edit, Delete) will not
     * occur in these Viewers.
     * @param b boolean indicating whether or not to set the viewing in View only mode
     */
    public void setViewOnly(boolean b) {
        viewOnly = b;
    }

    /**
     * Returns the state of the View only mode flag.
     * @return true if only viewing; false if not only viewing (default)
     */
    public boolean isViewOnly() {
        return viewOnly;
    }


    /**
     * New depends only on the permission. Copy and Delete need both permission and a selection.
     * Edit needs only a selection, so read-only users can still open rows. Actions that
     * getAbstractActionsList() never created stay null and are skipped.
     */
    public void setActionPermissions(boolean status) {
        String pkFunction = this.vpi.getFunctionString();
        if (isAllowed(pkFunction)) {
            if (getNewAction() != null) {
                getNewAction().setEnabled(true);
            }
        } else {
            if (getNewAction() != null) {
                getNewAction().setEnabled(false);
            }
        }
        if (isAllowed(pkFunction) && status) {
            if (getCopyAction() != null) {
                getCopyAction().setEnabled(true);
            }
            if (getDeleteAction() != null) {
                getDeleteAction().setEnabled(true);
            }
        } else {
            if (getCopyAction() != null) {
                getCopyAction().setEnabled(false);
            }
            if (getDeleteAction() != null) {
                getDeleteAction().setEnabled(false);
            }
        }
        if (status) {
            if (getEditAction() != null) {
                getEditAction().setEnabled(true);
            }
        } else {
            if (getEditAction() != null) {
                getEditAction().setEnabled(false);
            }
        }
    }

    public boolean isAllowed(String pkFunction) {
        return Framework.checkFunctionPermission(pkFunction);
    }


    /**
     * Runs a job via the Worker post method and through the Job service.  Shows the StatusPane
     * as a dialog.
     */
    public JobID executeJob(final Job job, String jobName,
                            boolean closePanelOnSuccess,
                            boolean closeStatusPaneOnSuccess) throws
            ServiceException {
        // The status dialog is shown before the job is posted. Worker.post blocks this method
        // until the task returns while still dispatching events, so the dialog keeps repainting
        // and receiving progress.
        final JobService jobService = (JobService) StrataClient.getService(
                "Job");
        final StatusPane pane = new StatusPane(closeStatusPaneOnSuccess);
        final SystemMessage message = new SystemMessage("", "GEN_JOB_PROCESSING",
                new String[] {jobName});
        JDialog d = pane.createDialog(this, message.getMessage());
        d.setVisible(true);
        try {
            JobID jobID = (JobID) Worker.post(new Task() {
                public Object run() throws Exception {
                    return jobService.execute(job, new RemoteStatusListener(pane));
                }
            });
            // The listener can only be attached once the job ID is known, because cancel() needs
            // it to stop the job.
            pane.setListener(getStatusPaneListener(jobID, closePanelOnSuccess,
                    pane));
            updateList();
            return jobID;
        } catch (Exception e) {
            e.printStackTrace();
            d.dispose();
            throw new ServiceException();
        }
    }

    /**
     *
     * @param jobClassName String - the job class
     * @param jobName String - the name of the job to run
     * @param parameters HashMap - the run parameters for the job
     * @param closePanelOnSuccess boolean - close the panel on job completion?
     * @param closeStatusPaneOnSuccess boolean - close the status pane on job completion?
     * @param interruptible boolean - may the user interrupt the job?
     * @throws ServiceException
     * @return JobID - the ID of the running job.
     */
    public JobID executeJob(final String jobClassName, final String jobName, final HashMap parameters,
                            boolean closePanelOnSuccess,
                            boolean closeStatusPaneOnSuccess,
                            boolean interruptible) throws
            ServiceException {
        final JobService jobService = (JobService) StrataClient.getService(
                "Job");
        final StatusPane pane = new StatusPane(closeStatusPaneOnSuccess);
        // Without this call the user may cancel the job from the status pane.
        if(!interruptible) {
          pane.setUnInterruptible();
        }
        // Progress reported by the remote job is forwarded into the status pane through this
        // listener.
        final RemoteStatusListener rmListener = new RemoteStatusListener(pane);
        final SystemMessage message = new SystemMessage("", "GEN_JOB_PROCESSING",
                new String[] {jobName});
        JDialog d = pane.createDialog(this, message.getMessage());
        d.setVisible(true);
        final String fjobName = jobName;
        try {
            JobID jobID = (JobID) Worker.post(new Task() {
                public Object run() throws Exception {
                    return jobService.execute(jobClassName,parameters,rmListener,fjobName);
                }
            });
            pane.setListener(getStatusPaneListener(jobID, closePanelOnSuccess,
                    pane));
            updateList();
            return jobID;
        } catch (Exception e) {
            e.printStackTrace();
            d.dispose();
            throw new ServiceException();
        }
    }

    protected StatusPaneListener getStatusPaneListener(final JobID jobID,
            final boolean closePanelOnSuccess, StatusPane pane) {
        return new JobStatusPaneListener(jobID, closePanelOnSuccess, pane);
    }

    /**
     * Completion refreshes the list, whatever the outcome. Cancelling first turns off auto-close
     * so the pane stays open to show the result, then asks the job service for a graceful stop. A
     * failure there is only printed.
     */
    protected class JobStatusPaneListener implements StatusPaneListener {
        public JobID jobID;
        public boolean closePanelOnSuccess;
        public StatusPane statusPane;

        public JobStatusPaneListener(JobID jobID, boolean closePanelOnSuccess,
                                     StatusPane statusPane) {
            this.jobID = jobID;
            this.closePanelOnSuccess = closePanelOnSuccess;
            this.statusPane = statusPane;
        }

        public void setComplete(boolean value, Object closure, SystemMessage msg) {
            updateList();
        }

        public void cancel() {
            statusPane.setCloseOnSuccess(false);
            try {
                JobService jobService = (JobService) StrataClient.getService("Job");
                jobService.gracefulStop(jobID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Detaches the listeners and releases the references held by this panel.
     */
    public void destroy() {
        // The mouse listener and the button listeners are both set up in init(), so one check
        // guards detaching all of them.
        if (moiseListener != null) {
            tbl.removeMouseListener(moiseListener);
            if (btnNew != null) {
                btnNew.removeActionListener(actionListener);
            }
            if (btnCopy != null) {
                btnCopy.removeActionListener(actionListener);
            }
            if (btnEdit != null) {
                btnEdit.removeActionListener(actionListener);
            }
            if (btnDelete != null) {
                btnDelete.removeActionListener(actionListener);
            }
            moiseListener=null;
        }

        // A non-null actionListener means the split branch of init() ran, so cboTypes exists here.
        if (actionListener != null) {
            cboTypes.removeActionListener(actionListener);
            actionListener=null;
        }
        // Requires that init() has run, since tbl is dereferenced unconditionally.
        tbl.removeKeyListener(keyListener);
        keyListener = null;
        sba=null;
        // With vpi cleared, later updateList() calls do nothing; see the guard there.
        vpi=null;
    }


    /**
     * Invoked by the buildTable(String selectedItem) method for population using
     * a RowDataStore.  This method should only be invoked if the querie's
     * v.elementAt(0) ia a RowDataStore object (at runtime, of course).
     * @param rds RowDataStore that will be used for population
     * @param cols int column count
     */
    private void populateTable(RowDataStore rds, int cols) {
        // The old rows are cleared before the store is attached, so rows from an earlier query
        // never mix with the new ones.
        tbl.clear();
        tbl.setDataStore(rds, cols);
        tbl.refresh();
    }

    /**
     * Invoked by the buildTable(String selectedItem) method for population using
     * a vector of Vectors.
     * @param v Vector of the data that will be used for population
     */
    private void populateTable(Vector v) {
    	tbl.clear();
    	// Each element must itself be a Vector holding one row.
    	for(int i=0;i<v.size();i++) {
    		tbl.addItem((Vector)v.elementAt(i));
    	}
    	// addItem(...) populates a vector, does not display visual changes within the SG_JTable
    	tbl.refresh();
    }

    /**
     * Removes all of the contents of cboTypes.
     */
    private void clearComboBox() {
        if (cboTypes.getItemCount() != 0) {
            cboTypes.removeAllItems();
        }
    }

    /**
     *
     * This method is called each time the ViewerPanel needs to populate the
     * table and the drop-down list of types. The queries themselves are
     * provided via the vpi.getDropDownPopulationData() and the
     * vpi.getQueryInformation(String selectedItem).  Note, that the main
     * query of getQueryInformation(...) will be performed automatically
     * when the drop-down index is changed.
     *
     */
    public void getDropDownData() {
        // The flag stays up only while items are removed and re-added. Restoring the old selection
        // happens after it is cleared, so that change reaches the action listener.
        loading = true;

        //grab the selected index for later
        currSel = null;
        // An empty combo box has no previous selection to restore.
        if (cboTypes.getItemCount() != 0) {
        	currSel = (String)cboTypes.getSelectedItem();
        }

        //clear combo box
        clearComboBox();
        //update combo types
        Vector dd = vpi.getDropDownPopulationData();
        for (int x = 0; x < dd.size(); x++) {
        	cboTypes.addItem(dd.elementAt(x));
        }

        loading = false;

        // When an earlier selection exists, the rebuild is left to the combo box's action event.
        // Otherwise the first item picked by the refill is loaded here.
        if (currSel != null) {
            //restore the last selected index
        	cboTypes.setSelectedItem(currSel);
        }//update table for the current entry
        else if (cboTypes.getSelectedItem() != null) {
            //update table
            buildTable((String)cboTypes.getSelectedItem());
        }
    }

    /**
     *
     * Once the field and table population has been done, buildTable(...) will
     * update the SgTable accordingly.
     *
     */
    public void buildTable(String selectedItem) {
    	//grab information from the vpi
        Vector queryInfo;
        // A null item means plain mode or no selection, and the query that takes no argument is
        // used.
        if (selectedItem == null) {
        	queryInfo = vpi.getQueryInformation();
        }
        else {
        	queryInfo = vpi.getQueryInformation(selectedItem);
        }
        //check to see if queryInfo is null, if it is, don't continue
        if (queryInfo == null) {
            return;
        }
        //populate table with the information [queryInfo]
        if ((queryInfo != null) && (queryInfo.size() > 0)) {
            //check to see if the vector is a "Vector of vectors" (then use the
            //Vector > Table binding) or if the Vector's first element is a RowDataStore
            //object (using the RowDataStore > Table binding)
        	Object o = queryInfo.elementAt(0);
        	// Two shapes are accepted. The first is a Vector of row Vectors. The second is a
        	// RowDataStore at index 0 followed by an Integer column count at index 1, for example
        	// [store, Integer(5)] shows five columns.
        	if (o instanceof Vector) {
        		//do the Vector > Table binding
        		populateTable(queryInfo);
        	}
        	else {
        		try {
                    //do the RowDataStore > Table binding
                    RowDataStore rds = (RowDataStore) queryInfo.elementAt(0);
                    // The column count must be present when a RowDataStore is given. A missing
                    // second element is not caught here.
                    Integer i = (Integer)queryInfo.elementAt(1);
                    int cols = i.intValue();
                    populateTable(rds, cols);
                } catch(ClassCastException cce) {
                //assume that it's a vector of vectors - to support
                //table context menu
                tbl.clear();
                    for(int count = 0; count < queryInfo.size(); count++) {
                        tbl.addItem((Vector) queryInfo.elementAt(count));
                    }
                }
            }
        } else {
        	tbl.clear();
        }
    }

    public JSeparator getSeparator() {
        return separator;
    }

    class AVPActionListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            // Skips events fired while getDropDownData() refills the combo box.
            if (loading)
                return;

            Object source = ae.getSource();
            setWindowBusy(true);
            //we have ourselves a non main-entry viewer type, grab the
            //listener that was set
            if (source == btnNew) {
                new ProcessNew().start();
            } else if (source == btnCopy) {
                new ProcessCopy().start();
            } else if (source == btnEdit) {
                new ProcessEdit().start();
            } else if (source == btnDelete) {
                new ProcessDelete().start();
            } // or we have one with a combo box (only weird guy on board)
            else {
                String selItem = (String) cboTypes.getSelectedItem();
                // A null selection falls back to the item remembered before the last refill.
                if (selItem == null) {
                    buildTable(currSel);
                } // update the current table with the current vaule
                else {
                    buildTable(selItem);
                }
            }
            setWindowBusy(false);
        }
    }

    //**********************************************************************
    //** ctor types, listener types...
    //**********************************************************************

    /**
     * This is the mouse listener for when a row in the table is double clicked. The work for the
     * listener is done in the ProcessEdit inner class (which is a SwingWorker
     * object).
     *
     */
    class AVPMouseListener extends MouseAdapter {
        /**
         * Only a double click opens the editor. Single clicks are left to the table's own
         * selection handling.
         */
        public void mouseClicked(MouseEvent me) {
            if (me.getClickCount() == 2) {
                new ProcessEdit().start();
            }
        }
    }

    /**
     * Invoked from the toolbar or the table context menu, these actions set a status text first
     * and then start the same workers as the buttons.
     */
    protected class NewAction extends AbstractAction {
        public NewAction() {
        }

        public void actionPerformed(ActionEvent ae) {
            if (sba != null)
                sba.setStatusText(NEW_EDITOR_TEXT);
            new ProcessNew().start();
        }
    }

    protected class CopyAction extends AbstractAction {
        public CopyAction() {
        }

        public void actionPerformed(ActionEvent ae) {
            if (sba != null)
                sba.setStatusText(COPY_TEXT);
            new ProcessCopy().start();
        }
    }

    protected class EditAction extends AbstractAction {
        public EditAction() {
        }

        public void actionPerformed(ActionEvent ae) {
            if (sba != null)
                sba.setStatusText(EDITNG_TEXT);
            new ProcessEdit().start();
        }
    }

    protected class DeleteAction extends AbstractAction {
        public DeleteAction() {
        }

        public void actionPerformed(ActionEvent ae) {
            if (sba != null)
                sba.setStatusText(DELETING_TEXT);
            new ProcessDelete().start();
        }
    }

    /**
     * This inner class is for dispatching a thread that will pop up
     * the screen for creating a new item.
     *
     */
    private class ProcessNew extends OldSwingWorker {

        public ProcessNew() {
        }

        /**
         * construct() does nothing; the real work runs in finished().
         */
        public Object construct() {
            return null;
        }

        public void finished() {
            vpi.processNew();
        }
    }

    /**
     * This inner class is for dispatching a thread that will pop up
     * the screen for creating a new item as a copy of the selected row.
     *
     */
    private class ProcessCopy extends OldSwingWorker {

        public ProcessCopy() {
        }

        public Object construct() {
            return null;
        }

        public void finished() {
            int val = getSelectedPKValue();
            // -1 means no row is selected, or the first column does not parse as an integer. No
            // editor is opened in either case.
            if (val != -1) {
                vpi.processNew(val);
            }
        }
    }

    /**
     * This inner class is for dispatching a thread that will pop up
     * the edit screen which is used when a row from the table is double clicked.
     *
     */
    private class ProcessEdit extends OldSwingWorker {
        /**
         * The status text is set when the worker is created, so it covers both the mouse path and
         * the action path.
         */
        public ProcessEdit() {
            if (sba != null) {
                sba.setStatusText(EDITNG_TEXT);
            }
        }

        public Object construct() {
            return null;
        }

        public void finished() {
            int[] vals = getSelectedPKValues();
            //if we can't get a value for the pk row for this item, then it's
            //most likely a bogus item, which is of no use to us :)
            if ((vals == null) || (vals[0] == 0)) {
                clearStatusBar();

                return;
            }
            // One editor is opened per selected row.
            for(int i=0;i<vals.length;i++) {
                if (vals[i] != 0) {
                    vpi.processEdit(vals[i]);
                }
            }
        }
    }

    /**
     * This inner class is for dispatching a thread that will delete
     * the selected rows of the table.
     *
     */
    private class ProcessDelete extends OldSwingWorker {

        public ProcessDelete() {
        }

        public Object construct() {
            return null;
        }

        public void finished() {
            int[] vals = getSelectedPKValues();
            //if we can't get a value for the pk row for this item, then it's
            //most likely a bogus item, which is of no use to us :)
            if ((vals == null) || (vals[0] == 0)) {
                clearStatusBar();
            } else {
                // The list is refreshed after every single delete, not once at the end.
                for(int i=0; i<vals.length; i++) {
                    if (vals[i] != 0) {
                        vpi.processDelete(vals[i]);
                        updateList();
                    }
                }
            }
            // The refresh may have changed the selection, so selection-dependent actions are
            // switched off until the user selects again.
            setActionPermissions(false);
            clearStatusBar();
        }
    }

    /**
     * This will get the selected string value of the row in the table.
     * @return the String value of the first column of table for the selected
     * row.
     */
    public String getSelectedStringValue() {
        if (tbl != null) {
            int sel = tbl.getSelectedRow();
            if (sel >= 0) {
                Vector v = tbl.getRowData(sel);
                // The first column is expected to hold a String.
                return (String) v.elementAt(0);
            } else {
                return null;
            } //no item is selected
        }
        return null;
    }

    /**
     * Returns the row data for the selected row
     * @return the Vector of the selected Data
     */
    public Vector getSelectedRow() {
        if (tbl != null) {
            int sel = tbl.getSelectedRow();
            return tbl.getRowData(sel);
        }
        return null;
    }

    /* This will get the selected int value of the row in the table.
             * @return the int value of the first object of the first column
             * for row that was selected in the table.  If an int value cannot be
             * retrieved, then the control handling the dispatch of ProcessEdit class,
             * will notice this and ignore it.
             */
    public int getSelectedPKValue() {

        // The first column of the selected row must hold the key as a String. For example "42"
        // gives 42, while "A7", no selection or no table give -1. A stored key of -1 cannot be
        // told apart from these cases.
        if (tbl != null) {
            int sel = tbl.getSelectedRow();
            if (sel >= 0) {
                Vector v = tbl.getRowData(sel);
                String pkVal = (String) v.elementAt(0);
                try {
                    Integer realPkValue = new Integer(pkVal);
                    return realPkValue.intValue();
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
        }
        return -1;
    }

    public int[] getSelectedPKValues() {

        int[] returnVals = null;
        if (tbl != null) {
            int[] sel = tbl.getSelectedRows();
            // Null means no rows are selected, which callers check before reading element 0.
            if(sel.length == 0) {
              return null;
            }
            returnVals = new int[sel.length];
            for(int i=0;i<sel.length;i++) {
                Vector v = tbl.getRowData(sel[i]);
                String pkVal = (String) v.elementAt(0);
                // A key that does not parse leaves 0 in its slot. For example rows "12", "x" and
                // "30" give {12, 0, 30}.
                try {
                    Integer realPkValue = new Integer(pkVal);
                    returnVals[i] = realPkValue.intValue();
                } catch (NumberFormatException e) {
                }
            }
            return returnVals;
        }
        return null;
    }

    /**
     * Updates the table with the current data in the selected item in the cboTypes
     * combo box
     */
    public void updateList() {
        // After destroy() vpi is null, so late job or worker callbacks do nothing.
        if(vpi == null)
            return;
        // Split mode refills the combo box, which rebuilds the table for the restored selection.
        if (vpi.useSplitAppearance()) {
            getDropDownData();
        } else {
            buildTable(null);
        }
    }

    /**
     * This method needs to be called after initializing the AbstractViewerPanel
     * when you want this AbstractViewerPanel to be able to set the status bar
     * @param sba instance of StatusBarAccess.
     */
    public void setStatusBarToAccess(StatusBarAccess sba) {
        this.sba = sba;
    }

    public void setStatusText(String message) {
        if (sba != null) {
            sba.setStatusText(message);
        }
    }

    public void clearStatusBar() {
        if (sba != null) {
            sba.clearStatusBar();
        }
    }

    public void setWindowBusy(boolean b) {
        if (sba != null) {
            sba.setWindowBusy(b);
        }
    }

    // see if the action is applicable to this vieuport panel. True by default
    protected boolean isNewActionAllowed() {
        return true;
    }

    protected boolean isEditActionAllowed() {
        return true;
    }

    protected boolean isDeleteActionAllowed() {
        return true;
    }

    protected boolean isCopyActionAllowed() {
        return true;
    }

    /**
     * Each call creates fresh action objects and replaces the fields that setActionPermissions()
     * and the getters use. View-only mode drops New, Copy and Delete but keeps Edit.
     */
    public Vector getAbstractActionsList() {
        Vector v = new Vector();

        tbl.enableCTXMenu(true);

        if (!isViewOnly() && isNewActionAllowed()) {
            newAction = new NewAction();
            register("newAbstractAction", newAction);
            v.addElement(newAction);

            // This check uses the subclass's getFunctionString(), while setActionPermissions()
            // asks vpi.getFunctionString().
            if (!isAllowed(getFunctionString())) {
                newAction.setEnabled(false);
            }
        }

        if (!isViewOnly() && isCopyActionAllowed()) {
            copyAction = new CopyAction();
            register("copyAbstractAction", copyAction);
            v.addElement(copyAction);
            // Copy, Edit and Delete start disabled until the selection listener sees a selected
            // row.
            copyAction.setEnabled(false);
        }
        if (isEditActionAllowed()) {
            editAction = new EditAction();
            register("editAbstractAction", editAction);
            editAction.setEnabled(false);
            v.addElement(editAction);
        }
        if (!isViewOnly() && isDeleteActionAllowed()) {
            deleteAction = new DeleteAction();
            register("deleteAbstractAction", deleteAction);
            deleteAction.setEnabled(false);
            v.addElement(deleteAction);
        }
        // The separator is always the last element returned.
        v.addElement(getSeparator());

        tbl.addActionToCTXMenu(newAction);
        tbl.addActionToCTXMenu(copyAction);
        tbl.addActionToCTXMenu(editAction);
        tbl.addActionToCTXMenu(deleteAction);

        return v;
    }

    public AbstractAction getNewAction() {
        return newAction;
    }

    public AbstractAction getEditAction() {
        return editAction;
    }

    public AbstractAction getCopyAction() {
        return copyAction;
    }

    public AbstractAction getDeleteAction() {
        return deleteAction;
    }

    /**
     * The function key passed to Framework.checkFunctionPermission() when deciding whether New is
     * enabled in getAbstractActionsList().
     */
    public abstract String getFunctionString();


    /**
     * The method to check for a Module and associated components license
     * @param module
     * @param component
     * @return true if the license is valid
     */
    protected boolean validateLicense(String module, String component) {
        int license = ClientLicenseManager.getInstance().checkLicense(module, component);
        boolean retVal = false;

        // 1 means the license is valid. -1 means expired and 0 means an error, and each of these
        // shows a message. Any other code returns false without a message.
        switch (license) {
            case -1:
                Display.message(new SystemMessage("VLD_LICENSE_EXPIRED"));
                retVal = false;
                break;
            case 0:
                Display.message(new SystemMessage("VLD_LICENSE_ERR"));
                retVal = false;
                break;
            case 1:
                retVal = true;
                break;
            default:
                break;

        }
        return retVal;
    }

    private class AVPKeyListener extends KeyAdapter {
        public void keyPressed(KeyEvent ke) {
            // The Delete key in the table deletes all selected rows when deleting is permitted
            // and the panel is not view-only.
            if (ke.getKeyCode() == KeyEvent.VK_DELETE && !isViewOnly() && isDeleteActionAllowed()
                    && isAllowed(vpi.getFunctionString())) {
                new ProcessDelete().start();
            }
        }
    }

    /**
     * These are instance fields, not constants, so a subclass can replace the status texts.
     */
    protected String EDITNG_TEXT = "Editing Selected Item ...";
    protected String NEW_EDITOR_TEXT = "Creating New Editor ...";
    protected String COPY_TEXT = "Copying ...";
    protected String DELETING_TEXT = "Deleting Selected Item ...";
}
