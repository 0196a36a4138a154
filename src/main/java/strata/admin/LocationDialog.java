package strata.admin;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.common.bo.Config;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.service.log.Log;
import strata.nortel.service.opi.A2DomainUtils;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * Modal dialog that adds or modifies a location, or lists deprecated ones. The mode comes from
 * actionType, always compared ignoring case.
 */
public class LocationDialog extends FrameworkDialog {
  	
	String actionType;
  	String domainName;
  	Integer a2PkSwitch;
  	LocationCapabilityPanel locationCapabilityPanel;
  	Config locationConfig; // the Location - if it exists
  	LocationDetailPanel locationDetailPanel;
  	boolean actionPerforming = false;
 	
 	/**
 	  * Constructor for creating Dialog without a Location config object.
 	  */
 	
	public LocationDialog(String actionType, LocationCapabilityPanel locationCapabilityPanel) {
  		this(actionType, null, locationCapabilityPanel);
	}
 	
 	/**
 	  * Constructor for creating Dialog. This dialog must have the Location config object passed to it
 	  * Constructor used when a location is added or modified
 	  */
 	
	public LocationDialog(String actionType, Config locationConfig, LocationCapabilityPanel locationCapabilityPanel) {
  		// Modal and owned by the main frame, so setVisible(true) blocks the caller until the
  		// dialog is disposed or hidden.
  		super(Framework.getC3C().getMainFrame(), true);

  		this.locationConfig = locationConfig;
  		this.actionType = actionType;
  		this.locationCapabilityPanel = locationCapabilityPanel;

  		init();
 	}
 	
 	/**
 	  * Constructor for creating Dialog for a switch and domain, used to display deprecated locations
 	  */
 	
	public LocationDialog(String actionType, Integer a2PkSwitch, String domainName, LocationCapabilityPanel locationCapabilityPanel) {
  		super(Framework.getC3C().getMainFrame(), true);

  		this.actionType = actionType;
  		this.a2PkSwitch = a2PkSwitch;
  		this.domainName = domainName;
  		this.locationCapabilityPanel = locationCapabilityPanel;

  		init();
 	}

  	public void init() {
	   	JPanel mainPanel = new JPanel(new BorderLayout());
	   	LocationAddListener locationAddListener = new LocationAddListener(); // listener to handle OK and Cancel
	   	btnCancel.addActionListener(locationAddListener);
		   	   	
	   	// OK is wired only in the add and modify modes. In the deprecated-locations mode it is
	   	// hidden, so only Cancel closes the dialog.
	   	if (actionType.equalsIgnoreCase("ModifyLocation") || actionType.equalsIgnoreCase("AddLocation")) {
		   btnOk.addActionListener(locationAddListener);
		   locationDetailPanel = new LocationDetailPanel(locationConfig, actionType);
	   	}
	   	else if (actionType.equalsIgnoreCase("DisplayDeprecatedLocations")) {		   	
	   		btnOk.setVisible(false); 		  		
			locationDetailPanel = new DisplayDeprecatedLocationDetailPanel(a2PkSwitch, domainName);
	   	}
			
		// The detail panel must be built above before it is placed in the centre.
		mainPanel.add(locationDetailPanel, BorderLayout.CENTER);
		mainPanel.add(getButtonsPanel(), BorderLayout.SOUTH);
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		
		// Sizes the dialog from its contents before it is positioned.
		pack();
		setDialogLocation();		
	}
	
  	/**
    *  Return the default panel of standard buttons managed by this dialogue.
    */

   	@Override
   	protected JPanel getButtonsPanel() {
		register(btnOk, "btnOk");
		register(btnCancel, "btnCancel");
		
		// Pressing Enter triggers OK.
		getRootPane().setDefaultButton(btnOk);
		btnOk.setEnabled(true);
		
		return super.getButtonsPanel();
  	}
  	
  	/**
	 * Inner class to handle OK and Cancel Button events
	*/

 	private class LocationAddListener implements ActionListener {
  		@Override
  		public void actionPerformed(ActionEvent event) {
 			Object source = event.getSource();
						    	
	 		if (source == btnOk) {
	 			// Returns before the cleanup below, so the dialog stays open for the user to type
	 			// a name.
	 			if (StringUtil.isEmpty(locationDetailPanel.txfLocationName.getText())) {
					Display.message(new SystemMessage("Error, no name specified"));
					return;
				}

	 			processAction();
	 		}

			// clean up
			btnOk.removeActionListener(this);
			btnCancel.removeActionListener(this);
			LocationDialog.this.dispose();
 		}
 	}

   	@Override
	public void dispose()
   	{
		super.dispose();
   	}

