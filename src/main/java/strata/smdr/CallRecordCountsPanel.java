/*
 * A Swing panel that takes a customer, an optional switch and optional start and end dates, asks
 * the Smdr service for call record counts on a background worker, and shows the rows in a
 * two-column table. init builds every control and must run before destroy or any listener, since
 * they all use the fields it sets. The Find button checks for a customer, marks the window busy
 * and starts CountCallRecords. That worker calls the service in construct and loads the table and
 * status bar in finished. A separate selection listener reloads the customer and switch lists from
 * each other's current key.
 */
package strata.smdr;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.SgTable;
import strata.common.gui.jcalendar.JCalendarField;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.smdr.SmdrService;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;

public class CallRecordCountsPanel extends FrameworkSubPanel
{
    /**
     * Kept in a field so destroy can detach the same instance from both buttons.
     */
    CallRecordCountsPanel.MyActionListener  myActionListener;
    
    PropTypeComboBox cboCustomer;
    PropTypeComboBox cboSwitch;
    JCalendarField   cboEndDate;
    JCalendarField   cboStartDate;
    
	SgTable           itemsTable;
    
    JButton 		  btnFind;
	JButton           btnClear;    
    
    /**
     * Owner of the static status bar that finished clears and, when no rows come back, fills with
     * noneFoundMsg.
     */
    CallRecordToolPanel parent;    
	
	public CallRecordCountsPanel(CallRecordToolPanel windowPanel)
	{
		super(windowPanel);
		
		parent = windowPanel;
	}
    
    public void init()
    {
        myActionListener  = new MyActionListener();
		
		JPanel pnl = new JPanel(new BorderLayout());
		pnl.setBorder( BorderFactory.createEmptyBorder(10, 10, 10, 10) );
		
		JPanel pnl1 = new JPanel(new GridBagLayout());
		pnl1.setBorder( BorderFactory.createTitledBorder("Search Criteria") );
		
		JLabel lblCustomer = new JLabel();
		register("lblCustomer", lblCustomer);
		cboCustomer = new PropTypeComboBox(1, "CUSTOMER", true);
		cboCustomer.setColumnWidths(new int[] {0, 150});
		cboCustomer.addActionListener(new MySelectionActionListener());
		// Customer users get a fixed customer; the Clear handler also leaves this selection alone
		// for them.
		if (StrataClient.isCustomer()){
			cboCustomer.setEnabled(false);
		}
		
		JLabel lblSwitch = new JLabel();
		register("lblSwitch", lblSwitch);
		cboSwitch = new PropTypeComboBox(1, "SWITCH", true);
		cboSwitch.setColumnWidths(new int[] {0, 150});
		cboSwitch.addActionListener(new MySelectionActionListener());
		
		JLabel lblStartDate = new JLabel();
		register("lblStartDate", lblStartDate);
		cboStartDate = new JCalendarField();
		
		JLabel lblEndDate = new JLabel();
		register("lblEndDate", lblEndDate);
		cboEndDate = new JCalendarField();		
		
		//
		// Add Controls to Panel
		//
		GridBagConstraints gbc = new GridBagConstraints();
	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    gbc.insets = new Insets(3,3,3,3);
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    
	    // Grid columns run as label at 1, control at 2-3 (gridwidth 2), label at 4, control at
	    // 5-6; the gridx of 0 set above is replaced here before anything is added.
	    gbc.gridwidth = 1;
	    gbc.gridx = 1;
	    pnl1.add(lblCustomer, gbc);

	    gbc.gridwidth = 2;
	    gbc.gridx = 2;
	    pnl1.add(cboCustomer, gbc);
	    
	    gbc.gridwidth = 1;
	    gbc.gridx = 4;
	    pnl1.add(lblStartDate, gbc);
	    
	    gbc.gridwidth = 2;
	    gbc.gridx = 5;
	    pnl1.add(cboStartDate, gbc);
	    
		//
		// End Row 1, Begin Row 2
		//
	    gbc.gridwidth = 1;
	    gbc.gridx = 1;
	    gbc.gridy = 1;
	    pnl1.add(lblSwitch, gbc);

	    gbc.gridwidth = 2;
	    gbc.gridx = 2;
	    pnl1.add(cboSwitch, gbc);
	    
	    gbc.gridwidth = 1;
	    gbc.gridx = 4;
	    pnl1.add(lblEndDate, gbc);
	    
	    gbc.gridwidth = 2;
	    gbc.gridx = 5;
	    pnl1.add(cboEndDate, gbc);
	    
		//
		// End Row 2, Begin Row 3
		//
	    btnFind = new JButton();
	    register("btnFind", btnFind);
		btnFind.addActionListener(myActionListener);

		btnClear = new JButton();
		register("btnClear", btnClear);		
		btnClear.addActionListener(myActionListener);

	    // Row 2 puts Find and Clear at columns 5 and 6, under the date fields.
	    gbc.gridwidth = 1;
	    gbc.gridx = 5;
	    gbc.gridy = 2;
	    pnl1.add(btnFind, gbc);

	    gbc.gridx = 6;
	    pnl1.add(btnClear, gbc);
	    	    
	    // 
	    // Create SgTable Content Panel
	    //
        itemsTable = new SgTable();

        // Two columns of width 75, headed by resource strings.
        int[] widths = { 75, 75 };
        Object[] names = { ResourceManager.getString(this, "collectionDate"),
        				   ResourceManager.getString(this, "recordCount")};
        itemsTable.setColumnData(widths, names);

        JScrollPane scroller = SgTable.createTableScrollPane(itemsTable);   
        scroller.setPreferredSize(new Dimension(400, 160));
        
		JPanel pnl2 = new JPanel(new BorderLayout());
		pnl2.setBorder( BorderFactory.createTitledBorder("Matching Items") );
		JPanel pnl3 = new JPanel(new BorderLayout());
		// The 200-pixel side insets narrow the table inside the "Matching Items" border.
		pnl3.setBorder( BorderFactory.createEmptyBorder(10, 200, 10, 200) );
		pnl2.add(pnl3, BorderLayout.CENTER);
		
		JPanel pnl4 = SgTable.createPanel(scroller);
		pnl3.add(pnl4, BorderLayout.CENTER);
		      
        pnl.add(pnl1, BorderLayout.NORTH);
        pnl.add(pnl2, BorderLayout.CENTER);        
        
        
        // 
        // Add our new panel to this panel
        // 
        add(pnl);
        
        cboCustomer.requestFocus();
    }    

