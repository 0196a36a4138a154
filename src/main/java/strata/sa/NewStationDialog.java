/*
 * Modal dialog that gathers a customer, switch, service provider, customer resource profile,
 * optional purchase order and a count, then fills an Order with new station actions and hands them
 * to a DataDialogListener. The constructors set the customer and service-provider filters before
 * init builds the form, and init then preselects what it can. Every combo and button reports to
 * one MyActionListener, which runs the CustomerSwitchCRPMediator, refreshes the OK and
 * radio-button states and reloads the template table. OK or a double-click starts a
 * ProcessSelection worker that builds either blank stations or template instances. The
 * LoadInitData worker fills the template table. Shared state is the filter fields, useTable and
 * the actionPerforming guard.
 */
package strata.sa;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.common.bo.BOCollection;
import strata.common.bo.CustomerFeaturePackagePO;
import strata.common.bo.CustomerSummary;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.gui.DataDialogListener;
import strata.common.gui.Display;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeComboBoxWithDuplicates;
import strata.common.gui.SgTable;
import strata.common.service.StrataClient;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.time.TimeManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.sa.group.groupwizard.GroupWizardPanel;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.bo.SubscriberService;
import strata.util.CustomerSwitchCRPMediator;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;
import strata.util.StringUtil;

import uk.co.westhawk.tablelayout.TableLayout;

public class NewStationDialog extends FrameworkDialog 
{
	/** Creates a new instance of NewStationDialog */
	public NewStationDialog( DataDialogListener listener, Integer pkCustFilter, Integer pkCustomer, Integer pkSwitch, Integer pkServProv, Integer pkResrcProf) 
	{
		// Runs the four-argument constructor first so the combos exist, then preselects service
		// provider and resource profile by their key strings when given.
		this( listener, pkCustFilter, pkCustomer,pkSwitch);
		if (pkServProv != null)
		{
			cboServProv.setSelectedItemByKey(pkServProv.toString());
		}
		if (pkResrcProf != null)
		{
			cboCustResourceProfiles.setSelectedItemByKey(pkResrcProf.toString());
		}
	}
	//Constructor that sets selected values of the switch and customer combo-boxes.
	 public NewStationDialog(DataDialogListener listener, Integer pkCustFilter,Integer pkCustomer, Integer pkSwitch) 
	{
		
		// Passes a null order, so init has already built and laid out the panels before the switch
		// and customer are preselected here.
		this (listener, pkCustFilter, null);
	
		if (pkSwitch != null){
			cboSwitch.setSelectedItemByKey(pkSwitch + "");
		}
		if (pkCustomer != null){
           		// With a single customer entry, the customer branch of the action listener is run
           		// directly with a synthetic event (1001 is ActionEvent.ACTION_PERFORMED) before
           		// selecting by key. That branch mediates, loads purchase orders and refreshes the
           		// templates.
           		if ( cboCustomer.getModel().getSize() == 1 ){
				myActionListener.actionPerformed( new ActionEvent(cboCustomer,1001,"Init Event"));
				cboCustomer.setSelectedItemByKey(pkCustomer + "");
			}else{
				cboCustomer.setSelectedItemByKey(pkCustomer + ""); 
          		}
            	}
	}
	/**
	 * Same as the full constructor, with no subscriber.
	 */
	public NewStationDialog( DataDialogListener listener, Integer pkCustFilter, Order order ) 
	{
            this (listener, pkCustFilter, order, null);
        }
	
	/** Creates a new instance of NewStationDialog */
	public NewStationDialog(DataDialogListener listener, Integer pkCustFilter, Order order, Subscriber subscriber) 
	{
		// The dialog is modal and owned by the application's main frame.
		super( Framework.getC3C().getMainFrame(), true );
		
		dataListener = listener;
		
		this.pkCustFilter = pkCustFilter;
		
		// For service-provider users the provider ID becomes a fixed filter, which also keeps the
		// service-provider row out of the form.
		if( StrataClient.isServiceProvider() )
		{
			servProvFilter = ((User)StrataClient.getIdentity()).getServiceProviderID();
		}

		this.order = order;
                this.subscriber = subscriber;
                // A subscriber's customer replaces the passed filter, so the customer rows are not
                // laid out and the station is tied to that subscriber.
                if (subscriber!=null){
                    this.pkCustFilter = subscriber.getPkCustomer();
                }
		// init must come last because getContentsPanel reads pkCustFilter, servProvFilter and
		// subscriber.
		init();
		
	}	
	private void init()
	{
		I18NManager.register( this, "frame", this );
		
		// Building the central panel creates every combo, so the cboSwitch reads below depend on
		// this call.
		getContentPane().add( getCentralPanel(), BorderLayout.CENTER );
		getContentPane().add( getStatusBar(), BorderLayout.SOUTH );
		
		setResizable( false );
		
		String pkSwStr = (String)cboSwitch.getKeyValue();		
		Integer pkSwInt = null;
		
		if( pkSwStr != null && !pkSwStr.equals( "" ) )
		{
			pkSwInt = NumberUtil.getInteger( pkSwStr );
		}		
		
 		// The template query starts only when a switch is already selected, for example when it is
 		// the only switch. The switch type code comes from column 2 of the selected row.
 		if (cboSwitch.getSelectedIndex() > -1) {
			new LoadInitData( pkSwInt, (String)cboSwitch.getSelectedValue(2) ).start();
 		}
		// pkCustFilter may have been set inside getContentsPanel from a sole customer entry.
		if (pkCustFilter != null){

                    cboCustomer.setSelectedItemByKey(pkCustFilter+"");
                }
				
		pack();
		
		setDialogLocation();
		
		loadPurchaseOrders();
  		processButtonStates();
	}
	
