/*
 * ParserException subtype, so callers catching ParserException also catch this not-ready case.
 */
package strata.util;

public class ParserNotReadyException extends ParserException {

  //CONSTRUCTOR
  public ParserNotReadyException(String msg) {
    super(msg);
  }

}
