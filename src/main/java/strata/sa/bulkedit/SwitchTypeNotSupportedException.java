package strata.sa.bulkedit;

  /**
   * An exception that indicates that bulk edit does not support a switch type.
   *
  */
  public class SwitchTypeNotSupportedException extends java.lang.Exception
  {
   /**
    * @param msg     the cause of the exception
    */
    public SwitchTypeNotSupportedException(String msg) {

        super(msg);
    }
  }