    /**
     * The null check covers destroy being called when init never ran; the selection listeners on
     * the combo boxes stay attached.
     */
    public void destroy()
    {
        if ( myActionListener != null )
        {
            btnFind.removeActionListener (myActionListener);
            btnClear.removeActionListener(myActionListener);
        }
    }       	
    
    class MyActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object source = event.getSource();

            if ( source == btnFind )
            {
                // A null or empty selected value stops the search before the window is marked
                // busy, so no worker starts and nothing needs resetting.
                String cust = (String)cboCustomer.getSelectedValue( 1 );

                if ((cust == null) || cust.equals(""))
                {
                    Display.message(new SystemMessage( "NO_CUST" ));
                    clearStatusBar();
                    return;
                }

                // The table is cleared now so rows from an earlier search are gone even if this
                // call fails; finished resets the busy flag.
                setWindowBusy( true );
                itemsTable.clear();
                new CountCallRecords().start();

            }
            else if ( source == btnClear )
            {
            	// For customer users, Clear resets only the switch, the dates and the table.
            	if (!StrataClient.isCustomer()) cboCustomer.setSelectedIndex(-1);
                cboSwitch.setSelectedItem("");
                cboStartDate.setText("");
                cboEndDate.setText("");
                
                itemsTable.clear();
				// Both the visible rows and the table's data store are emptied.
				itemsTable.clearDataStore();
            }
        }
    }
    
    /**
     * construct returns the exception on any failure, so finished shows an error message instead of
     * the "none found" status.
     */
    class CountCallRecords extends OldSwingWorker
    {
        public Object construct()
        {
            try
            {
            	// Each optional criterion stays null when its field is empty and is handed to
            	// countCallRecords as null.
            	Date startDate = null;
                Date endDate = null;
                Integer pkSwitch = null;
                
            	if (cboStartDate.getDate()!=null){
                	startDate = cboStartDate.getDate().getTime();
                }
                if (cboEndDate.getDate()!=null){
                	endDate = cboEndDate.getDate().getTime();
                }
                
                if (cboSwitch.getKeyValue()!=null){
                	// The switch key is held as a String and turned into an Integer here.
                	pkSwitch = NumberUtil.getInteger((String)cboSwitch.getKeyValue());
                }
                
                // The customer key is converted the same way.
                return getSmdrService().countCallRecords(NumberUtil.getInteger((String)cboCustomer.getKeyValue()), pkSwitch, startDate, endDate);
                
            }
            catch (Exception e)
            {
                Log.error(e, "Error geting Call Record Counts from Server");
                return e;       
            }
        }
        
        public void finished()
        {
            RowDataStore rs = null;
            
            try
            {
            	// The status bar is reset first, so a "none found" message from an earlier search
            	// does not stay up after this one.
            	parent.setStaticStatusText("");
            	parent.showStaticStatusBar(false);
            	
            	Object result = get();
            	// Rethrowing a returned exception sends it to the same handler as a failed cast;
            	// rs then stays null and the table is left empty.
            	if ( result instanceof Exception ) throw (Exception) result;
            	rs = (RowDataStore) result;
            }
            catch ( Exception e )
            {
                Log.error( e, "Error getting Call Record Counts From Server." );
                Display.message( new SystemMessage( "GUI_UNKNO" ) );
            }
            finally
            {
                // Runs on success and on error, so the window never stays busy.
                CallRecordCountsPanel.this.setWindowBusy( false );    
            }
            
			if ( rs != null )
			{
				// Only a non-null result is loaded; an empty one also turns on the status bar with
				// noneFoundMsg.
				itemsTable.setDataStore( rs, 2 );
				
				if ( rs.countRows() == 0 )
				{
					// Display Alert Message
					parent.setStaticStatusText(noneFoundMsg);
					parent.showStaticStatusBar(true);
				}
			}
        }
    }
    
    /**
     * Returns null after showing a message when the service cannot be reached. The caller then
     * throws a NullPointerException inside construct, which is logged and returned as the
     * result.
     */
    private SmdrService getSmdrService()
    {
        SmdrService smdrService = null;
        
        try 
        {
            // The service is looked up by the name "Smdr".
            smdrService = (SmdrService)StrataClient.getService("Smdr");
        }
        catch (Exception e)
        {
        	// On failure the user sees NO_SVR_COM, the error is logged, and null is returned.
        	Display.message( new SystemMessage( "NO_SVR_COM" ) );
            Log.error(e, "Error getting SmdrService from StrataClient");
        }
        
        return smdrService;
    }
    
	/**
	 * Read from resources when the panel is constructed and shown by finished when a search
	 * returns zero rows.
	 */
	private String    noneFoundMsg   = ResourceManager.getString( this, "noneFoundMsg" );
    
    /**
     * Keeps the two combo boxes consistent: picking one reloads the other's list, then restores
     * the other's earlier key when it had one.
     */
    private class MySelectionActionListener implements ActionListener
    {
		public void actionPerformed(ActionEvent event)
		{
			Object source = event.getSource();

			if (source == cboSwitch)
			{
				// With a switch key, the customer list is reloaded for that key; with a null or
				// empty key it is reloaded with "ALL".
				if (cboSwitch.getKeyValue() != null && !cboSwitch.getKeyValue().equals(""))
				{
					// The customer key is saved before the reload so it can be selected again
					// afterwards.
					Object selCus = cboCustomer.getKeyValue();
					cboCustomer.getValues(cboSwitch.getKeyValue());
					if (selCus != null && !selCus.equals(""))
						cboCustomer.setSelectedItemByKey(selCus);
				}
				else
				{
					Object selCus = cboCustomer.getKeyValue();
					cboCustomer.getValues("ALL");
					if (selCus != null && !selCus.equals(""))
						cboCustomer.setSelectedItemByKey(selCus);
				}
			}
			else if (source == cboCustomer)
			{
				// With a customer key, the switch list is reloaded through a map holding it under
				// "pkCustomer"; otherwise it is reloaded with "ALL".
				if (cboCustomer.getKeyValue() != null && !cboCustomer.getKeyValue().equals(""))
				{
					Object selSw = cboSwitch.getKeyValue();
					HashMap map=new HashMap();
					map.put("pkCustomer", cboCustomer.getKeyValue());
					cboSwitch.getValues(map);
					if (selSw != null && !selSw.equals(""))
						cboSwitch.setSelectedItemByKey(selSw);
				}
				else
				{
					Object selSw = cboSwitch.getKeyValue();
					cboSwitch.getValues("ALL");
					if (selSw != null && !selSw.equals(""))
						cboSwitch.setSelectedItemByKey(selSw);
				}
			}
		}
    }
}