	/**
	 * Creates the order lazily, with the default description, the server time and the customer
	 * filter as it stands at that moment. A caller-supplied order is returned unchanged.
	 */
	private Order getOrder()
	{
		if( order == null )
		{
			order = new Order();
			
			order.setDescription( NEW_ORD_DESCRIPTION	);
			
			order.setProcessingDate( TimeManager.getServerTime() );
			
			order.setPkCustomer( pkCustFilter );
		}
		
		return order;
	}
	
	/**
	 * Built once and cached, so repeated calls return the same panel.
	 */
	private JPanel getCentralPanel() 
	{
		if( pnlDialog != null )
		{
			return pnlDialog;
		}
		
		pnlDialog = new JPanel( new BorderLayout() );
		
		pnlDialog.add( getContentsPanel(), BorderLayout.CENTER );
		pnlDialog.add( getButtonsPanel(), BorderLayout.SOUTH );
				
		return pnlDialog;
	}
	
	/**
	 * Builds the top selection form and the bottom template chooser once, wiring all listeners.
	 * The layout depends on pkCustFilter, servProvFilter and a server-side property.
	 */
	private JPanel getContentsPanel()
	{
		if( pnlContents != null )
		{
			return pnlContents;
		}
		
		pnlContents = new JPanel( new BorderLayout() );
		
		JPanel pnlTop2 = new JPanel( new BorderLayout() );
		
		pnlTop2.setBorder( BorderFactory.createEmptyBorder( 15, 15, 15, 5 ) );
		
		TableLayout topLayout = new TableLayout();
		topLayout.columnSpacing(10);
		topLayout.rowSpacing(4);
		
		JPanel pnlTop = new JPanel( topLayout );
		pnlTop.setBorder( BorderFactory.createTitledBorder( "" ) );
		
                
		JLabel lblHowMany = new JLabel();
                register( lblHowMany, "lblHowMany" );
                // The count defaults to 1. For a subscriber the field is disabled, so it stays at
                // 1.
                txfHowMany = new JTextField( 5 );
               	txfHowMany.setText( "1" );

		if (subscriber!=null)
                {
                    txfHowMany.setEnabled(false);
                }
		
		JLabel lblSwitch = new JLabel();
		
		register( lblSwitch, "lblSwitch" );		
		
		cboSwitch = new PropTypeComboBox( 1, "SWITCH", true );		
		
		// When the customer is known, only that customer's switches are loaded.
		if( pkCustFilter != null )
		{
			HashMap map = new HashMap();
			map.put( "pkCustomer", pkCustFilter );
			cboSwitch.getValues( map );
		}
		
		// Zero widths hide the key columns, so the switch shows only columns 1 and 3.
		cboSwitch.setColumnWidths( new int[] {0,120,0,100} );		
		
		
        cboSwitch.addActionListener(getActionListener());
        
        // One caret listener is shared by all editable combos, so typing in any of them
        // re-evaluates the OK button.
        CaretListener caretListener = new NewStationCaretListener();
        cboSwitch.addCaretListener(caretListener);
        
        JLabel lblCustomerResourceProfile = new JLabel();
        register(lblCustomerResourceProfile, "lblCustomerResourceProfile");
        
        cboCustResourceProfiles = new PropTypeComboBoxWithDuplicates(1, "CUSTOMER_RESOURCE_PROFILE");
        cboCustResourceProfiles.setColumnWidths(new int[] {0,220});
       	cboCustResourceProfiles.addCaretListener(caretListener);
       	cboCustResourceProfiles.addActionListener(getActionListener());
       	
        JLabel lblServProv = new JLabel();
        register(lblServProv, "lblServProv");
        
        cboServProv = new PropTypeComboBox(1, "SERV_PROV");
        cboServProv.setColumnWidths(new int[]{0,220});
        cboServProv.addCaretListener(caretListener);
        cboServProv.addActionListener(getActionListener());
    	
		JLabel lblCustomer = new JLabel();
		register( lblCustomer, "lblCustomer" );

		cboCustomer = new PropTypeComboBox( 1, "CUSTOMER" );
		cboCustomer.setColumnWidths( new int[] {0,220} );
        cboSwitch.setMaximumSize( new Dimension( cboCustomer.getPreferredSize().width, cboCustomer.getPreferredSize().height ) );
		cboCustomer.addCaretListener( caretListener );
		cboCustomer.addActionListener( getActionListener() );
                
                // The mediator receives all four combos. Each combo branch in MyActionListener
                // calls mediate with itself as the source.
                custSwCRPMediator = new CustomerSwitchCRPMediator(cboCustomer, cboSwitch, cboServProv, cboCustResourceProfiles);
		
		JLabel lblPurchaseOrder = new JLabel();
		register( lblPurchaseOrder, "lblPurchaseOrder" );
		
		cboPurchaseOrder = new JTableComboBox();		
		cboPurchaseOrder.setColumnWidths( new int[] {0,220} );
		cboPurchaseOrder.addCaretListener( caretListener );

                // A single switch is auto-selected. With several, the selection is cleared so the
                // user must choose.
                if( cboSwitch.getItemCount() == 1 )
		{
			cboSwitch.setSelectedIndex(0);	
		}
		else if( cboSwitch.getItemCount() > 0 )
		{
			cboSwitch.setSelectedIndex( -1 );
		}
		// The service-provider and customer rows appear only when no customer filter was given. A
		// sole customer is auto-selected, and the filter is read back from the combo in both
		// cases.
		if (pkCustFilter==null){
			if (cboCustomer.getItemCount()==1){

				cboCustomer.setSelectedIndex(0);	
				pkCustFilter = NumberUtil.getInteger((String)cboCustomer.getKeyValue());
				
			}else if (cboCustomer.getItemCount() > 0){
				cboCustomer.setSelectedIndex(-1);
				pkCustFilter = NumberUtil.getInteger((String)cboCustomer.getKeyValue());
			}
			if (servProvFilter == null){
				// Constraint strings start with column then row; the service-provider row appears
				// only when the user is not bound to a provider.
				pnlTop.add("0 0 hHlwW",lblServProv);
				pnlTop.add("1 0 hHlwW",cboServProv);
			}
			pnlTop.add( "0 1 hHlwW", lblCustomer);
			pnlTop.add( "1 1 hHlwW", cboCustomer);
			pnlTop.add( "0 2 hHlwW", lblSwitch );
			pnlTop.add( "1 2 hHlw", cboSwitch );
		}else{
			pnlTop.add( "0 2 hHlwW", lblSwitch );
			pnlTop.add( "1 2 hHlw", cboSwitch );
		}
		
		pnlTop.add("0 3 hHlwW",lblCustomerResourceProfile);
		pnlTop.add("1 3 hHlwW",cboCustResourceProfiles);
        // The purchase-order row appears only when the server property is exactly "true" (the
        // default is "false"). The count row then moves from row 4 to row 5.
        if ( AdminManager.getAdminManager().getServerSideProperty("useFeaturePackagePOs", "false").equals("true") == true )
		{
			pnlTop.add( "0 4 hHlwW", lblPurchaseOrder );
			pnlTop.add( "1 4 hHlw", cboPurchaseOrder );
			pnlTop.add( "0 5 hHlwW", lblHowMany );
                	pnlTop.add( "1 5 hHlw", txfHowMany );
		}
		else
		{
			pnlTop.add( "0 4 hHlwW", lblHowMany );
                	pnlTop.add( "1 4 hHlw", txfHowMany );
		}   

		pnlTop2.add( pnlTop, BorderLayout.CENTER );
		
		pnlContents.add( pnlTop2, BorderLayout.NORTH );
		
		JPanel pnlBottom2 = new JPanel( new BorderLayout() );
		
		pnlBottom2.setBorder( BorderFactory.createEmptyBorder( 15, 15, 15, 5 ) );
		
		TableLayout bottomLayout = new TableLayout();
		bottomLayout.columnSpacing(4);
		bottomLayout.rowSpacing(4);
		
		pnlBottom = new JPanel( bottomLayout );
		pnlBottom.setBorder( BorderFactory.createTitledBorder( 
			getI18NString( NewStationDialog.class, "chooseTemplateStr" ) ) );
		
		rbnNone = new JRadioButton();
		register( rbnNone, "rbnNone" );
		rbnNone.setSelected( true );
		rbnNone.addActionListener( getActionListener() );
		
		rbnList = new JRadioButton();
		register( rbnList, "rbnList" );	
		rbnList.addActionListener( getActionListener() );
		
		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add( rbnNone );
		btnGroup.add( rbnList );
		
		// Both radio buttons stay disabled until processButtonStates sees a switch and a customer.
		rbnNone.setEnabled(false);
		rbnList.setEnabled(false);
		
		pnlBottom.add( "0 0 wWhHl", rbnNone );
		pnlBottom.add( "0 1 wWhHl", rbnList );

		tblTemplate = new SgTable();
		
		tblTemplate.getSelectionModel().addListSelectionListener( new ListSelectionListener() 
		{
			public void valueChanged( ListSelectionEvent e ) 
			{	
				processButtonStates();
			}
		});
	
		
		// Three columns: the first two have zero width but are read by getStationSID and
		// getStationVersion through model columns 0 and 1.
		String[] col_labels = 
			   {
			     getI18NString( NewStationDialog.class,"StationSID" ),	     
			     getI18NString( NewStationDialog.class,"StationVersion" ),
			     getI18NString( NewStationDialog.class,"Description" )
			   };
		
		int[] col_widths = 
		       {		
			 0, 0, 300 
	               };
	
		tblTemplate.setColumnNames( col_labels );
		tblTemplate.setColumnWidths( col_widths );
				
		scrPane = SgTable.createTableScrollPane( tblTemplate );
		
		scrPane.setPreferredSize( new Dimension( 300, 100 ) );
		
		stationMouseListener = new StationMouseListener();
		
		// add mouse listener to table
		tblTemplate.addMouseListener(stationMouseListener);
        	
		// keep the selection model
		stationTableSelModel = tblTemplate.getSelectionModel();
		
		// The scroll pane is added here and removed at the end, so the dialog starts with "None"
		// selected and no table. The rbnList branch re-adds it with the same constraint.
		pnlBottom.add( "0 3 3 3 1", scrPane );		
		
		pnlBottom2.add( pnlBottom, BorderLayout.CENTER );
		
		pnlContents.add( pnlBottom2, BorderLayout.SOUTH );
		
		rbnNone.setSelected( true );
		pnlBottom.remove( scrPane );
	
		
		return pnlContents;
	}
	
