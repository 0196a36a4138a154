/*
 * Shows one DSLAM port's card position, port number and current status as read-only fields, plus a
 * combo box for picking a new status. The constructor takes the port from the first selected row,
 * and init builds the form from it. applyChanges passes the port and the chosen status to the
 * owning DSLAMPropertySheet's changeStatus, then ends the sheet through the superclass Canceled.
 * The save and model hooks do nothing, and isChanged always returns false.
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
import strata.common.bo.DSLAMPort;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.UpdateInterface;
import strata.common.service.resource.ResourceManager;

import uk.co.westhawk.tablelayout.TableLayout;

public class DSLAMPortStatusPropertySheet extends PropertySheet
{
	JLabel lblCard;		
	JTextField txfCard;
 	
	JLabel lblPort;
	JTextField txfPort;
		
	JLabel lblCurrStatus;
	JTextField txfCurrStatus;
	String currStatus;
		
	JLabel lblNewStatus;
	PropTypeComboBox cboNewStatus;

	boolean isCopy = false;
	
	Vector selRow;    
	DSLAMPort port;
	UpdateInterface dep;

    /**
     * Leaves selRow, port and dep null, so init and applyChanges cannot run on an instance made
     * this way.
     */
    public DSLAMPortStatusPropertySheet()
    {
    }
    

	public DSLAMPortStatusPropertySheet(Vector selRow, UpdateInterface dep)
	{
		this(selRow, dep, false);
	}
	
	/**
	 * Needs a non-empty selRow whose first element is a DSLAMPort; otherwise elementAt or the cast
	 * throws.
	 */
	public DSLAMPortStatusPropertySheet(Vector selRow, UpdateInterface dep, boolean isCopy)
	{
		showApply(true);                 
		this.isCopy = isCopy;
			  
        this.selRow = selRow;
 						 		
 		port = (DSLAMPort)selRow.elementAt(0);
 		this.dep = dep;
	}     
	
	/**
	 * Must run after init, since cboNewStatus is created there.
	 */
	public void setViewOnly()
	{		
		btnCancel.setEnabled(false);
		cboNewStatus.setEnabled(false);
	}
    public void init()
	{                    
		setButtonAlignment("BOTTOM_RIGHT");	
		super.init();        
		btnOK.setVisible(false);   
		btnApply.setText( "OK");
        // As in the card sheet, the mnemonic is the first character of the resource string, and an
        // empty string fails at index 0.
        char[] m = ResourceManager.getString(this, "btnApply.mnemonic").toCharArray();        
        btnApply.setMnemonic(m[0]);			             		                                 
		showStatusBar(false);

		JPanel pnlCenter = new JPanel( new BorderLayout());
        

		lblCard = new JLabel();
		txfCard = new JTextField( 15);
		txfCard.setRequestFocusEnabled(false);
		txfCard.setEditable(true);
		// Joins rack, shelf and slot in that order, with one space after each label and three
		// spaces between pairs. For example, rack 1, shelf 2 and slot 3 give "<rack> 1   <shelf> 2
		// <slot> 3". All three values must be non-null.
		txfCard.setText(ResourceManager.getString(this, "rack") + " " + port.getRack().toString() + "   " + 
								ResourceManager.getString(this, "shelf") + " " + port.getShelf().toString() + "   "+ 
								ResourceManager.getString(this, "slot") + " " + port.getSlot().toString());
			
		
		txfCard.setEditable(false);	
				
		lblPort = new JLabel();
		txfPort = new JTextField( 15);
		txfPort.setRequestFocusEnabled(false);
		txfPort.setEditable(true);
		txfPort.setText(port.getPortNumber().toString());
		txfPort.setEditable(false);	
		
		lblCurrStatus = new JLabel();
		txfCurrStatus = new JTextField( 15);
		txfCurrStatus.setRequestFocusEnabled(false);
		txfCurrStatus.setEditable(true);
		// Shows the status string exactly as the port reports it.
		txfCurrStatus.setText(port.getStatus());
		txfCurrStatus.setEditable(false);	
		
		lblNewStatus = new JLabel();
		// New-status choices come from the DSLAM_PORT_STATUS property type, shown in a single
		// column of width 125.
		cboNewStatus = new PropTypeComboBox( 4, "DSLAM_PORT_STATUS");
		cboNewStatus.setColumnWidths( new int[] {125});
		
		
		TableLayout myTable = new TableLayout();
		myTable.rowSpacing(5);
		myTable.columnSpacing(5);
 		JPanel myPanel = new JPanel(myTable);
		myPanel.add( "0 0 hHlwW", lblCard);
		myPanel.add( "1 0 hHl", txfCard);
		myPanel.add( "0 1 hHlwW", lblPort);
		myPanel.add( "1 1 hHl", txfPort);			
		myPanel.add( "0 2 hHlwW", lblCurrStatus);
		myPanel.add( "1 2 hHl", txfCurrStatus);			    	
		myPanel.add( "0 3 hHlwW", lblNewStatus);
		myPanel.add( "1 3 hHl", cboNewStatus);								
				
		JPanel mainPanel = new JPanel( new BorderLayout());
		mainPanel.add( myPanel , BorderLayout.NORTH);   
									
		pnlCenter.add( mainPanel, BorderLayout.CENTER);   				
		JPanel emptyBorder = new JPanel( new BorderLayout());
		emptyBorder.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
		emptyBorder.add( pnlCenter, BorderLayout.CENTER);
		
	    setBorder(BorderFactory.createTitledBorder(ResourceManager.getString( this, "iconTitle")));     
		 
		add( emptyBorder, BorderLayout.CENTER);
		 				
		registerComponents(); 
        // The combo box is the only input the user can change, so it is made the default
        // component.
        setDefaultComponent( cboNewStatus);   
    }

	public void destroy()
	{
	}
	
	/**
	 * Requires dep to be a DSLAMPropertySheet. The value passed is column 0 of the selected combo
	 * entry, cast to String.
	 */
	public void applyChanges()
	{     
		DSLAMPropertySheet dp = (DSLAMPropertySheet)dep;
		dp.changeStatus(port,(String)cboNewStatus.getSelectedValue(0));
		
		super.Canceled();                
  	}

	/**
	 * Only the four labels are registered, under their field names.
	 */
	public void registerComponents()
	{
		register( "lblCard", lblCard);
		register( "lblCurrStatus", lblCurrStatus);
		register( "lblPort", lblPort);
		register( "lblNewStatus", lblNewStatus);				
	}
	
	public void saveChanges()
	{
		save();
	}

	public String getChangedItemString()
	{
		return "Network Element";
	}

	public boolean isChanged()
	{
		return false;
	}
	
	public void save()
	{
       		  
	}

	public void Canceled()
	{
		super.Canceled();
	}

	public void updateDSLAMPortStatusModel()
	{
	}

	public Adapter getAdapter( DSLAMPortStatusPropertySheet ups)
	{
		return new Adapter( ups);
	}

	public void updateModel( ItemEvent i)
	{
	}

	class Adapter extends GUIAdapter
	{
		public Adapter( DSLAMPortStatusPropertySheet ups)
		{
			super( ups);
		}
	}
}
