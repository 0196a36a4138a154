/*
 * Extends the shared SS5E report parser with empty data hooks: parse returns null without opening
 * the file, and reaching end of report only sets the inherited ignore flag.
 */
package strata.pswitch.ss5e.dataSync;

import strata.common.bo.SwitchSummary;

public class AccountGroupParser extends SS5EOFRDataParser
{
  public AccountGroupParser(String filename, SwitchSummary swSummary)
  {
    super(filename, swSummary);
  }


  protected void processEndOfReport()
  {
    ignore = true;
  }


  protected void handleDataLine(String str)
  {
  }


  protected void processParsedData()
  {
  }

  public Object parse(Object obj)
  {
    return null;
  }
}