	/**
	 * Wires the superclass OK and Cancel buttons to the shared listener before the superclass
	 * builds the panel. OK is the default button, so Enter triggers it.
	 */
	protected JPanel getButtonsPanel()
	{
		register( btnOk, "btnOk" );
		btnOk.addActionListener( this.getActionListener() );
		
		register( btnCancel, "btnCancel" );
		btnCancel.addActionListener( this.getActionListener() );

		getRootPane().setDefaultButton( btnOk );
	
		btnOk.setEnabled( true );
		
		return super.getButtonsPanel();
	}

	/**
	 * Lazily creates a single listener that every component shares. The constructors can use
	 * myActionListener directly because init has already created it.
	 */
	private ActionListener getActionListener()
	{
		if( myActionListener == null )
		{
			myActionListener = new MyActionListener();
		}
		return myActionListener;
	}
	
	/**
	 * Returns 0 when "None" is chosen or no row is selected. ProcessSelection takes 0 to mean
	 * blank stations. Otherwise it parses column 0 of the lowest selected row.
	 */
	public int getStationSID()
	{
		if ( !useTable){
			return 0;
		}
		int index = stationTableSelModel.getMinSelectionIndex();

		if (index >= 0)
		{
			String staID = (String)tblTemplate.getModel().getValueAt( index, 0 );			
		
			int stationSID = NumberUtil.getInt( staID );
			return stationSID;
		}
		return 0;

	}
			
