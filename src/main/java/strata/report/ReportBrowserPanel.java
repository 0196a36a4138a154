/*
 * Presents a two-pane report browser: a tree of report definitions on one side and, for the
 * selected report, an editable parameter table with sort, clear, view, email and schedule buttons.
 * init lays out the panes, builds the tree through ReportTreeBuilder, which hands its model back
 * through setTreeModel, and expands the group nodes. Selecting a ReportTypeNode rebuilds the
 * parameter pane and loads that definition's user parameters, system parameters and default sort
 * order. A button press first commits any open cell edit; processTable then assembles a Report
 * from system, user and sort parameters. Reports to view are submitted to the remote ReportService
 * with a StatusPane showing progress, scheduled ones pass through ScheduleEditor and come back
 * through updateListener, and completion is handled by reportFinished on the Swing thread.
 */
package strata.report;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.rmi.server.ObjID;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.mail.Message;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.ParameterPanel;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.Report;
import strata.common.bo.ReportDef;
import strata.common.bo.ReportParam;
import strata.common.bo.ReportParamDef;
import strata.common.bo.ServiceProvider;
import strata.common.bo.SortParam;
import strata.common.bo.SortParamDef;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.gui.Display;
import strata.common.gui.JTreeExplorer;
import strata.common.gui.SgTable;
import strata.common.gui.StatusPane;
import strata.common.gui.StatusPaneListener;
import strata.common.service.RemoteStatusListener;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.EmailAdminService;
import strata.common.service.log.Log;
import strata.common.service.report.ReportManager;
import strata.common.service.report.ReportService;
import strata.common.service.report.ReportValidationException;
import strata.common.service.resource.ResourceManager;
import strata.common.service.schedule.SchdEntry;
import strata.common.service.schedule.ScheduleEntryManager;
import strata.email.Recipient;
import strata.email.StrataEmail;
import strata.schedule.ScheduleEditor;
import strata.schedule.ScheduleEditorListener;
import strata.util.Util;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Browser for reports.
 * 
 */


