/*
 * Rejects a MusicOnHoldService configuration that marks more than one pool as assigned, or more
 * than one folder as assigned across all assigned pools. It throws a RuleViolationException
 * carrying a message code; any other config code passes without checks.
 */
package strata.pswitch.a2;

import java.util.Iterator;
import java.util.List;

import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.util.RuleViolationException;

public class MusicOnHoldValidationUtil
{
	
	
	public static void  validateMusicOnHoldFolders(Config instance) throws RuleViolationException
	{
		int noOfCurrentPools=0;
		int noOfAssignedFolders=0;
		if(instance.configCode.equalsIgnoreCase("MusicOnHoldService"))
		{
			Config poolsConfig = instance.searchForConfig("MusicOnHoldPools");
			BOCollection pools = poolsConfig.childConfigs;
			for(Iterator i = pools.iterator(); i.hasNext();) 
			{  
				Config poolConfig = (Config)i.next();
				boolean poolAssignedSw = DBUtil.getBoolean( poolConfig.getPropertyValue("assigned") );
				if( poolAssignedSw )
				{ 
					// Folder counts add up over every assigned pool, so one assigned folder in
					// each of two assigned pools gives a total of 2, though the pool check below
					// throws first.
					noOfCurrentPools++;
					Config tempCfg= poolConfig.searchForConfig("MusicOnHoldFolders");
					List<Config> folderConfigs  = tempCfg.getChildConfigs();
					boolean foundSw=false;
					for( Iterator<Config> iterator = folderConfigs.iterator(); iterator.hasNext(); )
					{
						Config folderConfig = iterator.next();
						foundSw = DBUtil.getBoolean( folderConfig.getPropertyValue("assigned") );
						if( foundSw )
							noOfAssignedFolders++;							
					}
				}
			}
			// The pool rule is tested first, so when both counts exceed one the caller sees only
			// the multiple-pool message.
			if(noOfCurrentPools>1)
			{
				RuleViolationException exception = new RuleViolationException();
				exception.setSystemMessage(new SystemMessage("VLD_MOH_MUL_CURR_POOL")); 
				throw exception;
			}
			if(noOfAssignedFolders>1)
			{
				RuleViolationException exception = new RuleViolationException();
				exception.setSystemMessage(new SystemMessage("VLD_MOH_MUL_ASSGN_FOL")); 
				throw exception;
			}	
		}
	}
}
