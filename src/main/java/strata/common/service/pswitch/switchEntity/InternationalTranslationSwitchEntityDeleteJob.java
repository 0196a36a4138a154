/*
 * Delete job that refuses to delete a switch entity when any config in its tree carries options
 * that CtUtil reports as unsupported. Unlike the sibling jobs, it does not filter by config code.
 * processDeleteSwitchEntityRules, run by SwitchEntityDeleteJob.execute before the delete, throws
 * one RuleViolationException holding every violation found, and only when there is at least one.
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

public class InternationalTranslationSwitchEntityDeleteJob extends SwitchEntityDeleteJob {
	public InternationalTranslationSwitchEntityDeleteJob(SwitchEntitySummary switchEntitySummary, StatusListener listener, Integer pkServProv, Integer pkCust ) throws RemoteException {
		super( switchEntitySummary, listener, pkServProv, pkCust);
	}
	
		
	public InternationalTranslationSwitchEntityDeleteJob(SwitchEntitySummary switchEntitySummary, Integer pkServProv, Integer pkCust ) throws RemoteException {
		super( switchEntitySummary, pkServProv, pkCust);
	}
	
	public void processDeleteSwitchEntityRules(SwitchEntityConfig config ) throws RuleViolationException {
		RuleViolationException ruleException = new RuleViolationException();
		getPXxxxUnsupportedOptions(config, ruleException);
		// A null list and an empty list both mean no violation, so the delete goes ahead.
		if(ruleException.getViolations() != null && ruleException.getViolations().size()>0){
			throw ruleException;
		}
	}
	

	
	/**
	 * Every config that CtUtil flags gets a violation, whatever its config code.
	 */
	private void getPXxxxUnsupportedOptions(SwitchEntityConfig switchEntityConfig, RuleViolationException violation) {
		RuleViolationException ruleViolation = null;
		List<Config> unsupportedOptionConfigs = CtUtil.checkForUnsupportedOptions(switchEntityConfig.p_config );
		//for each config object which has unsupported options, store off the unsupported options 
		//with a message in a rule violation exception
		Iterator<Config> iter = unsupportedOptionConfigs.iterator();
		for(Iterator<Config> i = iter; i.hasNext(); ){
			Config aConfig = (Config) i.next();
			// The context entry is read as a Vector holding the table name at index 0 and an
			// ArrayList of option names at index 1, which become the message arguments.
			Vector<Object>vector = (Vector)aConfig.getFromContextMap( "UNSUPPORTED_OPTIONS" );
			String table = (String)vector.get(0);
			ArrayList<String>unsupportedOptions = (java.util.ArrayList)vector.get(1);
			ruleViolation = new RuleViolationException(new SystemMessage("VLD_UNSUPPORTED_OPTN_ON_DELETE", new String[]{table, unsupportedOptions.toString()}));
			violation.addOrReplaceViolation( ruleViolation );

		}
	}

}
