package strata.sa;

  /**
   * An exception that indicates that a switch type mismatch has occurred.
   *
  */
  public class SwitchTypeMismatchException extends java.lang.Exception
  {
      /**
       * The no-argument form leaves the message null.
       */
      public SwitchTypeMismatchException() {
      }

   /**
    * @param msg     the cause of the exception
    */
    public SwitchTypeMismatchException(String msg) {

        super(msg);
    }
  }
