/*
 * Process-wide map from server object ID to the InvocationService that runs calls for it.
 * CallMessageHandler reads and removes its entries, and the broker's polling thread reads its
 * polling interval.
 */
package strata.common.service.messagebroker;

import java.util.Hashtable;

import strata.common.service.session.InvocationService;

public class CallServerObjectRegistry extends Hashtable<Long, InvocationService> {

  private static final long DEFAULT_POLLING_INTERVAL_MILLIS = 3000;
  
  private long pollingIntervalMillis = DEFAULT_POLLING_INTERVAL_MILLIS;
  private static CallServerObjectRegistry instance = new CallServerObjectRegistry();

  private CallServerObjectRegistry() {
  }
  
  public static CallServerObjectRegistry instance() {
    return CallServerObjectRegistry.instance;
  }

  public long getPollingIntervalMillis() {
    return this.pollingIntervalMillis;
  }
  
}
