/*
 * Property sheet that edits one subscriber address through an AddressPanel and submits it with a
 * ServiceOrderProcessor. The OK button follows the panel's isDataValid, rechecked on edits to the
 * name fields and on focus loss. save copies the fields into the address and runs sop.execute
 * through foxtrot's Worker.post. It shows the result's messages if the order was not processed,
 * and closes the sheet only on success or when the result is null or not a
 * SimpleServiceOrderResult. init must run before save or processButtonStates, since it creates the
 * panel.
 */
package strata.sa;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.event.FocusEvent;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.event.DocumentListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.DynamicDocumentListener;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.OrderException;
import strata.subscriber.ServiceOrderProcessor;
import strata.subscriber.ServiceOrderResult;
import strata.subscriber.service.SimpleServiceOrderResult;

/**
 * UI to edit a subscriber address.
 */
public class AddressPropertySheet extends PropertySheet {

    private ServiceOrderProcessor sop;
    
    private SubscriberAddress address;
        
    private AddressPanel pnlAddress;

	/**
	 * Inits this address property sheet with the specified service order
	 * processor to execute a change address service when the OK button is
	 * clicked.
	 * 
	 * @param sop service order processor
	 */
    public AddressPropertySheet(ServiceOrderProcessor sop, Integer pkCustomer) {
        this(new SubscriberAddress(),sop, pkCustomer);
    }

	/**
	 * Inits this address property sheet with the specified address and service
	 * order processor to execute a change address service when the OK button is
	 * clicked.
	 * 
	 * @param address a subscriber address
	 * @param sop service order processor
	 */
    public AddressPropertySheet(SubscriberAddress address, ServiceOrderProcessor sop, Integer pkCustomer) {
        
    	this.sop = sop;
        this.address = address;
        // The address must be non-null, because the customer key is written straight onto it; this
        // same object is what save fills and submits.
        this.address.pkCustomer = pkCustomer;
    }
          
    public void init() {
        
    	super.init();
    	
        DocumentListener dl = new MyDynamicDocumentListener();
        pnlAddress = new AddressPanel();
                        
        // Only users with permission can edit, otherwise the fields are not editable.
    	if(!Framework.checkFunctionPermission("strata.sa.AddressPropertySheet$Adapter")){
    		// Without the permission, looked up by the adapter's class name, the address is shown
    		// with every field disabled.
    		pnlAddress.setViewOnly();
    	}
        
        pnlAddress.dataToGUI(address);
        // Attached after dataToGUI, so filling the fields does not trigger a button update;
        // processButtonStates then sets the initial OK state.
        pnlAddress.setDocumentListener(dl);   
        add(pnlAddress);
        
        processButtonStates();
    }

    private class MyDynamicDocumentListener extends DynamicDocumentListener {
        public MyDynamicDocumentListener() {
            super(AddressPropertySheet.this, 400);
        }
        
        /**
         * Always ready, so each change event the listener acts on re-evaluates the OK button.
         */
        protected boolean isReadyForUpdate() {
            return true;
        }
        
        protected void performUpdate() {
            AddressPropertySheet.this.processButtonStates();
        }
    }

    public void focusLost(FocusEvent event) {
        processButtonStates();
    }
    
    public void focusGained(FocusEvent e) {        
    }
    
    public void setViewOnly() {
        super.setViewOnly();
    }
    
    private void processButtonStates() {
        btnOK.setEnabled(pnlAddress.isDataValid());    
    }
    
    public Adapter getAdapter(AddressPropertySheet ps) {
        return new Adapter(ps);
    }
    
    class Adapter extends GUIAdapter {
        public Adapter(AddressPropertySheet ups) {
            super(ups);
        }
    }

	public void saveChanges() {		
		save();
	}
    	    
	public void save() {
	    if (!isDataValid()) {
	        return;
	    }
	
	    try{
	        
			setWindowBusy(true);
			
			address = pnlAddress.guiToData(address);
			if(address == null) {
				return;
			}
		
		    // Both buttons stay disabled while the order runs; each failure path below enables
		    // them again.
		    btnOK.setEnabled(false);
		    btnCancel.setEnabled(false);
		    setStatusText(ResourceManager.getString(this, "ExecuteMessage"));
            
            // Worker.post runs the task on a worker thread and returns its result, rethrowing any
            // exception from the task into the catch below.
            ServiceOrderResult result = (ServiceOrderResult) Worker.post(new Task() {
                public Object run() throws RemoteException, OrderException {
                    return sop.execute(address);
                }
            });
            
            if (result != null && result instanceof SimpleServiceOrderResult) {
                SimpleServiceOrderResult r = (SimpleServiceOrderResult) result;
                
                Collection messages = ((SimpleServiceOrderResult)result).getMessages();
                // Processed: fall through and close. Not processed but with messages: show each
                // message and stay open. Not processed and no messages: show a generic failure and
                // stay open.
                if (r.isProcessed() || messages.size() != 0) {
                    if (!r.isProcessed()) {
                    	for(Iterator i=messages.iterator(); i.hasNext(); ) {
                    		SystemMessage sm = (SystemMessage) i.next();
                    		Display.message(sm);
                    	}
                    	btnOK.setEnabled(true);
                    	btnCancel.setEnabled(true);
                    	return;
                    }
                } else {
                	Display.message("SelfCare Service Failed");
                	btnOK.setEnabled(true);
                	btnCancel.setEnabled(true);
                	return;
                }
            }
		} catch(Exception e) {
			// The exception is logged and reported, and the sheet stays open.
			Log.error(e, "Exception saving SelfCareService");
			Display.message("SelfCare Service Failed");
			btnOK.setEnabled(true);
			btnCancel.setEnabled(true);
			return;
		} finally {
			// Runs on every exit, including the early returns, so the busy state is always
			// cleared.
			setWindowBusy(false);
		}
		
		// Reached only after a processed result, a null result or a result of another type.
		setClosed(true);
	}
	
	private boolean isDataValid() {
		return pnlAddress.isDataValid();
	}
    
}
