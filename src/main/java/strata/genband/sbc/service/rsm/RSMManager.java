/*
 * Looks up the "RSM" service through StrataClient and keeps one eagerly created instance behind a
 * private constructor.
 */
package strata.genband.sbc.service.rsm;

import strata.common.service.StrataClient;
import strata.common.service.log.Log;

/**
 * Helper class for accessing the RSM  service.
 */
public final class RSMManager {
  private static RSMManager instance = new RSMManager();
  
  private RSMManager() {
  }
  
  public static RSMService getService() {
	try {
		// A lookup failure is logged and returns null, so callers must check the result.
		return (RSMService) StrataClient.getService("RSM");
	} catch (Exception e) {
		Log.error(e);
		return null;
	}
  }
  
  public static RSMManager getInstance() {
    return instance;
  }
  
}
