/*
 * Builds an admin sub-panel that shows a live server clock above a single-selection table for sync
 * reports of the parent's domain. The constructor copies the domain from the parent and builds the
 * layout. Building the clock panel also starts a background thread that, every 30 seconds, hands a
 * label update with the formatted server time to the Swing side. destroy() stops that thread
 * before the superclass teardown, so it has to be called when the panel is discarded. Nothing here
 * fills the table; its rows come from outside through the public field.
 */
package strata.admin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.ScrollPaneLayout;
import javax.swing.border.TitledBorder;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.A2Domain;
import strata.common.gui.SgTable;
import strata.common.service.resource.ResourceManager;
import strata.common.service.time.TimeManager;

public class SyncLDAPReportsPanel extends FrameworkSubPanel{
	
  private A2Domain domain;
  /**
   * Started inside initializeSchedulerCurrentTime during construction and stopped only by destroy.
   */
  private Thread timeUpdateThread;
  
  private JLabel txfSyncReportCurrentDateTime;
  private JScrollPane queryResultsScrollPanel;
  /**
   * Public, so code outside this panel can reach the table and its rows.
   */
  public SgTable syncReportsTable;
	
  /**
   * Constructor
   * @param parent 
   */
  public SyncLDAPReportsPanel(A2DomainCapabilityExplorerPanel parent) {
    super(parent);
    
    // Set before initPanel runs, so the domain is available once the child components are built.
    this.domain = parent.a2Domain;
    
    initPanel(this);
    
  }

  private void initPanel(SyncLDAPReportsPanel syncLDAPReportsPanel) {
    
    this.add(this.initializeSyncReportsPanel());
    
  }

  private JPanel initializeSyncReportsPanel() {

    // reports main panel: current time on top, reports table below
    JPanel reportsMainPanel = new JPanel();
    reportsMainPanel.setLayout(new GridBagLayout());

    // One constraints object serves both rows; only gridy and the weights change between the two
    // adds.
    GridBagConstraints reports_main_panel_gbc = new GridBagConstraints();
    reports_main_panel_gbc.fill = GridBagConstraints.BOTH;
    reports_main_panel_gbc.anchor = GridBagConstraints.NORTH;
    reports_main_panel_gbc.gridx = 0;
    reports_main_panel_gbc.gridy = 0;
    reports_main_panel_gbc.insets = new Insets(0,0,0,0);
    reports_main_panel_gbc.anchor = GridBagConstraints.CENTER;
    reports_main_panel_gbc.fill = GridBagConstraints.BOTH;
    reportsMainPanel.add(this.initializeSchedulerCurrentTime(), reports_main_panel_gbc);
         
    // Weights are set only for the second row, so the table takes all extra space and the clock
    // row keeps its preferred height.
    reports_main_panel_gbc.weightx = 1.0;
    reports_main_panel_gbc.weighty = 1.0;        
    reports_main_panel_gbc.gridy++;
    queryResultsScrollPanel = initQueryResponseTablePanelScroll();
    reportsMainPanel.add(queryResultsScrollPanel, reports_main_panel_gbc);
    
    return reportsMainPanel;
    
  }

