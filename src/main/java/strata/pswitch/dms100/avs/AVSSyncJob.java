/*
 * Base for DMS-100 AVS table sync jobs; the two-argument constructor stores the AVSConfig to check
 * under the VERIFY_CONFIG parameter.
 */
package strata.pswitch.dms100.avs;

import strata.common.bo.AVSConfig;
import strata.pswitch.dms100.dataSync.DMS100DataSyncJob;

public abstract class AVSSyncJob extends DMS100DataSyncJob
{	
    public AVSSyncJob(String switchID)
    {
        super(switchID);
    }
    
	public AVSSyncJob(AVSConfig avsConfig, String switchID)
	{	
		super(switchID);
		
		getParameters().put("VERIFY_CONFIG", avsConfig);
	}
}
