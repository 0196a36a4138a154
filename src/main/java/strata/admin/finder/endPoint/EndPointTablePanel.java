package strata.admin.finder.endPoint;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import strata.c3c.gui.I18NManager;
import strata.common.gui.DnDSgTable;
import strata.common.gui.SgTable;
import strata.common.gui.SgVTableModel;
import strata.common.service.resource.ResourceManager;
import strata.util.GCHelper;

/**
 * This class is the main panel that shows up in the
 * EndPointExplorer.
 */
public class EndPointTablePanel extends JPanel implements GCHelper {

	private SgTable tblEndPoint;
	private JPanel pnlInsertCancel;
	private JButton btnInsert;
	private JButton btnCancel;
	private JButton btnRefresh;
	private JScrollPane scroller;    
	
	// marks whether destroy has been called.
	private boolean destroyInvoked = false;
	
	public EndPointTablePanel() {
		init();
	}
	
	public EndPointTablePanel(EndPointExplorerPanel panel) {
		init();
	}
		
    /**
     * build main table panel.
     *
     */
    public void init() {
    	setLayout(new BorderLayout());
   	
        // == create table ==
        tblEndPoint = new DnDSgTable(1, 3, false, false);
  	    tblEndPoint.setMultiSelection(true);
  	    tblEndPoint.setCellSelectionEnabled(true); 
    	scroller = SgTable.createTableScrollPane(tblEndPoint);
    	setBackground(UIManager.getColor("Table.background"));
        
    	// end point table columns.
        tblEndPoint.setColumnNames(new String[] {"", 
        			ResourceManager.getString(this, "endPoint"),
        			ResourceManager.getString(this, "oeType"),
                    ResourceManager.getString(this, "switch"),
        			ResourceManager.getString(this, "servProv"),
        			ResourceManager.getString(this, "customer")});
        tblEndPoint.setColumnWidths(new int[] {0, 130, 40, 90, 100, 90});    		            		       
        tblEndPoint.setModel(new SgVTableModel(6));
                	     
        // add table panel.
        JPanel scrollPanel = SgTable.createPanel(scroller);
        add(scrollPanel, BorderLayout.CENTER);
        	
    	// add button panel.
    	add(getInsertCancelPanel(), BorderLayout.SOUTH);
    	// This call lazily creates the button panel, so the three buttons exist once the
    	// constructor's init() returns. The set...Action and setRefreshButtonEnabled methods rely
    	// on that.
    	getInsertCancelPanel().setVisible(false);
    }
        	
    /**
     * sets the insert/cancel buttons visible and invisible.
     * @param val
     */
    public void setInsertCancelPanelVisible(boolean val) {
    	getInsertCancelPanel().setVisible(val);
    }
    
    
    /**
     * sets whether the refresh button is enabled.
     * @param val
     */
    public void setRefreshButtonEnabled(boolean val) {
    	btnRefresh.setEnabled(val);
    }
    
    /**
     * Returns the insert/cancel panel.  If the panel is null
     * then it creates the panel.
     * @return JPanel
     */
    private JPanel getInsertCancelPanel() {
    	if (pnlInsertCancel == null) {
    		createInsertCancelPanel();
    	}
    	
    	return pnlInsertCancel;
    }
    
    /**
     * creates the insert/cancel panel.
     *
     */
    private void createInsertCancelPanel() {
    	// the main panel.
    	pnlInsertCancel = new JPanel(new BorderLayout());
    	
    	// holds the three sub panels.
    	JPanel holderPanel = new JPanel(new GridLayout(1, 3));
    	JPanel pnlOne = new JPanel(new BorderLayout());
    	pnlOne.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    	JPanel pnlTwo = new JPanel(new BorderLayout());
    	pnlTwo.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    	JPanel pnlThree = new JPanel(new BorderLayout());
    	pnlThree.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    	
    	// buttons.
    	btnInsert = new JButton();
    	btnCancel = new JButton();
    	btnRefresh = new JButton();
    	// Refresh starts disabled, so callers must enable it with setRefreshButtonEnabled.
    	btnRefresh.setEnabled(false);
    	
    	pnlOne.add(btnInsert, BorderLayout.NORTH);
    	pnlTwo.add(btnCancel, BorderLayout.NORTH);
    	pnlThree.add(btnRefresh, BorderLayout.NORTH);
    	
    	holderPanel.add(pnlOne);
    	holderPanel.add(pnlTwo);
    	holderPanel.add(pnlThree);
    	holderPanel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
    	// GridLayout gives the three buttons equal width. Each button sits at NORTH of its own
    	// panel, keeping its preferred height, and the group is pinned to the right edge.
    	pnlInsertCancel.add(holderPanel, BorderLayout.EAST);
    	
    	pnlInsertCancel.setBorder(BorderFactory.createEtchedBorder());
    }
    
    /**
     * Sets the action for the cancel button.
     * 
     * @param action
     */
    public void setCancelBtnAction(AbstractAction action) {
        I18NManager.register(this, "closeExplorerAction", action);
    	btnCancel.setAction(action);    	
    }
    
    /**
     * Sets the action for the insert button.
     * 
     * @param action
     * @param tooltip
     */
    public void setInsertBtnAction(AbstractAction action, String tooltip) {
    	I18NManager.register(this, "insertStationAction", action);
    	btnInsert.setAction(action);
    	btnInsert.setToolTipText(tooltip);
    }
    
    /**
     * Sets the action for the refresh button.
     * 
     * @param action
     */
    public void setRefreshBtnAction(AbstractAction action) {
    	I18NManager.register(this, "refreshStationAction", action);
    	btnRefresh.setAction(action);
    	// setAction copies the action's enabled state onto the button, so refresh is disabled
    	// again afterwards whatever the action says.
    	btnRefresh.setEnabled(false);
    }
    
    // ==============================================================
    // public methods.
    // ==============================================================
    
	public SgTable getTable() {	
		return tblEndPoint;
	}
   
	/**
	 * This is the model's column count, 6 as built by init(). Do not call it after destroy(),
	 * because the table is null by then.
	 */
	public int getColumnCount() {
		return getTable().getModel().getColumnCount();
	}

	/**
	 * GCHelper method.
	 */
	public void destroy() {				
		// Second and later calls return at once. Without this check, remove(scroller) would be
		// called with scroller already null.
		if (destroyInvoked == true) return;	
		destroyInvoked = true;
		
        // get rid of table.
        tblEndPoint = null;
    	remove(scroller);
    	scroller = null;
		
	}
}
