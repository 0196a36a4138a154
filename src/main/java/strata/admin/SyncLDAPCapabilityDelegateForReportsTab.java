/*
 * Runs the sync-reports tab of the LDAP capability. It decides whether the tab shows a message or
 * the report table, fills that table from the LDAP admin service, and turns the view, delete,
 * sync-now and simulation actions into service calls. The field selectedReportName is the shared
 * state. The row-selection listener writes it, and refreshToolBar, viewData and setDataForDeletion
 * read it. detailPanel must be a SyncLDAPPanel before loadData, setMessagePanel or the actions
 * run, since each of them casts it. Service failures are logged rather than thrown.
 */
package strata.admin;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.SaveFailedException;
import strata.common.bo.A2Domain;
import strata.common.bo.SwitchSummary;
import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.LDAPReportBasic;
import strata.nortel.service.opi.vo.LDAPReportInfo;
import strata.util.StringUtil;

public class SyncLDAPCapabilityDelegateForReportsTab extends A2DomainCapabilityDelegate
{
    /**
     * The listener is kept in a field so that the same instance can be removed and re-added around
     * each table reload.
     */
    TableRowSelectionListener reportSelectedListener = new TableRowSelectionListener();
    /**
     * Holds column 0 of the selected row, or null when no row is selected. A table reload resets
     * it to null.
     */
    public String selectedReportName = null;

    public SyncLDAPCapabilityDelegateForReportsTab(A2DomainCapabilityExplorerPanel parent)
    {
        super(parent);
    }

    public String getCapabilityName()
    {
        return "LDAP";
    }



    public void setDetailedPanel(SyncLDAPPanel syncDetailPanel)
    {
        detailPanel = syncDetailPanel;
    }


    /**
     * Creates the SyncLDAPPanel on the first call only and reuses it after that. The toolbar is
     * refreshed on every call.
     */
    public JPanel getDetailPanel()
    {
        if( detailPanel == null)
        {
            detailPanel = new SyncLDAPPanel(parentPanel);

        }
        refreshToolBar();
        return( detailPanel);
    }


    /**
     * The checks run in order and the first one that fails shows its message and stops. A sub
     * domain with no LDAP server, for example, gets only the sub-domain message. The table is
     * loaded only when every check passes.
     */
    public void loadData( )
    {
        if( domain.isSubDomain() )
        {
            setMessagePanel( "capabilitySyncIsNotAvailableSubDomain");
        }
        else if (!domain.onSwitch )
        {
            setMessagePanel( "capabilityIsNotAvailableOnDomainCreation");
        }
        else if (!globalAddressBookEnabledOnRootDomain() )
        {
            setMessagePanel( "capabilityNotAvailableNoGAB");
        }
        else if (!isThereAnLdapServer() )
        {
            setMessagePanel( "capabilitySyncIsNotAvailableNoServers");
        }
        else if( !isLDAPServerConfigured())
        {
            setMessagePanel( "capabilityNotAvailableNoLDAPServersConfigured");
        }
        else
        {
            isModified = false;
            // If the capability was marked for deletion, the mark is cleared and the reports tab
            // is rebuilt before the table is filled.
            if( markedForDeletion)
            {
                markedForDeletion = false;
                ((SyncLDAPPanel)detailPanel).initializeTabAt(((SyncLDAPPanel)detailPanel).SYNC_REPORTS_TAB_PANE_INDEX);
                getDetailPanel();
            }

            populateSyncReportsFromA2();
        }
    }


    /**
     * This looks up the "LDAP" capability on the parent panel rather than reading this delegate's
     * own flag. When no such capability exists, the toolbar is supported.
     */
    public boolean isToolbarSupported()
    {
        // No toolbar while the LDAP capability is marked for deletion
        A2DomainCapabilityDelegate ldapCapability = (A2DomainCapabilityDelegate) parentPanel.getCapability( "LDAP");
        if( ldapCapability != null && ldapCapability.markedForDeletion)
            return false;
        else
            return true;
    }


    protected void refreshToolBar()
    {


        // The sync-button state is read from the parent before the superclass refresh runs.
        boolean isSyncButtonAvailable = parentPanel.areSyncButtonsEnabled();
        super.refreshToolBar();
        parentPanel.setResetButtonEnabled(false);
        parentPanel.setAddButtonVisible(false);
        parentPanel.setSyncNowButtonEnabled( isSyncButtonAvailable);
        parentPanel.setSyncSimulationButtonEnabled( isSyncButtonAvailable);
        // With no selection, View and Delete are hidden. With a selection they are only enabled,
        // so their visibility stays as it was set elsewhere.
        if( selectedReportName == null)
        {
            parentPanel.setViewButtonVisible(false);
            parentPanel.setViewButtonEnabled(false);
            parentPanel.setDeleteButtonVisible(false);
        }
        else
        {
            parentPanel.setViewButtonEnabled(true);
            parentPanel.setDeleteButtonEnabled(true);
        }

    }