	/**
	 * Same rule as getStationSID, reading the version from column 1.
	 */
	public int getStationVersion()
	{
		if ( !useTable){
				return 0;
			}
		
		int index = stationTableSelModel.getMinSelectionIndex();

		if (index >= 0)
		{
					
			String staVersion = (String)tblTemplate.getModel().getValueAt( index, 1 );			
		
			int stationVersion = NumberUtil.getInt( staVersion );
			return stationVersion;
			}
		return 0;	
	}
	
	/**
	 * Saving means creating the stations asynchronously; the dialog closes when the worker
	 * finishes.
	 */
	public void saveChanges()
	{
		createStations();	
	}	
	
	/**
	 * Acts only in template-list mode: it clears the table, marks the window busy and queries
	 * again with the current switch key and type code. LoadInitData.finished clears the busy
	 * state.
	 */
	public void filterTemplates()
	{
		if ( rbnList != null && rbnList.isSelected() )
		{
			createFilterKey();

			setWindowBusy( true );
			tblTemplate.clear();

			String pkSwStr = (String)cboSwitch.getKeyValue();		
			String switchTypeCode = (String)cboSwitch.getSelectedValue(2);
			Integer pkSwInt = null;
			
			if( pkSwStr != null && !pkSwStr.equals( "" ) )
			{
				pkSwInt = NumberUtil.getInteger( pkSwStr );
			}		
			
			new LoadInitData( pkSwInt, switchTypeCode ).start();				
			
			return;
		}
	}	

//---------------- Private Methods ----------------
	
	private void createStations()
	{
		// It reads Swing components and starts a worker, so any other thread gets an exception.
		if (!SwingUtilities.isEventDispatchThread())
		{
			throw new RuntimeException( "Must be called on Swing thread." );
		}
		
		setWindowBusy( true );
		
		setStatusText( creatingStationsMsg );	
		
		// The text is parsed as the count, so "3" creates three stations or three template
		// instances.
		int numToCreate = NumberUtil.getInt( txfHowMany.getText() );
		
		// The template SID is captured now. Later changes to the table selection do not affect
		// this run.
		processThread = new ProcessSelection( getStationSID(), numToCreate );
		
		processThread.start();		
	}
	
	/**
	 * Worker that re-reads the selections, adds the station actions to the order, validates it and
	 * numbers blank descriptions, then delivers the actions in finished.
	 */
	class ProcessSelection extends OldSwingWorker
	{
		private Integer resrcProfSelected;
		private Integer switchSelected;
		
		private int templateStationSID;
		
		private int numberToCreate;
		
		/**
		 * The next number used for generated station descriptions, computed by
		 * determineNewStnCount.
		 */
		private int cntOfNewStn;
		
