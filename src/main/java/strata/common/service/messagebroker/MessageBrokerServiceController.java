/*
 * Singleton management controller for the message broker. It exposes the broker's channel count
 * and report, and ties broker startup and shutdown to the generic service lifecycle.
 */
package strata.common.service.messagebroker;

import strata.common.service.ServiceController;

public class MessageBrokerServiceController extends ServiceController 
                                            implements MessageBrokerServiceControllerMBean {

  private static MessageBrokerServiceController instance = null;

  static {
    instance = new MessageBrokerServiceController();
  }

  private MessageBrokerServiceController() {
  }

  public static ServiceController getInstance() {
    return instance;
  }

  public static void destroyInstance() {
    // After this call, getInstance returns null.
    instance = null;
  }

  @Override
  public String getServiceName() {
    return "Message Broker";
  }

  @Override
  public long getNumberActiveChannels() {
    return MessageBroker.instance().getNumberActiveChannels();
  }

  @Override
  public String getReport() {
    return MessageBroker.instance().getReport();
  }

	@Override
	public void start() {
		super.start();
		// Runs after the base start. On a hub the broker registers for session events; on an
		// instance without an internal connection it starts the message polling thread.
		MessageBroker.instance().start();
	}

	@Override
	public void stop() {
		super.stop();
		MessageBroker.instance().stop();
	}

}
