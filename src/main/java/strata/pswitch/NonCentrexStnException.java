package strata.pswitch;

import strata.util.ParserException;

/**
 * <P>
 * Exception thrown when non-Centrex (regular) 
 * extension are found during Centrex processing.
 * </P>
 */
public class NonCentrexStnException extends ParserException 
{
  /**
   * A ParserException, so parse-failure handlers also catch it.
   */
  public NonCentrexStnException(String msg)
  {
    super(msg);
  }
}
