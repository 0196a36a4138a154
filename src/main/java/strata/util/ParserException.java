/*
 * Checked parse failure carrying a message; ParserNotReadyException extends it.
 */
package strata.util;

public class ParserException extends Exception {

  //CONSTRUCTOR
  public ParserException(String msg) {
    super(msg);
  }

}
