package strata.common.service.messagebroker;

import strata.common.service.session.Call;

/**
 * Instances of this class are encapsulations of call objects sent from a
 * Strata proxy server. Subsequently, these calls can be used to make
 * remote method invocations in the Strata hub.
 */

public class CallMessage extends AbstractMessage {

  private Call call;
  private long serverObjectID;
  private boolean delete;
  
  /**
   * Construct an instance of <code>CallMessage</code> for the specified
   * call object.
   *
   * @param call The call object containing the details for method invocation.
   */
  public CallMessage(long destinationVMID, long serverObjectID, Call call) {
    super(destinationVMID);
    
    this.serverObjectID = serverObjectID;
    this.call = call;
  }

  /**
   * Leaves call null. Only createServerDelete uses this constructor, so delete messages never
   * carry a call.
   */
  private CallMessage(long destinationVMID, long serverObjectID) {
    super(destinationVMID);
    
    this.serverObjectID = serverObjectID;
  }

  /**
   * A delete message makes the receiver remove serverObjectID from CallServerObjectRegistry
   * instead of invoking anything.
   */
  public static CallMessage createServerDelete(long destinationVMID, long serverObjectID) {
    CallMessage callMessage = new CallMessage(destinationVMID, serverObjectID);
    callMessage.delete = true;
    return callMessage;
  }
  
  public Call getCall() {
    return this.call;
  }

  public long getServerObjectID() {
    return this.serverObjectID;
  }

  public boolean isDelete() {
    return this.delete;
  }
  
  @Override
  public String toString() {
    // Shows "null" for delete messages, since they carry no call.
    return "Call Message for Call: " + this.call;
  }

}
