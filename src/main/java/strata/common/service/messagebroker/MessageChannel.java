package strata.common.service.messagebroker;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queue of messages waiting for one client VM, plus that VM's session count and server object
 * reference counts.
 */
public class MessageChannel extends ConcurrentLinkedQueue<Message> {

  // The number of sessions that are currently associated with
  // this message channel.
  long sessionCount;

  // The VMID denotes the vmid of the (remote) proxy hosting the client application.
  long vmID;
  private HashMap<Long, Long> serverObjectReferences = new HashMap<Long, Long>();

  public MessageChannel(long vmID) {
    this.vmID = vmID;
  }

  public void incrementSessionCount() {
    this.sessionCount++;
  }

  public void decrementSessionCount() {
    this.sessionCount--;
  }

  // This method increments the reference count of a server object.  This count
  // is recorded with the message channel instance so that "delete" calls
  // can be broadcast to other message brokers when all clients have finished
  // using the server object.
  public synchronized void incrementServerObjectReferenceCount(long serverObjectID) {
    Long count = this.serverObjectReferences.get(serverObjectID);
    // The first reference sets the count to 1.
    if (count == null) count = 0l;
    this.serverObjectReferences.put(serverObjectID, ++count);
  }

  // This method decrements the reference count of a server object.  This count
  // is recorded with the message channel instance so that "delete" calls
  // can be broadcast to other message brokers when all clients have finished
  // using the server object.
  public synchronized void decrementServerObjectReferenceCount(long serverObjectID) {
    Long count = this.serverObjectReferences.get(serverObjectID);
    // An unknown ID is treated like the last reference, so a delete is still sent. Example: a
    // count of 2 drops to 1 on one call, and the next call sends the delete and removes the entry.
    if (count == null || count == 1l) {
      // Delete the server object from other proxies in the cluster.
      CallMessage message = CallMessage.createServerDelete(vmID, serverObjectID);
      // Addressed to this channel's own VM, so on the hub the delete is queued here for that
      // client to poll.
      MessageBroker.instance().send(message);
      this.serverObjectReferences.remove(serverObjectID);
    }
    else {
      this.serverObjectReferences.put(serverObjectID, --count);
    }
  }

  public long getSessionCount() {
    return this.sessionCount;
  }
}