public class ReportBrowserPanel extends FrameworkPanel implements TreeBuiltListener,
                                                                  SortInterface,
                                                                  ScheduleEditorListener,
                                                                  TableModelListener {

    /**
     * Pane that displays report tree and parameters associated with a report
     */
    JTreeExplorer explorer;
    JToolBar tb;
    JTree tr;
    /**
     * Self reference set in init so inner classes, the cell editor and dialogs can be given the
     * panel; it is null until init runs.
     */
    ReportBrowserPanel browser;
    JPanel tablePanel;
    /**
     * Replaced by populateExplorer on every tree selection, so any reference to an earlier
     * instance no longer shows the current report.
     */
    public ParameterPanel parameterPanel;
    JButton btnEmail;
    JButton btnView;
    JButton btnSchedule;
    JButton btnSort;
    JButton btnClear;
    /**
     * User parameter definitions of the selected report, one per table row; processTable and
     * getCustomerValue index the table by the same row numbers.
     */
    BOCollection parameters;
    /**
     * Set by showParametersForReport; processClear, setUpDefaultSorting, processTable and
     * getListOfParameters dereference it, so a report must be selected before they run.
     */
    ReportTypeNode currentReportTypeNode;
    /**
     * System parameter definitions of the selected report; they are not shown in the table but
     * processTable adds each one to every report with its stored value.
     */
    BOCollection systemParametersList;
    SgTable parameterTable;
    StatusPane statusPane;
    ReportService reportService;
    JPanel temp;
    /**
     * Column types, headers and widths handed to every new ParameterPanel; column 0 holds the
     * parameter definition and column 1 the value typed by the user.
     */
    Object types[] = {Object.class, String.class};
    String headers[] = {ResourceManager.getString(this, "colHeader"),
                        ResourceManager.getString(this, "colHeader2")};
    int colWidths[] = {100, 100};
    MyActionListener myActionListener;
    SortPanel pan;
    /**
     * Job handle returned by the last submission and used by the status pane's cancel; each new
     * submission overwrites it.
     */
    ObjID reportJobID;
    /**
     * Sort parameters for the next report, or null for none; cleared on each selection and on
     * clear, filled with defaults by setUpDefaultSorting and replaced through populateSortParams.
     */
    BOCollection sortParams;
    
    /**
     * When not null, passed to ReportManager.getReports so that only the matching reports are
     * loaded into the tree.
     */
    private Collection subSystemFilter;
    
    /**
     * Mail server and recipient are written only through their setters and read by reportFinished
     * when it emails a finished report.
     */
    private String mailServer;
    private String recipient;

    /**
     * Create a new ReportBrowserPanel with no filter
     */
    public ReportBrowserPanel() {
     
    }
    
    /**
     * Create a new ReportBrowserPanel with filter
     * @param subSystemFilter
     */
    public ReportBrowserPanel(Collection subSystemFilter) {
        // No components are built here; init creates the whole user interface, so the panel is
        // empty until it is called.
        this.subSystemFilter = subSystemFilter;
    }

    /**
     * Initialize the panel
     */
    public void init() {
        // The framework panel is initialised before any of this panel's own components are
        // created.
        super.init();
        browser = this;

        // This panel is replaced by populateExplorer below, which builds a fresh one each time it
        // runs.
        temp = new JPanel(new BorderLayout());
        temp.setBackground(UIManager.getColor("Table.focusCellBackground"));

        tb = new JToolBar();
        setStatusText(ResourceManager.getString(this, "buildExplorerMsg"));
        // The window is marked busy while the tree is prepared; TreeDataLoader marks it busy again
        // and clearStatusBar follows.
        setWindowBusy(true);
        // The toolbar is the only part handed to the explorer; the other constructor arguments are
        // null.
        explorer = new JTreeExplorer(null, null, null, tb, null, null);

        // Set the extents of the explorer panel
        Dimension expSize = explorer.getPreferredSize();

        // The explorer is fixed at 900 pixels wide with a 350 pixel tree pane, keeping its own
        // preferred height.
        explorer.setPreferredSize(new Dimension(900, expSize.height));
        explorer.setLeftPreferredSize(new Dimension(350, expSize.height));
        explorer.setOKButtonVisible(false);
        explorer.setCancelButtonVisible(false);
        tr = explorer.getTree();
        // Every selection change in the tree rebuilds the parameter pane through
        // myTreeSelectionListener.
        tr.addTreeSelectionListener(this.new myTreeSelectionListener());
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        renderer.setLeafIcon(Util.getIcon(ResourceManager.getString(this, "explorer.icon")));
        tr.setCellRenderer(renderer);
        // With the root hidden, the group nodes under it appear as the top level of the tree.
        tr.setRootVisible(false);
        btnEmail = new JButton();
        
        // Each button is created without text and handed to register under a key; its appearance
        // is set there rather than in this class.
        register("btnEmail", btnEmail);
        btnView = new JButton();
        
        
        register("btnView", btnView);
        btnSchedule = new JButton();
        
        register("btnSchedule", btnSchedule);
        btnSort = new JButton();
        
        register("btnSort", btnSort);
        btnClear = new JButton();
        
        register("btnClear", btnClear);
        // One listener serves all five buttons and dispatches on the event source; destroy removes
        // it again.
        myActionListener = new MyActionListener();
        btnEmail.addActionListener(myActionListener);
        btnView.addActionListener(myActionListener);
        btnSchedule.addActionListener(myActionListener);
        btnSort.addActionListener(myActionListener);
        btnClear.addActionListener(myActionListener);

        // Must run after the buttons exist, since populateExplorer places them in the layout and
        // disables them until a report is selected.
        populateExplorer();
        add(explorer);
        // The tree is loaded after the explorer is added; the builder delivers the finished model
        // back through setTreeModel.
        TreeDataLoader();
        setStatusText(ResourceManager.getString(this, "gettingTreeDataMsg"));
        expandTopLevelNodes();
        clearStatusBar();

        updateUI();

    }

    /**
     * Destroy the panel.
     */
    public void destroy() {
        // myActionListener is set to null at the end of this block, so a second call to destroy
        // skips the listener removal and parameter clearing.
        if (myActionListener != null) {
            btnEmail.removeActionListener(myActionListener);
            btnView.removeActionListener(myActionListener);
            btnSchedule.removeActionListener(myActionListener);
            btnSort.removeActionListener(myActionListener);
            btnClear.removeActionListener(myActionListener);
            myActionListener = null;
            
            // Parameter values entered by the user are kept on the selected ReportDef, so they are
            // cleared here when the panel is torn down.
            if (currentReportTypeNode != null) {
                currentReportTypeNode.getReportDef().clearUserParameters(); 
                currentReportTypeNode.getReportDef().clearSystemParameters();
            }
        }
        
        if (pan != null) {
            // Dropping the reference lets showParametersForReport skip closing a sort panel that
            // belonged to this panel.
            pan = null;
        }
        
    }

    /**
     * Expands each direct child of the root that is a GroupNode; other children and deeper levels
     * keep their state.
     */
    private void expandTopLevelNodes() {
        DefaultTreeModel tm;
        tm = (DefaultTreeModel) tr.getModel();
        DefaultMutableTreeNode root =
        (DefaultMutableTreeNode) tm.getRoot();
        for (int x = 0; x < root.getChildCount(); x++) {
            DefaultMutableTreeNode groupNode =
            (DefaultMutableTreeNode) tm.getChild(root, x);
            if (groupNode instanceof GroupNode) {
                tr.expandPath(new TreePath(tm.getPathToRoot(groupNode)));
            }
        }
    }
    
    
    /**
     * Collapse all branches of the tree except for the SMDR Reports
     */
    public void expandSmdrLevelNodes() {
        DefaultTreeModel tm;
        tm = (DefaultTreeModel) tr.getModel();
        DefaultMutableTreeNode root =
        (DefaultMutableTreeNode) tm.getRoot();
        // Each GroupNode other than group 11 is collapsed; for group 11 each child is expanded, so
        // its grandchildren become visible.
        for (int x = 0; x < root.getChildCount(); x++) {
            DefaultMutableTreeNode groupNode =
            (DefaultMutableTreeNode) tm.getChild(root, x);
            if (groupNode instanceof GroupNode) {
                GroupNode node = (GroupNode)groupNode;
                //SMDR Node
                if (node.getGroupID().intValue() != 11) {
                  tr.collapsePath(new TreePath(tm.getPathToRoot(groupNode)));
                } else {
                    //Expand the children
                    for (int j = 0; j < node.getChildCount(); j++) {
                        DefaultMutableTreeNode childNode = 
                            (DefaultMutableTreeNode)tm.getChild(node, j);
                        // Expanding the child path also makes group 11 itself expanded, since
                        // every node on a shown path must be open.
                        tr.expandPath(new TreePath(tm.getPathToRoot(childNode)));
                    }
                }
                    
            }
        }
    }

    /**
     * Throws away the explorer's main component and builds a new parameter pane, so each selection
     * starts from an empty table with all buttons disabled.
     */
    private void populateExplorer() {
        explorer.clearMainComponent();
        temp = new JPanel(new BorderLayout());
        temp.setBackground(UIManager.getColor("Table.focusCellBackground"));
        parameterPanel = new ParameterPanel(types, headers, colWidths, 0);
        parameterPanel.setFirstColumnEditable(false);
        parameterPanel.setPreferredSize(new Dimension(400, 200));
        parameterTable = parameterPanel.getTable();
        // The cell editor is given browser; on the first call from init it is already set, because
        // init assigns it before calling this method.
        parameterTable.setDefaultEditor(Object.class,
                                        new ParameterTableCellEditor(browser));
        
        parameterTable.setDefaultRenderer(Object.class,
                                            new TableRenderer());
        
        // The search mode value is passed to SgTable unchanged.
        parameterTable.setSearchMode(2);
        temp.add(parameterPanel, BorderLayout.CENTER);

        JPanel options = new JPanel(new TableLayout());
        options.add("0 0 hHwWl", btnSort);

        // Buttons stay disabled until showParametersForReport finds a report with user parameters.
        setButtonsEnabled(false);
        // The four action buttons sit in one row of equal cells; the sort button is placed on its
        // own in the titled options panel above them.
        JPanel gridPanel = new JPanel(new GridLayout(1, 4));
        gridPanel.add(btnEmail);
        gridPanel.add(btnView);
        gridPanel.add(btnSchedule);
        gridPanel.add(btnClear);
        JPanel pnlSouth = new JPanel(new BorderLayout());
        JPanel pnlEast = new JPanel(new BorderLayout());
        JPanel pnlOptions = new JPanel(new BorderLayout());
        options.setBorder(BorderFactory.createTitledBorder(
            ResourceManager.getString(this, "optionsBorder")));
        pnlOptions.add(options, BorderLayout.NORTH);
        pnlEast.add(gridPanel, BorderLayout.EAST);
        pnlSouth.add(pnlOptions, BorderLayout.CENTER);
        pnlSouth.add(pnlEast, BorderLayout.SOUTH);

        temp.add(pnlSouth, BorderLayout.SOUTH);
        // The finished pane becomes the right-hand side of the explorer, replacing whatever was
        // shown before.
        explorer.setMainComponent(temp);

    }

    /**
     * Load and build the tree with reports
     */
    public void TreeDataLoader() {
        // The builder is constructed with the report list and this panel as its listener and is
        // not kept; it reports back through setTreeModel.
        setWindowBusy(true);
        if (subSystemFilter != null) {
            new ReportTreeBuilder(ReportManager.getReports(subSystemFilter),
                this);    
        } else {
            new ReportTreeBuilder(ReportManager.getReports(),
                this);           
        }
        
        // The status text is cleared as soon as the builder has been constructed.
        clearStatusBar();
    }

    /**
     * Set the tree model after the tree has been built
     */
    public void setTreeModel(DefaultTreeModel model) {
        // A null model is ignored, so the tree keeps whatever model it had.
        if (model != null) {
            explorer.setTreeModel(model);
        }
    }

    class myTreeSelectionListener implements TreeSelectionListener {

        /**
         * Order matters: sort parameters are reset and the open edit is stopped on the old table
         * before populateExplorer replaces it. A GroupNode leaves an empty table, a ReportTypeNode
         * loads its parameters, and any other node leaves the new empty pane with disabled
         * buttons.
         */
        public void valueChanged(TreeSelectionEvent e) {
            sortParams = null;
            // Acts on the current parameterTable, so it must run before populateExplorer swaps in
            // a new table.
            turnEditingOff();
            
            populateExplorer();
            Object o = e.getPath().getLastPathComponent();
            if (o instanceof GroupNode) {
                parameterPanel.clear();
            }

            if (o instanceof ReportTypeNode) {
                showParametersForReport((ReportTypeNode) o);
            }
        }
    }

    private void showParametersForReport(ReportTypeNode rtn) {
        // Any open sort panel is closed before the current report changes, since its settings
        // belong to the report that was shown.
        if (pan != null) {
            pan.setClosed(true);
        }
        currentReportTypeNode = rtn;
        // When the definition has no user parameter collection, the table is cleared and all
        // buttons disabled; an empty but non-null collection leaves the new empty table and
        // disabled buttons as populateExplorer left them.
        parameters = rtn.getReportDef().getUserParameters();
        systemParametersList = rtn.getReportDef().getSystemParameters();
        if (parameters != null) {
            if (parameters.size() != 0) {
                parameterPanel.getTable().setModel(
                    new ReportParmTableModel(parameters));
                // Edits in the new model reach tableChanged, which runs this method again for the
                // same report.
                parameterPanel.getTable().getModel().addTableModelListener(this);
                // The default sort is computed again on each call, replacing any sort parameters
                // chosen earlier.
                setUpDefaultSorting(); 
                setButtonsEnabled(true);
            }
        } else {
            parameterPanel.clear();
            setButtonsEnabled(false);
        }
        
        // The schedule button finally follows the definition's scheduling flag, overriding what
        // setButtonsEnabled set for it.
        if (rtn != null) {
            ReportDef repDef = rtn.getReportDef();
            btnSchedule.setEnabled(repDef.getSupportsScheduling());
        }
    }
    
    /**
     * Set up the default sort parameters of the current report
     * 
     *
     */
    public void setUpDefaultSorting() {
        // Keeps only sort definitions whose defaultSortOrder is set and not zero, orders them by
        // that value and wraps each in a SortParam. For example, definitions A with order 2, B
        // with null, C with 1 and D with 0 give the list C then A.
        BOCollection sortParameters = new BOCollection();
        BOCollection totalSortParamDefs = 
            currentReportTypeNode.getReportDef().getSortParameters();
        Iterator i = null;
        BOCollection defaultDefs = new BOCollection();
        i = totalSortParamDefs.iterator();
        while(i.hasNext()) {
            SortParamDef spd = (SortParamDef)i.next();
            if ((spd.defaultSortOrder != null) 
                 && spd.defaultSortOrder.intValue() != 0) {
                defaultDefs.add(spd);
            }
        }
        
        // need to sort by defaultSortOrder 
        Collections.sort(defaultDefs, new Comparator() {
            public int compare(Object o1, Object o2) {
                SortParamDef sd1 = (SortParamDef)o1;
                SortParamDef sd2 = (SortParamDef)o2;
                Integer sortNum1 = sd1.defaultSortOrder;
                Integer sortNum2 = sd2.defaultSortOrder;
                // Neither value can be null here because the filter above dropped those;
                // Collections.sort is stable, so definitions with equal orders keep their original
                // relative order.
                return sortNum1.compareTo(sortNum2);
            }
        });
        
        for(i = defaultDefs.iterator(); i.hasNext();){
            SortParamDef spd = (SortParamDef)i.next();
            SortParam sortParam = new SortParam(spd);
            sortParameters.add(sortParam);
        }
        
        // The result becomes sortParams and is used by processTable unless the sort panel replaces
        // it.
        populateSortParams(sortParameters);
    }
    
    /**
     * Internal action listener class
     * 
     *
     */
    private class MyActionListener implements ActionListener {

        /**
         * Consume action event
         */
        public void actionPerformed(ActionEvent ae) {
            // If the open edit cannot be committed, the action is dropped, so a report is never
            // built while a cell holds an uncommitted value.
            if (parameterTable.isEditing()) {
               if (!parameterTable.getCellEditor().stopCellEditing()) {
                   return;
               }
            }
            
            // View submits with action code 8, schedule uses code 10, sort opens the sort panel,
            // email opens the dialog, and any other source, which is only btnClear, clears the
            // parameters.
            if (ae.getSource() == btnView) {
                processReport(8);
            } else if (ae.getSource() == btnEmail) {
                // The dialog receives the panel, which exposes the mail server and recipient
                // setters used later by reportFinished.
                SendEmailDialog dialog = new SendEmailDialog(browser);
                dialog.show();
                clearStatusBar();
            
            }
            
            else if (ae.getSource() == btnSchedule) {
                processReport(10);
            } else if (ae.getSource() == btnSort) {
                processSort();
            } else {
                processClear();
            }
        }
    }
    
    /**
     * If the report parameter table is in editing mode when an action is
     * performed, need to stop the cell editing
     */
    private boolean turnEditingOff() {
        // Sends editingStopped to the table and always returns true, whether or not an edit was in
        // progress.
        parameterTable.editingStopped(
            new ChangeEvent(parameterTable));
        return true;
    }
    
    /**
     * Launch sort panel
     */
    private void processSort() {
        // A new SortPanel is built on each press and kept in pan so that a later report selection
        // can close it.
        pan = new SortPanel(browser);
        SortPanel.Adapter ad = pan.getAdapter(pan);
        Framework.getViewManager().add(ad, 2);
        
    }
    /**
     * Clear all parameter fields for the report
     */
    private void processClear() {
        // Clears the stored values on the definition, drops the sort parameters and reloads the
        // table, which also restores the default sort.
        currentReportTypeNode.getReportDef().clearUserParameters();
        currentReportTypeNode.getReportDef().clearSystemParameters();
        sortParams = null;
        showParametersForReport(currentReportTypeNode);
    }

    /**
     * Retrieve the list of sort parameters for this report
     */
    public BOCollection getListOfParameters() {
        // Offered to the sort panel as the full list of sort definitions of the selected report.
        return currentReportTypeNode.getReportDef().getSortParameters();
    }

    /**
     * Retrieve the last sort parameters that were entered
     */
    public BOCollection getLastSortParams() {
        // Returns null when no sort parameters are set.
        return sortParams;
    }

    /**
     * Sort has been performed - save the sort parameters
     */
    public void populateSortParams(BOCollection sortParams) {
        // Called by setUpDefaultSorting and by the sort panel; the collection is stored as given.
        this.sortParams = sortParams;
    }

    private void setButtonsEnabled(boolean b) {
        btnEmail.setEnabled(b);
        btnView.setEnabled(b);
        btnSchedule.setEnabled(b);
        btnSort.setEnabled(b);
        btnClear.setEnabled(b);
    }

    /**
     * Process the request to run the report.
     */
    protected void
        processReport(int reportActionCode) {
        // processTable sets statusCode to 0 on a validation or parameter error, and nothing
        // further happens unless statusCode is 1.
        Report report = processTable(reportActionCode);
       
        if (report.statusCode == 1) {
            setWindowBusy(true);
            // 10 = schedule the report
            if (reportActionCode == 10) {
                // The definition's job value selects the kind of schedule entry to create, and its
                // description names the entry.
                String SCH_MNEMONIC = report.getReportDef().getJob();
                setStatusText(
                        (new SystemMessage("SUBMIT_REPORT_SCHED")).getMessage());
                SchdEntry entry = ScheduleEntryManager.createSchdEntry(SCH_MNEMONIC);
                entry.setName(report.getReportDef().getDescription());
                ScheduleEditor se = new ScheduleEditor();
                se.setScheduleReport(report);
                se.setCustomer(getCustomerValue());
                se.setSchdEntry(entry);
                // The editor reports back through updateListener, which submits the report with
                // code 10.
                se.setScheduleEditorListener(this);
                Framework.getViewManager().add(se, 3);
                setWindowBusy(false);
                clearStatusBar();
            } else {
                setStatusText(
                   (new SystemMessage("SUBMIT_REPORT_PROC")).getMessage());
            }
            // Only non-scheduled actions are submitted here; scheduled ones are submitted later
            // from updateListener.
            if (reportActionCode != 10) {
                submitReport(report, reportActionCode);
            }
        }
    }
    
    /**
     * Submit the report and show its status dialog
     * 
     * @param reportForSubmission
     */
    public void submitReport(Report reportForSubmission, int reportActionCode) {
        Report report = reportForSubmission;

        // The status pane and its remote listener are created before submission so that progress
        // from the service has somewhere to go.
        statusPane = new StatusPane(true);
        
        final RemoteStatusListener remoteListener = new RemoteStatusListener(statusPane);
        
        statusPane.setListener(new StatusPaneListener() {
            // The closure is cast to Report, and reportFinished runs through invokeSwingSafe
            // because it updates Swing components; any exception it throws is only logged.
            public void setComplete(boolean value, Object closure, SystemMessage message) {
                final Report finalReport = (Report) closure;
                Framework.invokeSwingSafe(new Runnable() {
                    public void run() {
                        try {
                            if (finalReport != null) {
                                reportFinished(finalReport);
                            }
                        } catch (Exception re) {
                            Log.error(re, "RemoteException");
                        }
                    }
                });
            }

            public void cancel() {
                try {
                    // Cancels the job held in reportJobID, which is the most recently submitted
                    // one, not necessarily the job this pane belongs to.
                    getReportService().cancelReport(reportJobID, remoteListener);
                } catch (Exception e) {
                    Log.error(e);
                }
            }
        });

        // A scheduled report with no schedule request key is treated as cancelled by the user, so
        // nothing is submitted and no status dialog is shown.
        if (reportActionCode == 10 && 
                report.getPkSchdreq() == null) {
            Log.info("Scheduling of Report Cancelled By User");
            clearStatusBar();
            return;    
        } 
            

        // sets the web codebase of the report
        report.setWebCodebase(StrataClient.getWebCodeBase());

        try {
            // The job ID is kept for cancel(). If submission throws, the message is shown
            // and no status dialog is opened.
            reportJobID = getReportService()
                    .submitReport(report, 0, remoteListener);
        } catch(Exception e) {
            Display.message(new SystemMessage("RPT_EXEC"));
            clearStatusBar();
            return;
        }
        
       
        // Reached only when submission succeeded; the dialog is parented on this panel.
        statusPane.createDialog(browser, ResourceManager.getString(this, "reportStatusTitle")).show();
    }
    
    /**
     * Callback from ScheduleEditor; the returned report is submitted with action code 10.
     */
    public void updateListener(Report report) {
        submitReport(report, 10);
    }

    /**
     * @return Returns the ReportService.
     */
    public ReportService getReportService() {
        // Looks the service up again on each call; if the lookup fails the error is logged and the
        // value from the last successful lookup is returned, or null if there was none.
        try {
            reportService =
            (ReportService)StrataClient.getService("ReportService");
        } catch (Exception exp) {
            Log.error(exp);
        }
        return reportService;
    }

    /**
     * Get the report and launch the report viewer.
     * 
     * @param report
     */
    public void reportFinished(Report report) {
      // Only a report with statusCode 3 is acted on: code 10 just clears the status, code 11
      // emails the output, and any other code opens the viewer.
      if (report.statusCode == 3) {
          if (report.reportActionCode == 10) {
              clearStatusBar();
          } else if (report.reportActionCode == 11) {
              clearStatusBar();
              
              try {
                  StrataEmail email = new StrataEmail();
                  // One TO recipient is built, with the recipient string passed as both of the
                  // first two Recipient arguments.
                  List<Recipient> recipientList = new ArrayList<Recipient>();
                  recipientList.add(new Recipient(recipient, 
                      recipient, Message.RecipientType.TO));
                  email.setRecipientList(recipientList);
                  
                  User user = StrataClient.getSession().getRealUser();
                  Integer spID = null;
                  String defaultMsg = null;
                  // Type 2 users give their own service provider, type 3 users give their
                  // customer's provider, and all others use the default message from resources; if
                  // the customer lookup fails, spID stays null.
                  if (user.getUserTypeCode() == 2) {
                      spID = user.getServiceProviderID();
                  } else if (user.getUserTypeCode() == 3) {
                      Customer cust = null;
                      try {
                      cust = AdminManager.getAdminManager()
                        .getService().getCustomer(user.getPkCustomer());
                      spID = cust.getServiceProviderID();
                      } catch (RemoteException e){
                          Log.error(e);
                      }
                  } else {
                      defaultMsg = 
                          ResourceManager.getString(this, "defaultMailMessage");
                  }
                  
                  // When a provider is found, its DEFAULT_EMAIL_MSG property replaces any default
                  // message.
                  if (spID != null) {
                      //get default message associated with service provider if
                      //available
                      ServiceProvider sp = 
                          AdminManager.getAdminManager().getServiceProvider(spID);
                      defaultMsg = sp.getPropertyValue("DEFAULT_EMAIL_MSG");
                  }
                  
                  
                  email.setText(defaultMsg);
                  email.setSubject(report.getReportDef().getName());
                  List<String> attachmentList = new ArrayList<String>();
                  // The report's outputFile is the single attachment, and the report definition's
                  // name becomes the subject.
                  attachmentList.add(report.outputFile);
                  email.setAttachmentList(attachmentList);
                  EmailAdminService as = 
                      AdminManager.getAdminManager().getEmailService();
                  try {
                      // A failure while sending shows the error message; failures earlier in this
                      // block are only logged by the outer catch.
                      as.sendMail(mailServer, email);
                      
                  } catch (Exception e) {
                     
                      Display.message(new SystemMessage ("RPT_SEND_MAIL_ERR"));
                  }
                  
                  
              } catch(Exception e) {
                  Log.error(e);
              }
              
          } else {
              
              
              // The launcher is started with the status pane from the last submission.
              new ReportViewerLauncher(this, report, statusPane).start();
          }
      } else {
          // the report did not finish, clear the status
          clearStatusBar();
      }
  }

    /** Build the report from the parameter values of the table. */
    private Report processTable(int reportActionCode) {
        // Builds the report in three stages: system parameters, then validated user parameters,
        // then sort parameters. A validation failure sets statusCode to 0, shows its message and
        // returns the report without user parameters; a BOException from any stage sets statusCode
        // to 0 and shows the report's error message.
        Vector thisRow = new Vector();
        Report report = new Report(currentReportTypeNode.getReportDef()); 
        report.setReportAction(reportActionCode);
        
        try {
            Iterator iter = systemParametersList.iterator();
            while(iter.hasNext()) {
                ReportParamDef rpd = (ReportParamDef) iter.next();
                ReportParam param = new ReportParam(rpd);
                // System parameters take the value stored on their definition, not a value from
                // the table.
                param.setValue(rpd.getParameterValue());
                try {
                    if (!report.add(param)) {
                        throw new BOException("Error adding system parameter to report");
                    }
                } catch (BOException e) {
                    Log.error(e, "C3CE00140-Error adding system parameter "
                                   + " to the report\n"
                                   + report.getErrorMessage());
                    throw e;
                }
            }
            
            BOCollection reportParamCollection = new BOCollection();
            // Table rows line up with the parameter definitions by index; rows whose value is null
            // or empty are skipped, so only filled parameters are validated and added.
            for (int row = 0; row < parameters.size(); row++) {
                thisRow = parameterPanel.getRowData(row);
                String value = (String) thisRow.elementAt(1);
                if (value != null && !value.equals("")) {
                    ReportParam param = new ReportParam(
                        (ReportParamDef) parameters.get(row));
                    param.setValue(value);
                    reportParamCollection.add(param);
                    
                }
            }
            
            try {
                // Validation sees only the non-empty user parameters gathered above.
                currentReportTypeNode.getReportDef().validateReportDef(reportParamCollection);                
            } catch(ReportValidationException exp) {
                report.statusCode = 0;
               
                Display.message(exp.getSystemMessage());
                return report;
            }
            Iterator i = reportParamCollection.iterator();
            while (i.hasNext()) {
                ReportParam rp = (ReportParam)i.next();
                try {
                    if (!report.add(rp)) {
                        throw new BOException("Error adding user parameter to "
                            +"report: " + rp.getDescription() + " -> " 
                            +rp.getValue());
                    }
                    
                } catch (BOException e) {
                    Log.error(e, "Error adding user parameter to the report: "
                        + rp.getDescription() + " -> " + rp.getValue());
                    throw e;
                }
            }
            
            // With no sort parameters set, the report is built without any.
            if (sortParams != null) {
                Iterator iterator = sortParams.iterator();
                while (iterator.hasNext()) {
                    SortParam sortParam = (SortParam) iterator.next();
                    try {

                        report.add(sortParam);

                    } catch (BOException exp) {
                        Log.error(exp, "Error adding SortParam to Report"
                            + "\n" + report.getErrorMessage());
                        throw exp;
                    }
                }
            }
            
            
        } catch (BOException e) {
          
            // Any BOException rethrown above ends here, so a partly built report is returned with
            // statusCode 0.
            report.statusCode = 0;
            Display.message(new SystemMessage(report.getErrorMessage(), "RPT_PROCES", (BOCollection) null));
        }
        return report;
    }
    
    
    /**
     * Rendered for parameter table
     * 
     *
     */
    private class TableRenderer extends DefaultTableCellRenderer {

        public TableRenderer() {
            super();

        }

        /**
         * Returns the rendered component.
         * 
         * @return the label.
         */
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int col) {
            // Selected cells use the table's selection colours, with white text in column 0;
            // unselected required definitions in column 0 are blue and all other cells black.
            ReportParamDef def = null;
            if (value instanceof ReportParamDef) {
                def = (ReportParamDef) value;
            }
            if (isSelected) {
                if (col == 0) {
                    super.setForeground(Color.white);
                } else {
                    super.setForeground(table.getSelectionForeground());
                }
                super.setBackground(table.getSelectionBackground());
            } else {
                if (col == 0 && def != null && def.isRequired()) {
                    super.setForeground(Color.blue);
                } else {
                    super.setForeground(Color.black);
                }
                super.setBackground(UIManager.getColor("Table.focusCellBackground"));
            }

            setFont(table.getFont());

            if (hasFocus) {
                setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));

                // A focused editable cell takes the focus colours, overriding the colours chosen
                // above.
                if (table.isCellEditable(row, col)) {
                    super.setForeground(UIManager.getColor("Table.focusCellForeground"));
                    super.setBackground(UIManager.getColor("Table.focusCellBackground"));
                }
            } else {
                setBorder(noFocusBorder);
            }

            // Array values show their second element; definitions show their description, with "
            // *" added for required ones in column 0.
            if (value instanceof Object[]) {
                Object[] o = (Object[]) value;
                Object textValue = o[1];
                value = textValue;
                setValue(value);
            } else if (value instanceof ReportParamDef) {
                
                if (col == 0 && def != null && def.isRequired()) {
//                  TODO make these messages resource messages
                    setValue(def.getDescription() + " *");
                } else {
                    setValue((def != null) ? def.getDescription() : value);
                }
            } else {
                setValue(value);
            }

            // The same renderer component is reused for every cell, which is why each colour,
            // border and value is set on every call.
            return (this);
        }

   
    }
    
    
    
    /**
     * Returns the value of the first row whose parameter code is P_CUSTOMER or CUSTOMER, ignoring
     * case, and whose value is not empty; returns null if no row qualifies.
     */
    private String getCustomerValue() {
        Vector thisRow = new Vector();
        for (int row = 0; row < parameters.size(); row++) {
            thisRow = parameterPanel.getRowData(row);
            ReportParamDef rpd = (ReportParamDef) thisRow.elementAt(0);
            if (rpd.reportParamCode.equalsIgnoreCase("P_CUSTOMER") ||
                rpd.reportParamCode.equalsIgnoreCase("CUSTOMER")) {
                String paramValue = (String) thisRow.elementAt(1);
                if (paramValue != null && !paramValue.equals("")) {
                    return paramValue;
                }
            } 
        }
        return null;
    }
    
    // redraw the parameter list when the table model changes
    public void tableChanged(TableModelEvent tme) {
        // Any change in the parameter model reloads the selected report, which installs a new
        // model and default sort.
        showParametersForReport(currentReportTypeNode);
    }

    /**
     * @return Returns the mailServer.
     */
    public String getMailServer() {
        return mailServer;
    }
    /**
     * @param mailServer The mailServer to set.
     */
    public void setMailServer(String mailServer) {
        // Read by reportFinished as the server passed to sendMail.
        this.mailServer = mailServer;
    }
    /**
     * @return Returns the recipient.
     */
    public String getRecipient() {
        return recipient;
    }
    /**
     * @param recipient The recipient to set.
     */
    public void setRecipient(String recipient) {
        // Read by reportFinished as the address of the only recipient.
        this.recipient = recipient;
    }
}
