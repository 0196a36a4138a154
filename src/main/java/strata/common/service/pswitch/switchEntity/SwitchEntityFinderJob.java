/*
 * Runs a switch entity search as a job. execute opens a user transaction and then takes one of two
 * paths. If the switch is an emulator or the finder asks for templates, it reads stored
 * SwitchEntityConfig rows matching the finder's query string; otherwise it asks the SwitchEntity
 * service to discover entities on the switch. parseResults turns stored rows into
 * SwitchEntitySummary objects stamped with the finder's customer and service provider. The result
 * is kept in returnVal and handed to the status listener through setComplete, with true on success
 * and false after an exception.
 */
package strata.common.service.pswitch.switchEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.SwitchEntityConfig;
import strata.common.bo.SystemMessage;
import strata.common.service.StatusListener;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.transactionManager.Transactions;
import strata.util.AbstractJob;

public class SwitchEntityFinderJob extends AbstractJob {

	private static final long serialVersionUID = -3125827107377517001L;
	public SwitchEntityFinder finder;
	/**
	 * Used to pick the stored or discovery path and named in the DATA_DONE message.
	 */
	String switchID = null;
	public Collection returnVal = null;

	/**
	 * Uses the given status listener and resolves the switch ID from the finder's pkSwitch.
	 */
	
	public SwitchEntityFinderJob(SwitchEntityFinder swentfinder, StatusListener sl) {
		this.finder = swentfinder;
		this.statusListener = sl;
		// Looks up the switch ID from the finder's pkSwitch instead of using the finder's own
		// switchID.
		this.switchID = SwitchManager.getSwitchIDBySid(this.finder.getPkSwitch());
	}
	
	/**
	 * Takes the switch ID from the finder.
	 */
	public SwitchEntityFinderJob(SwitchEntityFinder swentfinder) {		
		this.finder = swentfinder;
		// Relies on the finder's switchID, which the SwitchEntityFinder config constructor already
		// resolved from pkSwitch.
		this.switchID = swentfinder.getSwitchID();		
	}
	
	
    /**
     * Finds the switch entities, either from the stored configuration or from the switch,
     * and reports the result to the status listener.
     */

    @Override
    @SuppressWarnings("unchecked")	
	public void execute() {

    	// State 2 is set on entry and state 3 only on the success path; a failure leaves the state
    	// at 2.
    	this.setState(2);
    	this.setName("Switch Entity Finder Job: " + this.finder.getConfigCode());
		
        try {
            Properties transprops = null;
        	
            // The listener is handed to the finder so that discovery can report through it. Later
            // messages go through the statusListener field, which must be non-null, or the first
            // sendStatusMessage throws and control jumps to the catch block.
            if (this.getStatusListener() == null){
        		this.finder.setStatusListener(statusListener);
            }
            else{ 
             	this.finder.setStatusListener(this.getStatusListener());
            }
        	statusListener.sendStatusMessage("Job started", 10);

        	// Transaction
        	
        	transprops = getTransactionProps();
        	Transactions.beginUserTransaction(transprops);
        	
        	Collection matches = null;
        	
        	// Call the business layer to perform the work;
        	if (SwitchManager.getSwitchManager().getSwitchSummary(switchID).isEmulator() || this.finder.isTemplate()){ // Read stored configurations
        		// Because isTemplate is also true for BOTH, a BOTH finder reads stored
        		// configurations even on a real switch.
        		matches = BO.readCollection(SwitchEntityConfig.class, this.finder.toQueryString());
        		Iterator iter = matches.iterator();
        		while (iter.hasNext()) {
					SwitchEntityConfig sec = (SwitchEntityConfig) iter.next();
					// Each config is stamped with the customer and service provider before
					// parsing; parseResults stamps the first one again.
					sec.setPkCustomer(this.finder.getPkCustomer());
					sec.setPkServiceProvider(this.finder.getPkServProv());
				}
        		// The cast assumes BO.readCollection returns a BOCollection.
        		parseResults((BOCollection) matches);
        	}
        	else { // Go out to physical switch
        		// Discovery results go straight into returnVal without the customer and service
        		// provider stamping done on the stored path.
        		this.returnVal = this.getSwitchEntityService().discoverSwitchEntity(this.finder);
        	}

        	statusListener.sendStatusMessage(new SystemMessage("DATA_DONE", new String[]{this.switchID}), 100);
        	
        	this.setState(3);
        	// The listener is told the job is complete before the commit. If the commit throws,
        	// the catch block calls setComplete again with false.
        	statusListener.setComplete(true, this.returnVal);

        	Transactions.commitUserTransaction(true);
        	
        } catch (Exception e) {
           // On any failure the transaction is still committed with commitUserTransaction(true).
           // The listener then gets DATA-ERR and setComplete(false) with whatever returnVal holds,
           // which may be null.
           Log.error(e);

           try {
        	   Transactions.commitUserTransaction(true);

        	   statusListener.sendStatusMessage(new SystemMessage(new SystemMessage("DATA-ERR")), 100);
        	   statusListener.setComplete(false, this.returnVal);
           } catch ( Exception ie ) {
        	   // Logs the original exception e rather than ie.
        	   Log.error(e);
           }
        }

    }
    
	/**
	 * Returns transaction properties
	 */
	private Properties getTransactionProps(){
		Properties props = new Properties();
		// TMGR.id names this job to the transaction manager; a new Properties object is built on
		// each call.
		props.put("TMGR.id", "SwitchEntityFinderJob");
		props.put("TLOG.url", "fakeURL");
		props.put("TLOG.user", "fakeUser");
		props.put("TLOG.password", "fakePassword");
		props.put("TLOG.driver", "fakeDriver");
		return props;
	}
	
	/**
	 * Uses an injected service if the field is set, and otherwise looks up "SwitchEntity" through
	 * StrataClient on every call. A lookup failure is logged and null is returned, so the caller's
	 * service call throws and lands in execute's catch block.
	 */
	protected SwitchEntityService getSwitchEntityService(){
		try{
			if( this.switchEntityService != null) {
				return this.switchEntityService;
			}else{
				return (SwitchEntityService) StrataClient.getService("SwitchEntity");
			}
		}catch(Exception ex){
			Log.error( ex, "C3CE00204-Error getting SwitchEntityService" );
		}
		return null;
	}
	
	SwitchEntityService switchEntityService = null;
    
    private void parseResults(BOCollection matches) {
    	
    	if ((matches != null) && (matches.size() > 0)) {   	
    		// The first row's configCode chooses the parser, so every row in the collection is
    		// parsed as that code's summary type.
    		SwitchEntityConfig sec = (SwitchEntityConfig) matches.get(0);	
    		sec.setPkCustomer(this.finder.getPkCustomer());
			sec.setPkServiceProvider(this.finder.getPkServProv());
    		this.returnVal = SwitchEntitySummaryFactory.getSwitchEntitySummary(sec.configCode).parse(matches);
    		Iterator iter = this.returnVal.iterator();
        			while (iter.hasNext() ){
  					SwitchEntitySummary sum = (SwitchEntitySummary)iter.next();
  					sum.setPkCust(this.finder.getPkCustomer());
  					sum.setPkServProv(this.finder.getPkServProv());
        			}
    	} 
    	else {
    		// With null or empty matches the listener receives an empty list rather than null.
    		this.returnVal = new ArrayList<SwitchEntitySummary> ();
    	}
    	
    }


	public Collection getReturnVal() {
		return returnVal;
	}
    
    
    
}
