/*
 * Reads an SS5E authorization code report line by line, collects the codes into groups keyed by
 * group name, then passes every group to ParsedAuthGrpProcessor for storage. parse runs each block
 * as a small state machine: a line containing an underscore ends the header, a line starting with
 * "|_" opens the data, and the next "|_" line closes the block so the cycle starts again. Data
 * lines go to handleDataLine, which fills swGroups. processParsedData runs once, after the whole
 * file has been read.
 */
package strata.pswitch.ss5e.dataSync;

import java.io.IOException;
import java.util.TreeMap;

import strata.common.bo.AuthCode;
import strata.common.bo.AuthGroup;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.pswitch.ParsedAuthGrpProcessor;
import strata.util.NumberUtil;
import strata.util.ParseResultProcessorException;
import strata.util.StringUtil;

public class AuthCodeParser extends SS5EOFRDataParser
{
  /**
   * Groups built from the file, keyed by trimmed group name; being a TreeMap, they reach the
   * processor in name order.
   */
  private TreeMap
      swGroups = new TreeMap();

  protected void processEndOfReport()
  {
    ignore = true;
  }


  public AuthCodeParser(String filename, SwitchSummary swSummary)
  {
    super(filename,swSummary);
  }


  protected void handleDataLine(String str)
  {
    String[] parts = StringUtil.split(str, "|");
    String grpName = "", codeStr = "", mfcos="", afcos = "";
    AuthCode code;
    AuthGroup grp;
    if(parts.length >= 4)
    {
      // Each line holds up to three entries of five columns each.
      for (int i=0; i<3; i++)
      {
        // Entry i starts at column i*5, so the third entry reads group, code, MFCOS and AFCOS from
        // columns 10 to 13; a blank or End of Report group name ends the whole line, and later
        // entries on it are dropped.
        grpName = parts[0+i*5].trim();
        if(grpName.equals("") || grpName.equalsIgnoreCase("End of Report"))
         return;


        codeStr = parts[1+i*5].trim();
        mfcos = parts[2+i*5].trim();
        afcos = parts[3+i*5].trim();

        grp = (AuthGroup) swGroups.get(grpName);

        if (grp == null)
        {
          grp = new AuthGroup();
          grp.setPkSwitch(swSummary.getPkSwitch());
          grp.setAuthGroup(grpName);
          grp.createConfig();
          swGroups.put(grpName, grp);
        }

        // A code already in the group keeps its first values, so a repeated code in the report
        // does not overwrite them.
        code = grp.getAuthCode(codeStr);
        if(code == null)
        {
          code = new AuthCode();
          code.setAuthCode(codeStr);
          code.setAuthGroup(grp);
          code.setPKSwitch(swSummary.getPkSwitch());
          code.setSwitchType(swSummary.getSwitchTypeCode());
          code.setAFCOS(NumberUtil.getInteger(afcos));
          code.setMFCOS(NumberUtil.getInteger(mfcos));
          code.setStatusCode(1);
          grp.add(code);
        }
      }
    }
  }



  protected void processParsedData()
  {
    ParsedAuthGrpProcessor p = new ParsedAuthGrpProcessor(swSummary, true, true);
    // A processor failure is logged rather than rethrown, so parse still returns normally.
    try
    {
      p.process(swGroups.values());
    }
    catch (ParseResultProcessorException exp)
    {
      Log.error("AuthCodeParser: Error storing Auth Groups");
    }
  }


  public Object parse(Object obj)
  {
    java.io.BufferedReader in = null;

    try
    {
      in = new java.io.BufferedReader(new java.io.FileReader(filename));
      String str;
      boolean endOfHeader = false, foundHeader = false,
          ignore = false;

        while ((str = in.readLine()) != null)
        {
          // Lines of 80 or more characters are joined with the following line before any state
          // checks when concatLines is set.
          if (concatLines && str.length()>= 80)
            str += readNextLine(in);

          if (ignore || str.equals(""))
            continue;

          if (!foundHeader)
          {
              // find the line ending the header:
              if (str.indexOf("_")>-1)
                  foundHeader = true;

              continue;
          }

            // After the header, skip to the line that opens the data block.
            if (foundHeader && !endOfHeader)
            {
               if (str.indexOf("|_") == 0)
                  endOfHeader = true;

              continue;
            }

            if ( foundHeader && endOfHeader)
            {
                if (str.indexOf("|_") == 0)
                {
                    // Resetting both flags means the next block must again pass an underscore line
                    // and a "|_" line before its rows are parsed.
                    foundHeader = false;
                    endOfHeader = false;
                    continue;
                }

                handleDataLine(str);
            }
        }

      processParsedData();
    }
    catch (IOException exp)
    {
      // processParsedData sits inside the try, so a read error skips storing entirely.
      exp.printStackTrace();
    }
    finally
    {
      // Runs on every exit path; a failure while closing is swallowed.
      try{ if (in != null) in.close(); }
      catch(java.io.IOException e){}
    }

    return null;
  }
}
