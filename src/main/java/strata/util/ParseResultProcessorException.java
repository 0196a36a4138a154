/*
 * Checked failure thrown by ParseResultProcessor.process, carrying only a message string.
 */
package strata.util;

public class ParseResultProcessorException extends Exception {

  //CONSTRUCTOR
  public ParseResultProcessorException(String msg) {
    super(msg);
  }

}
