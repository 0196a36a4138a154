/*
 * Shows one DSLAM card as read-only fields (location, shelf, rack, slot, DSLAM id) and adds two
 * inputs, MDF location and LIM version. The constructor captures the DSLAM, the first selected
 * port and the owner, and init later builds the form from those captured values. applyChanges
 * hands the port to the owning DSLAMPropertySheet's addCard and then runs the superclass cancel
 * path. The save, update and model hooks do nothing here.
 */
package strata.nms;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.DSLAM;
import strata.common.bo.DSLAMPort;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.UpdateInterface;
import strata.common.service.resource.ResourceManager;

import uk.co.westhawk.tablelayout.TableLayout;

public class DSLAMCardPropertySheet extends PropertySheet
{
	JLabel lblLocation;		
	JTextField txfLocation;
	String location;
	
	JLabel lblShelf;		
	JTextField txfShelf;
	Integer shelf;
	
	JLabel lblRack;		
	JTextField txfRack;
	Integer rack;
	
	JLabel lblSlot;		
	JTextField txfSlot;
	Integer slot;
	
	JLabel lblDSLAMID;
	JTextField txfDSLAMID;
	
	JLabel lblMDFLocation;		
	JTextField txfMDFLocation;
	
	JLabel lblLIMVersion;
	PropTypeComboBox cboLIMVersion;

	boolean isCopy = false;
	
	/**
	 * The constructor fills dslam, port, selRow and dslamId, and init reads them, so they must be
	 * set before init runs.
	 */
	DSLAM dslam;
	DSLAMPort port;
	Vector selRow;    
	String dslamId;

	/**
	 * Owner of this sheet; applyChanges casts it to DSLAMPropertySheet, so any other
	 * UpdateInterface fails there with a ClassCastException.
	 */
	UpdateInterface dep;

	public DSLAMCardPropertySheet(Vector selRow, DSLAM dslam, UpdateInterface dep)
	{
		this(selRow, dslam, dep, false);
	}
	/**
	 * Needs a non-empty selRow whose first element is a DSLAMPort, and a non-null dslam; otherwise
	 * elementAt, the cast or getDslamId throws before the sheet exists.
	 */
	public DSLAMCardPropertySheet(Vector selRow, DSLAM dslam, UpdateInterface dep, boolean isCopy)
	{
 		this.selRow = selRow;        
		this.dslam = dslam;
	
		showApply(true);                 
		
		this.isCopy = isCopy;
		
		// We need to set this here, so that when init() gets called, these
		// variables should be already initialized.
        port = (DSLAMPort) selRow.elementAt(0);				
	 	dslamId = dslam.getDslamId();
 		this.dep = dep;	 		
 		location = dslam.getLocation();	 		
		
	}     
	/**
	 * Must run after init, because txfMDFLocation and cboLIMVersion are only created there and are
	 * null before it.
	 */
	public void setViewOnly()
	{		
		setDefaultComponent( lblMDFLocation);
		btnCancel.setEnabled(false);
		txfMDFLocation.setEnabled(false);	
		cboLIMVersion.setEnabled(false);	
	}
    public void init()
	{                    
		setButtonAlignment("BOTTOM_RIGHT");	
		super.init();        
		btnOK.setVisible(false);   
		btnApply.setText( "OK");
        // The mnemonic is the first character of the resource string, so an empty string fails at
        // m[0].
        char[] m = ResourceManager.getString(this, "btnApply.mnemonic").toCharArray();        
        btnApply.setMnemonic(m[0]);			             		                                 
		showStatusBar(false);

		JPanel pnlCenter = new JPanel( new BorderLayout());
        

		lblLocation = new JLabel();
		txfLocation = new JTextField( 15);
		// Each display field is made editable only long enough to set its text and is then locked,
		// so the value shows but cannot be typed over; mouse clicks also do not move focus into
		// it.
		txfLocation.setRequestFocusEnabled(false);
		txfLocation.setEditable(true);
		txfLocation.setText(location);
		txfLocation.setEditable(false);	
		
		lblShelf = new JLabel();
		txfShelf = new JTextField( 15);
		txfShelf.setRequestFocusEnabled(false);
		txfShelf.setEditable(true);
		// The port's shelf, rack and slot must be non-null, since each is converted with toString.
		txfShelf.setText(port.getShelf().toString());
		txfShelf.setEditable(false);	
		
		lblRack = new JLabel();
		txfRack = new JTextField( 15);
		txfRack.setRequestFocusEnabled(false);
		txfRack.setEditable(true);
		txfRack.setText(port.getRack().toString());
		txfRack.setEditable(false);	
		
		lblSlot = new JLabel();
		txfSlot = new JTextField( 15);
		txfSlot.setRequestFocusEnabled(false);
		txfSlot.setEditable(true);
		txfSlot.setText(port.getSlot().toString());
		txfSlot.setEditable(false);	
		
		lblDSLAMID = new JLabel();
		txfDSLAMID = new JTextField( 15);
		txfDSLAMID.setRequestFocusEnabled(false);
		txfDSLAMID.setEditable(true);
		txfDSLAMID.setText(dslamId);
		txfDSLAMID.setEditable(false);		
		
		lblLIMVersion = new JLabel();
		// Choices come from the LIM_VERSION property type, shown in a single column of width 125.
		cboLIMVersion = new PropTypeComboBox( 4, "LIM_VERSION");
		cboLIMVersion.setColumnWidths( new int[] {125});
		
		lblMDFLocation = new JLabel();
		// The MDF location is the only text field left editable.
		txfMDFLocation = new JTextField( 15); 		 		
		        
		TableLayout myTable = new TableLayout();
		myTable.rowSpacing(5);
		myTable.columnSpacing(5);
 		JPanel myPanel = new JPanel(myTable);
		// The first two numbers of each constraint give column then row, so MDF location (row 5)
		// shows above LIM version (row 6) even though it is added after it.
		myPanel.add( "0 0 hHlwW", lblLocation);
		myPanel.add( "1 0 hHl", txfLocation);
		myPanel.add( "0 1 hHlwW", lblShelf);
		myPanel.add( "1 1 hHl", txfShelf);
		myPanel.add( "0 2 hHlwW", lblRack);
		myPanel.add( "1 2 hHl", txfRack);
		myPanel.add( "0 3 hHlwW", lblSlot);
		myPanel.add( "1 3 hHl", txfSlot);
		myPanel.add("0 4 hHlwW", lblDSLAMID);
		myPanel.add("1 4 hHl", txfDSLAMID);
		myPanel.add("0 6 hHlwW", lblLIMVersion);
		myPanel.add("1 6 hHl", cboLIMVersion);
		myPanel.add("0 5 hHlwW", lblMDFLocation);
		myPanel.add("1 5 hHl", txfMDFLocation);
				
		// Placing the grid at NORTH keeps its rows at their preferred height at the top, and
		// emptyBorder adds an 8-pixel margin on every side.
		JPanel mainPanel = new JPanel( new BorderLayout());
		mainPanel.add( myPanel , BorderLayout.NORTH);						
		pnlCenter.add( mainPanel, BorderLayout.CENTER);   
		JPanel emptyBorder = new JPanel( new BorderLayout());
		emptyBorder.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
		emptyBorder.add( pnlCenter, BorderLayout.CENTER);
	    setBorder(BorderFactory.createTitledBorder(ResourceManager.getString( this, "iconTitle")));     
		add( emptyBorder, BorderLayout.CENTER);
		 				
		// Runs only after every label has been created; called any earlier, it would register null
		// components.
		registerComponents(); 
		// Focus is requested on the LIM version combo, while the MDF location field is named as
		// the default component.
		cboLIMVersion.requestFocus();
        setDefaultComponent( txfMDFLocation);   
    }

