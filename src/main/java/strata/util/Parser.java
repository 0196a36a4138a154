/*
 * Contract for parsing any object into a result, with a reset.
 */
package strata.util;

public interface Parser {

  Object parse(Object data) throws ParserException, ParserNotReadyException;

  void reset();

}
