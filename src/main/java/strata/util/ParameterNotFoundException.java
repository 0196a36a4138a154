package strata.util;

/**
 * The message is kept in its own field and given only by toString(), without the class name.
 */
public class ParameterNotFoundException extends RuntimeException {
  private String msg;

  //CONSTRUCTOR
  public ParameterNotFoundException(String msg) {
    this.msg = msg;
  }

  //------------------------------------------------------------------------------
  /**
   * Returns the message given to this exception.
   * @return string representation of this object
   */
  public String toString() {
    return msg;
  }

}