		ProcessSelection( int templateStationSID, int numberToCreate )
		{
			this.templateStationSID = templateStationSID;
			this.numberToCreate = numberToCreate;				
		}
	
		/**
		 * Refreshes customer, switch and resource-profile keys from the combos, so the run uses
		 * the values showing when it started.
		 */
		@Override
		public Object construct()
		{
			if( cboCustomer.getKeyValue() != null )
			{
				pkCustFilter = NumberUtil.getInteger( (String)cboCustomer.getKeyValue() );
			}
			
			if( cboSwitch.getKeyValue() != null )
			{
				switchSelected = NumberUtil.getInteger((String)cboSwitch.getKeyValue());
			}
			
			if (cboCustResourceProfiles.getKeyValue() != null)
			{
				resrcProfSelected = NumberUtil.getInteger((Object)(cboCustResourceProfiles.getKeyValue()));
			}
			// If the order is created here, it takes the customer filter just refreshed above.
			Order order = getOrder();
			
			// Template SID 0 builds one prototype Station with the customer, switch, profile and
			// purchase-order SID. A subscriber adds its SID and its first ADDRESS service's object
			// as the address. StationUtil.batchDuplicate then produces numberToCreate copies as
			// actions.
			if ( templateStationSID==0 ){
				Station station = new Station();
                                station.setFromStEditor(true);
                                if (subscriber!= null) 
                                station.setSubscriberSID(subscriber.getSID());
				station.setPkCustomer(pkCustFilter);
				station.setPkSwitch(switchSelected);
                		station.setPkCustomerResourceProfile(resrcProfSelected);
				station.setFeaturePackagePOSID( NumberUtil.getInteger(purchaseOrderFilter) );
                                if (subscriber!=null)
				{
                                    SubscriberService ss = subscriber.getService("ADDRESS", Integer.valueOf(1));
                                    if (ss!=null)
                                        station.setAddress((SubscriberAddress)ss.getServiceableObject());
                                }
				Vector v = StationUtil.batchDuplicate( station, numberToCreate,0 );
	                        order.addStationActions( v );
			}else{
				// Otherwise a descriptor carries customer, switch, template and count, and the
				// profile only when one is chosen. StationUtil adds the instantiated actions to
				// the order.
				TemplateInstantiationDescriptor td = new TemplateInstantiationDescriptor( pkCustFilter, switchSelected, new Integer(templateStationSID), numberToCreate );
				if( resrcProfSelected != null )
				{
					td.setPkCRP( resrcProfSelected );
				}
				td.setPurchaseOrderPOSID( purchaseOrderFilter );
                                StationUtil.instantiateTemplatesInOrder( order, td, subscriber);			
                        }
            	    	if (subscriber!=null)	
              			 order.setServiceOrderProcessor(subscriber);	
     			// Validation comes first, then determineNewStnCount must run before
     			// setDescriptionOfStns so new numbers continue after existing ones.
     			order.validate();	
     			determineNewStnCount();
     			setDescriptionOfStns();
			return order;
		}
		
		/**
		 * Scans descriptions that start with the default prefix and parses their third
		 * space-separated token. For example, tokens 4 and 7 give a counter of 8, and no match
		 * gives 0 (-1 + 1). Non-numeric tokens are skipped.
		 */
		private void determineNewStnCount()
		{
		    	int maxCnt = -1;		    	
		    	
		    	Iterator i = getOrder().getStationActions().iterator();
		    	
		    	while( i.hasNext() )
		    	{
		    		StationAction stnAction = (StationAction)i.next();
		    		
		    		if( stnAction.getStationDescription() != null &&
		    		    stnAction.getStationDescription().startsWith( NEW_STN_DESCRIPTION ) )
		    		{
		    			String description = stnAction.getStationDescription();
		    		    		
		    			String[] descrParts = StringUtil.split( description, " " );
		    				
		    			if( descrParts.length > 2 )
		    			{
		    				try
		    				{
		    					int cnt = Integer.parseInt( descrParts[2] );
		    						    						    						    						
		    				    if( cnt > maxCnt )
		    				    {
		    				    	maxCnt = cnt;
		    				    }
		    				}
		    				catch( NumberFormatException e )
		    				{		    					
		    					
		    				}
		    			}
		    		}
		    	}		    	
		    		    		    	
		    	cntOfNewStn = maxCnt + 1;
		}	
		
		/**
		 * Only null or empty descriptions are filled. With counter 8, two blank actions get
		 * "<prefix> 8" and "<prefix> 9".
		 */
		private void setDescriptionOfStns()
		{
			Iterator i = NewStationDialog.this.getOrder().getStationActions().iterator();
			while( i.hasNext() )
			{
				StationAction stnAction = (StationAction)i.next();
				
				if( stnAction.getStationDescription() == null ||
				    stnAction.getStationDescription().equals( "" ) )
				{
					stnAction.setStationDescription( createNewStnDescription() );
				}
			}	
		}	

