/*
 * Brings one stored ICM group in line with a 5ESS verify dump. parse() reads the file through
 * readVFYFile and uses only the first form's map. readICMGroup loads any group stored for this
 * switch and name and marks it deleted. If the switch answers Form not found, the group stays
 * deleted; otherwise it is undeleted, or newly created, and gets ICMBLOCK, ICMTYPE and TGID from
 * the form. processParsedData then stores whatever group exists, so both outcomes persist.
 */
package strata.pswitch.ss5e.dataSync;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.ICMGroup;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.SwitchSummary;
import strata.common.db.DBUtil;
import strata.common.service.log.Log;
import strata.util.ParserException;
import strata.util.ParserNotReadyException;

public class SS5EICMGroupVFYParser extends SS5EVFYDataParser
{
  private ICMGroup icmGroup;
  private String icmGroupName;

  public SS5EICMGroupVFYParser(String fileName, SwitchSummary swSummary)
  {
    this.fileName = fileName;
    pkSwitch = swSummary.getPkSwitch();
  }

  /**
   * Always returns null. readICMGroup must run before the branch below, because icmGroup is null
   * there exactly when no stored group was read, and that decides between undeleting and creating.
   */
  public Object parse(Object input) throws ParserException, ParserNotReadyException
  {
    List<Map<String, String>> formList = null;
    try
    {
      formList = readVFYFile( fileName );
    }
    catch ( IOException e )
    {
      Log.error("Parser error parsing 5ESS ICM group.");
      throw new ParserException( e.getMessage() );
    }

    Map<String, String> formNVPs = formList.get( 0 );
    readICMGroup(formNVPs);

    // On Form not found nothing is set, so a loaded group keeps its deleted mark and is stored
    // that way; with no loaded group nothing is written.
    boolean formNotFound = checkFormNotFound( formList.get( 0 ) );
    if (formNotFound)
    {
      Log.info("ICM group " + icmGroupName + " block " + 
          formNVPs.get("ICMBLOCK") + " doesn't exist on switchID " + pkSwitch + ".");
      if (icmGroup!=null) Log.info("Deleting ICM group from C3C.");
    }
    else
    {
      if (icmGroup != null)
        icmGroup.setIsDeleted( false );
      else
      {
        icmGroup = new ICMGroup();
        icmGroup.setPkSwitch( pkSwitch );
        icmGroup.setICMGroupName( icmGroupName );
      }

      icmGroup.setICMBlock(formNVPs.get("ICMBLOCK") );
      icmGroup.setIcmType(formNVPs.get("ICMTYPE") );
      icmGroup.setTgID(formNVPs.get("TGID") );
    }

    processParsedData();

    return null;
  }

  private static final String ICMGRP="ICMGRP";
  /**
   * For a FORM line ending in =G1, the group name is G1, taken after the last '='. FORM gets the
   * fixed form name, not the line's text.
   */
  public void processFORMLine(String line, Map<String, String> nvps)
  {
    int index = line.lastIndexOf( "=" );
    nvps.put( "FORM", thisForm );
    nvps.put( ICMGRP, line.substring(index+1) );
  }

  protected void processParsedData()
  {
    try
    {
      if (icmGroup!=null)
         icmGroup.store();
    }
    catch (BOException e)
    {
      Log.error(e, "Error storing ICMGroup to DB: " + icmGroup.getICMGroupName());
    }
  }

  private static final String thisForm = "4v24";
  private final String fileName;
  private final Integer pkSwitch;

  // Reads the existing group and marks it deleted; parse() restores it if the switch still has it
  private void readICMGroup(Map<String, String> formNVPs)
  {
    icmGroupName = formNVPs.get(ICMGRP);
    try {
      String queryTail = "PK_SWITCH = " + DBUtil.q(pkSwitch) + " AND ICM_GRP_NAME = " + DBUtil.q(icmGroupName);
      icmGroup = (ICMGroup)BO.read(ICMGroup.class, queryTail);
      icmGroup.delete();
    }
    catch (NoSuchBOException noMatchException)
    {

    }
    catch (BOException e)
    {
      Log.error(e, "Error reading ICMGroup for ICMGroups Synchronization with Switch: " + swSummary.getSwitchId());
    }

  }

}
