/*
 * Delete job that refuses to delete a switch entity when an NCOS or CUSTSTN config in its tree
 * carries options that CtUtil reports as unsupported. SwitchEntityDeleteJob.execute calls
 * processDeleteSwitchEntityRules before anything is reversed or stored. That method gathers one
 * violation per such config into a single RuleViolationException and throws it only when the list
 * is non-empty.
 */
package strata.common.service.pswitch.switchEntity;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import strata.common.bo.Config;
import strata.common.bo.SwitchEntityConfig;
import strata.common.bo.SystemMessage;
import strata.common.bo.switchEntity.CtUtil;
import strata.common.service.StatusListener;
import strata.util.RuleViolationException;

public class CustomerGroupSwitchEntityDeleteJob extends SwitchEntityDeleteJob {

	/**
	 * Both constructors only pass through to SwitchEntityDeleteJob, which resolves pkSwitch from
	 * the summary's switch ID.
	 */
	public CustomerGroupSwitchEntityDeleteJob(SwitchEntitySummary switchEntitySummary, StatusListener listener, Integer pkServProv, Integer pkCust ) throws RemoteException {
		super( switchEntitySummary, listener, pkServProv, pkCust);
	}
	
	

	
	public CustomerGroupSwitchEntityDeleteJob(SwitchEntitySummary switchEntitySummary, Integer pkServProv, Integer pkCust ) throws RemoteException {
		super( switchEntitySummary, pkServProv, pkCust);
	}
	
	public void processDeleteSwitchEntityRules(SwitchEntityConfig switchEntityConfig ) throws RuleViolationException {
		RuleViolationException ruleException = new RuleViolationException();
		// Only the root config tree p_config is passed on, not the whole SwitchEntityConfig.
		getCustomerGroupUnsupportedOptions(switchEntityConfig.p_config, ruleException);
		// A null list and an empty list both mean no violation, so the delete goes ahead.
		if(ruleException.getViolations() != null && ruleException.getViolations().size()>0){
			throw ruleException;
		}
	}

	/**
	 * Adds a rule violation for each NCOS or CUSTSTN config that has unsupported options.
	 * @param config
	 * @param violation
	 */
	
	
	private void getCustomerGroupUnsupportedOptions(Config config, RuleViolationException violation) {
		RuleViolationException ruleViolation = null;
		List<Config> unsupportedOptionConfigs = CtUtil.checkForUnsupportedOptions(config );
		//for each config object which has unsupported options, store off the unsupported options 
		//with a message in a rule violation exception
		Iterator<Config> iter = unsupportedOptionConfigs.iterator();
		for(Iterator<Config> i = iter; i.hasNext(); ){
			Config aConfig = (Config) i.next();
			String configCode = aConfig.configCode;
			// The comparison ignores case; flagged configs with any other code add no violation.
			if(configCode.equalsIgnoreCase( "NCOS") || configCode.equalsIgnoreCase( "CUSTSTN")){
				// The context entry is read as a Vector holding the table name at index 0 and an
				// ArrayList of option names at index 1. The message arguments are the table and
				// the list's toString, for example [X, Y].
				Vector<Object>vector = (Vector)aConfig.getFromContextMap( "UNSUPPORTED_OPTIONS" );
				String table = (String)vector.get(0);
				ArrayList<String>unsupportedOptions = (java.util.ArrayList)vector.get(1);
				ruleViolation = new RuleViolationException(new SystemMessage("VLD_UNSUPPORTED_OPTN_ON_DELETE", new String[]{table, unsupportedOptions.toString()}));
				// Each violation is added to the shared exception that
				// processDeleteSwitchEntityRules inspects after the loop.
				violation.addOrReplaceViolation( ruleViolation );
			}
		}
	}
}