		/**
		 * Returns the prefix plus the counter, then advances the counter, so each call yields a
		 * distinct number.
		 */
		private String createNewStnDescription()
		{
			String stnDescr = NEW_STN_DESCRIPTION +	" " + cntOfNewStn;
			cntOfNewStn++;				
			return stnDescr;
		}

		/**
		 * An order with no actions shows NSD_ERR and logs, yet its empty action list is still
		 * delivered. GroupWizardPanel receives the actions through its own setter.
		 */
		@Override
		public void finished()
		{
			try
			{
				Order order = (Order)get();
				
				if( order.getStationActionCount() == 0 )
				{
					Display.message( new SystemMessage( "NSD_ERR" ) );
					Log.error( "Error performing work in NewStationDialog" );
				} 
				
				if( dataListener != null )
				{
					if( dataListener instanceof GroupWizardPanel ) 
					{
						( (GroupWizardPanel)dataListener ).setDataForGroupWizardPanel( 
							order.getStationActions() );
					}
					else
					{
						dataListener.setData( order.getStationActions() );
					}					
				}
			} 
			catch( Exception e ) 
			{
				Display.message( new SystemMessage( "NSD_ERR" ) );
				Log.error( e );
                        } finally
			{
                                // The finally block always clears a station browser's working
                                // flag, drops the listener reference, restores the cursor and
                                // closes the dialog, whether or not delivery failed.
                                if (dataListener != null && dataListener instanceof StationBrowserPanel )
                                {
                                    ((StationBrowserPanel)dataListener).setWorking( false );
                                }
				dataListener = null;
				setWindowBusy( false );
				dispose();
				processThread = null;
			} 
		}
	}	
	

    /**
     * A double-click on a template row acts like OK, but only while OK is enabled. It first
     * interrupts any worker still pending.
     */
    class StationMouseListener extends MouseAdapter
    {
            public void mouseClicked(MouseEvent event)    
            {    
                if( event.getClickCount() == 2 && btnOk.isEnabled() ) 
                {
                	if( processThread != null )
                	{
                		processThread.interrupt();
                	}
                	
                	createStations();
                }
            }
    }

	
	/**
	 * Worker that queries templates with the service-provider, customer, purchase-order and switch
	 * filters and the session locale.
	 */
	class LoadInitData extends OldSwingWorker
	{
		RowDataStore set = null;
		boolean queryFailed = false;
		Integer pkSwitch = null;
		String switchTypeCode;
		public LoadInitData()
		{
		}
		
		public LoadInitData( Integer pkSwitch, String switchTypeCode )
		{
			this.pkSwitch = pkSwitch;
			this.switchTypeCode = switchTypeCode;
		}

		/**
		 * A failure is logged and recorded in queryFailed, and null is returned as the result.
		 */
		@Override
		public Object construct()
		{
			try
			{
				set = StationAdminManager.getService().queryTemplates( servProvFilter, pkCustFilter, 
                        purchaseOrderFilter, pkSwitch,
                        switchTypeCode, null, StrataClient.getSession().getLocale().toString(), false );
			}
			catch( Exception ex )
			{
				queryFailed = true;
				Log.error( ex, "C3CE00157-Error getting Init Data for NewStationDialog " );
			}
			
			return set;
		}

		/**
		 * Loads the result into the table, restores the cursor and reports GUI_INIT if the query
		 * had failed.
		 */
		@Override
		public void finished()
		{
			try
			{
				RowDataStore dataSet = (RowDataStore)get();
				
				tblTemplate.setDataStore( dataSet, 3);
			
				// Initialization finished, change back to default cursor 
				setWindowBusy( false );
				if( queryFailed )
				{
					Display.message( new SystemMessage( "GUI_INIT" ) );
				}
			}
			catch( Exception e )
			{
				Display.message( new SystemMessage( "GUI_INIT" ) );
				Log.error( e, "C3CE00158-Error Initializing NewStationDialog" );
			}
		}
	}
	
