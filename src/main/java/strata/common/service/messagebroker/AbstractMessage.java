/*
 * Base for broker messages that fixes the destination VM ID at construction and returns it for
 * routing.
 */
package strata.common.service.messagebroker;

public abstract class AbstractMessage implements Message {

  private long destinationVMID;

  protected AbstractMessage(long destinationVMID) {
    this.destinationVMID = destinationVMID;
  }

  @Override
  public long getDestinationVMID() {
    return destinationVMID;
  }

}
