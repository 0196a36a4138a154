package strata.common.service.messagebroker;

import java.io.Serializable;

/**
 * This interface is used to identify classes that can be sent over
 * <code>MessageBroker</code>.  In this regard, the destination VM ID
 * associated with the message needs to be returned so that the message
 * can be routed to the correct place.
 */

public interface Message extends Serializable {

  // The destination VMID for the <code>Message</code> is returned by this
  // method and the <code>MessageBroker</code> will deliver the message to the
  // VM associated with this destination VM ID.
  public long getDestinationVMID();

}