	/**
	 * Renames a location and, recursively, each child found under its old name. Example: renaming
	 * "A.B" to "A.C" sets that child's parentLocation to "A.C" and turns its name "A.B.D" into
	 * "A.C.D".
	 */
	private void renameLocation(Config configToRename, String fullyQualifiedNewName) throws PropertyTypeException {
		if (configToRename != null) {
			String originalFullyQualifiedlocationName = configToRename.getPropertyValue("location");
			
			// Add the original name to the config context map if it's not a newly added location and is not "Other"
			if (configToRename.isPersistent() && (!originalFullyQualifiedlocationName.equalsIgnoreCase("Other"))) {
					configToRename.putInContextMap("originalLocationName", originalFullyQualifiedlocationName);
			}				
								
			configToRename.setPropertyValue("location", fullyQualifiedNewName);
			
			// If this location has Child Locations, then update the child locations names and parents
			for (Config childConfig : locationCapabilityPanel.getLocationsConfig().getChildConfigs()) {
				if (!originalFullyQualifiedlocationName.equalsIgnoreCase(childConfig.getPropertyValue("parentLocation")))
					continue;
				childConfig.setPropertyValue("parentLocation", fullyQualifiedNewName);
				
				String name = childConfig.getPropertyValue("location");
				// The quoting makes dots and '$' in the names match and substitute literally. Only
				// the first occurrence, the parent prefix, is replaced.
				renameLocation(childConfig, name.replaceFirst(Pattern.quote(originalFullyQualifiedlocationName), Matcher.quoteReplacement(fullyQualifiedNewName)));
			}			
		}
	}

	/**
	 * Applies the dialog's name and description to locationConfig according to actionType. A
	 * property error is only logged and the dialog still closes.
	 */
	private void processAction() {
		String name = locationDetailPanel.txfLocationName.getText();
		String description = locationDetailPanel.txaLocationDescription.getText();
		
		try {
			if (actionType.equalsIgnoreCase("ModifyLocation")) {
				
				// The comparison ignores case, so a change only in letter case is not treated as a
				// rename.
				String originalLocationName = A2DomainUtils.getLocationName(locationConfig);
				
				//Was the name changed?
				if (!originalLocationName.equalsIgnoreCase(name)) {
					
					// Build the new fully qualified Location Name
					String parentLocation = locationConfig.getPropertyValue("parentLocation");
					String fullyQualifiedNewName = null;
					
					// A parent of "root" means top level, so the name is used as is. Otherwise it
					// is prefixed, e.g. parent "Site" and name "Hall" give "Site.Hall".
					if ("root".equalsIgnoreCase(parentLocation)) {
						fullyQualifiedNewName = name;
					}
					else {
						fullyQualifiedNewName = parentLocation + "." + name;
					}
					
					// Rename only if there's no location with the same name yet
					if (!hasDuplicateLocationName(fullyQualifiedNewName)) {
						renameLocation(locationConfig, fullyQualifiedNewName);
					}
					else {
						Display.message(new SystemMessage("VLD_DUPL_LOC"));
					}
				}
				
	   			locationConfig.setPropertyValue("description", description);
	   			locationCapabilityPanel.locationTableModel.fireTableDataChanged(); // refresh
			}
			else if (actionType.equalsIgnoreCase("AddLocation")) {
				String parentLocation = locationConfig.getPropertyValue("parentLocation");

				String newLocationName = null;

				// Same naming rule as in the modify branch.
				if (parentLocation.equalsIgnoreCase("root")) {
					newLocationName = name;
				}					
				else {
					newLocationName = parentLocation + "." + name;
				}
				
				// Verify if there's already a location with the same name
				if (!hasDuplicateLocationName(newLocationName)) {
					locationConfig.setPropertyValue("location", newLocationName);
					locationConfig.setPropertyValue("description", description);
	
					locationCapabilityPanel.locationsConfig.addChildConfig(locationConfig);
					locationCapabilityPanel.locationTableModel.fireTableDataChanged(); // refresh
				}
				else {
					// On a duplicate, a fresh dialog with a new empty config is prepared and this
					// one is hidden before the message shows. The new dialog then blocks here, and
					// this dialog is disposed after it returns.
					LocationDialog dialog = new LocationDialog("AddLocation", new Config("Location", "A2"), locationCapabilityPanel);
					setVisible(false);

					Display.message(new SystemMessage("VLD_DUPL_LOC"));

					dialog.setVisible(true);
				}
			}
		}
		catch (PropertyTypeException e) {
			Log.error("Error Setting Location property", e);
		}
	}	
	
	/**
	 * Checks only the direct children of the locations config. Matching is exact and
	 * case-sensitive, unlike the other name comparisons here.
	 */
	private boolean hasDuplicateLocationName(String locationName) {
		Config domainLocationsConfig = locationCapabilityPanel.getLocationsConfig();

		for (Config domainLocationConfig : domainLocationsConfig.getChildConfigs()) {
			if (domainLocationConfig.getProperty("location").getValue().equals(locationName))
				return true;
		}
		
		return false;
	}
}
