/*
 * A verify order that runs on StationAdminManager. It holds collections of station SIDs and
 * planned order SIDs, settable from outside. Its result cannot be read, and verification is
 * cancelled through the station admin service.
 */
package strata.subscriber;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;

import strata.common.bo.ServiceOrderBO;
import strata.common.service.sa.StationAdminManager;
import strata.subscriber.bo.SubscriberService;

public class VoiceVerifyOrder extends ServiceOrderBO
{
  private Collection stSIDs = new ArrayList();
  private Collection plOrderSIDs = new ArrayList();

  /**
   * The subscriber service argument is not stored.
   */
  public VoiceVerifyOrder(SubscriberService subsServ)
  {
  }

  public ServiceOrderResult getServiceOrderResult()
  {
    // Always throws, so callers must not ask this order for its result.
    throw new UnsupportedOperationException();
  }
  protected ServiceOrderProcessor getServiceOrderProcessorImpl()
  {
    return StationAdminManager.instance();
  }

  public Collection getPlannedOrderSIDs()
  {
    return plOrderSIDs;
  }
  public Collection getStationSIDs()
  {
    return stSIDs;
  }
  public void setPlannedOrderSIDs(Collection plOrderSIDs)
  {
    this.plOrderSIDs = plOrderSIDs;
  }
  public void setStationSIDs(Collection stSIDs)
  {
    this.stSIDs = stSIDs;
  }

  public void interruptVerification() throws RemoteException
  {
    // Uses the jobID and listener fields inherited from ServiceOrderBO to cancel the station
    // synchronization.
    StationAdminManager.getService().cancelStationSynchronization(jobID, listener);
  }
}
