/*
 * Chooses which delete job to build for a switch entity by comparing its configCode without regard
 * to case. CUST_GROUP, CENTREX_TRANSLATION and INTERNATIONAL_TRANSLATION each get their own job
 * class, and any other code gets a plain SwitchEntityDeleteJob. The two overloads make the same
 * choice and differ only in whether a StatusListener is passed to the job.
 */
package strata.common.service.pswitch.switchEntity;

import java.rmi.RemoteException;

import strata.common.service.StatusListener;

public class SwitchEntityFactory {
	
	public static SwitchEntityDeleteJob getSwitchEntityDeleteJob(SwitchEntitySummary summary, Integer pkServProv, Integer customerSid) throws RemoteException{
		// summary.configCode must not be null, because equalsIgnoreCase is called on it; a null
		// code throws NullPointerException rather than reaching the default job. For example,
		// "cust_group" still selects the customer group job.
		if(summary.configCode.equalsIgnoreCase("CUST_GROUP")){
			return (new CustomerGroupSwitchEntityDeleteJob(summary, pkServProv, customerSid));
		}else if(summary.configCode.equalsIgnoreCase("CENTREX_TRANSLATION")){
			return (new CentrexTranslationSwitchEntityDeleteJob(summary, pkServProv, customerSid));
		}else if(summary.configCode.equalsIgnoreCase("INTERNATIONAL_TRANSLATION")){
			return (new InternationalTranslationSwitchEntityDeleteJob(summary, pkServProv, customerSid));
		}else{
			return new SwitchEntityDeleteJob(summary, pkServProv, customerSid);
		}	
	}
	
	/**
	 * The dispatch is the same as in the overload above, so a new config code has to be added to
	 * both methods to behave the same with and without a listener.
	 */
	public static SwitchEntityDeleteJob getSwitchEntityDeleteJob(SwitchEntitySummary summary, StatusListener listener, Integer pkServProv, Integer customerSid) throws RemoteException{
		if(summary.configCode.equalsIgnoreCase("CUST_GROUP")){
			return (new CustomerGroupSwitchEntityDeleteJob(summary, listener, pkServProv, customerSid));
		}else if(summary.configCode.equalsIgnoreCase("CENTREX_TRANSLATION")){
			return (new CentrexTranslationSwitchEntityDeleteJob(summary, listener, pkServProv, customerSid));
		}else if(summary.configCode.equalsIgnoreCase("INTERNATIONAL_TRANSLATION")){
			return (new InternationalTranslationSwitchEntityDeleteJob(summary, listener, pkServProv, customerSid));
		}else{
			return new SwitchEntityDeleteJob(summary, listener, pkServProv, customerSid);
		}	
	}	


}