  private JScrollPane initQueryResponseTablePanelScroll() {
    
		JScrollPane  aQueryResultsScrollPanel = new JScrollPane ();
		aQueryResultsScrollPanel.setLayout(new ScrollPaneLayout ());
		aQueryResultsScrollPanel.setBorder(BorderFactory.createEmptyBorder());
		aQueryResultsScrollPanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		// With horizontal scrolling off, columns must fit the viewport width rather than scroll
		// sideways.
		aQueryResultsScrollPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		aQueryResultsScrollPanel.setViewportView(initQueryResponseTable());
		// Leaves a 3-pixel gap between the table and the vertical scrollbar.
		aQueryResultsScrollPanel.setViewportBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));
    
    
    return aQueryResultsScrollPanel;
  }
  
  private SgTable initQueryResponseTable() {
		String[] columnNames = {ResourceManager.getString(this, "lblSyncReportName"),
								ResourceManager.getString(this, "lblSyncReportType"),
								ResourceManager.getString(this, "lblSyncReportStatus"),
								ResourceManager.getString(this, "lblSyncReportBegin"),
								ResourceManager.getString(this, "lblSyncReportEnd"),
								ResourceManager.getString(this, "lblSyncReportUsersAdded"),
								ResourceManager.getString(this, "lblSyncReportUserUpdated"),
								ResourceManager.getString(this, "lblSyncReportUserDeleted"),
								ResourceManager.getString(this, "lblSyncReportUserFailed")};
		// Matches columnNames index by index, nine entries each: three text columns, Date for
		// begin and end, and Integer for the four user counts.
		Class[] myColumnTypes = new Class[] { String.class, String.class, String.class,
												Date.class, Date.class, Integer.class, Integer.class,
												Integer.class, Integer.class};
    
		syncReportsTable = new SgTable();
		syncReportsTable.setFillsViewportHeight(true);
		syncReportsTable.setColumnNames(columnNames);
		// Nine widths in the same order as the column names.
		syncReportsTable.setColumnWidths(new int[]{200, 65, 70, 110, 110, 40, 40, 40, 40});
		syncReportsTable.setColumnTypes(myColumnTypes);
		syncReportsTable.setMultiSelection(false);
    
    return syncReportsTable;
    
  }  

  private JPanel initializeSchedulerCurrentTime() {
    
    // current scheduler time panel
    JPanel currentTimePanel = new JPanel();
    currentTimePanel.setLayout(new GridBagLayout());
    currentTimePanel.setBorder(new TitledBorder(null, ResourceManager.getString(this, "lblSchedulerCurrentDateTime"), TitledBorder.CENTER,
                                                  TitledBorder.TOP, null, null));
    
    // current scheduler time components
    GridBagConstraints current_time_gbc = new GridBagConstraints();
    // The time label gets no weight; the empty label added in row 1 gets weights 1.0, so extra
    // space falls below the time and keeps it at the top.
    current_time_gbc.fill = GridBagConstraints.NONE;
    current_time_gbc.anchor = GridBagConstraints.CENTER;
    current_time_gbc.gridx = 0;
    current_time_gbc.gridy = 0;
    current_time_gbc.insets = new Insets(1,3,1,3);
    
    txfSyncReportCurrentDateTime = new JLabel();
    currentTimePanel.add(txfSyncReportCurrentDateTime,current_time_gbc);
         
    current_time_gbc.weightx = 1.0;
    current_time_gbc.weighty = 1.0;
    current_time_gbc.gridy++;
    currentTimePanel.add(new JLabel(""),current_time_gbc);
    
    
    //
    // timer thread for updating the displayed server time
    //
    timeUpdateThread = new Thread() {
            // Volatile, so the write made in interrupt from another thread is seen by the loop.
            volatile boolean done = false;
            public void run() {
              while (!done) {
                // The label is set through Framework.invokeSwingSafe rather than directly from
                // this background thread.
                Framework.invokeSwingSafe(new Runnable() {
                    public void run() {
                      String time = null;
                      try {
                       // If the server time lookup or formatting throws, time stays null and null
                       // is passed to setText.
                       time = DateFormat.getDateTimeInstance().format(TimeManager.getServerTime());
                      } catch (Exception exception) {
                      }
                      txfSyncReportCurrentDateTime.setText(time);                        
                    } // end run method
                });
                try {
                  // The first update is queued at once when the thread starts, then one every 30
                  // seconds.
                  Thread.sleep(30000);  // wait for 30 seconds
                } catch (InterruptedException e) {}
              }
            }
            // Only sets the flag and does not wake the sleep, so the loop ends after the current
            // sleep of up to 30 seconds finishes.
            public void interrupt() {
              done = true;
            }
          };
    timeUpdateThread.start();
    
    return currentTimePanel;
  }
  
  /**
   * Stops the clock thread before the superclass teardown; without this the thread would keep
   * updating the label.
   */
  public void destroy() {
    timeUpdateThread.interrupt();
    super.destroy();
  }
}
