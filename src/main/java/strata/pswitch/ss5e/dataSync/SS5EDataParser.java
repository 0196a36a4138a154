package strata.pswitch.ss5e.dataSync;

import strata.common.bo.SwitchSummary;
import strata.util.Parser;

/**
 * This class parses the VFY response from a 5ESS associated with a particular
 * feature (or object).
 * 
 */
public abstract class SS5EDataParser implements Parser
{
  protected String filename;
  protected SwitchSummary swSummary;

  @Override
  public void reset()
  {
  }
  
  /**
   * Stores what parse built. Both shown parsers call this last, whether or not the form was found.
   */
  protected abstract void processParsedData();
}
