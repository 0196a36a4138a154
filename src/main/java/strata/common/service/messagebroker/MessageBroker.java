package strata.common.service.messagebroker;

import java.rmi.RemoteException;
import java.util.Hashtable;

import strata.common.Config;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.session.Session;
import strata.common.service.session.SessionEvent;
import strata.common.service.session.SessionListener;
import strata.util.SimpleTimer;
import strata.util.SimpleTimerListener;

/**
 * This service acts as a message interface between the
 * clients and server in a Strata network. Message brokers send messages
 * from client instances to the Strata hub, which is hosted in an application
 * server framework.
 */

public class MessageBroker implements SessionListener {

  private static MessageBroker instance = new MessageBroker();
  private Hashtable<Long, MessageChannel> messageChannels =
          new Hashtable<Long, MessageChannel>();

  private MessageBroker() {
  }

  public static MessageBroker instance() {
    return instance;
  }

  /**
   * Started by start() only when the client isn't connected internally. It polls getMessages once
   * per polling interval and dispatches whatever comes back.
   */
  private class MessageRetriever extends Thread implements SimpleTimerListener {

    SimpleTimer responseTimer = new SimpleTimer();

    @Override
    public void run() {
      this.setName("MessageBroker.MessageRetriever");
      for (;;) {
        SimpleTimer.Entry entry = null;
        try {
          // Sleeps before polling, so the first poll comes one interval (3000 ms by default) after
          // start.
          this.sleep(CallServerObjectRegistry.instance().getPollingIntervalMillis());

          // While disconnected, the loop keeps sleeping and retrying instead of exiting.
          if (!StrataClient.isConnected()) continue;
          // Interrupt this thread if the hub doesn't answer within a minute.
          entry = this.responseTimer.wakeUpAfter(this, 1 * 60 * 1000);
          Message[] messages = getService().getMessages();
          // Cancelled as soon as the call returns, so the timer can't interrupt dispatching. The
          // finally block also cancels, which covers a getMessages that throws.
          entry.cancel();
          if (messages != null) {
            for (int i = 0; i < messages.length; i++) {
              dispatch(messages[i]);
            }
          }
        }
        catch (Exception ex) {
          Log.error(ex);
          // Any failure, including the one-minute timeout interrupt, uncaches the broker service
          // in the current session. The loop then carries on.
          Session.getCurrentSession().uncacheService(
                  strata.common.service.messagebroker.MessageBroker.class.getSimpleName());
          if (ex instanceof InterruptedException) {
            Thread.currentThread().interrupted();
          }
        }
        finally {
          try {
            if (entry != null) entry.cancel();
          }
          catch (Exception ex) {
            Log.error(ex);
          }
        }
      }
    }

    @Override
    public void wakeUp(Object closure) {
      System.out.println("Interrupting MessageRetriever thread.");
      this.interrupt();
    }
  }

  /**
   * Looks the service up by this class's simple name. A ServiceException is logged and null is
   * returned.
   */
  private static MessageBrokerService getService() {
    try {
      return (MessageBrokerService) StrataClient.getService(
              strata.common.service.messagebroker.MessageBroker.class.
              getSimpleName());
    }
    catch (ServiceException se) {
      Log.error(se);
    }
    return null;
  }

  // A hub instance is characterized by successfully connecting to the local
  // VM and having the application running on the local VM (proxy mode isn't
  // true). This denotes an instance that will deliver any messages that it
  // receives to their destination. Other (non-hub) instances need to connect
  // to the hub in order to access it as a simple proxy.
  public boolean isHub() {
    return StrataClient.isConnectedInternal() && !Config.isProxyMode();
  }

  /**
   * Sends a message to the hosted application server (from a Strata client).
   *
   * @param message The message destined for the application server.
   */
  public void send(Message message) {
    // On the hub, the message is queued on its destination VM's channel, and is dropped if that VM
    // has no channel. Other instances forward it to the hub.
    if (isHub()) {
      MessageChannel channel = this.messageChannels.get(
              message.getDestinationVMID());
      if (channel != null) channel.add(message);
    }
    else {
      try {
        MessageBrokerService service = getService();
        if (service != null) service.send(message);
      }
      catch (RemoteException re) {
        Log.error(re);
      }
    }
  }