    /**
     * Central dispatcher for every combo, radio button and button in the dialog.
     */
    private class MyActionListener implements ActionListener
    {
    	public void actionPerformed(ActionEvent event) 
    	{
        	
            // The purchase-order choice is recorded before the recursion check, so it is kept even
            // during nested events. This combo has no branch below.
            if (event.getSource() == cboPurchaseOrder) {
                purchaseOrderFilter = (String)cboPurchaseOrder.getKeyValue();
            }
                
    		// preventing recursion   	
    		if( actionPerforming  ) 
    		{
    			return;
    		}
    		
    		Object source = event.getSource();
    		// Switching back to "None" re-enables the combos, hides the table and makes
    		// getStationSID return 0.
    		if( source == rbnNone ) 
    		{
    			setEnabledComboBoxes( true);
    			useTable = false;
    			pnlBottom.remove( scrPane );
    			pack();
    			processButtonStates();
    		}
    		else if( source == cboSwitch ) 
    		{
    			// The guard is cleared before filterTemplates so the template reload is not
    			// blocked by it.
    			actionPerforming = true;
                        custSwCRPMediator.mediate(cboSwitch);
    			processButtonStates();
    			actionPerforming = false;
    			if( rbnList.isSelected() )
    			{
    				filterTemplates(); 
    			}
    		} 
    		else if( source == cboCustomer ) 
    		{
    			// Choosing a customer sets the filter and locks the service provider. Clearing it
    			// drops the filter and unlocks provider and profile.
    			actionPerforming = true;
    			
    			custSwCRPMediator.mediate(cboCustomer);
    			
                if( cboCustomer.getKeyValue() != null &&
    				!cboCustomer.getKeyValue().equals( "" ) )
    			{
                   	pkCustFilter = NumberUtil.getInteger( (String)cboCustomer.getKeyValue() );
                	cboServProv.setEnabled(false);
    			}
                else
                {
                	pkCustFilter = null;
                	cboServProv.setEnabled( true );
                	cboCustResourceProfiles.setEnabled(true);
                }
    			// Purchase orders and templates are reloaded for the new customer while the guard
    			// is still set.
    			loadPurchaseOrders();
    			processButtonStates();
    			filterTemplates(); 
    			actionPerforming = false;
    		}
    		else if( source == cboServProv )
    		{
    			// A service-provider change only updates servProvFilter, which is used by the next
    			// template query.
    			actionPerforming = true;
    			
    			custSwCRPMediator.mediate(cboServProv);
    			
                if( cboServProv.getKeyValue() != null &&
    				!cboServProv.getKeyValue().equals("") )
                {
                	servProvFilter = NumberUtil.getInteger((String)cboServProv.getKeyValue());
                }
                else
                {
                	servProvFilter = null;
                }
    			actionPerforming = false;
       		}
    		else if( source == cboCustResourceProfiles )
    		{
    			// Choosing a profile locks customer, provider and switch and re-reads the customer
    			// key. Clearing the profile unlocks all three.
    			actionPerforming = true;
    			
    			custSwCRPMediator.mediate(cboCustResourceProfiles);
    			
                if( cboCustResourceProfiles.getKeyValue() != null &&
    				!cboCustResourceProfiles.getKeyValue().equals( "" ) )
    			{
                   	pkCustFilter = NumberUtil.getInteger( (String)cboCustomer.getKeyValue() );
                	cboCustomer.setEnabled( false );
        			cboServProv.setEnabled(false);
        			cboSwitch.setEnabled(false);
    			}
                else
                {
                	cboCustomer.setEnabled( true );
                	cboServProv.setEnabled( true );
        			cboSwitch.setEnabled( true );
                }
                processButtonStates();
    			actionPerforming = false;
    			if( rbnList.isSelected() )
    			{
    				filterTemplates(); 
    			}
       		}
    		else if( source == rbnList ) 
    		{
                        // List mode shows the table and queries templates. The OK button stays
                        // disabled until a row is selected.
                        useTable = true;
    			pnlBottom.add( "0 3 3 3 1", scrPane );
    			filterTemplates(); 
                        pack();
    			processButtonStates();
    		} 
    		else if( source == btnOk ) 
    		{
    			// Interrupts a pending worker before starting a new one.
    			if( processThread != null )
            	{
            		processThread.interrupt();
            	}
            	
            	createStations();
            } 
    		else if( source == btnCancel ) 
    		{
                    // Cancel closes without delivering anything to the listener, only resetting a
                    // station browser's working flag.
                    if (dataListener != null && dataListener instanceof StationBrowserPanel )
                    {
                        ((StationBrowserPanel)dataListener).setWorking( false );
                    }
    				dispose();
    		}
    	}
    }
    
    /**
     * Does nothing without a customer. Otherwise it fills the combo with rows of SID string and
     * external ID from the customer summary.
     */
    private void loadPurchaseOrders() {

        if (pkCustFilter == null) {
            return;
        }
        CustomerSummary customerSummary =
                AdminManager.getAdminManager().getCustomerSummary(pkCustFilter);
        BOCollection poColl = customerSummary.getFeaturePackagePOs();
        cboPurchaseOrder.clear();
        // The listener is detached while the list is refilled, so populating it does not reach
        // MyActionListener.
        cboPurchaseOrder.removeActionListener( getActionListener() );
        if (poColl!=null)
        {
            for ( Iterator i = poColl.iterator(); i.hasNext(); )
            {
                CustomerFeaturePackagePO svo =
                    (CustomerFeaturePackagePO)i.next();
                cboPurchaseOrder.addItem(new Object[]{String.valueOf(svo.getSID()),svo.getExternalFPPOID()});		
            }
        }
    	cboPurchaseOrder.addActionListener(getActionListener());
        // A single purchase order is auto-selected and recorded. With several, nothing is selected
        // until the user picks one.
        if (cboPurchaseOrder.getItemCount() == 1)
        {
            cboPurchaseOrder.setSelectedIndex(0);
            purchaseOrderFilter = (String)cboPurchaseOrder.getKeyValue();
        }
        else if (cboPurchaseOrder.getItemCount() > 0)
        {
            cboPurchaseOrder.setSelectedIndex(-1);
        }
    }
    
	/**
	 * The resource-profile combo is not included, so its state is left unchanged here.
	 */
	private void setEnabledComboBoxes( boolean enable )
	{
		cboSwitch.setEnabled( enable );

		cboCustomer.setEnabled( enable );
		cboServProv.setEnabled(enable);
	}		
	