	public void destroy()
	{
	}
	
	/**
	 * Only the labels are registered under their field names; the text fields and the combo box
	 * are not.
	 */
	public void registerComponents()
	{
		register( "lblLocation", lblLocation);
		register( "lblShelf", lblShelf);
		register( "lblRack", lblRack);
		register( "lblSlot", lblSlot);
		register("lblDSLAMID", lblDSLAMID);
		register("lblLIMVersion", lblLIMVersion);
		register("lblMDFLocation", lblMDFLocation);
	}
	
	/**
	 * Uses only the port taken from the selection. The sheet then ends through the superclass
	 * Canceled, which is the same method the override below delegates to.
	 */
	public void applyChanges()
	{     
		System.out.println("ADDING A CARD ");
		
		DSLAMPropertySheet dslamPropSheet = (DSLAMPropertySheet)dep;
		
		dslamPropSheet.addCard(port);
		
		super.Canceled();                
  	}

	public void save()
	{	           
	}

	public void Canceled()
	{
		super.Canceled();
	}
	
	public void saveChanges()
	{
		save();
	}

	public String getChangedItemString()
	{
		return "Network Element";
	}

	/**
	 * Always reports no change, whatever has been typed into the inputs.
	 */
	public boolean isChanged()
	{
		return false;
	}

	public void updateDSLAMCardModel()
	{
	}

	/**
	 * Wraps the argument, not this, so callers pass the sheet itself, as in
	 * sheet.getAdapter(sheet).
	 */
	public Adapter getAdapter( DSLAMCardPropertySheet ups)
	{
		return new Adapter( ups);
	}

	public void updateModel( ItemEvent i)
	{
	}

	/**
	 * Lets the framework handle this sheet through a GUIAdapter; it adds nothing to the base
	 * class.
	 */
	class Adapter extends GUIAdapter
	{
		public Adapter( DSLAMCardPropertySheet ups)
		{
			super( ups);
		}
	}
}
