/*
 * Builds a two-tab Swing panel: one tab looks up users by access code, and the other searches
 * active conferences by access code or domain, lets the user release selected conferences, or
 * opens a chair-controls dialog. Every button and both search text fields report to
 * actionPerformed, which branches on the event source, asks the delegate for data and refills the
 * matching table row by row. Switching tabs empties both search fields and both tables, so results
 * never carry over between tabs. init must run before clearPanel, actionPerformed or stateChanged,
 * because the widgets only exist after it.
 */
package strata.pswitch.a2.systemData;

import com.nortelnetworks.ws.meetme.MeetMeMASConfDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.I18NManager;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgTable;
import strata.common.service.APIException;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.vo.MeetMeMASUserData;

public class MeetMeSystemDataPanel extends SystemDataDetailPanel implements ActionListener, ChangeListener {

	protected JTabbedPane tabPane;
	
	/**
	 * Created once in the constructor; the search branches still check it for null before calling
	 * it.
	 */
	private MeetMeSystemDataDelegate delegate = null;
	protected JPanel pnlLookupUsers ;
	protected JPanel lookupInfoPanel;
	protected JPanel lookupListPanel;
	protected SgTable lookupTable;
	protected JTextField txfLookupSearch;
	protected JButton btnLookupSearch;
	protected JScrollPane lookupScrollPane;

	protected JPanel pnlActiveConferences; 
	protected JPanel actConfInfoPanel;
	protected JPanel actConfListPanel;
	protected JPanel actConfBottomPanel;
	protected JTextField txfActConfSearch;
	protected JComboBox cboActConfSearchBy;
	protected JButton btnActConfSearch;
	protected JButton btnReleaseConference;
	protected JButton btnChairControls;
	protected SgTable actConfTable;
	protected JScrollPane actConfsScrollPane;
	protected JCheckBox actConfReleaseChkbox;
	
	public MeetMeSystemDataPanel( SystemDataExplorerPanel systemDataExplorerPanel ) {
		super(systemDataExplorerPanel);
		delegate = new MeetMeSystemDataDelegate( systemDataExplorerPanel );		
	}
	
	public void clearPanel() {
		super.clearPanel();
		txfActConfSearch.setText(null);
		txfLookupSearch.setText(null);
		lookupTable.clear();
		actConfTable.clear();
	}

	/**
	 * One GridBagConstraints object is shared by both tab builders, and each one overwrites its
	 * fill, grid cell and weights. The values the second builder leaves behind (fill NONE, gridx
	 * 4, gridy 4, weights 1) are the ones used when the tab pane is added below.
	 */
	public void init() {
		super.init();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5,10,5,10);
		
		tabPane = new JTabbedPane();

		createLookupUsersTab(tabPane, gbc);
		createActiveConferencesTab(tabPane, gbc);

