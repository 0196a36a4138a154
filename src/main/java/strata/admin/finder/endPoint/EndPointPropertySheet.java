/*
 * Builds a read-only property sheet for one end point: a two-column grid of caption labels and
 * value labels, above a titled message panel, with the Apply button hidden. The constructor only
 * stores the end point, and nothing is built until init() runs. init() configures the base sheet,
 * lets it build, captures its title, lays out the grid and then fills the values through
 * populateGUI(). setProxyTitle() relies on the title captured in init(). The inner worker loads
 * the end point explorer, adds it to the view manager and clears the status bar.
 */
package strata.admin.finder.endPoint;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.admin.finder.auditTrail.AuditTrailFinderPanel;
import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.OE;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.OldSwingWorker;

public class EndPointPropertySheet extends PropertySheet 
{
	// core components for this class.
	private OE oe;
		
	// gui components.
	private JLabel lblCodeVal, lblCustomerVal,
				   lblSwitchVal, lblLineCardCodeVal;
	
	// base title for this property sheet.
	private String baseTitle;
	
	// Audit Trail Finder
	protected AuditTrailFinderPanel atfp = null;
	    
	/**
	 * constructor.
	 * @param oe
	 */
	public EndPointPropertySheet(OE oe) 
	{
		super();		
		// The end point is only stored here; its values are read once, when init() calls
		// populateGUI().
		this.oe = oe;				
	}
	
	
	
	
	/**
	 * build the gui.
	 */
	public void init() {		
		// These settings are applied before super.init() builds the base sheet.
		setButtonAlignment("BOTTOM_RIGHT");
		setResizable(true);
		showApply(false);
				
		super.init();
		
		// Captured once after the base sheet is built, so that setProxyTitle() can append a suffix
		// to the original title instead of stacking suffixes.
		baseTitle = getTitle();
		
		setBorder(BorderFactory.createEmptyBorder(8, 30, 8, 8));
	    
		JPanel pnlCenter = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		
		// =========
		// labels.
		// =========
		gbc.gridx = 0;
		// Captions go in column 0 and rows 0 to 3, one row per field, without stretching.
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		// code.
		JLabel lblCode = new JLabel();
		register("lblCode", lblCode);
		pnlCenter.add(lblCode, gbc);

		// customer.
		JLabel lblCustomer = new JLabel();
		register("lblCustomer", lblCustomer);
		gbc.gridy++;
		pnlCenter.add(lblCustomer, gbc);
		
		// switch.
		JLabel lblSwitch = new JLabel();
		register("lblSwitch", lblSwitch);
		gbc.gridy++;
		pnlCenter.add(lblSwitch, gbc);		
    
		// line card code.
		JLabel lblLineCardCode = new JLabel();
		register("lblLineCardCode", lblLineCardCode);
		gbc.gridy++;
		pnlCenter.add(lblLineCardCode, gbc);				   
		
		// =================
		// values.
		// =================

		gbc.fill = GridBagConstraints.HORIZONTAL;
		// Values go in column 1 and rows 0 to 3, so each value sits beside its caption, and they
		// stretch horizontally.
		gbc.gridx = 1;
		gbc.gridy = 0;
	    
		// code.
		lblCodeVal = new JLabel();
		pnlCenter.add(lblCodeVal, gbc);
		
		// customer.
		gbc.gridy++;
		lblCustomerVal = new JLabel();
		pnlCenter.add(lblCustomerVal, gbc);
		
		// switch.
		gbc.gridy++;
		lblSwitchVal = new JLabel();
		pnlCenter.add(lblSwitchVal, gbc);    
	    
		// line card code.
		gbc.gridy++;
		lblLineCardCodeVal = new JLabel();
		pnlCenter.add(lblLineCardCodeVal, gbc);
		
		gbc.gridx++;
		
		// message panel.
		JPanel msgPanel = new JPanel(new BorderLayout());
	    msgPanel.setBorder(BorderFactory.createTitledBorder(
	    		ResourceManager.getString(this, "lblMessage.name")));
		
		// After the values gridy is 3, so this step moves it to 4, and the message panel starts on
		// the row below the last field.
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridheight = 3;
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.BOTH;
		// Non-zero weights make the message panel take all extra space when the sheet is resized.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		pnlCenter.add(msgPanel, gbc);
		
		setDefaultComponent(btnOK);
		
		add(pnlCenter);
		
		// Runs last because it writes into the value labels created above.
		populateGUI();
	  }
	  
	  public void setViewOnly() { 
		  super.setViewOnly();	
	  }
	  
	
	
	
	// =======================================================
	// private methods.
	// =======================================================

	/**
	 * Fills the value labels from the end point.
	 */
	private void populateGUI() {
		// == Update labels with specific values ==
		lblCodeVal.setText(oe.getCode());		
		lblCustomerVal.setText(oe.getPkCustomer().toString());		
		lblSwitchVal.setText(oe.getPkSwitch().toString());
		lblLineCardCodeVal.setText(oe.getLineCardCode());
	}
	
	
	
	
	// ===================================================
	// public methods.
	// ===================================================
	
	public void setProxyTitle(String title) {		
		// For example, a base title "End Point" with title "X" gives "End Point - X".
		getProxy().setTitle(baseTitle+" - "+title);
    }
	
	/**
	 * simple adapter getter.
	 * @param ps
	 * @return
	 */
	public Adapter getAdapter(EndPointPropertySheet ps) {
		return new Adapter(ps);
	}
	
	/**
	 * simple adapter.
	 */
	class Adapter extends GUIAdapter {
		public Adapter(EndPointPropertySheet ups) {
			super(ups);
		}
	}
	
	/**
	 * destroy method.
	 */
	public void destroy() {
		super.destroy();
	}
	
	/**
	 * Utility swing worker thread to load up the end point explorer and show it.
	 */
	class EndPointFinderThread extends OldSwingWorker {

		EndPointExplorer epe = null;
		@Override
		public Object construct() {		
			// If loading fails, the error is logged and null is returned, so finished() skips
			// adding a view.
			try {
						
				// instantiate the end point explorer.
				epe = (EndPointExplorer) Framework.loadClass(
						"strata.admin.finder.endPoint.EndPointExplorer");
			} 
			catch (Exception e) {
				Log.error(e, "C3CE00262-Exception instantiating class --> strata.admin.finder.endPoint.EndPointExplorer");
			}
			return epe;
		}

		@Override
		public void finished() {
			FrameworkAdapter fa = null;
			fa = (FrameworkAdapter)this.get(); 		
			// Only a non-null result is added and brought to the front, but the status bar is
			// cleared in either case.
			if(fa!=null) {
				Framework.getViewManager().add(fa);
				fa.toFront();
			}
			Framework.getC3C().clearStatusBar();
			fa = null;
		}
	}
}
