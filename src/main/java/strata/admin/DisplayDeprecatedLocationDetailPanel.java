/*
 * Lists the deprecated locations of one domain, fetched from the location service for the given
 * switch, and offers a button that purges them. The constructor resolves the service, loads the
 * names, and only then builds the UI. When loading fails or finds nothing, the list holds one
 * localized placeholder string instead. Both the button state and the purge action detect that
 * case by comparing the first entry with the placeholder. After the purge runs or is skipped, the
 * panel destroys itself.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;

import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.LocationService;
import strata.nortel.service.opi.OPIManager;

public class DisplayDeprecatedLocationDetailPanel extends LocationDetailPanel implements ActionListener {

	private String domainName;
	private String[] deprecatedLocations;
	private String lblNoDeprecatedLocations;

	protected JPanel bottomPanel;
	protected JPanel locationButtonPanel;
	protected JButton btnPurgeDeprecatedLocation;

	protected JScrollPane queryResultsScrollPanel;

	private LocationService locationService;

	public DisplayDeprecatedLocationDetailPanel(Integer a2PkSwitch, String domainName) {
		super();
		this.domainName = domainName;
		locationService = OPIManager.getLocationAdminService(a2PkSwitch);
		// Must be set before loadData, because the finally block there uses it as the fallback
		// entry.
		this.lblNoDeprecatedLocations = ResourceManager.getString(this, "lblNoDeprecatedLocations");
		// loadData has to run first: init builds the JList from deprecatedLocations, and
		// updateButtonStates reads its first element.
		loadData();
		init();
	}

	
	@Override
	protected void loadData() {
		// A RemoteException is logged and not rethrown. The finally block still runs, so after a
		// normal return or a caught failure the array holds at least one element and later reads
		// of element 0 find one.
		try {
			deprecatedLocations = locationService.getDeprecatedLocations(domainName);
		} catch (RemoteException e){
			Log.error("Error loading deprecated Locations for domain "+domainName, e);
		} finally {
			if(deprecatedLocations == null || deprecatedLocations.length == 0){
				//Fill Location with one string, saying that there are no deprecated locations
				deprecatedLocations = new String[] { lblNoDeprecatedLocations };
			}
		}
	}
	
	public void init() {
		JPanel mainPanel = new JPanel(new BorderLayout());

		mainPanel.setLayout(new GridBagLayout());

		mainPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "title")));

		locationDataPanel = new JPanel(new GridBagLayout());
		locationDataPanel.setBorder(BorderFactory.createEmptyBorder());
		locationDataPanel.setLayout(new GridBagLayout());
		// Cell 0,0 with fill BOTH lets the scroll pane fill locationDataPanel.
		GridBagConstraints main_panel_gbc = new GridBagConstraints();
		main_panel_gbc.fill = GridBagConstraints.BOTH;
		main_panel_gbc.anchor = GridBagConstraints.NORTH;
		main_panel_gbc.gridx = 0;
		main_panel_gbc.gridy = 0;
		main_panel_gbc.insets = new Insets(0, 0, 0, 0);

		queryResultsScrollPanel = initQueryResponseTablePanelScroll();
		locationDataPanel.add(queryResultsScrollPanel, main_panel_gbc);

		// The same constraints are reused and only gridy moves, which stacks the button panel
		// below the data panel in one column.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.BOTH;

		mainPanel.add(locationDataPanel, c);
		c.gridy++;
		mainPanel.add(initButtonPanel(), c);

		updateButtonStates();

		add(mainPanel);
	}

	private JPanel initButtonPanel() {
		bottomPanel = new JPanel(new GridBagLayout());

		GridBagConstraints topGBC = new GridBagConstraints();
		topGBC.gridx = 0;
		topGBC.gridy = 0;
		topGBC.fill = GridBagConstraints.VERTICAL;
		topGBC.anchor = GridBagConstraints.CENTER;

		// Button panel
		bottomPanel.add(getButtonPanel(), topGBC);

		return bottomPanel;
	}

	private Component getButtonPanel() {
		locationButtonPanel = new JPanel(new GridBagLayout());

		btnPurgeDeprecatedLocation = new JButton(ResourceManager.getString(this, "btnPurgeDeprecatedLocation"));
		btnPurgeDeprecatedLocation.addActionListener(this);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		locationButtonPanel.add(btnPurgeDeprecatedLocation, gbc);

		return locationButtonPanel;
	}

	private JScrollPane initQueryResponseTablePanelScroll() {
		JList<String> deprecatedList = new JList<String>(deprecatedLocations);
		JScrollPane aQueryResultsScrollPanel = new JScrollPane(deprecatedList);
		aQueryResultsScrollPanel.setLayout(new ScrollPaneLayout());
		aQueryResultsScrollPanel.setBorder(BorderFactory.createEmptyBorder());
		aQueryResultsScrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// With the horizontal scrollbar turned off, names wider than the view are clipped rather
		// than scrolled.
		aQueryResultsScrollPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		return aQueryResultsScrollPanel;
	}

	public void destroy() {
		super.destroy();
	}

	/**
	 * When the list shows only the placeholder, the service call is skipped. A RemoteException is
	 * logged and shown in an error dialog, and the early return keeps the panel from being
	 * destroyed.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		
		if(source == btnPurgeDeprecatedLocation){
			try{
				if(!deprecatedLocations[0].equalsIgnoreCase(lblNoDeprecatedLocations)){
					locationService.purgeDeprecatedLocations(domainName);
				}
			} catch (RemoteException e1) {
				Log.error(e1, "Error purging deprecated locations for domain "+domainName);
				JOptionPane.showMessageDialog(btnPurgeDeprecatedLocation,
						"Error purging deprecated locations for domain "+domainName,
						ResourceManager.getString(this, "title"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The panel is destroyed after the purge ran or was skipped; when it failed, the panel
			// stays open.
			destroy();
		}
	}
	
	/**
	 * This only ever disables; when real locations were loaded, the button keeps the enabled state
	 * it was created with.
	 */
	private void updateButtonStates(){
		
		if(deprecatedLocations[0].equalsIgnoreCase(lblNoDeprecatedLocations)){
			btnPurgeDeprecatedLocation.setEnabled(false);
		}
	}
}