    private void populateSyncReportsFromA2()
    {
        SyncLDAPReportsPanel reportsPanel = ((SyncLDAPPanel)detailPanel).getSyncReportsTab();
        // Detaching the listener keeps the clear and refill from firing selection events that
        // would rewrite selectedReportName and refresh the toolbar midway. It is reattached once
        // the rows are in.
        reportsPanel.syncReportsTable.getSelectionModel().removeListSelectionListener(reportSelectedListener);

        reportsPanel.syncReportsTable.clear();
        selectedReportName = null;

        LDAPReportBasic[] reportSummaryList = loadDomainSyncServerDataFromA2(a2SwitchSummary, domain);
        // Null means a sub domain or a failed service call, and in both cases the table is left
        // empty.
        if( reportSummaryList != null)
        {
            for( LDAPReportBasic aReport : reportSummaryList)
            {
                // Column 0 must stay the report name, because the selection listener reads it back
                // from there. Begin and end times are passed to Date(long) as milliseconds since
                // the epoch.
                reportsPanel.syncReportsTable.addItem(new Object[]{aReport.getName(),
                                                                   aReport.getSimulationAsStringEnum(),
                                                                   aReport.getInProgressAsStringEnum(),
                                                                   new Date(aReport.getBeginTime()),
                                                                   new Date(aReport.getEndTime()),
                                                                   new Integer(aReport.getAddedCount()),
                                                                   new Integer(aReport.getUpdatedCount()),
                                                                   new Integer(aReport.getDeletedCount()),
                                                                   new Integer(aReport.getFailedCount())});
            }
        }

        reportsPanel.syncReportsTable.getSelectionModel().addListSelectionListener(reportSelectedListener);
    }


    public void saveChanges() throws SaveFailedException
    {
        // no op
    }


    /**
     * Returns null for sub domains, or when the service call throws, in which case the exception
     * is logged with the domain name.
     */
    private static LDAPReportBasic[] loadDomainSyncServerDataFromA2(SwitchSummary a2SwitchSummary, A2Domain a2Domain)
    {
        if( a2Domain.isSubDomain() )
            return null;  // not supported on sub domains.

        String domainName = a2Domain.getName();
        LDAPReportBasic[] syncReportsFromA2 = null;

        try
        {
            syncReportsFromA2 = OPIManager.getLDAPAdminService().getLdapReportNames(a2SwitchSummary, domainName);
        }
        catch( Exception e)
        {
            Log.error("Exception Importing Service Data: User Import and Sync scheduling infomation for domain: " + a2Domain.getName(), e);
        }

        return syncReportsFromA2;
    }

    /**
     * Returns null when the service call throws, and viewData checks for that null.
     */
    private LDAPReportInfo loadDomainSyncReportDetailDataFromA2(SwitchSummary a2SwitchSummary, String reportName)
    {
        LDAPReportInfo syncReportFromA2 = null;

        try
        {
            syncReportFromA2 = OPIManager.getLDAPAdminService().getLdapReport(a2SwitchSummary, reportName);
        }
        catch( Exception e)
        {
            Log.error("Exception retrieving service data: User Import and Sync report name: " + reportName, e);
        }

        return syncReportFromA2;
    }



