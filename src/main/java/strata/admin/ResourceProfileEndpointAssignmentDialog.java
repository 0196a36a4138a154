/*
 * Lets a user edit which endpoints belong to a customer resource profile, using a left table of
 * candidate endpoints and a right table of assigned ones, each backed by a map keyed by endpoint
 * name. The constructor snapshots the profile's endpoint map, loads endpoints for the profile's
 * switch and customer, and then builds the layout. TwoListPanel seeds its maps from the profile
 * map and from the shared availableEndpoints vector. A search replaces that vector with endpoints
 * matching the source combo box, minus ones reported in use or already assigned. OK stores the
 * chosen map on the profile, Cancel restores the snapshot, and both close the dialog.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.admin.finder.endPoint.EndPointFindCriteria;
import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.common.bo.BOCollection;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.PersisterException;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.gui.Display;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.AdminService;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.Nonserializing;
import strata.util.StringUtil;
import strata.ws.common.EndPoint;

import uk.co.westhawk.tablelayout.TableLayout;

public class ResourceProfileEndpointAssignmentDialog extends FrameworkDialog implements ActionListener
{
	/**
	 * Both keys are copied from the profile in the constructor and feed every endpoint lookup and
	 * in-use check below.
	 */
	Integer pkCustomer;
	Integer pkSwitch;
	Integer pkCustomerResourceProfile;
	
	CustomerResourceProfile custResourceProfile;
	
	/**
	 * A separate HashMap filled before any editing, so Cancel can hand the profile its original
	 * assignments even if the panel has put into or removed from the map obtained from
	 * getEndpointsMap.
	 */
	Map<String,EndPoint> origChosenMap;
	JTextField txfEndpoint;
	private PropTypeComboBox cboCrpSource;
	/**
	 * These three strings are the combo box items and are also compared against
	 * getSelectedValue(0) to pick search criteria, so changing one text changes both.
	 */
	private final String ENDPOINT_SOURCE_CUSTOMER = "Customer";
	private final String ENDPOINT_SOURCE_SERVICEPROVIDER = "Service Provider";
	private final String ENDPOINT_SOURCE_SWITCH = "Switch";

	JButton btnFind;
	JButton btnOK;
	JLabel lblDN;
	JLabel lblEndpointSource;
	JLabel lblStatus;
	private TwoListPanel twoListPanel;
	private final String lblUnused = ResourceManager.getString(this,"columnAvailable");
	private final String lblChosen = ResourceManager.getString(this,"columnAssigned");
	
	private AdminService adService;	
	Object parent;
	/**
	 * Shared candidate list: the constructor fills it, a successful search replaces it, and
	 * TwoListPanel rebuilds its unused map from it after each move.
	 */
	Vector<EndPoint> availableEndpoints = null;
	public  Vector<EndPoint> assignedEndpoints = null;

	
	public ResourceProfileEndpointAssignmentDialog(CustomerResourceProfile crp,Object parentToNotify)
	{
		super(Framework.getC3C().getMainFrame(),true);
		
		this.pkSwitch = crp.getPkSwitch();
		this.pkCustomer = crp.getPkCustomer();
	
		custResourceProfile = crp;
		parent = parentToNotify;
		adService = AdminManager.getAdminManager().getService();  		
		try
		{
			// Keep a map of preassigned endpoints (needed for cancel)
			origChosenMap = new HashMap<String, EndPoint>(crp.getEndpointsMap().size());
			// The copy must be taken before init builds the panel, because the panel works on the
			// profile's own map from then on.
			origChosenMap.putAll(crp.getEndpointsMap());

			// Load available endpoints for the switch and customer, excluding those already assigned
			availableEndpoints = adService.getEndpoints(pkSwitch,pkCustomer,"");
			// Drops endpoints already assigned to the profile, compared by equals, so they start
			// only in the chosen table.
			availableEndpoints.removeAll(crp.getEndpointsMap().values());
		} 
		catch (Exception e)
		{
			Display.message(new SystemMessage("WS_ENDPOINT_RETRIEVAL_ERROR"));
			// If retrieval fails before the vector is set, an empty vector keeps TwoListPanel.init
			// from iterating over null; init still runs so the dialog opens in every case.
			if (availableEndpoints == null)
				availableEndpoints = new Vector<EndPoint>();
		}
		init();
	}
	
	protected void init()
	{
		setTitle(ResourceManager.getString(this,"title"));
		
		/* Create search row */
		txfEndpoint = new JTextField();					
		txfEndpoint.setPreferredSize(new Dimension(235,getHeight()));
		// Pressing Enter in the text field fires an action event, which actionPerformed treats the
		// same as the Find button.
		txfEndpoint.addActionListener(this);
	
		lblDN = new JLabel(ResourceManager.getString(this,"partial"));
		lblEndpointSource = new JLabel(ResourceManager.getString(this,"crpFilter"));
		JLabel spacer = new JLabel("");
		
		btnFind = new JButton();
		this.register(btnFind,"btnFind");				
		btnFind.setEnabled(true);
		btnFind.addActionListener(this);
		
		JPanel topPanel = new JPanel(new TableLayout());
		JPanel pnlStatus = new JPanel(new GridLayout(1, 4));
					
		lblStatus = new JLabel();
		lblStatus.setVisible(false);
		pnlStatus.add(lblStatus);
		
		cboCrpSource = new PropTypeComboBox();
		cboCrpSource.addItem(new Object[] {ENDPOINT_SOURCE_CUSTOMER});
		cboCrpSource.addItem(new Object[] {ENDPOINT_SOURCE_SERVICEPROVIDER});
		cboCrpSource.addItem(new Object[] {ENDPOINT_SOURCE_SWITCH});
		cboCrpSource.setSelectedItemByString(ENDPOINT_SOURCE_CUSTOMER);
		cboCrpSource.setColumnWidths(new int[] { 125 });
			
		// Layout the results panel
		int ii = 1;
		// Row 1 of the TableLayout holds the search controls in columns 0 to 7, with fixed
		// 10-pixel struts between groups and an empty label in the last column.
		topPanel.add("0 "+ii+" lHhwW", lblDN);
		topPanel.add("1 "+ii+" lwW", txfEndpoint);
		topPanel.add("2 "+ii+" lHhwW",Box.createHorizontalStrut(10));
		topPanel.add("3 "+ii+" lHhwW", lblEndpointSource);
		topPanel.add("4 "+ii+" lwW", cboCrpSource);
		topPanel.add("5 "+ii+" lHhwW",Box.createHorizontalStrut(10));
		topPanel.add("6 "+ii+" lwW", btnFind);
		topPanel.add("7 "+ii+" lhH", spacer);

		// The status label sits in row 2 under the text field and stays hidden until a search
		// reports a count or no data.
		topPanel.add("1 2 lwW", pnlStatus);		

		topPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this,"border")));	    
		
		/* 2nd row: TwoListPanel */
		twoListPanel = new TwoListPanel();
		twoListPanel.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
		// These labels come from the resource bundle keys columnAvailable and columnAssigned.
		twoListPanel.setLabelForUnusedTable(lblUnused);
		twoListPanel.setLabelForChosenTable(lblChosen);
		
		JPanel pnlTableNorth = new JPanel(new BorderLayout());
		pnlTableNorth.add(twoListPanel,BorderLayout.CENTER);				
		
		/* Setup buttons panel */
		btnOK = new JButton();
		this.register(btnOK,"btnOK");
		btnOK.addActionListener(this);
		btnOK.setEnabled(true);
		 
		btnCancel   = new JButton();
		this.register(btnCancel,"btnCancel");				
		btnCancel.addActionListener(this);				
		
		JPanel pnlButtons = new JPanel(new GridLayout(1,2));      
		pnlButtons.add(btnOK);
		pnlButtons.add(btnCancel); 
		
		JPanel pnlButtonsEast = new JPanel(new BorderLayout());			
		pnlButtonsEast.add(pnlButtons,BorderLayout.EAST);					
		pnlButtonsEast.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));					
		
		/* Add panels to screen */
		this.getContentPane().add(topPanel,BorderLayout.NORTH);
		getContentPane().add(pnlTableNorth,BorderLayout.CENTER);
		getContentPane().add(pnlButtonsEast,BorderLayout.SOUTH);
		
		// pack sizes the dialog from the preferred sizes set here and in the panel, so
		// setDialogLocation comes after it.
		pack();

		setDialogLocation();	
	}
	
	/**
	 * Disables searching, moving and OK but leaves Cancel enabled, so the only exit restores the
	 * original map.
	 */
	public void setViewOnly()
	{
		txfEndpoint.setEnabled(false);
		btnFind.setEnabled(false);
		
		twoListPanel.setViewOnly();	
		twoListPanel.setEnabled(false);
		btnOK.setEnabled(false);
		btnCancel.setEnabled(true);
	}

	
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		
		// Search path: builds criteria from the source combo box and the typed prefix, fetches
		// endpoints, removes those in use and those already chosen, and shows the rest in the left
		// table.
		if (source == btnFind || source == txfEndpoint)
		{
			lblStatus.setVisible(false);
			try
			{                                   			
                                // Taken before the fetch; it is the chosen table's own sorted
                                // list, used below to hide endpoints already assigned in this
                                // dialog.
                                ArrayList<EndPoint> locallyUsedEPs = this.twoListPanel.getUsedModel().getList();
                                EndPointFindCriteria efc = new EndPointFindCriteria();
                                // Looked up on every search because both the Service Provider
                                // criteria and filterInUseEndpoints need it.
                                int servProvId = this.adService.getCustomerDetails(this.pkCustomer).getServiceProviderSID();
                                // Customer limits to the switch and this customer; Service
                                // Provider limits to the switch and the customer's service
                                // provider with no customer set; Switch limits to the switch with
                                // neither a service provider nor a customer set.
                                if (ENDPOINT_SOURCE_CUSTOMER.equals(cboCrpSource.getSelectedValue(0)))
                                {
                                    efc.setPkSwitch(this.pkSwitch);
                                    efc.setPkCustomer(pkCustomer);
                                }
                                else if (ENDPOINT_SOURCE_SERVICEPROVIDER.equals(cboCrpSource.getSelectedValue(0)))
                                {
                                    efc.setPkSwitch(this.pkSwitch);
                                    efc.setServProvID(servProvId);
                                    efc.setPkCustomerUnassigned(true);
                                }
                                else if (ENDPOINT_SOURCE_SWITCH.equals(cboCrpSource.getSelectedValue(0)))
                                {
                                    efc.setPkSwitch(this.pkSwitch);
                                    efc.setServProvIDUnassigned(true);
                                    efc.setPkCustomerUnassigned(true);                                   
                                }
                          			
                                if (StringUtil.isNotEmpty(txfEndpoint.getText()))
                                {
                                    // A trailing percent sign is appended, so typing "abc"
                                    // searches for "abc%".
                                    efc.setEndPoint(txfEndpoint.getText().concat("%"));
                                }

                                // This replaces the list loaded in the constructor. Later rebuilds
                                // in the panel work from the latest non-empty search result.
                                Vector<EndPoint> previousEndpoints = availableEndpoints;
                                availableEndpoints = adService.getEndpoints(efc);

                                // Filtering runs before the empty check, so a result that
                                // filtering empties is also reported as no data.
                                this.filterInUseEndpoints(servProvId);
                              
                                if(availableEndpoints.size() == 0)
                                {
                                    // On an empty result the previous list is restored, which
                                    // keeps later panel rebuilds working from the last non-empty
                                    // search, and the left table is left unchanged.
                                    availableEndpoints = previousEndpoints;
                                    lblStatus.setText(ResourceManager.getString(this,"nodata"));
                                    lblStatus.setVisible(true);
                                    return;
                                }
                                else //eliminate endpoints already in use
                                {               			                    				    			
                                    // Removes endpoints already in the chosen table so none
                                    // appears on both sides; for example, with 5 results of which
                                    // 2 are chosen, the status reads 3 followed by the parttwo
                                    // text.
                                    for(int i = 0; i < locallyUsedEPs.size(); i++)
                                    {
                                        if(availableEndpoints.contains(locallyUsedEPs.get(i)))
                                        {
                                            availableEndpoints.remove(locallyUsedEPs.get(i));
                                        }
                                    }
                                    
                                    this.twoListPanel.getUnUsedModel().setList(availableEndpoints);
                                    lblStatus.setText(availableEndpoints.size()+" "+ResourceManager.getString(this, "parttwo"));
                                    lblStatus.setVisible(true);
                                }                                 
			}
			catch (Exception e)
			{
				Display.message(new SystemMessage("WS_ENDPOINT_RETRIEVAL_ERROR"));
			}
		}

		/* Cancel */
		if (source == btnCancel)
		{
			// Cancel puts the pre-edit copy back on the profile, discarding every move made in the
			// panel.
			custResourceProfile.setEndpointsMap(this.origChosenMap);
			exit();
		}
		/* OK */
		if (source == btnOK)
		{
			// OK stores the panel's chosen map, keyed by endpoint name, on the profile before
			// closing.
			updateBO();
			exit();
		}
	}

    private void addInUseEndpoints(int pkServiceProvider) throws Exception
    {
        Integer parmCust = null;
        Integer parmServiceProvider = null;
        Integer parmSwitch = null;
        
        if (ENDPOINT_SOURCE_CUSTOMER.equals(cboCrpSource.getSelectedValue(0)))
        {
            return;
        }
        else
        if (ENDPOINT_SOURCE_SERVICEPROVIDER.equals(cboCrpSource.getSelectedValue(0)))
        {
            parmServiceProvider = pkServiceProvider;
            parmSwitch = this.pkSwitch;
            parmCust = this.pkCustomer;                          
        }
        else if (ENDPOINT_SOURCE_SWITCH.equals(cboCrpSource.getSelectedValue(0)))
        {
            parmSwitch = this.pkSwitch;
            parmCust = this.pkCustomer;
        }

        ArrayList<EndPoint> usedList = this.adService.getUsedEndpoints(parmCust, parmServiceProvider, parmSwitch);
        for(EndPoint ep:usedList)
        {
          this.availableEndpoints.add(ep);  
        }
    }

    /**
     * Removes from availableEndpoints every endpoint the service reports as used for this
     * customer, with the switch and, for the Service Provider source, the service provider added;
     * the Customer source returns at once and filters nothing.
     */
    private void filterInUseEndpoints(int pkServiceProvider) throws Exception
    {
        Integer parmCust = this.pkCustomer;
        Integer parmServiceProvider = null;
        Integer parmSwitch = null;
        
        if (ENDPOINT_SOURCE_CUSTOMER.equals(cboCrpSource.getSelectedValue(0)))
        {
            return;
        }
        else if (ENDPOINT_SOURCE_SERVICEPROVIDER.equals(cboCrpSource.getSelectedValue(0)))
        {
            parmServiceProvider = pkServiceProvider;
            parmSwitch = this.pkSwitch;
        }
        else if (ENDPOINT_SOURCE_SWITCH.equals(cboCrpSource.getSelectedValue(0)))
        {
            // For the Switch source only the customer and switch are passed, and the service
            // provider stays null.
            parmSwitch = this.pkSwitch;
        }

        ArrayList<EndPoint> usedList = this.adService.getUsedEndpoints(parmCust, parmServiceProvider, parmSwitch);
        for(EndPoint ep:usedList)
        {
            if(availableEndpoints.contains(ep))
            {
                availableEndpoints.remove(ep);
            }
        }
    }

	/**
	 * Update BOs now that editing is done
	 *
	 */
	private void updateBO()
	{
		// Passes the panel's map itself, not a copy, so later changes to chosenMap are seen by the
		// profile.
		custResourceProfile.setEndpointsMap(twoListPanel.getChosenMap());
	}
	
	
	private void exit()
	{
		this.setVisible(false);
		// Hiding and then disposing releases the dialog's window resources; the caller gets the
		// outcome through the profile object, not a return value.
		this.dispose();
	}
	
	class MyListSelectionListener implements ListSelectionListener  {
		public void valueChanged(ListSelectionEvent lse)  {
			Log.debug("Value changed -- -- -- ");
		}
		  
	}

	/**
	 * The two-table editor: chosenMap and unusedMap are keyed by endpoint name, and each move
	 * updates both maps and then resets both table models from them.
	 */
	class TwoListPanel extends TwoListSelectionPanel implements Nonserializing{
		private UnusedTableModel unUsedModel;
		private UsedTableModel usedModel;
		
		public TwoListPanel()
		{
			super();
			// Multiple-interval selection lets several endpoints, even non-adjacent ones, move in
			// one action; each process method loops over every selected row.
			tblUnused.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			tblChosen.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}

		public SgTable getTblUnused() {
			return tblUnused;
		}

		public SgTable getTblChosen() {
			return tblChosen;
		}

		public void clearTblUnused() {
			tblUnused.clear();
		}

		public void clearTblChosen() {
			tblChosen.clear();
		}

		/**
		 * Creates an empty map when none is set, so OK never stores null on the profile.
		 */
		public Map getChosenMap() {
			if (chosenMap == null) {
				chosenMap = new HashMap<String, EndPoint>();
			}
			return chosenMap;
		}
		
	    protected void init() 
	    {
	    	super.init();
	        unusedMap = new HashMap<String, EndPoint>();

	        // The profile's own map becomes the chosen map, so moves change it directly; this is
	        // why the constructor snapshots it for Cancel.
	        chosenMap = custResourceProfile.getEndpointsMap();        
	        if(chosenMap==null)
	        {
	            chosenMap = new HashMap<String, EndPoint>();            
	        }

	        // Populate unused map using available endpoints that are NOT in the chosen List
	        for( Iterator<EndPoint> iterFreeEndpoints = availableEndpoints.iterator(); iterFreeEndpoints.hasNext();)
	        {
	        	EndPoint ep = iterFreeEndpoints.next();
	        	
	        	// The check is by endpoint name, so an available endpoint whose name is already
	        	// assigned is left out of the unused side.
	        	if (!chosenMap.containsKey(ep.getEndpoint())) {
	        		unusedMap.put(ep.getEndpoint(),ep);
	        	}
	        }
	        	        
	        initializeUnusedTable();
	        initializeChosenTable();
	        scrPChosen.setPreferredSize(new Dimension(400,250));
	        scrPUnused.setPreferredSize(new Dimension(400,250));
	        // Each scroll pane's minimum size is taken from the whole panel's preferred size.
	        scrPChosen.setMinimumSize(getPreferredSize());
	        scrPUnused.setMinimumSize(getPreferredSize());
	      
	    }

	    /**
	     * Each selected row is read from the unused model before either model is reset, because
	     * setList re-sorts the rows and would change what each row index points to.
	     */
	    protected void processUnusedTableSelected(int[] rows) {
	        for (int i = 0; i < rows.length; i++) {
	            EndPoint ep = (EndPoint) tblUnused.getModel().getValueAt(rows[i], 0);
	            chosenMap.put(ep.getEndpoint(),ep);
	            unusedMap.remove(ep.getEndpoint());
	        }
	        
            usedModel.setList(chosenMap);
            // Refresh unused Map using availableEndpoints (minus those now in chosenList)
            repopulateUnusedMap();
	        unUsedModel.setList(unusedMap);
	    }
	    
	    /**
	     * Clears and refills unusedMap with every entry of availableEndpoints whose name is not a
	     * key in chosenMap; when several entries share a name, the last one wins.
	     */
	    private void repopulateUnusedMap()
	    {
	    	unusedMap.clear();
	        for(Iterator<EndPoint> iterFreeEndpoints = availableEndpoints.iterator(); iterFreeEndpoints.hasNext();)
	        {
	        	EndPoint ep = iterFreeEndpoints.next();
	        	if ( !chosenMap.containsKey(ep.getEndpoint()) )
	        	{
	        		unusedMap.put(ep.getEndpoint(),ep);
	        	}
	        }
	    }
	    
	    protected void processChosenTableSelected(int[] rows) {
	    	
	    	//if crp is assigned to customer station, check if in use...
	    	if(custResourceProfile.isCRPAssignedToStation())
	    	{
	    		ArrayList<EndPoint> epList = new ArrayList<EndPoint>(rows.length);
	    		//retrieve selected endpoints info and store in new list...
	    	    for (int i = 0; i < rows.length; i++) 
	    	    {
	    	        epList.add((EndPoint) tblChosen.getModel().getValueAt(rows[i], 0));
	    	    }
		    		//check if endpoints are in use..	    	
	    		try 
	    		{
	    			// The service gets the selected endpoints and returns a list; a non-empty list
	    			// blocks the move.
	    			epList = adService.checkIfEndpointsActiveForCRP(pkCustomer, pkSwitch, custResourceProfile.getPkResourceProfile(), epList);
	    		} 
	    		catch (PersisterException e) 
	    		{
	    			Display.message(new SystemMessage("WS_ENDPOINT_RETRIEVAL_ERROR"));
	    			// A lookup failure shows an error and leaves both tables unchanged.
	    			return;
	    		}
	    		if(!epList.isEmpty())
	    		{
	                BOCollection boc = new BOCollection();
	                String value = "";
	                for(int i = 0; i<epList.size(); i++)
	                {
	                	// Builds one string with each blocked endpoint name on its own line, for
	                	// example "\n a\n b" for two names, passed as message parameter "0".
	                	value = value + "\n "+ epList.get(i).getEndpoint();
	                }
	                
	                SystemMessageParameter smp = new SystemMessageParameter("0", value);
	                boc.add(smp);
	                
	                Display.message(new SystemMessage(null, "VLD_ENDPOINT_IN_USE",boc));
	                
	                return;
	    		}
	    	}
	    	
	    	//we can safely move the endpoints.
	    	//repopulate unusedMap using availableEndpoints (minus those now in chosenList)
	    	repopulateUnusedMap();
	        for (int i = 0; i < rows.length; i++) 
	        {
	            // Rows are read from the chosen model before it is reset, for the same reason as
	            // in processUnusedTableSelected.
	            EndPoint ep = (EndPoint) tblChosen.getModel().getValueAt(rows[i], 0);
	            unusedMap.put(ep.getEndpoint(),ep);
	            chosenMap.remove(ep.getEndpoint());
	        }
	        
            usedModel.setList(chosenMap);
	        unUsedModel.setList(unusedMap);
	    	 
	    }
	    
	    protected void initializeUnusedTable() {
	        String[] colNames = new String[3];
	        colNames[0] = "";
	        colNames[1] = ResourceManager.getString(ResourceProfileEndpointAssignmentDialog.class,"endpoint");
	        colNames[2] = ResourceManager.getString(ResourceProfileEndpointAssignmentDialog.class,"type");

	        unUsedModel = new UnusedTableModel(unusedMap,chosenMap);
	        tblUnused.setModel(unUsedModel);
	        tblUnused.setColumnNames(colNames);
	        // Column 0 carries the EndPoint object itself with zero width, so the process methods
	        // can cast it back while the user sees only name and type.
	        tblUnused.setColumnWidths(new int[] {0,250,50});
	    }

	    protected void initializeChosenTable() {
	        String[] colNames = new String[3];
	        colNames[0] = "";
	        colNames[1] = ResourceManager.getString(ResourceProfileEndpointAssignmentDialog.class,"endpoint");
	        colNames[2] = ResourceManager.getString(ResourceProfileEndpointAssignmentDialog.class,"type");

	        tblChosen.setColumnNames(colNames);
	        tblChosen.setColumnWidths(new int[] {0,250,50});
	        
	        // The chosen model is built from chosenMap after the column setup, and its list is
	        // what the search reads as locally used endpoints.
	        usedModel = new UsedTableModel(chosenMap);
	        tblChosen.setModel(usedModel);
	    }

		public UnusedTableModel getUnUsedModel() {
			return unUsedModel;
		}

		public void setUnUsedModel(UnusedTableModel unUsedModel) {
			this.unUsedModel = unUsedModel;
		}

		public UsedTableModel getUsedModel() {
			return usedModel;
		}

		public void setUsedModel(UsedTableModel usedModel) {
			this.usedModel = usedModel;
		}
	}
	
	/**
	 * Right-hand table model: holds a sorted copy of a map's values and reports each row's
	 * EndPoint, name and type in columns 0, 1 and 2.
	 */
	private class UsedTableModel extends SgAbstractTableModel {

		private ArrayList<EndPoint> list = new ArrayList<EndPoint>();

		public UsedTableModel(Map<String,EndPoint> usedMap) {
			super();
			setList(usedMap);

			Class[] classes = new Class[3];
			classes[0] = EndPoint.class;
			classes[1] = String.class;
			classes[2] = String.class;
			setColumnTypes(classes);

		}

		public Object getValueAt(int row, int col) {
			EndPoint ep = list.get(row);
			if (col == 0) {
				return ep;
			}
			if (col == 1) {
				return ep.getEndpoint();
			}
			if (col == 2) {
				return ep.getType();
			}
			return "";
		}

	    /**
	     * Left empty, so edits from the table are discarded.
	     */
	    public void setValueAt(Object aValue, int row, int column) {
	    }

	    public boolean isCellEditable(int rowIndex, int columnIndex) 
	    {
	    	return super.isCellEditable(rowIndex, columnIndex);
	    }
	    public int getRowCount() {
			return list.size();
		}

		/**
		 * Replaces the rows with the map's values sorted by EndPoint's natural order and notifies
		 * the table so it redraws.
		 */
		public void setList(Map<String,EndPoint> map) {
			list.clear();
			list.addAll(map.values());
			Collections.sort(list);
			fireTableDataChanged();
		}

		public void remove(int row, int col) {
			list.remove(row);
			fireTableDataChanged();
		}

		public ArrayList<EndPoint> getList() {
			return list;
		}

	}

	
	/**
	 * Left-hand table model; the same three columns as UsedTableModel, fed from a map or from the
	 * search result vector.
	 */
	private class UnusedTableModel extends SgAbstractTableModel {

		private ArrayList<EndPoint> list = new ArrayList<EndPoint>();

		public UnusedTableModel(Map<String,EndPoint> totalMap, Map<String,EndPoint> chosenMap) {
			super();
			setList(totalMap,chosenMap);

			Class[] classes = new Class[3];
			classes[0] = EndPoint.class;
			classes[1] = String.class;
			classes[2] = String.class;
			setColumnTypes(classes);

		}

		public Object getValueAt(int row, int col) {
			EndPoint ep = list.get(row);
			if (col == 0) {
				return ep;
			}
			if (col == 1) {
				return ep.getEndpoint();
			}
			if (col == 2) {
				return ep.getType();
			}
			return "";
		}

	    public int getRowCount() {
			return list.size();
		}


		/**
		 * Fills the rows from the first map's values only, sorted, and notifies listeners.
		 */
		public void setList(Map<String,EndPoint> total, Map<String,EndPoint> used) 
		{
			
			list.clear();
			Collection<EndPoint> c = total.values();
			Iterator<EndPoint> iter = c.iterator();
			while (iter.hasNext())
			{
				EndPoint ep = iter.next();
                                list.add(ep);
			}
			
			Collections.sort(list); 
			fireTableDataChanged();
		}
		
		public void setList(Map map)
		{
			list.clear(); 
			list.addAll(map.values()); 
			Collections.sort(list);
			fireTableDataChanged();
			
		}

		/**
		 * Keys the vector by endpoint name first, so duplicates collapse into one row: for two
		 * entries both named "x", the later one stays and the table shows a single "x".
		 */
		public void setList(Vector<EndPoint> availableEndpoints)
		{
			Map<String,EndPoint> map = new HashMap<String,EndPoint>(availableEndpoints.size());
			//build map from vector
			for(int i = 0; i < availableEndpoints.size(); i++)
			{
				EndPoint ep = availableEndpoints.get(i); 
	    		map.put(ep.getEndpoint(),ep);	
			}
			
			list.clear(); 
			list.addAll(map.values()); 
			Collections.sort(list);
			fireTableDataChanged();
		}
		
		public void remove(int row, int col) {
			list.remove(row);
			fireTableDataChanged();
		}

		/**
		 * Removes the row at that index and notifies the table; later rows shift up by one.
		 */
		public void removeItem(int row) {
			list.remove(row);
			fireTableDataChanged();
		}
		public ArrayList<EndPoint> getList() {
			return list;
		}

	}

	
}
