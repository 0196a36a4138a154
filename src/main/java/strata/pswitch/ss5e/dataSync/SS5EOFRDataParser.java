package strata.pswitch.ss5e.dataSync;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.util.NumberUtil;

/**
 * Reads OFR report files whose rows may be wrapped at 80 columns and rejoins them before handing
 * them to subclasses.
 */
public abstract class SS5EOFRDataParser extends SS5EDataParser
{
  protected boolean concatLines = false;
  protected boolean ignore = false;
  protected boolean ignoreEndOfReportToken = false;

  public SS5EOFRDataParser(String filename, SwitchSummary swSummary)
  {
    this.filename = filename;
    this.swSummary = swSummary;
    int ttyLineLength = checkFileForTTYLineLength(filename);
    // TTY_LINE_LENGTH 80 means rows wrap, except for ICMConstructedFeatureParser; 132 means no
    // wrap; any other value, including 0 when absent, falls back to analyzeFile.
    if (ttyLineLength == 80)
    {
      if (this instanceof ICMConstructedFeatureParser)
        concatLines = false;
      else
        concatLines = true;
    }
    else if (ttyLineLength == 132) concatLines = false;
    else concatLines = analyzeFile(filename);
  }

  protected void processEndOfReport()
  {
    // Once set, every remaining line of the file is skipped, not just the rest of one report.
    ignore = true;
  }

  protected abstract void handleDataLine(String line);
  protected abstract void processParsedData();

  public Object parse(Object obj)
  {
    BufferedReader in = null;
    try
    {
      File f = new File(filename);
      // A file of length 0, including a missing file, throws here; the catch logs it and
      // processParsedData is not called.
      if (f.length() <= 0)
      {
        Log.info("5ESS DataSyncParser Zero length file found: " + filename);
        throw new SS5EDataSyncException("5ESS DataSyncParser Zero length file found: " + filename);
      }

      in = new BufferedReader(new FileReader(filename));
      String str;
      boolean endOfHeader = false;
      boolean foundHeader = false;
      while ((str = in.readLine()) != null)
      {
        if (ignore)continue;
        if (str.equals("")) continue;
        if (str.startsWith("cat OFR")) continue;
        if (str.length() < 2) continue;

        // A line of 80 or more characters is taken as wrapped, and the next non-empty line is
        // appended; for example, 80 plus 30 characters gives one 110-character line.
        if (concatLines && str.length()>=80) str += readNextLine(in);

        // A line with '_' starts a header, a line beginning "|_" ends it, and a later "|_" resets
        // so the next page's header is skipped the same way.
        if (!foundHeader)
        {
          if (str.indexOf("_") > -1)
          {
            foundHeader = true;
          }
        }
        else if (foundHeader && !endOfHeader)
        {
          if (str.indexOf("|_") == 0)
          {
            endOfHeader = true;
          }
        }
        else if (foundHeader && endOfHeader )
        {
          if (str.indexOf("|_") == 0)
          {
            foundHeader = false;
            endOfHeader = false;
          }
          else
          {
            // Subclasses set ignoreEndOfReportToken so that this line reaches handleDataLine.
            if (str.indexOf("End of Report") > -1 && !ignoreEndOfReportToken)
            {
              processEndOfReport();
            }
            else
            {
              handleDataLine(str);
            }
          }
        }
      }

      processParsedData();
    }
    catch (Exception e)
    {
      Log.error(e);
    }
    finally
    {
      try {if (in != null) in.close();} catch (IOException e){}
    }
    return null;
  }


  /**
   * Returns the number after "=" plus one character, so "TTY_LINE_LENGTH= 132" gives 132; returns
   * 0 when the key is absent or the file can't be read.
   */
  private int checkFileForTTYLineLength(String filename)
  {
    BufferedReader in = null;

    try
    {
      in = new BufferedReader(new FileReader(filename));
      String str;
      while ((str = in.readLine()) != null)
      {
        if (str.equals("")) continue;
        if (str.indexOf("TTY_LINE_LENGTH")>0)
        {
          int startIndex = str.indexOf("=");
          String num = str.substring(startIndex+2);
          int i = NumberUtil.getInt(num);
          Log.debug("FILE ANALYZED, TTY_LINE_LENGTH = " + i);
          return i;
        }
      }
    }
    catch (Exception e)
    {
    }
    finally
    {
      try {in.close();} catch (Exception e){}
    }
    return 0;
  }

  /**
   * Guesses wrapping from the first rows after the header: an 80-character row followed by a
   * shorter one, or a short row whose continuation is followed by a row of the first row's length,
   * means wrapped. Otherwise it returns false.
   */
  private boolean analyzeFile(String fileName)
  {
    BufferedReader in = null;
    boolean endOfHeader = false;
    boolean foundHeader = false;
    boolean retval = false;

    try
    {
      in = new BufferedReader(new FileReader(fileName));
      String str;
      while ((str = in.readLine()) != null)
      {
        if (str.equals("")) continue;
        if (!foundHeader)
        {
          if (str.indexOf("_") > -1)
          {
            foundHeader = true;
          }
        }
        else if (foundHeader && !endOfHeader)
        {
          if (str.indexOf("|_") == 0)
          {
            endOfHeader = true;
          }
        }
        else if (endOfHeader && str.indexOf("|_")>=0)
        {
          retval = true;
          break;
        }
        else if (str.length() > 80)
        {
          retval = false;
          break;
        }
        else if (str.length() == 80)
        {
          String line2 = readNextLine(in);
          if (line2.length() == 80)
          {
            retval = false;
            break;
          }
          else if (line2.length() < 80)
          {
            retval = true;
            break;
          }
        }
        else if (str.length() < 80)
        {
          String line2 = readNextLine(in);
          if (line2.length() == str.length())
          {
            retval = false;
            break;
          }
          else if (line2.length() < str.length())
          {
            String line3 = readNextLine(in);
            if (line3.length() == str.length())
            {
              retval = true;
              break;
            }
          }
        }
      }
    }
    catch (Exception e)
    {
    }
    finally
    {
      try {in.close();} catch (Exception e){}
    }
    Log.debug("FILE ANALYZED CONCAT: " + retval);
    return retval;
  }

  /**
   * Skips empty lines. At end of input, readLine gives null, so the equals call throws and "" is
   * returned.
   */
  protected String readNextLine(BufferedReader in)
  {
    try
    {
      String str = "";
      do
      {
        str = in.readLine();
      } while (str.equals(""));
      return str;
    }
    catch (Exception e)
    {
      return "";
    }
  }
}