    /**
     * Sets messagePanelDisplayed and replaces everything on the reports tab with one read-only,
     * word-wrapped text area. That area holds the resource string looked up by messageId.
     */
    protected void setMessagePanel( String messageId)
    {
        messagePanelDisplayed = true;
        JPanel tabPanel = (JPanel) ((SyncLDAPPanel)detailPanel).tabPane.getComponentAt( ((SyncLDAPPanel)detailPanel).SYNC_REPORTS_TAB_PANE_INDEX);

        tabPanel.removeAll();
        tabPanel.setLayout( new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // Fill BOTH with both weights at 1.0 lets the single cell at 0,0 take the whole tab.
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridx = 0;
        c.gridy = 0;

       JTextArea capabilityNotAvailableMessage = new JTextArea( ResourceManager.getString(this,messageId));

        capabilityNotAvailableMessage.setLineWrap(true);
        capabilityNotAvailableMessage.setEditable(false);
        capabilityNotAvailableMessage.setWrapStyleWord(true);
        // The background is matched to the detail panel so the text area doesn't look like an
        // input field.
        capabilityNotAvailableMessage.setBackground(detailPanel.getBackground());

        tabPanel.add( capabilityNotAvailableMessage, c);
        tabPanel.updateUI();
    }

    /**
     * This empties the reports tab and clears the message flag, but it does not put the table
     * back.
     */
    public void clearMessagePanel()
    {
        messagePanelDisplayed = false;
        JPanel tabPanel = (JPanel) ((SyncLDAPPanel)detailPanel).tabPane.getComponentAt( ((SyncLDAPPanel)detailPanel).SYNC_REPORTS_TAB_PANE_INDEX);
        tabPanel.removeAll();
        tabPanel = null;
    }

    /**
     * Fetches the full text of the selected report and shows it in a 500 by 500 scrollable plain
     * dialog titled with the report name. If the fetch fails, nothing is shown.
     */
    public void viewData()
    {
        LDAPReportInfo syncReport = loadDomainSyncReportDetailDataFromA2( a2SwitchSummary, selectedReportName);
        if( syncReport == null)
            return;  // retrieval failed and was logged

        // View the full report.
        JTextArea syncReportText = new JTextArea(syncReport.getText());
        JScrollPane syncReportScrollableTextPane = new JScrollPane( syncReportText);

        syncReportText.setLineWrap(true);
        syncReportText.setWrapStyleWord(true);
        syncReportScrollableTextPane.setPreferredSize( new Dimension( 500, 500));
        JOptionPane.showMessageDialog(detailPanel, syncReportScrollableTextPane, selectedReportName, JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * The report is deleted on the service at once and not deferred to saveChanges. If the service
     * call throws, the method returns before the table is touched, so the row stays.
     */
    public void setDataForDeletion()
    {
        // When the name is null or empty no service call is made, but the selected row is still
        // removed below.
        if( StringUtil.isNotEmpty( selectedReportName))
        {
            try
            {
                OPIManager.getLDAPAdminService().deleteLdapReport(a2SwitchSummary, selectedReportName);
            }
            catch( Exception e)
            {
                Log.error("Exception removing service data: User Import and Sync report name: " + selectedReportName, e);
                return;
            }
        }

        // Remove the selected row from the table
        SyncLDAPReportsPanel reportsPanel = ((SyncLDAPPanel)detailPanel).getSyncReportsTab();
        SgTable table = reportsPanel.syncReportsTable;
        // This removes the row at the table's current selected index and then clears the selection
        // name.
        table.removeItem( table.getSelectedRow());
        selectedReportName = null;

        refreshToolBar();

    }

    /**
     * The table is reloaded even when starting the sync failed, so any new report row appears. The
     * reload clears the selection, and the toolbar refresh then hides View and Delete.
     */
    public void syncDataNow()
    {
        try
        {
            OPIManager.getLDAPAdminService().startLdapSyncNow(a2SwitchSummary, domain.getName());
        }
        catch( Exception e)
        {
            Log.error("Exception syncronizing service data: User Import and Sync report name: " + selectedReportName, e);
        }

        populateSyncReportsFromA2();
        refreshToolBar();
    }

    /**
     * Works like syncDataNow but starts a simulation run instead.
     */
    public void syncDataSimulation()
    {
        try
        {
            OPIManager.getLDAPAdminService().startLdapSyncSimulation(a2SwitchSummary, domain.getName());
        }
        catch( Exception e)
        {
            Log.error("Exception syncronizing service data: User Import and Sync report name: " + selectedReportName, e);
        }

        populateSyncReportsFromA2();
        refreshToolBar();
    }

    /**
     * On every selection change, selectedReportName is rebuilt from scratch. With several rows
     * selected, the last row that has data wins. With none selected it stays null.
     */
    private class TableRowSelectionListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
        {
            SyncLDAPReportsPanel reportsPanel = ((SyncLDAPPanel)detailPanel).getSyncReportsTab();
            SgTable table = reportsPanel.syncReportsTable;

            // Selected rows and their data are read through the getRealSelectedRows and
            // getRealRowData pair, and the two are used together.
            int rows[] = table.getRealSelectedRows();
            selectedReportName = null;

            for( int i = 0; i < rows.length; i++)
            {
                Vector v = table.getRealRowData(rows[i]);
                if( v != null)
                {
                    selectedReportName = (String) (v.elementAt(0));
                }
            }
            refreshToolBar();
        }
    }

}
