package strata.pswitch.ss5e.dataSync;

public class SS5EDataSyncException extends Exception
{
  /**
   * Exception that may be embedded in this exception.
   */
  protected Exception embeddedException;
  
  /**
   * Creates an exception without a base exception.
   * 
   * @param msg
   * 		A descriptive error message.
   */
  public SS5EDataSyncException(final String msg) 
  {
    super(msg);
  }
  
  
  /**
   * Creates an exception with an embedded exception.
   * 
   * @param msg
   * 		A descriptive error message.
   * @param e
   * 		The base exception to embed.
   */
  public SS5EDataSyncException(final String msg, final Exception e) 
  {
    super(msg);
    // The cause is held only in this field. super(msg) sets no cause, so getCause() stays null
    // unless initCause is called.
    embeddedException = e;
  }

}
