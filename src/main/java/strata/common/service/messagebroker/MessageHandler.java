package strata.common.service.messagebroker;

/**
 * This interface is for encapsulating a message handling strategy
 * before being sent over the Strata communication layer. The
 * implementation contains instructions for getting the message
 * to its destination and processing it.
 */
public interface MessageHandler {
  
  /**
   * This method carries out instructions to get the location
   * of the message (based on its destination property from
   * the interface <code>Message</code>).  The method will also
   * execute the message at its destination.
   *
   * @param message The message delivery instructions.
   */
  public void handle(Message message);
}
