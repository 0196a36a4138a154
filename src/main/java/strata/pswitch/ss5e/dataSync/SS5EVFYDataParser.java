/*
 * Splits a 5ESS verify text dump into one name/value map per form, where each line containing
 * FORM= starts a new form. Subclasses decide through processFORMLine which entries that line adds.
 * checkFormNotFound lets them spot a Form not found reply.
 */
package strata.pswitch.ss5e.dataSync;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import strata.common.service.log.Log;

public abstract class SS5EVFYDataParser extends SS5EDataParser
{
  protected boolean checkFormNotFound(Map<String, String> formNVPs)
  {
    String error = formNVPs.get( "ERROR" );
    boolean formNotFound = false;
    if (error!=null)
      if (error.equalsIgnoreCase( "Form not found" ))
        formNotFound = true;

    return formNotFound;
  }

  public List<Map<String, String>> readVFYFile(String fileName) throws IOException
  {
    List<Map<String, String>> formList = null;
    File file = null;
    Integer arrayIndex = null;
    Map<String, String> nameValuePairs = null;
    InputStreamReader instreamReader = null;
    BufferedReader bufferedReader = null;
    String line = null;

    file = new File( fileName );
    // File.length() is also 0 for a missing file, so empty and absent files both end here as
    // FileNotFoundException.
    if (file.length() <= 0 )
    {
      Log.info("5ESSVFYDataParser Zero length file found: " + fileName );
      throw new FileNotFoundException( "5ESS DataSyncParser Zero length file found: " + fileName );
    }

    try
    {
      nameValuePairs = new HashMap<>();
      instreamReader = new InputStreamReader(new FileInputStream( fileName ));
      bufferedReader = new BufferedReader(instreamReader);

      while ((line = bufferedReader.readLine()) != null)
      {
        if (line.indexOf("FORM=")!=-1)
        {
          // The first FORM line keeps the initial map, so pairs read before it merge into the
          // first form. Each later FORM line files the previous map and starts a fresh one.
          if (arrayIndex == null)
          {
            arrayIndex = new Integer( 0 );
            formList = new ArrayList<>();
          }
          else
          {
            formList.add( arrayIndex++, nameValuePairs );
            nameValuePairs = new HashMap<>();
          }
          processFORMLine(line, nameValuePairs);
        }
        else if (line.indexOf("=")== -1) continue;
        else
        {
          // Splits at the first '=' only: TGID=12=3 gives name TGID and value 12=3.
          String name = line.substring( 0, line.indexOf( NAME_VALUE_SEPARATOR ));
          String value = line.substring( line.indexOf( NAME_VALUE_SEPARATOR ) + 1 );
          nameValuePairs.put( name, value );
        }
      }
      // No FORM line follows the last form, so it is added here.
      formList.add(arrayIndex++, nameValuePairs);
    }
    finally
    {
      // Close failures are ignored so they cannot replace an exception thrown by the read loop.
      try{if (bufferedReader != null) bufferedReader.close();}catch (Exception e){}
      try{if (instreamReader != null) instreamReader.close();}catch (Exception e){}
    }
    return formList;
  }

  public abstract void processFORMLine(String line, Map<String, String> nvps);

  public static final String NAME_VALUE_SEPARATOR = "=";
  public static final String FORM = "FORM";
}
