package strata.pswitch.a2.service;

import javax.swing.BorderFactory;

import strata.common.service.resource.ResourceManager;

/**
 * Class: MaliciousCallTraceServiceListPanel
 * Purpose: Holds a Malicious Call Trace ServiceListPanel
 * 
 *
 */
public class MaliciousCallTraceServiceListPanel extends ServiceListPanel {
	// Constructor
	public MaliciousCallTraceServiceListPanel(ServiceDetailPanel panel) {
		super(panel);
		init();
	}
	
	/**
	 * Initializes the Panel.  Default init().
	 */
	public void init() {
		// Adds a titled border from the "screenedUsers" resource around the list inherited from
		// ServiceListPanel.
		setBorder(BorderFactory.createTitledBorder(ResourceManager. getString (this, "screenedUsers")));
	}
}