  public void dispatch(Message message) {
    // Every message goes to both handlers, and each ignores types it doesn't handle.
    CallMessageHandler.instance().handle(message);
    WarningMessageHandler.instance().handle(message);
  }

  /**
   * Creates the channel for the current session's client VM on first use, with sessionCount
   * starting at 0.
   */
  private MessageChannel getMessageChannel() {
    Session session = Session.getCurrentSession();
    long vmid = session.getClientVMID();
    synchronized (this.messageChannels) {
      MessageChannel channel = this.messageChannels.get(vmid);
      if (channel == null) {
        channel = new MessageChannel(vmid);
        this.messageChannels.put(vmid, channel);
        Log.info("Creating message channel for session: " + session);
      }
      return channel;
    }
  }

  /**
   * Returns messages from the hosted application server.  Clients will
   * poll the server and receive any undelivered messages.
   *
   * @return An array of server messages intended for the client.
   */
  public Message[] getMessages() {
    if (isHub()) {
      try {
        // On the hub this runs for a remote client's poll, so the channel is the one for the
        // calling session's client VMID.
        MessageChannel channel = getMessageChannel();
        Message[] messages = null;
        synchronized (channel) {
          messages = channel.toArray(new Message[0]);
          channel.clear();
        }

        return messages;
      }
      catch (Exception ex) {
        ex.printStackTrace();
        // A failure returns an empty array, so the poller simply tries again on its next pass.
        return new Message[0];
      }
    }
    else {
      try {
        MessageBrokerService service = getService();
        return service != null ? service.getMessages() : new Message[0];
      }
      catch (RemoteException re) {
        Log.error(re);
        return new Message[0];
      }
    }
  }

  void start() {
    // Only the hub listens for sessions to open and close channels.
    if (isHub())
      Session.addSessionListener(this);

    // Instances not connected internally poll the hub instead.
    if (!StrataClient.isConnectedInternal())
      new MessageRetriever().start();
  }

  void stop() {
    if (isHub())
      Session.removeSessionListener(this);
  }

  @Override
  public void sessionExited(SessionEvent se) {
    // Session counts change only under the messageChannels lock, because MessageChannel's counter
    // methods aren't synchronized. A channel is removed once its count falls below 1.
    synchronized (this.messageChannels) {
      Session session = (Session) se.getSource();
      long vmid = session.getClientVMID();
      MessageChannel channel = this.messageChannels.get(vmid);
      if (channel != null) {
        channel.decrementSessionCount();
        if (channel.getSessionCount() < 1) {
          Log.info("Removing message channel for session: " + session);
          this.messageChannels.remove(vmid);
        }
      }
    }
  }

  @Override
  public void sessionStarted(SessionEvent se) {
    synchronized (this.messageChannels) {
      Session session = (Session) se.getSource();
      long vmid = session.getClientVMID();
      MessageChannel channel = this.messageChannels.get(vmid);
      // Sessions from this VM get no channel. Several sessions from one remote VM share a channel
      // and raise its count.
      if (vmid != Config.getVMID()) {
        channel = getMessageChannel();
        channel.incrementSessionCount();
      }
    }
  }

  public long getNumberActiveChannels() {
    return this.messageChannels.size();
  }

  public String getReport() {
    return "Unimplemented";
  }

  // This method increments the reference count of a server object.  This count
  // is recorded with the message channel instance so that "delete" calls
  // can be broadcast to other message brokers when all clients have finished
  // using the server object.
  public void incrementServerObjectReferenceCount(long vmID, long serverObjectID) {
    // Ignored when vmID has no channel.
    MessageChannel channel = this.messageChannels.get(vmID);
    if (channel != null) channel.incrementServerObjectReferenceCount(serverObjectID);
  }

  // This method decrements the reference count of a server object. This count
  // is recorded with the message channel instance so that "delete" calls
  // can be broadcast to other message brokers when all clients have finished
  // using the server object.
  public void decrementServerObjectReferenceCount(long vmID, long serverObjectID) {
    MessageChannel channel = this.messageChannels.get(vmID);
    if (channel != null) channel.decrementServerObjectReferenceCount(serverObjectID);
  }
  
}
