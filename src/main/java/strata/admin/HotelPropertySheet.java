/*
 * Implements the editing window for one hotel record, laid out as three tabs: general hotel
 * properties, a table of the hotel's stations, and the stream agent network addresses. The
 * constructor only stores the hotel id, the object to notify and the copy flag; init builds every
 * component and then calls populateHotel, which loads or creates the Hotel and copies its values
 * into the fields. The Hotel in hotelObject is the shared in-memory model. Station add, edit and
 * delete change its station list, and the table is rebuilt from that list. save copies the fields
 * back into the model, validates it, sends it to the hotel service, then starts or stops the
 * stream agent and cancels the sheet.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.Hotel;
import strata.common.bo.HotelBOKey;
import strata.common.bo.HotelStation;
import strata.common.bo.PersisterException;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JNumberTextField;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.SgTable;
import strata.common.gui.UpdateInterface;
import strata.common.service.StrataClient;
import strata.common.service.hotel.HotelService;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;

import uk.co.westhawk.tablelayout.TableLayout;

public class HotelPropertySheet extends PropertySheet {

	/**
	 * Receives updateList after a successful save so the calling list can reload; may be null, in
	 * which case no notification is sent.
	 */
	UpdateInterface notifyObject;
	/**
	 * The in-memory hotel being edited; it is created or loaded in populateHotel and read by every
	 * field listener and station action after init.
	 */
	Hotel	hotelObject;
	/**
	 * A null or zero id marks a new hotel (see isNewHotel and populateHotel); any other value is
	 * read with BO.read.
	 */
	Integer	hotelId;

	JLimitedTextField	hotelName;
	JNumberTextField	portNumber;	
	JTextField			ipNumber;
	PropTypeComboBox	customerType;
	PropTypeComboBox	switchType;
	PropTypeComboBox	voiceMailType;
	boolean	newHotel = false;
	String 	selectedType = "";
	
	String colLabels[];
	JTabbedPane	tabPane;
	JPanel	hotelPropPanel;
	JPanel	hotelStationPanel;
	JPanel  hotelStreamAgentPanel;
	/**
	 * When true, populateHotel builds a fresh Hotel that takes only the customer and a prefixed
	 * name from the loaded one.
	 */
	boolean isCopy = false;
	
	SgTable	hotelStationTable;
	HotelStationTableModel 	hotelStationTableModel;
	TableSelectionListener  tableSelectionListener;
	
	JLabel hotelLabel;
	JLabel customerLabel;
	JLabel switchLabel;
	JLabel voiceMailLabel;
	JLabel portLabel;
	JLabel ipLabel;
	JLabel cbxStreamCallDataLabel;
	JCheckBox cbxStreamCallData;
	JLabel	hotelIPLabel;
	JLabel	hotelPortLabel;
	JLabel	agentIPLabel;
	JLabel	agentPortLabel ;
	JTextField	hotelIPTextField;
	JNumberTextField	hotelPortTextField;
	JTextField	agentIPTextField;
	JNumberTextField	agentPortTextField ;

	JButton	newHotelStation;
	JButton	editHotelStation;
	JButton	delHotelStation;
	
	HotelDataChangeListener		hotelDataChangeListener;
	StreamAgentPanelListener	streamAgentPanelListener;
	OkButtonListener			okButtonListener;
	
	/**
	 * Set and read only through setAgentEdited and isAgentEdited; nothing in this class changes
	 * it.
	 */
	boolean agentEdited = false;
	
	//////////////////////////////////////////////////////////////////////
	//
	/// Constructor
	///
	//////////////////////////////////////////////////////////////////////
	
	public HotelPropertySheet( UpdateInterface objToNotify, boolean isCopy ) {
		
		// Id 0 routes populateHotel to the new-hotel branch, so this constructor always opens an
		// empty hotel (or an empty copy target).
		this( new Integer( 0 ), objToNotify, isCopy );	

	}
		
	public HotelPropertySheet( Integer hotelId, 
										UpdateInterface notifiedClass, boolean isCopy ) {

       	this.hotelId = hotelId;
		notifyObject = notifiedClass;
		this.isCopy = isCopy;
		// Button aligned to bottom right for Hotel
		setButtonAlignment("BOTTOM_RIGHT");
	}
	
	/**
	 * Disables editing of all hotel fields.
	 */
	public void setViewOnly(){
		hotelName.setEnabled(false);
		voiceMailType.setEnabled(false);
		switchType.setEnabled(false);
		customerType.setEnabled(false);
		ipNumber.setEnabled(false);
		portNumber.setEnabled(false);
		hotelIPTextField.setEnabled(false);
		hotelPortTextField.setEnabled(false);
		agentIPTextField.setEnabled(false);
		agentPortTextField.setEnabled(false);
	}
	
	////////////////////////////////////////////////////////////////////////////////
	//
	//  public void init() 
	//		initializes the different components of the tabbed pane.
	//		It makes use of PropTypeComboBox class for initializing the
	//		ComboBoxes.
	//
	//////////////////////////////////////////////////////////////////////////////////
	
	public void init() {
		
		// The parent init must run first, because the status bar, proxy frame and OK button used
		// below come from it.
		super.init();

		showStatusBar(false);
		getProxy().setMaximizable(false);
		getProxy().setIconifiable(false);

		JPanel	mainPanel = new JPanel();

		tabPane = new JTabbedPane();
		tabPane.addChangeListener(new MyChangeListener());
		///////////////////////////////
		//							 //
		// Hotel Tab Panel :		 //
		//							 //
		///////////////////////////////
		
		
		hotelDataChangeListener = new HotelDataChangeListener();
		hotelLabel             = new JLabel();
		customerLabel          = new JLabel();
		switchLabel            = new JLabel();
		voiceMailLabel         = new JLabel();
		portLabel			   = new JLabel();
		ipLabel				   = new JLabel();   
		cbxStreamCallDataLabel = new JLabel();
		cbxStreamCallData      = new JCheckBox();
		streamAgentPanelListener = new StreamAgentPanelListener();
		cbxStreamCallData.addActionListener(streamAgentPanelListener);
		
		okButtonListener = new OkButtonListener();
		// This listener is run by save after each successful save.
		
		hotelName   		= new JLimitedTextField(20);
		// Typing in the name drives the OK button state through HotelDataChangeListener; see its
		// insertUpdate and removeUpdate for the rules.
		hotelName.getDocument().addDocumentListener(hotelDataChangeListener);
		portNumber  		= new JNumberTextField(6);
		ipNumber    		= new JLimitedTextField( 50, 15);				// using JLimitedTextField

		customerType		= new PropTypeComboBox(1, "CUSTOMER");
		customerType.setColumnWidths( new int [] {0, 160});

		// The third column of each switch entry has zero width but is still read by
		// processNewStation as the station switch type when the hotel has none.
		switchType			= new 
			PropTypeComboBox(1, "SWITCH", true, "5ESS" );
		switchType.setColumnWidths( new int [] {0, 120, 0});

		voiceMailType		= new 
			PropTypeComboBox(3, "VOICE_HOSTS_TYPE" );
		voiceMailType.setColumnWidths( new int [] {0, 120, 0});
		voiceMailType.setSelectedItem("");
        // Only the voice mail combo reports selections to the data listener; the customer and
        // switch combos do not affect the OK button.
        voiceMailType.addActionListener(hotelDataChangeListener);

        // Adding components to the Hotel panel...
		TableLayout tableLayout  = new TableLayout();
		
		// Initializing the hotel panel with the specific TableLayout.
		hotelPropPanel	  = new JPanel( tableLayout );
		
		hotelPropPanel.setBorder(
				BorderFactory.createEmptyBorder( 10, 10, 10, 10 )
			);

		hotelPropPanel.add(	"0 0 hHlwW",	hotelLabel );
		hotelPropPanel.add(	"1 0 hHlW",		hotelName );
		hotelPropPanel.add(	"0 1 hHlwW",   	customerLabel );
		hotelPropPanel.add(	"1 1 hHlW",    	customerType );
		hotelPropPanel.add(	"0 2 hHlwW",   	switchLabel );
		hotelPropPanel.add(	"1 2 hHlW",    	switchType );
		hotelPropPanel.add(	"0 3 hHlwW",   	voiceMailLabel );
		hotelPropPanel.add(	"1 3 hHlW",    	voiceMailType );
		hotelPropPanel.add(	"0 4 hHlwW",  	portLabel );
		hotelPropPanel.add(	"1 4 hHlW", 	portNumber );
		hotelPropPanel.add(	"0 5 hHlwW",   	ipLabel );
		hotelPropPanel.add(	"1 5 hHWl", 	ipNumber );
		hotelPropPanel.add(	"0 6 hHlwW",	cbxStreamCallDataLabel );
		hotelPropPanel.add(	"1 6 hHlwW",	cbxStreamCallData );
		

		hotelName.requestFocus();
		
		//////////////////////////////
		//							//
		// Hotel Station Tab Panel	//
		//							//
		//////////////////////////////

		hotelStationTable = new SgTable();
		
		hotelStationTable.enableCTXMenu(true);
		hotelStationTable.addActionToCTXMenu(new HotelAction("New"));
		hotelStationTable.addActionToCTXMenu(new HotelAction("Edit"));
		hotelStationTable.addActionToCTXMenu(new HotelAction("Delete"));

		tableSelectionListener = new TableSelectionListener();
		hotelStationTable.addMouseListener(tableSelectionListener);
		hotelStationTable.addKeyListener(new MyKeyListener());
		
		// The first label is empty because column 0 holds the HotelStation object itself and is
		// given zero width below.
		colLabels = new String[] {"",
				 				  ResourceManager.getString(this, "hotelStationId"),
								  ResourceManager.getString(this, "extension"),
								  ResourceManager.getString(this, "voiceDirectory"),
								  ResourceManager.getString(this, "dataDirectoryNumber"),
								  ResourceManager.getString(this, "stationType"),
								  ResourceManager.getString(this, "switchType"),
								  ResourceManager.getString(this, "hotelSID") };

		registerComponents();
		
		// Setup the tables and set independent properties, and data.
		
		if (hotelObject != null) {
			hotelStationTableModel =
					new HotelStationTableModel(colLabels, hotelObject.hotelStations );
				hotelStationTable.setModel(hotelStationTableModel);
		}
		// Setup the table columns.
		int colWidths[] = {0, 0, 10, 30, 30, 30, 0, 0};
		Object colTypes[] = { HotelStation.class, Integer.class, String.class, 
				String.class, String.class, String.class, String.class, Integer.class };
		hotelStationTable.setColumnNames( colLabels );
		hotelStationTable.setColumnWidths( colWidths );
		hotelStationTable.setColumnTypes( colTypes );
		// Edit and Delete are enabled only while a row is selected; New is never disabled by this
		// listener.
		hotelStationTable.getSelectionModel().addListSelectionListener( new ListSelectionListener()
		{
			public void valueChanged( ListSelectionEvent ev )
			{
				ListSelectionModel lsm = (ListSelectionModel)ev.getSource();
				if ( lsm.isSelectionEmpty() )
				{
					setButtonPermissions(false);
				}
				else
					setButtonPermissions(true);
			}
		} );

		// Create table scroller
		JScrollPane hotelStationScroller = SgTable.createTableScrollPane( hotelStationTable );
		hotelStationScroller.setPreferredSize(new Dimension(250, 200));
		// Create toolbar and associated buttons!
		HotelStationButtonListener hotelStationButtonListener = new HotelStationButtonListener();
		newHotelStation = new JButton();
		register("newHotelStation", newHotelStation);
		newHotelStation.addActionListener(hotelStationButtonListener);
		editHotelStation = new JButton();
		register("editHotelStation", editHotelStation);
		editHotelStation.addActionListener(hotelStationButtonListener);
		delHotelStation = new JButton();
		register("delHotelStation", delHotelStation);
		delHotelStation.addActionListener(hotelStationButtonListener);
		// Starts with Edit and Delete off, because no row is selected yet.
		setButtonPermissions( false );

		// Create a button panel
		JPanel btnPanel = new JPanel( new GridLayout( 3, 1 ) );
		btnPanel.add( newHotelStation );
		btnPanel.add( editHotelStation );
		btnPanel.add( delHotelStation );
		// Add button panel to the top of this one
		JPanel nePanel = new JPanel( new BorderLayout() );
		nePanel.add( btnPanel, BorderLayout.NORTH );

		// Create table panel and attach the associated table scroller.
		hotelStationPanel = new JPanel( new BorderLayout() );
		hotelStationPanel = SgTable.createPanel( hotelStationScroller );
		hotelStationPanel.add( nePanel, BorderLayout.EAST );

		///////////////////////////////
		//							//
		// Hotel Stream Agent Tab	//
		//							//
		///////////////////////////////

		TableLayout	AgentTableLayout  = new TableLayout();
		JPanel hotelStreamAgentPanel = new JPanel (AgentTableLayout );
		// streamAgentPanelSetup creates the four stream agent fields, so it must run before
		// populateHotel writes into them or setViewOnly disables them.
		streamAgentPanelSetup( hotelStreamAgentPanel );
		
		tabPane.addTab(  getName("tabOne"), hotelPropPanel ) ;
		tabPane.addTab(  getName("tabTwo"),  hotelStationPanel ) ;
		// The stream agent tab is added third, so index 2 in tabPane.setEnabledAt elsewhere refers
		// to this tab.
		tabPane.addTab(  getName("tabThree"), hotelStreamAgentPanel ) ;
		
		mainPanel.setLayout( new BorderLayout() );
		mainPanel.setBorder(
				BorderFactory.createEmptyBorder( 8, 8, 8, 8 )
			);
		mainPanel.add (tabPane, BorderLayout.NORTH );
				
		add (mainPanel, BorderLayout.CENTER);
		
		setPreferredSize( new Dimension( 400, 300) );
		
		// populateHotel runs last because it fills fields created above and toggles tab 2, which
		// must already exist; the refresh then shows the stations of the hotel it loaded.
		populateHotel();
		hotelStationTableRefresh();
		
	}
	///////////////////////////////////////////////////////////////
	//
	//  public void registerComponents() 
	//	Registers components along with the corresponding
	//  internationalized text.
	//
	///////////////////////////////////////////////////////////////
	
	public void registerComponents() {
		// Each key is looked up by the parent's register to set the component's localized text.
		register("hotelLabel", hotelLabel );
		register("customerLabel", customerLabel );
		register("switchLabel", switchLabel );
		register("voiceMailLabel", voiceMailLabel );
		register("portLabel", portLabel );
		register("ipLabel", ipLabel );
		register("cbxStreamCallData", cbxStreamCallData );
	}
	//////////////////////////////////////////////////////////////////////////
	//
	//  private void streamAgentPanelSetup(JPanel panel) 
	//	sets up the stream agent panel inside the tabbed pane.
	//  hotel options--source--ip--port and agent options destn--ip--port
	//
	//////////////////////////////////////////////////////////////////////////
	
	
	private void streamAgentPanelSetup(JPanel panel){
		
		hotelIPLabel		= new JLabel();
		register("hotelIPLabel", hotelIPLabel );
        // Port fields are separately capped at five characters, enough for the largest port
        // number, 65535.
        hotelIPTextField	= new JLimitedTextField( "", 20, 50 );
										
		hotelPortLabel		= new JLabel();
		register("hotelPortLabel", hotelPortLabel );
		hotelPortTextField	= new JNumberTextField( 5 );
		hotelPortTextField.setMaxCharacters( 5 );

		agentIPLabel		= new JLabel();
		register("agentIPLabel", agentIPLabel );
		agentIPTextField	= new JLimitedTextField("", 20, 50 );

		agentPortLabel		= new JLabel();
		register("agentPortLabel", agentPortLabel );
		agentPortTextField  = new JNumberTextField( 5 );
		agentPortTextField.setMaxCharacters( 5 );
		
		panel.setBorder(
				BorderFactory.createEmptyBorder( 40, 10, 40, 10 )
	    );

		panel.add(	"0 0 hHlwW",	hotelIPLabel );
		panel.add(	"1 0 hHlwW",   	hotelIPTextField );
		panel.add(	"0 1 hHlwW",   	hotelPortLabel );
		panel.add(	"1 1 hHlwW",   	hotelPortTextField );
		panel.add(	"0 2 hHlwW",    agentIPLabel );
		panel.add(	"1 2 hHlwW",    agentIPTextField );
		panel.add(	"0 3 hHlwW",   	agentPortLabel);
		panel.add(	"1 3 hHlwW", 	agentPortTextField );
		hotelIPTextField.requestFocus();
	
	}
	//////////////////////////////////////////////////////////////////////////////
	//
	//  private String getName(String resourceValue)
	//	gets the Internationalized string value for
	//  a specified resourcevalue key.
	//
	//////////////////////////////////////////////////////////////////////////////

     private String getName(String resourceValue){
    	
	// Resolves keys against this class's resource bundle; used for the tab titles.
	return ResourceManager.getString(this, resourceValue );
    }
	
     //////////////////////////////////////////////////////////////////////////////
 	//
 	//  public void saveChanges() 
 	//		invokes save() method
 	//
 	//////////////////////////////////////////////////////////////////////////////
     
	public void saveChanges() {
		save();
	}
	
    //////////////////////////////////////////////////////////////////////////////
 	//
 	//  public String getChangedItemString() 
 	//		Returns the item name used by the parent class when
 	//  reporting unsaved changes.
 	//
 	//////////////////////////////////////////////////////////////////////////////
    
	public String getChangedItemString() {
		// Returned to the parent class as the item name in its unsaved-change reporting.
		return "Hotel";
	}
	//////////////////////////////////////////////////////////////////////////////
 	//
 	//  public boolean isChanged() 
 	//		Reports whether there are unsaved changes; always false.
 	//
 	//////////////////////////////////////////////////////////////////////////////
	
	public boolean isChanged() {
        return false;
	}

	//////////////////////////////////////////////////////////////////////////////
 	//
 	//  private void save() 
 	//		Validates the hotel and saves it through the hotel service,
 	//  then notifies the listener and closes the PropertySheet.
 	//
 	//////////////////////////////////////////////////////////////////////////////
    
	private void save() {
        
        // The window stays busy until one of the three exit paths below clears it: validation
        // failure, a caught exception, or the normal end.
        setWindowBusy(true);
        // The model must be updated before validation, because isDataValid checks hotelObject and
        // not the text fields.
        updateHotelModel();
        
        try { 
			if(!isDataValid())
			{
                setWindowBusy(false);
				return;
			}
			clearStatusBar();
		
			HotelService	hotelService = ( HotelService )StrataClient.getService( "Hotel" );
							
			hotelService.saveAndCloseHotel(hotelObject);
            
        } catch ( BOException boe ) {

            // Walks the chain of nested BOExceptions until a PersisterException is found or the
            // chain ends. A PersisterException carries its own system message for the user; any
            // other cause, including a null one, gets the generic GEN-ERR message.
            Exception exp = boe.getNestedException();

            while ( !( exp instanceof PersisterException )
                && ( exp instanceof BOException ) ) {
                    
                exp = ( ( BOException ) exp ).getNestedException();

                if ( exp == null )
                    break;
            }
            
            if (exp instanceof PersisterException) {
                PersisterException pe = (PersisterException) exp;
                Log.debug(exp, "Problems in saving Hotel");
                Display.message(pe.getSystemMessage());
            } else {
                Log.warning(exp);
                Display.message(new SystemMessage("GEN-ERR"));
            }
            setWindowBusy(false);
            return;
            
        } catch (Exception e) {
        	Log.error(e, "C3CE00041-Error saving hotel changes");
            Display.message(new SystemMessage("GEN-ERR"));
            setWindowBusy(false);
            return;
        }

		// The code after the try block is reached only when saveAndCloseHotel returned without
		// throwing.
		if (notifyObject != null)
			notifyObject.updateList();

		// Called with a null event, which OkButtonListener ignores; it starts or stops the stream
		// agent to match the checkbox after the hotel has been saved.
		okButtonListener.actionPerformed(null);
		// Canceled also disables Edit and Delete through the override below.
		Canceled();
		setWindowBusy(false);
  	}

	// description:  Applies the changes from the display components back to the model.
    public void updateHotelModel() {
    		
        // Copies each display field into the model; combo values are read through their key column
        // and converted with NumberUtil.getInteger.
        hotelObject.setHotelName( hotelName.getText() );	
        hotelObject.setCustomer(NumberUtil.getInteger((String) customerType.getKeyValue()));
        hotelObject.setSwitchSID(NumberUtil.getInteger((String) switchType.getKeyValue()));
        hotelObject.setVmailHostSID(NumberUtil.getInteger((String)voiceMailType.getKeyValue()));
        hotelObject.setLL2UdpPort(NumberUtil.getInteger(portNumber.getText()));
        hotelObject.setLL2IpAddress( ipNumber.getText() );
           
        // The stream agent fields are copied whether or not the checkbox is selected, so their
        // values are saved even while the agent tab is disabled.
        hotelObject.setHotelIP(hotelIPTextField.getText());																
        hotelObject.setHotelPort(NumberUtil.getInteger(hotelPortTextField.getText()));				
        hotelObject.setStreamAgentIP(agentIPTextField.getText()); 							
        hotelObject.setStreamAgentPort(NumberUtil.getInteger(agentPortTextField.getText()));  
           
	}

 	//////////////////////////////////////////////////////////////////////////////
 	//
 	//  private boolean isDataValid() 
 	//		Validates the data in the Hotel component fields
 	//  and returns boolean value accordingly.
 	//
 	//////////////////////////////////////////////////////////////////////////////
 	
    private boolean isDataValid() {
    
    	// Every rule is checked and each failure shows its own message. Both rules cannot fail
    	// together, because an empty name is not longer than 20.
    	boolean result = true;  // assume a good result
    	
    	if (hotelObject.getHotelName().equals("")) {
    		Display.message(new SystemMessage("HTL_NAME_R"));
    		result = false;
    	}    	
    	// A name of more than 20 characters is rejected, so an accepted name has at most 20
    	// characters.
    	if (hotelObject.getHotelName().length() > 20) {
    		Display.message(new SystemMessage("HTL_NAME_LEN"));
    		result = false;
    	}    	
    	
    	return result;
    }

	////////////////////////////////////////////////////////////
	//
	//  public Adapter getAdapter( HotelPropertySheet sps ) 
	//		Getter method for adapter object
	//   
	////////////////////////////////////////////////////////////
	
    public Adapter getAdapter( HotelPropertySheet sps ) {
		// Wraps the given sheet in a GUIAdapter subclass; callers such as processNewStation pass
		// such adapters to the framework view manager.
		return new Adapter( sps );
    }

    /**
     * Chooses among four cases. A null or zero id gives a blank new hotel. A failed read gives a
     * blank, view-only hotel. The copy flag gives a new hotel seeded from the loaded one.
     * Otherwise the loaded hotel is edited directly. In the new and copy cases OK starts disabled
     * and only HotelDataChangeListener can enable it.
     */
    private void populateHotel() {
    	
    	if (( hotelId == null ) || (hotelId.intValue() == 0)) {	
    		hotelObject = new Hotel();
    		btnOK.setEnabled(false);
		} else {
			Hotel originalHotelObject = null;
			try {
				// On failure the error is shown, and an empty view-only hotel is used.
				originalHotelObject = (Hotel)BO.read( new HotelBOKey( hotelId ));
			} catch (Exception e) {
				Log.error(e, "C3CE00042-Error getting hotel information");
				Display.message(new SystemMessage("GEN-ERR"));
				hotelObject = new Hotel();
				btnOK.setEnabled(false);
				setViewOnly();
				return;
			}

			if (isCopy) {
				hotelObject = new Hotel();
				hotelObject.pkCustomer = new Integer(originalHotelObject.getCustomer().intValue());
				// Truncated to 20 characters to satisfy isDataValid; for example, a 27-character
				// prefix plus name keeps its first 20 characters.
				String htlName = ResourceManager.getString(this, "copyOfMsg" ) + " " + originalHotelObject.getHotelName();
				if (htlName.length() > 20)  
				    hotelObject.hotelName = htlName.substring(0,20);
				else
					hotelObject.hotelName = htlName;
				btnOK.setEnabled(false);
			} else {
				hotelObject = originalHotelObject;
			}

			// Field setText calls here fire the name document listener like user typing, so the OK
			// button state can change during loading.
			if (hotelObject != null) {
				hotelName.setText( hotelObject.getHotelName());
				// Only the customer is always dereferenced; every other optional value is
				// null-checked before it is shown.
				customerType.setSelectedItemByKey( hotelObject.getCustomer().toString());

				if ( hotelObject.getSwitchSID() != null) {
					switchType.setSelectedItemByKey( hotelObject.getSwitchSID().toString());
				}
                
				if ( hotelObject.getVmailHostSID() != null) {
					voiceMailType.setSelectedItemByKey(hotelObject.getVmailHostSID().toString());
				}
                    
				if ( hotelObject.getLL2UdpPort() != null) {
					portNumber.setText( hotelObject.getLL2UdpPort().toString());
				}

				if ( hotelObject.getLL2IpAddress() != null ) {
					ipNumber.setText( hotelObject.getLL2IpAddress());
				}
				
				if(hotelObject.getHotelIP() != null){
					hotelIPTextField.setText(hotelObject.getHotelIP());	
				}
				if(hotelObject.getHotelPort() != null){
					hotelPortTextField.setText(hotelObject.getHotelPort().toString());
				}
				if(hotelObject.getStreamAgentIP() != null){
					agentIPTextField.setText(hotelObject.getStreamAgentIP());
				}
				if(hotelObject.getStreamAgentPort() != null){
					agentPortTextField.setText(hotelObject.getStreamAgentPort().toString());
				}
				
				// The checkbox and the enabled state of tab 2 are both taken from the hotel's
				// stored flag so that they start in agreement.
				cbxStreamCallData.setSelected(hotelObject.getEnableStreamAgentTab());
				
				if (hotelObject.getEnableStreamAgentTab()) {
					tabPane.setEnabledAt(2, true);
				} else {
					tabPane.setEnabledAt(2, false);
				}
					
			}
		}
    }

    
    /**
     * Besides the parent cancel behaviour, turns off Edit and Delete so they do not stay enabled
     * without a selection.
     */
    public void Canceled() {
        super.Canceled();
        // Disable buttons...
        setButtonPermissions(false);
    }

	/**
	 * Controls only Edit and Delete; New has no permission gating.
	 */
	private void setButtonPermissions( boolean value )
	{
		editHotelStation.setEnabled( value );
		delHotelStation.setEnabled( value );
	}

	/**
	 * Adds to the in-memory hotel only; the table shows the new station after
	 * hotelStationTableRefresh rebuilds the model.
	 */
	public void updateHotelStationCollection( HotelStation htlStation ) {
		hotelObject.addHotelStation( htlStation );
	}

	private HotelStationTableModel getNewHotelStationTableModel() {
		return new HotelStationTableModel( colLabels, hotelObject.getHotelStations() );
	}
        
	public void hotelStationTableRefresh () {
	  // Builds a new model from the hotel's current station list each time, so the table always
	  // mirrors hotelObject after a change.
	  hotelStationTable.setModel( getNewHotelStationTableModel());
	}

	class Adapter extends GUIAdapter {
		public Adapter( HotelPropertySheet sps ) {
          	super( sps );
		}
	}

	public void processNewStation() 
	{		
		HotelStation hst = null;
		// The hotel's own switch type code wins when present and non-empty; otherwise the
		// zero-width third column of the selected switch entry supplies it.
		if ( hotelObject.getSwitchTypeCode() != null &&
			!hotelObject.getSwitchTypeCode().equals("") )
			hst = new HotelStation( hotelObject.getSwitchTypeCode() );
		else
			hst = new HotelStation( (String)switchType.getSelectedValue( 2 ) );
		
		hst.setHotelSID( hotelObject.getHotelSID() );
		// The station sheet gets this sheet as its owner and the currently selected customer key;
		// the false flag distinguishes new from edit, which passes true.
		HotelStationPropertySheet hsp =
			new HotelStationPropertySheet(hst, this, NumberUtil.getInteger((String) customerType.getKeyValue()), false ) ;			
		hsp.setEditing(false);
		HotelStationPropertySheet.Adapter ad = hsp.getAdapter(hsp);
		
		Framework.getViewManager().add(ad);
		addChild(ad);
	}

	public void processEditStation()
	{
		clearStatusBar();
		// A negative selected row means nothing is selected, so there is nothing to edit.
		if ( hotelStationTable.getSelectedRow() < 0 )
			return;
		Vector v = hotelStationTable.getRowData( hotelStationTable.getSelectedRow() );
		// Column 0 of each row carries the HotelStation object itself, which is why its column
		// type is HotelStation.class.
		HotelStation htlStation = ( HotelStation )v.elementAt(0);		
		EditHotelStationWorker editHotelStationWorker = new EditHotelStationWorker(htlStation);
		// The worker sets busy and status text at once and opens the station sheet in finished.
		editHotelStationWorker.start();
	}

	public void processDeleteStation() 
	{		
		// Returns quietly when no row is selected, which also covers a Delete key press on an
		// empty table.
		if ( hotelStationTable.getSelectedRow() < 0 )
			return;
		Vector v = hotelStationTable.getRowData( hotelStationTable.getSelectedRow() );
		HotelStation htlStn = (HotelStation)v.elementAt(0);
		Object[] o = {ResourceManager.getString(this, "deleteMessage")};
        JOptionPane infoPane = new JOptionPane(o, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION );
		JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this, "confirmDelete"));
		// show blocks on the modal dialog, so getValue on the next line reads the user's choice.
		jd.show();
		Object retValue = infoPane.getValue();
		jd.dispose();
		// The value is null when the dialog is closed without choosing an option
		if (retValue instanceof Integer && ((Integer)retValue).intValue() == JOptionPane.OK_OPTION) {
			// Removes the station from the in-memory hotel and rebuilds the table; the saved
			// record is changed only when the hotel is next saved.
			hotelObject.deleteHotelStation( htlStn );
        	hotelStationTableRefresh();
        	setButtonPermissions(false);
		}
	}
	
	public boolean isNewHotel() {
		// Same test as populateHotel uses to choose the new-hotel branch: a null or zero id.
		if ( hotelId == null || hotelId.intValue() == 0 ) {
			return true;
		}
		return false;
	}
	
	public boolean isAgentEdited() {
		return agentEdited;
	}

	public boolean isAgentEnabled() {
		// Reads the checkbox directly, so the answer reflects the current screen state, not the
		// saved hotel.
		return cbxStreamCallData.isSelected();
	}
	
	public void setAgentEdited(boolean value) {
		agentEdited = value;
	}
	
	//--------------------------------------------------
	/**
     * This class is an action listener for the hotel
     * station buttons.
     *
     */
    class HotelStationButtonListener implements ActionListener
	{
        public void actionPerformed( ActionEvent ae ) 
		{                                  
            // Any source other than New or Edit is treated as Delete, so the three buttons
            // registered in init cover every case.
            if ( ae.getSource() == newHotelStation )
			{
				processNewStation();
			}
            else if ( ae.getSource() == editHotelStation )
			{
				processEditStation();
			}
            else
			{
				processDeleteStation();
			}
               
        }    
    }
	
    /**
     * Table mouse listener to capture requests for editing on
     * particular rows in the tables.
     */
    private class TableSelectionListener extends MouseAdapter
	{
        public void mouseClicked( MouseEvent me )
		{
			// Only a double click opens the editor; processEditStation itself returns when no row
			// is selected.
			if ( me.getClickCount() == 2 )
			{
				if ( me.getSource() == hotelStationTable )
				{
					processEditStation();
				}
				else 
				{
					processEditStation();
				}
        	}
        }
    }

	private class MyChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent ce) {
	    	// Switching to the properties or station tab turns Edit and Delete off, so they stay
	    	// off until a row is selected again.
	    	if ( tabPane.getSelectedComponent() == hotelPropPanel ||
	    	     tabPane.getSelectedComponent() == hotelStationPanel   ) {             	
				setButtonPermissions(false);
	    	}
	    }
	}
	