		add( tabPane, gbc );		
		// Registered after both tabs exist, so the selection change caused by adding the first tab
		// does not run stateChanged during setup.
		tabPane.addChangeListener(this);
		
	}

	public void actionPerformed(ActionEvent e) {
		
		try {	
			// Pressing Enter in the text field fires the same action as the button, so both
			// sources run the same search.
			if ( e.getSource() == btnLookupSearch || e.getSource() == txfLookupSearch){
				// The table is emptied first, so a null result or a thrown exception leaves it
				// blank instead of showing stale rows.
				lookupTable.clear();
				String lookupAccessCode = txfLookupSearch.getText();
				if (delegate != null) {
					ArrayList<MeetMeMASUserData> userData = delegate.getLookupUsersByAccessCode(lookupAccessCode);
					int rowNum = 0;
					if (userData != null) {
						for (MeetMeMASUserData mmData : userData) {
							// Cell order must match the column labels: username, domain, name,
							// access code.
							String[] lookupRowData = { mmData.getUserName(), mmData.getDomainName(), mmData.getName(), mmData.getAccessCode() };
							lookupTable.insertItem(rowNum, lookupRowData);
							rowNum++;
						}
					}
				}
			
			} else  if ( e.getSource() == btnActConfSearch || e.getSource() == txfActConfSearch){
				actConfTable.clear();
				String actConfSearchVal = txfActConfSearch.getText();
				if (delegate != null) {
					MeetMeMASConfDO[] activeConferencesDO = null;
					// The selected item is compared with resource text for each search type. If it
					// matches neither label, the array stays null and the table stays empty.
					if (cboActConfSearchBy.getSelectedItem().equals(ResourceManager.getString(this, "lblAccessCode"))) {
						activeConferencesDO = ((delegate.getConfByAccessCode(actConfSearchVal)).getConferences());
					} else if (cboActConfSearchBy.getSelectedItem().equals(ResourceManager.getString(this, "lblDomain"))) {
						activeConferencesDO = delegate.getConfByDomainName(actConfSearchVal).getConferences();
					}
					
					int rowNum = 0;

					if (activeConferencesDO != null) {
						for (MeetMeMASConfDO mmDO : activeConferencesDO) {
							// Third column shown as the literal Yes or No, not as a resource
							// string.
							String confStarted = "";
							if (mmDO.isConfStarted()){
								confStarted = "Yes";
							} else {
								confStarted = "No";
							}
							String[] actConfRowData = { mmDO.getAccessCode(), mmDO.getDomain(), confStarted };
							actConfTable.insertItem( rowNum, actConfRowData);
							rowNum++;
						}
					}

				}
			} else if (e.getSource() == btnChairControls) {
				// display the chair controls dialog
				ChairControlsDialog dialog = new ChairControlsDialog();
				dialog.setVisible(true);
				
			} else if (e.getSource() == btnReleaseConference) {
				String releaseMessage = ResourceManager.getString(this, "releaseMessage");
				String title = ResourceManager.getString(this, "confirmRelease");
				int result = JOptionPane.showConfirmDialog(this, releaseMessage, title,
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				
				if (result == JOptionPane.YES_OPTION) {
					try {
						// Each selected row is released using its access code from column 0 and
						// its domain from column 1.
						int[] selectedRows = actConfTable.getSelectedRows();
						for (int i = 0; i < selectedRows.length; i++) {
							String releasedAccessCode = (String) actConfTable.getRowData(selectedRows[i]).get(0);
							String releasedDomain = (String) actConfTable.getRowData(selectedRows[i]).get(1);
							delegate.releaseConference(releasedAccessCode, releasedDomain);
						}
						// Rows are cleared only after every release call has returned. If any
						// release throws, the inner catch logs it and no row is cleared, including
						// rows whose release already succeeded. The loop runs backwards over the
						// selection, so with rows {1, 3} it clears 3 before 1 and never uses an
						// index that an earlier clear could have shifted.
						for (int j = selectedRows.length; j > 0; j--) {
							actConfTable.clearRow(selectedRows[j-1]);
						}
					} catch (Exception ee) {
						Log.error(ee);
						Display.message(new SystemMessage("GUI_UNKNO"));
					}
				}
			}
		}
		
		catch (RemoteException  e1) {
			Log.error(e1);
			Display.message(new SystemMessage("GUI_UNKNO"));
		} catch (APIException e1) {
			Log.error(e1.getMessage());
			SystemMessage sysMsg = new SystemMessage("VLD_EMPTY", new String[] {e1.getMessage()});
			Display.message(sysMsg);
		}
	}
	
	/**
	 * Builds the Lookup Users tab: a search row (label, text field, button) at gridy 0 in the
	 * north, with the results table in a scroll pane in the centre. The tab is added to the
	 * tabPane field, and the caller's constraints are changed along the way.
	 */
	private void createLookupUsersTab(JTabbedPane jTabbedPane, GridBagConstraints gbc) {
		
		gbc.weightx = 0;
		gbc.weighty = 0;
		
		// Lookup Users Tab		
		pnlLookupUsers = new JPanel( new BorderLayout());
		pnlLookupUsers.setBorder(BorderFactory.createEmptyBorder());
		
		lookupInfoPanel = new JPanel();
		lookupInfoPanel.setLayout(new GridBagLayout());	
		
		lookupListPanel = new JPanel();
		lookupListPanel.setLayout(new GridBagLayout());
		
		// Access Code
		JLabel lblAccessCode = new JLabel(ResourceManager.getString(this, "lblAccessCode"));
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 0;
		lookupInfoPanel.add(lblAccessCode, gbc);				
		
		// The same listener that handles the button receives Enter presses from this field.
		txfLookupSearch = new JTextField(30);		
		txfLookupSearch.addActionListener(this);
		txfLookupSearch.setMinimumSize(new Dimension(30,20));
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 0;
		lookupInfoPanel.add(txfLookupSearch, gbc);				
		
		btnLookupSearch = new JButton(ResourceManager.getString(this, "searchButton"));		
		btnLookupSearch.addActionListener(this);
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 2;
		gbc.gridy = 0;
		lookupInfoPanel.add(btnLookupSearch, gbc);				

		// LookupTable to show list of users by Access Code
		lookupTable = new SgTable();
		
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 1;
        String[] columnLabels = { I18NManager.getString(this, "lblUsername"), I18NManager.getString(this, "lblDomain"),
        I18NManager.getString(this, "lblName"), I18NManager.getString(this, "lblAccessCode") };
        lookupTable.setColumnNames(columnLabels);
        // Widths apply in column order: username, domain, name, access code.
        int[] columnWidths = new int[] { 45, 45, 45, 60 };
        lookupTable.setColumnWidths(columnWidths);
        lookupTable.setCellSelectionEnabled(true);
        lookupTable.setAutoResizeMode( 5 );        
        lookupTable.setMinimumSize(new Dimension(420, 280));
		lookupListPanel.add(lookupTable, gbc);
		
        // create scroll pane for table
        lookupScrollPane = SgTable.createTableScrollPane( lookupTable );
        lookupScrollPane.setPreferredSize(new Dimension(420,280));
        lookupScrollPane.setMinimumSize(new Dimension(420,280));
        lookupListPanel.add( lookupScrollPane, gbc );
        lookupListPanel.setMinimumSize(new Dimension(420, 280));
				
        // The weights are set only after this tab's components are added, so they affect only
        // later uses of the shared constraints.
        gbc.weightx = 1;
        gbc.weighty = 1;
        
        pnlLookupUsers.add(lookupInfoPanel, BorderLayout.NORTH);
        pnlLookupUsers.add(lookupListPanel, BorderLayout.CENTER);
        tabPane.addTab(ResourceManager.getString(this, "lookupUsersTitle"), pnlLookupUsers);
		
	}

	/**
	 * Builds the Active Conferences tab: a search-type combo box, text field and button in the
	 * north, the results table in the centre, and the release and chair-controls buttons in the
	 * south.
	 */
	private void createActiveConferencesTab(JTabbedPane jTabbedPane, GridBagConstraints gbc) {
		gbc.weightx = 0;
		gbc.weighty = 0;
		// Active Conferences Tab
		
		pnlActiveConferences = new JPanel( new BorderLayout());
		pnlActiveConferences.setBorder(BorderFactory.createEmptyBorder());
		
		actConfInfoPanel = new JPanel();
		actConfInfoPanel.setLayout(new GridBagLayout());	
		
		actConfListPanel = new JPanel();
		actConfListPanel.setLayout(new GridBagLayout());		

		actConfBottomPanel = new JPanel();
		actConfBottomPanel.setLayout(new GridBagLayout());
		
		// Search By 
		JLabel lblSearchBy = new JLabel(ResourceManager.getString(this, "lblSearchBy"));
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 0;
		actConfInfoPanel.add(lblSearchBy, gbc);				
		
		// Drop Down for choosing type of Search (Access Code or Domain)
		String[] strSearchBy = { I18NManager.getString(this, "lblAccessCode"), I18NManager.getString(this, "lblDomain") };
		cboActConfSearchBy = new JComboBox(strSearchBy);
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 1;
		// The combo box sits in row 1 under the Search By label, on the same row as the text field
		// and the search button.
		actConfInfoPanel.add(cboActConfSearchBy, gbc);
		
		// Enter Access Code/Domain for search
		txfActConfSearch = new JTextField(30);		
		txfActConfSearch.addActionListener(this);
		txfActConfSearch.setMinimumSize(new Dimension(30,20));
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 1;
		actConfInfoPanel.add(txfActConfSearch, gbc);				
		
		// Search Button
		btnActConfSearch = new JButton(ResourceManager.getString(this, "searchButton"));		
		btnActConfSearch.addActionListener(this);
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 2;
		gbc.gridy = 1;
		actConfInfoPanel.add(btnActConfSearch, gbc);				
		
		// JTable to show list of conferences by Access Code/Domain
		actConfTable = new SgTable();
		actConfTable.setColumnTypes(new Object[] { String.class, String.class, String.class, Boolean.class});
		actConfTable.setRowSelectionAllowed(true);
		// Multiple selection lets one release action cover several conferences, one release call
		// per selected row.
		actConfTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        ListSelectionModel listSelectionModel = actConfTable.getSelectionModel();
        // Enables the release button exactly while at least one row is selected. The button field
        // is assigned further down and is read only when the selection changes.
        listSelectionModel.addListSelectionListener( new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				if (actConfTable.getSelectedRowCount()  > 0) {
					btnReleaseConference.setEnabled(true);
				}
				else {
					btnReleaseConference.setEnabled(false);
				}
			}        	
        });
 		
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 2;
		actConfListPanel.add(actConfTable, gbc);
		
        // Three visible columns, matching the three values inserted per row: access code, domain
        // and started flag.
        String[] columnLabels = { I18NManager.getString(this, "lblAccessCode"), I18NManager.getString(this, "lblDomain"),
           I18NManager.getString(this, "lblConferenceStarted") };
        actConfTable.setColumnNames(columnLabels);
        int[] columnWidths = new int[] { 40, 40, 60};
        actConfTable.setColumnWidths(columnWidths);
        actConfTable.setCellSelectionEnabled(true);
        actConfTable.setAutoResizeMode( 5 );        
        actConfTable.setMinimumSize(new Dimension(420, 280));

        // create scroll pane for table
        actConfsScrollPane = SgTable.createTableScrollPane( actConfTable );
        actConfsScrollPane.setPreferredSize(new Dimension(420,280));
        actConfsScrollPane.setMinimumSize(new Dimension(420,280));
        actConfListPanel.add( actConfsScrollPane, gbc );
        actConfListPanel.setMinimumSize(new Dimension(420, 280));
        
        // Release Conference Button
		btnReleaseConference = new JButton(ResourceManager.getString(this, "releaseConference"));				
		btnReleaseConference.addActionListener(this);
		// Starts disabled, because nothing is selected yet; the selection listener turns it on.
		btnReleaseConference.setEnabled(false);
		gbc.fill = GridBagConstraints.NONE;
		// Release and chair-controls buttons share row 4 of the bottom panel, in columns 3 and 4.
		gbc.gridx = 3;
		gbc.gridy = 4;
		actConfBottomPanel.add(btnReleaseConference, gbc);
		
        
        // Chair Controls Button
		btnChairControls = new JButton(ResourceManager.getString(this, "chairControls"));				
		btnChairControls.addActionListener(this);
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 4;
		gbc.gridy = 4;
		actConfBottomPanel.add(btnChairControls, gbc);
		
        gbc.weightx = 1;
        gbc.weighty = 1;
        pnlActiveConferences.add(actConfInfoPanel, BorderLayout.NORTH);
        pnlActiveConferences.add(actConfListPanel, BorderLayout.CENTER);
        pnlActiveConferences.add(actConfBottomPanel, BorderLayout.SOUTH);
        tabPane.addTab( ResourceManager.getString(this, "activeConferencesTitle"), pnlActiveConferences );
		
		
	}
	/**
	 * Any tab switch empties both search fields and both tables, so the user starts each tab
	 * fresh. The source check limits this to events from the tab pane.
	 */
	public void stateChanged(ChangeEvent e) {
		if (e.getSource().equals(tabPane)) {
			txfActConfSearch.setText(null);
			txfLookupSearch.setText(null);
			actConfTable.clear();
			lookupTable.clear();
		}
		
	}
		
}
