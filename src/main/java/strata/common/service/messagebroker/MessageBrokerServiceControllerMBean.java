package strata.common.service.messagebroker;

import strata.common.service.Service;

public interface MessageBrokerServiceControllerMBean extends Service {

  /**
   * Number of client VM channels currently held by this MessageBroker.
   */
  public long getNumberActiveChannels();

  /**
   * Returns a report describing the current state of message channels,
   * hot queues, etc.
   *
   * @return MessageBroker performance report.
   */
  public String getReport();

}
