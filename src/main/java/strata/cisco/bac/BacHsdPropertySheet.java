/*
 * Dialog sheet for creating or editing one BAC subscriber service for a customer, wrapping a
 * BacHsdPanel. init creates the panel, fills it from the service and attaches listeners, so it
 * must run before the other methods that touch pnlHsd. After that, every text edit, switch change
 * or class-of-service change re-evaluates the OK button through processButtonStates. save copies
 * the panel into the service and executes it through the ServiceOrderProcessor with foxtrot. It
 * closes the sheet on success; otherwise it shows messages and re-enables the buttons.
 */
package strata.cisco.bac;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.event.DocumentListener;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.DynamicDocumentListener;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.OrderException;
import strata.subscriber.ServiceOrderProcessor;
import strata.subscriber.ServiceOrderResult;
import strata.subscriber.service.SimpleServiceOrderResult;

/**
 * PropertySheet for single subscriber service associated with a customer
 * Key Dependencies:pkCustomer
 * 
 */

public class BacHsdPropertySheet extends PropertySheet
{
   
	private ServiceOrderProcessor sop;
	private BACSubscriberService service;
	private BacHsdPanel pnlHsd;
    private Integer pkCustomer;
	
    /**
     * Constructor.
     * @param sop ServiceOrderProcessor
     */
	public BacHsdPropertySheet(ServiceOrderProcessor sop, Integer pkCustomer)
	{
		// A fresh service is not persistent, so the panel hides the MAC address and class of
		// service.
		this(new BACSubscriberService(), sop,pkCustomer);
	}

	
	/**
	 * Constructor.
	 * @param sop ServiceOrderProcessor
	 */
	public BacHsdPropertySheet(BACSubscriberService service, ServiceOrderProcessor sop,Integer pkCustomer)
	{
		// Only stores the arguments; pnlHsd stays unset until init runs.
		this.sop = sop;
		this.service = service;
        this.pkCustomer = pkCustomer;
	}

	public void init()
	{
	    super.init();
	    DocumentListener dl = new MyDynamicDocumentListener();
	    MyActionListener mal = null;
	    
	  
        mal = new MyActionListener();
	    pnlHsd = new BacHsdPanel(pkCustomer);
        // The fields are filled before the listeners are attached, so loading the data does not
        // trigger them.
        pnlHsd.dataToGUI(service);
        pnlHsd.setDocumentListener(dl);
        pnlHsd.setActionListener(mal);

        add(pnlHsd);
        // Sets the initial OK state from the loaded data.
        processButtonStates();
	}	
	
	  /**
     * Listener for document changes in the GUI that updates the button states
     * with a delay of 400 ms.
     */
    private class MyDynamicDocumentListener extends DynamicDocumentListener
    {
       
        public MyDynamicDocumentListener()
        {
            super(BacHsdPropertySheet.this, 400);
        }
        
        /** 
         * @see strata.common.gui.DynamicDocumentListener#isReadyForUpdate()
         */
        protected boolean isReadyForUpdate()
        {
            // Refreshes the OK button on every check and lets the delayed update go ahead only
            // when the form is valid.
            processButtonStates();
            return isDataValid();
        }
        
        /**
         * @see strata.common.gui.DynamicDocumentListener#performUpdate()
         */
        protected void performUpdate()
        {
            processButtonStates();
        }
    }
    
    
    private class MyActionListener implements ActionListener
    {
        /**
         * @param ev ActionEvent
         */
        public void actionPerformed(ActionEvent ev)
        {
            // A switch change reloads the class-of-service choices for that switch, while a
            // class-of-service change only re-checks validity.
            if (ev.getSource() == pnlHsd.cboBroadbandProv)
            {
                pnlHsd.loadDropDownData();
            }
            else if (ev.getSource() == pnlHsd.cboCos)
            {
                processButtonStates();
            }
        }
    }
	
	/**
	 * handle focus lost for field editing
	 * @param event FocusEvent
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost(FocusEvent event)
	{
		processButtonStates();
	}

	/**
	 * @param e FocusEvent
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	public void focusGained(FocusEvent e)
	{

	}
    
    /* (non-Javadoc)
     * @see strata.c3c.gui.PropertySheet#setViewOnly()
     */
    public void setViewOnly()
    {
       super.setViewOnly();
    }
    
   
    /**
     * set button states according to data GUI validation
     */	
	public void processButtonStates()
	{
		// OK is enabled exactly when the panel's data is valid.
		btnOK.setEnabled(pnlHsd.isDataValid());
	}

	/**
     * @param ps BacHsdPropertySheet
     */
    public Adapter getAdapter(BacHsdPropertySheet ps)
    {
        return new Adapter(ps);
    }
    
    /**
     * BacHsdPropertySheet Adapter
     */
    class Adapter extends GUIAdapter
    {
    	/**
         * @param ups BacHsdPropertySheet
         */
        public Adapter(BacHsdPropertySheet ups)
        {
            super(ups);
        }
    }
    
    public void saveChanges()
    {
        save();
    }
    
    
    /**
     * Persist changes to customer
     */
	public void save()
	{
        if (!isDataValid())
            return;
        
        try
		{
		    setWindowBusy(true);
		    // The form was just validated, so this returns the given service, or a new one when
		    // there is none.
		    service = pnlHsd.guiToData(service);
            
			if (service == null)
			{
				return;
			}
			btnOK.setEnabled(false);
			btnCancel.setEnabled(false);
			setStatusText(ResourceManager.getString(this,
                    "ExecuteMessage"));
			
			// Worker.post blocks this method until execute returns but keeps the GUI responsive,
			// and exceptions from execute reach the catch below.
			ServiceOrderResult result = (ServiceOrderResult) Worker.post(new Task() {
				public Object run() throws RemoteException, OrderException
				{		
					return sop.execute(service);
				}
			});
		
			// Only a SimpleServiceOrderResult is inspected; a null result or another type falls
			// through and closes the sheet.
			if (result!=null && result instanceof SimpleServiceOrderResult)
			{
			    
			    SimpleServiceOrderResult r = (SimpleServiceOrderResult)result;
			    Collection messages = ((SimpleServiceOrderResult)result).getMessages();
			    // An unprocessed order with no messages gets a generic failure notice; one with
			    // messages shows each of them. In both cases the sheet stays open.
			    if (!r.isProcessed() && messages.size() == 0)
			    {
			        Display.message("High Speed Data (HSD) Service Failed");
	                btnOK.setEnabled(true);
	                btnCancel.setEnabled(true);
			        return;
  
			    }
	          	if (!r.isProcessed())
	            {
	            	Iterator i = messages.iterator();
                    SystemMessage sm;
                    while (i.hasNext())
                    {
                        sm = (SystemMessage) i.next();
                        Display.message(sm);
                    }
                    btnOK.setEnabled(true);
					btnCancel.setEnabled(true);
                    return;
	            }
			}
		}
		catch (Exception e)
		{
			// The exception is logged and reported, and the sheet stays open with OK and Cancel
			// enabled again.
			Log.error(e,"Exception saving High Speed Data (HSD).");
			Display.message("High Speed Data (HSD) Service Failed");
			btnOK.setEnabled(true);
			btnCancel.setEnabled(true);
			return;
		}
		finally
        {
            // Runs on every exit, including the early returns, so the window never stays busy.
            setWindowBusy(false);
        }
		// Reached only when the order was processed or its result was not inspected.
		setClosed(true);
	}
  
    private boolean isDataValid()
    {
        return pnlHsd.isDataValid();
    }
}