	/**
	 * Keeps the resource-profile combo disabled unless the "ChangeCustomerResourceProfiles"
	 * standard applies. OK needs a switch and a customer, plus a selected row in list mode, plus a
	 * profile when the customer has profiles enabled.
	 */
	private void processButtonStates()
	{
		if(!Framework.isStandard("ChangeCustomerResourceProfiles"))
		{
			cboCustResourceProfiles.setEnabled(false);
		}
		if (cboSwitch.getSelectedItem() != null && pkCustFilter != null)
		{
			// These early returns leave the radio buttons in whatever state they already had.
			if( rbnList.isSelected() && stationTableSelModel.isSelectionEmpty() )
			{
				btnOk.setEnabled( false );
				return;
			}
			if(pkCustFilter != null){
				CustomerSummary custSumm = AdminManager.getAdminManager().getCustomerSummary(pkCustFilter);
				if (custSumm != null && custSumm.isCustomerResourceProfilesEnabled()){
					if(cboCustResourceProfiles.getSelectedItem() == null){
						getOKButton().setEnabled( false );
						return;
					}
				}
			}
			
			getOKButton().setEnabled( true );
			rbnList.setEnabled(true);
			rbnNone.setEnabled(true);
		}
		else
		{
			// Without a switch or customer, the dialog falls back to "None", disables both radios
			// and hides the table.
			getOKButton().setEnabled( false );
			
			rbnNone.setSelected( true );
			rbnNone.setEnabled( false );
			rbnList.setEnabled( false );
			pnlBottom.remove( scrPane );	
			pack();
		}
	}
    /**
     * Emptying the customer editor with nothing selected drops the customer filter, which
     * processButtonStates then shows as a disabled OK button.
     */
    private class NewStationCaretListener implements CaretListener
    {
    	public void caretUpdate( CaretEvent event )
    	{
    		if( event.getSource() == cboCustomer.getEditor() &&
    			cboCustomer.getSelectedItem() == null ) // clear filter
    		{
    			pkCustFilter = null;
    		}
    		
    		processButtonStates();    		
    	}
    } 
	/**
	 * Joins the pairs with no separator: customer 5, provider null and switch "12" give
	 * "pkCustomer=5servProvID=nullpkSwitch=12".
	 */
	private String createFilterKey() 
	{
		StringBuffer filterKey = new StringBuffer();
		
		filterKey.append( "pkCustomer=" ).append( pkCustFilter ).
		          append( "servProvID=" ).append( servProvFilter ).
		          append( "pkSwitch=" ).append( cboSwitch.getKeyValue() );
		
		return filterKey.toString();
	}
	
//---------------- Private Variables ----------------	
	private Subscriber subscriber;
	/**
	 * The caller's order, or one created lazily by getOrder.
	 */
	private Order order;

	/**
	 * Receives the station actions once; it is set to null after delivery.
	 */
	private DataDialogListener dataListener;
	
	/**
	 * Shared customer filter, written by constructors, combos, the caret listener and the worker.
	 * Null means no customer is chosen.
	 */
	private Integer pkCustFilter;
	/**
	 * SID string of the chosen purchase order. It is passed as is to the template query and
	 * descriptor, and parsed for blank stations.
	 */
	private String purchaseOrderFilter;
	
	private Integer servProvFilter;
		
	/**
	 * True only while template-list mode is active; the SID and version getters read the table
	 * only then.
	 */
	private boolean useTable = false;
	
	private SgTable tblTemplate;
	
	private ListSelectionModel stationTableSelModel;
	
	private JRadioButton rbnNone;
	private JRadioButton rbnList;
	
	private JPanel pnlContents;
	private JPanel pnlDialog;
	private JPanel pnlBottom;
	private JScrollPane scrPane;

	private JTextField txfHowMany;
	
	private PropTypeComboBoxWithDuplicates cboCustResourceProfiles;
	private PropTypeComboBox cboSwitch;
	private PropTypeComboBox cboCustomer;
	private PropTypeComboBox cboServProv;
	
        private JTableComboBox cboPurchaseOrder;
        private CustomerSwitchCRPMediator custSwCRPMediator;
        
	/**
	 * The current creation worker, interrupted before a new one starts and cleared in finished.
	 */
	private ProcessSelection processThread;
	
	/**
	 * Recursion guard for MyActionListener, set while a combo branch mediates.
	 */
	private boolean actionPerforming = false;
	
	private StationMouseListener stationMouseListener;
	private MyActionListener myActionListener;		

	private static String creatingStationsMsg =
                    getI18NString( NewStationDialog.class, "creatingStationsMsg" );
	
	/**
	 * Prefix for generated station descriptions. determineNewStnCount expects the number as the
	 * third space-separated token.
	 */
	private static String NEW_STN_DESCRIPTION =
	    ResourceManager.getString( NewStationDialog.class, 
	                               "defaultNewStnDescription" );
	
	private static String NEW_ORD_DESCRIPTION =
	    ResourceManager.getString( NewStationDialog.class, 
	                               "defaultNewOrdDescription" );

	
}