//	*****************************************************************
    class EditHotelStationWorker extends OldSwingWorker
    {
		private HotelStation hotelStation;

		public EditHotelStationWorker(HotelStation hotelStation)
		{
			this.hotelStation = hotelStation;
			setWindowBusy(true);
			setStatusText(openingStatus);
		}

		/**
		 * Does no background work; the worker is used so the busy cursor and opening status appear
		 * before the station sheet is built in finished.
		 */
		public Object construct() 
		{
			return null;
		}

        /**
         * Runs after construct; it opens the station sheet in edit mode, brings it to the front,
         * registers it as a child, then clears the busy state and status bar.
         */
        public void finished()
		{
			HotelStationPropertySheet hsp =
				new HotelStationPropertySheet(hotelStation, HotelPropertySheet.this, NumberUtil.getInteger((String) customerType.getKeyValue()), true);
			hsp.setEditing(false);
			HotelStationPropertySheet.Adapter ad = hsp.getAdapter(hsp);
			ad.toFront();
			Framework.getViewManager().add(ad);
			addChild(ad);
			setWindowBusy(false);
			clearStatusBar();
        }
    }
	
	private class HotelDataChangeListener implements DocumentListener, ActionListener
    {
    	/**
    	 * Sets the OK button to the given value directly; both inputs are compared by the callers
    	 * below.
    	 */
    	private void setButtonStatus(boolean buttonStatus) {
    		if (buttonStatus) {
    			btnOK.setEnabled(true);
    		} else {
   				btnOK.setEnabled(false);
    		}
    	}
		/**
		 * Typing enables OK only when a voice mail key is already chosen; it never disables OK.
		 */
		public void insertUpdate(DocumentEvent e) {        
			String tmp = (String)voiceMailType.getKeyValue();
			if (tmp != null && !tmp.equals("")) {
				setButtonStatus(true);
			}
        }

        public void removeUpdate(DocumentEvent e) {
			// OK is disabled only when the name becomes completely empty; deleting part of it
			// leaves the button as it was.
			if (e.getDocument().getLength() == 0) {
				setButtonStatus(false);
			}
        }

        public void changedUpdate(DocumentEvent e){
        }

		/**
         * Catches the events from the voice mail combo box when
         * a user makes a selection.
         *
		 * @param	ev	The action event that was fired
		 **/
		public void actionPerformed(ActionEvent ev) {
			if (ev.getSource() == voiceMailType) {
	            String tmp = (String)voiceMailType.getKeyValue();
				// A selection enables OK only if the name is also non-empty; for example, choosing
				// a voice mail host with an empty name keeps OK disabled.
				if (tmp != null && !tmp.equals("")
				    && hotelName.getText().length() > 0) {
					setButtonStatus(true);
				}
				else {
					setButtonStatus(false);
				}
			}
		}
    }
	

    private class StreamAgentPanelListener implements ActionListener {
		public void  actionPerformed(ActionEvent event){
			// Keeps tab 2 and the model's stream agent flag in step with the checkbox, so the flag
			// is saved with the hotel.
			if (isAgentEnabled()) {
				tabPane.setEnabledAt(2, true);
				hotelObject.enableStreamAgentTab(true);
			} else {
				tabPane.setEnabledAt(2, false);
				hotelObject.enableStreamAgentTab(false);
			}

		}
    }
    
    /**
     * Each successful save starts or stops the stream agent to match the checkbox. If the service lookup
     * fails, it only logs the error and does nothing.
     */
    private class OkButtonListener implements ActionListener {
    	public void  actionPerformed(ActionEvent event){
    		// A failed service lookup returns null and is only logged, so neither start nor stop
    		// is attempted.
    		HotelService hotelService = getHotelService();
    		if ( hotelService != null ) {
    			if (isAgentEnabled()) {
    				startAgent(hotelService);
    			} else {
    				stopAgent(hotelService);
    			}
    		} 
    	}
    	private HotelService getHotelService() {
    		HotelService hs = null;
    		try {
    			hs = (HotelService)StrataClient.getService( "Hotel" );
    		} catch ( Exception e ) {
    			Log.error(e, "C3CE00044-Service Exception Getting Hotel Service");
    		}
    		return hs;
    	}
    	
    	private void startAgent(HotelService hs) {
    		try {
    			// Errors are logged with the hotel name; the save has already finished, so they do
    			// not undo it.
    			hs.startStreamAgent(hotelObject);
    		} catch (Exception e) {
    			Log.error(e, "C3CE01039-Remote Exception starting Stream Agent for" +
    					hotelObject.getHotelName());
    		}

    	}
    	private void stopAgent(HotelService hs) {
    		try {
    			hs.stopStreamAgent(hotelObject);
    		} catch (Exception e) {
    			Log.error(e, "C3CE01040-Remote Exception stopping Stream Agent for"
    					+ hotelObject.getHotelName());
    		}

    	}
    	
    }
    
    /**
     * Field initializers run when the instance is created, before the constructor body, so this
     * text is ready before any EditHotelStationWorker reads it.
     */
    private String openingStatus = ResourceManager.getString(this,"openingStatus");
    
    
    class MyKeyListener extends KeyAdapter {
		public void keyPressed(KeyEvent ke) {
	    	// The Delete key goes through the same confirmation dialog as the Delete button and
	    	// menu item.
	    	if ( ke.getKeyCode() == KeyEvent.VK_DELETE) {
				processDeleteStation();
	    	}
	    }
	}
    
    
   class HotelAction extends AbstractAction {
	   String type = "";
	   
	   public HotelAction(String type) {
		   // The type string is both the menu item label and the key that actionPerformed compares
		   // against.
		   super(type);
		   this.type = type;
	   }
	   
	   public void actionPerformed(ActionEvent ae) {
		   // Each of the three context-menu actions created in init matches exactly one of these
		   // comparisons; any other type string does nothing.
		   if (type.equals("New")) 
			   processNewStation();
		  	  
		   if (type.equals("Edit")) 
			   processEditStation();
		   
		   if (type.equals("Delete")) {
 			   processDeleteStation();
		   }
	   }
	   
   }
}
