/*
 * Synchronizes one BRCS feature group from a switch VFY file into the database. parse reads the
 * file, and readBFG loads any stored group for this switch and marks it deleted. If the form was
 * found, the group is undeleted or created and its button features and prompt values are
 * refreshed, then processParsedData stores it and fires a change event. Because everything starts
 * marked deleted, features absent from the file stay deleted when stored. The constructor fills
 * the per-family feature code lists that processPrompt uses to decide which members receive which
 * prompt value.
 */
package strata.pswitch.ss5e.dataSync;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import strata.common.bo.BFGFeatureMember;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BRCSFeatureGroup;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.SwitchFeatureBOKey;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.admin.AdminManager;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.Feature;
import strata.util.ParamSet;
import strata.util.ParserException;
import strata.util.ParserNotReadyException;

public class SS5EBFGVFYParser extends SS5EVFYDataParser
{
  /**
   * True when the FORM line named a unique BFG; readBFG and parse use it to decide whether a
   * suffix takes part in the lookup and in a new group.
   */
  boolean uniqueBFG; 
  /**
   * The group being synchronized; it stays null when no stored group matched and the form was not
   * found, and then nothing is stored.
   */
  private BRCSFeatureGroup bfg;
  private String bfgName;
  private String bfgSuffix;
  private final String fileName;
  private final Integer pkSwitch;
  
  /**
   * Feature codes per feature family, filled by initializeLists; processPrompt sets a prompt only
   * on members whose code is in the list passed to it.
   */
  private List<String> IDPList = new ArrayList<>();
  private List<String> PFAList = new ArrayList<>();
  private List<String> CPOList = new ArrayList<>();
  private List<String> CPTList = new ArrayList<>();
  private List<String> ARSList = new ArrayList<>();
  private List<String> AUTHList = new ArrayList<>();
  private List<String> MDRList = new ArrayList<>();
  private List<String> EDSList = new ArrayList<>();
  private List<String> MWList = new ArrayList<>(); // no prompts
  private List<String> CWList = new ArrayList<>();
  private List<String> TGList = new ArrayList<>();
  private List<String> DRList = new ArrayList<>();
  private List<String> ACBList = new ArrayList<>();
  
  /**
   * Value written under "FORM" in the name/value map for the FORM line.
   */
  private static final String thisForm = "12v9";
  private static final String BFGNAME = "SELECTEDBFGN.BFGNAME";
  private static final String BFGSUFFIX ="SELECTEDBFGN.BFGSUFX";
  private static final String UNIQUE_BFGNAME = "UNIQUEBFGN";

  private static final String REPLACEMENT_STRING = "X";
  /**
   * Key pattern for the feature on button X; X is replaced by the button number, so button 4 gives
   * "FL.F[4]".
   */
  private static final String BUTTON_FEATURE_LIST = "FL.F[X]";

  /**
   * Highest button number examined in the form.
   */
  private static final int MAX_BFG_FEATURES = 30;
  
  public SS5EBFGVFYParser(final String fileName, final SwitchSummary swSummary)
  {
  	this.fileName = fileName;
  	this.pkSwitch = swSummary.getPkSwitch();
    // Must run after pkSwitch is set, because every list query filters on it.
    initializeLists();
  }

  /**
   * Always returns null; the result is the stored side effect. Only the first map in the list is
   * used, so later maps are ignored. An IOException while reading the file is logged and rethrown
   * as ParserException, so nothing is stored in that case.
   */
  @Override
  public Object parse(final Object input) throws ParserException, ParserNotReadyException
  {
    List<Map<String, String>> formList = null;
    try
    {
      formList = readVFYFile(fileName);
    }
    catch (IOException e)
    {
      Log.error("Parser error parsing 5ESS BRCS Feature Group.");
      throw new ParserException(e.getMessage());
    }
    Map<String, String> formNVPs = formList.get(0);
    
    // Look up the existing BFG and mark it for deletion
    readBFG(formNVPs);
    // When the form is reported missing, a group read by readBFG keeps its delete mark, so storing
    // it in processParsedData removes it; with no stored group there is nothing to do.
    boolean formNotFound = checkFormNotFound(formList.get(0));
    if (formNotFound)
    {
      Log.info("BRCS Feature Group " + bfgName + " BRCS Feature Group Suffix " + bfgSuffix + " doesn't exist on switchID " + pkSwitch + ".");
      if (bfg != null)
      {
        Log.info("Deleting BRCS Feature Group from C3C.");
      }
    }
    else // new or existing BFG
    {
      if (bfg != null)
      {
        // Clears the mark set in readBFG, so a group still present on the switch survives the
        // store.
        bfg.setIsDeleted(false);
      }
      else
      {
        bfg = new BRCSFeatureGroup();
        bfg.setPkSwitch(pkSwitch);
        bfg.setName(bfgName);
        
        if (!uniqueBFG)
        {
          // Unique groups have no suffix; for the others the suffix text must be present and
          // numeric, or Integer's constructor throws NumberFormatException.
          bfg.setSuffix(new Integer(bfgSuffix));
        }
      }
      // Set on every refresh, so a changed LCC on the switch replaces the stored one.
      bfg.setLCC(formNVPs.get("LCC"));      
      
      // Process Features in the BFG
      processBFGFeatures(formList);
    }

    // Runs in both branches; with a null bfg it does nothing.
    processParsedData();
    return null;
  }
  
  /**
   * Decides the BFG kind from whether the FORM line contains "UNIQUEBFGN" and stores the text
   * after the last '=' under the matching key; a line ending "UNIQUEBFGN=SALES" stores "SALES"
   * under UNIQUEBFGN. With no '=' the whole line is stored, since lastIndexOf returns -1 and
   * substring(0) keeps everything. This is the only place uniqueBFG is set, so it must run before
   * readBFG.
   */
  @Override
  public void processFORMLine(final String input, final Map<String, String> nvps)
  {
		if (input.indexOf(UNIQUE_BFGNAME) != -1) // Unique BFG name
		{
			uniqueBFG = true;
		}
		else
		{
			uniqueBFG = false;
		}

    final int lastEqualsIndex = input.lastIndexOf("=");
		nvps.put("FORM", thisForm);
		
		if (uniqueBFG)
		{
		  nvps.put(UNIQUE_BFGNAME, input.substring(lastEqualsIndex + 1));
		}
		else
		{
	    nvps.put(BFGNAME, input.substring(lastEqualsIndex + 1));
		}
	}

	/**
	 * Stores the group, then announces the change with the switch key, clears the cached
	 * BRCS_FT_GRP property types and uninstalls customers for the switch. A failure in
	 * uninstallCustomers is only logged, after the store has succeeded. A BOException whose code
	 * is BFG_DATA_EXISTS means the group could not be removed because a station still uses it.
	 */
	@Override
	protected void processParsedData()
  {
    try
    {
      if (bfg != null)
      {
        bfg.store();

        final ParamSet ps = new ParamSet();
        ps.setParam("pkSwitch", pkSwitch.toString());
        EventRegistry.getEventRegistry().fireEvent(
            "strata.sa.brcsFtGrpEvent",
            ps);
        PropertyTypeManager.clearCache(5,
            "BRCS_FT_GRP");
        try
        {
          AdminManager.getAdminManager().uninstallCustomers(pkSwitch);
        }
        catch (Exception exp)
        {
          Log.error(exp);
        }
      }
    }
    catch (BOException e)
    {
      e.printStackTrace();
      
      SystemMessage sm = e.getSystemMessage();
      if (sm != null && sm.getCode().equals("BFG_DATA_EXISTS"))
      {
        Log
        .error("Unable to Delete BFG <"
            + bfg.getName()
            + "> From Database because it is still attached to a station, even though it is NOT in the BFG Sync File from the Switch.");
      }
      else
      {
        Log.error(e, "Error storing BRCSFeatureGroups to DB");
      }
    }
  }

  /**
   * Builds the lookup from switch key and name, adding the suffix only for non-unique groups, then
   * reads the group and immediately marks it deleted so data missing from the file is removed on
   * store. When no row matches, NoSuchBOException leaves bfg at its previous value, null on a
   * fresh parser; other BOExceptions are only logged.
   */
  private void readBFG(final Map<String, String> formNVPs)
  {
    String queryTail = null;
    try
    {
      if (uniqueBFG)
      {
        bfgName = formNVPs.get(UNIQUE_BFGNAME);      
        queryTail = "PK_SWITCH = " + DBUtil.q(pkSwitch) + 
                    " AND NAME = " + DBUtil.q(bfgName);
      }
      else // non-unique BFG
      {
        bfgName = formNVPs.get(BFGNAME);  
        bfgSuffix = formNVPs.get(BFGSUFFIX);    
        queryTail = "PK_SWITCH = " + DBUtil.q(pkSwitch) +
                    " AND NAME = " + DBUtil.q(bfgName) +
                    " AND SUFFIX = " + DBUtil.q(bfgSuffix);
      }
      bfg = (BRCSFeatureGroup) BO.read(BRCSFeatureGroup.class, queryTail);
      bfg.delete();
    }
    catch (NoSuchBOException e)
    {
      // Not found
    }
    catch (BOException e)
    {
      Log.error(e, "Error reading BFR for BRCS Feature Group Synchronization with Switch: " + swSummary.getSwitchId());
    }
  }
  
  
  /**
   * Walks buttons 1 through 30 of the first form map, adding each feature code as a new member or,
   * if the group already holds it, undeleting it. Codes starting with "/TG" are stored as
   * "/TGRESTR" with the raw code kept as its TYPE property, so "/TG12" becomes a /TGRESTR member
   * whose TYPE is "/TG12". The prompt handlers run last because processPrompt only touches members
   * already in the group.
   */
  private void processBFGFeatures(final List<Map<String, String>> formList)
  {
    // Keeps the last raw "/TG" code seen, for the TYPE property of a new /TGRESTR member.
    String tgFeature = null;
    final Map<String, String> nameValuePairs = formList.get(0);
      
    for (int buttonNumber = 1; buttonNumber <= MAX_BFG_FEATURES; buttonNumber++)
    {
      final String featureKey = BUTTON_FEATURE_LIST.replace(REPLACEMENT_STRING,String.valueOf(buttonNumber));
      String featureCode = nameValuePairs.get(featureKey);
      
      if (featureCode != null && !featureCode.equals(""))
      {
        if (featureCode.startsWith("/TG"))
        {
          tgFeature = featureCode;
          featureCode = "/TGRESTR";
        } 
        // Check if this feature is in the bfg already.
        if (!bfg.contains(featureCode))
        {
          try
          {
            Feature f = SwitchManager.getSwitchManager().getFeature(pkSwitch, featureCode);
            // Codes unknown to the switch manager are logged and not added.
            if (f == null)
            {
            	Log.error("Unknown Feature Found in BFG File: " + featureCode + " for BFG: " + bfg.getName());
            }
	          else
	          {
	            final BFGFeatureMember bfgfm = new BFGFeatureMember(pkSwitch, featureCode);
	            if ( bfgfm.getFeatureCode().equals("/TGRESTR"))
	          	{
	              bfgfm.setPropertyValue("TYPE", tgFeature);
	          	}
	            bfg.add(bfgfm);
	          }
          }
	        
          catch (Exception e)
          {
              Log.error(e, "Unable to add: " + featureCode + " to the BFG: " + bfg.getName());
          }
        }
        else
        {
          try
          {
            // Clears the delete mark on the existing member so it survives the store.
            bfg.getFeatureMember(featureCode).undelete();
          }
          catch (BOException e)
          {
            Log.error(e, "Error Unmarking deletion flag from bo");
          }
        }
      } // end featureCode is null or not
    } 
    
    // Process IDP Feature
    processIDPFeature(nameValuePairs);
    // Process TG Feature
    processTGFeature(nameValuePairs);
    // Process PFA Feature
    processPFAFeature(nameValuePairs);
    // Process CPO Feature - Primary OR Secondary
    processCPUOFeature(nameValuePairs);
    // Process CPT Feature
    processCPUTFeature(nameValuePairs);
    // Process DRIC Feature
    processDRINGFeature(nameValuePairs);
    // Process ACB Feature
    processACBFeature(nameValuePairs);
    // Process ARS Feature
    processARSFeature(nameValuePairs);
    // Process Auth Feature
    processAuthFeature(nameValuePairs);
    //Process MDR Feature
    processMDRFeature(nameValuePairs);
    //Process EDS Feature
    processEDSFeature(nameValuePairs);
  }
  
  /**
   * Sets "EDS GROUP NAME" on EDS-family members when EDSGRP has a value; a blank or missing value
   * leaves prompts untouched, as in the other handlers.
   */
  private void processEDSFeature(Map<String, String> nameValuePairs)
  {
    final String EDSGRP = nameValuePairs.get("EDSGRP");
    if ((EDSGRP != null ) && ( !EDSGRP.equals("")))
    {
      // Prompt Value
      processPrompt("EDS GROUP NAME", EDSGRP, EDSList);
    }    
  }
  
  /**
   * The MDRGRP value goes to the "MDR GROUP" prompt of MDR-family members.
   */
  private void processMDRFeature(Map<String, String> nameValuePairs)
  {
    final String MDRGRP = nameValuePairs.get("MDRGRP");
    if ((MDRGRP != null ) && ( !MDRGRP.equals("")))
    {
      // Prompt Value
      processPrompt("MDR GROUP",  MDRGRP, MDRList);
    }
    
  }
  private void processAuthFeature(Map<String, String> nameValuePairs)
  {
    final String CSVATHGRP = nameValuePairs.get("CSVATHGRP");
    if ((CSVATHGRP != null )&&(!CSVATHGRP.equals("")))
        {
          // Prompt Value
          processPrompt("CSVATHGRP", CSVATHGRP, AUTHList);
        }
  }

  /**
   * Both ARS values go through the same list, each under its own prompt name.
   */
  private void processARSFeature(Map<String, String> nameValuePairs)
  {
    final String CSVARSGRP = nameValuePairs.get("CSVARSGRP");
    final String FRLLINE = nameValuePairs.get("FRLLINE");
    if ((CSVARSGRP != null )&&(!CSVARSGRP.equals("")))
    {
      // Prompt Value
      processPrompt("CSVARSGRP", CSVARSGRP, ARSList);
    }
    if ((FRLLINE != null )&&(!FRLLINE.equals("")))
    {
      // Prompt Value
      processPrompt("FRLLINE", FRLLINE, ARSList);
    }
  }
  
  private void processACBFeature(Map<String, String> nameValuePairs)
  {
    final String RGBKTYP = nameValuePairs.get("RGBKTYP");
    if ((RGBKTYP != null )&&(!RGBKTYP.equals("")))
    {
      // Prompt Value
      processPrompt("RGBKTYP", RGBKTYP, ACBList);
    }
  }
  
  /**
   * DRList holds only "/DRIC", so only that member can receive the DRING prompt.
   */
  private void processDRINGFeature(Map<String, String> nameValuePairs)
  {
    final String DRING = nameValuePairs.get("DRING"); 
    if ((DRING != null )&&(!DRING.equals("")))
     {
       // Prompt Value
       processPrompt("DRING", DRING, DRList);
    }
  }
  
  /**
   * The value read from TPREDQ goes to the "TERM QUEUE" prompt of CPT-family members.
   */
  private void processCPUTFeature(Map<String, String> nameValuePairs)
  {
    final String TERMQ = nameValuePairs.get("TPREDQ");     
    if ((TERMQ != null )&&(!TERMQ.equals("")))
    {
      // Prompt Value
      processPrompt("TERM QUEUE", TERMQ, CPTList);
    }    
  }

  /**
   * Queue groups 1 and 2 go to "QUEUE GRP 1" and "QUEUE GRP 2" on CPO-family members, which
   * include both the /CP%O and /CP%O2 matches.
   */
  private void processCPUOFeature(Map<String, String> nameValuePairs)
  {
    final String SELQ1 = nameValuePairs.get("SELQ1");     
    final String SELQ2 = nameValuePairs.get("SELQ2");
    final String SELQ3 = nameValuePairs.get("SELQ3");
    final String SELQ4 = nameValuePairs.get("SELQ4");
    if ((SELQ1 != null )&&(!SELQ1.equals("")))
    {
      // Prompt Value
      processPrompt("QUEUE GRP 1", SELQ1, CPOList);
    }
    if ((SELQ2 != null )&&(!SELQ2.equals("")))
    {
      // Prompt Value
    	processPrompt("QUEUE GRP 2", SELQ2, CPOList);
    }
    if ((SELQ3 != null )&&(!SELQ3.equals("")))
    {
    }
    if ((SELQ4 != null )&&(!SELQ4.equals("")))
    {
    }    
  }
 
  /**
   * DPATCAT and ICRSFG are applied only when IDPNAME has a value.
   */
  private void processIDPFeature(Map<String, String> nameValuePairs)
  {    
    final String IDPNAME = nameValuePairs.get("IDPNAME");   
    if ((IDPNAME != null) && (!IDPNAME.equals("")))
    {
       // Prompt Value
       processPrompt("IDPNAME", IDPNAME, IDPList);
       
       final String DPATCAT = nameValuePairs.get("DPATCAT"); 
       if ((DPATCAT != null )&&(!DPATCAT.equals("")))
          {
            // Prompt Value
            processPrompt("DPATCAT", DPATCAT, IDPList);
          }
       final String ICRSFG = nameValuePairs.get("ICRSFG");    
         if ((ICRSFG != null )&&(!ICRSFG.equals("")))
        {
          // Prompt Value
          processPrompt("ICRSFG", ICRSFG, IDPList);
       }
    }
  }
  
  private void processTGFeature(Map<String, String> nameValuePairs)
  {
    final String GROUPID = nameValuePairs.get("TGID");      
   // A group id of "0" is treated like an empty value and sets no prompt.
   if ( (GROUPID != null) && ( !GROUPID.equals("") ) && ( !GROUPID.equals("0")))
   
    {
    // Prompt Value
      processPrompt("GROUP ID", GROUPID, TGList);  
    }
  }
  
  private void processPFAFeature(Map<String, String> nameValuePairs)
  {
    final String CSVPFAGRP = nameValuePairs.get("CSVPFAGRP");      
    if ((CSVPFAGRP != null) && (!CSVPFAGRP.equals("")))
    {
    // Prompt Value
    processPrompt("CSVPFAGRP", CSVPFAGRP, PFAList);  
    }
  }
  
  /**
   * Sets prompt name to value on every member whose code is in list, and only where the member
   * already has that property. An error on one member is logged and the loop continues with the
   * rest.
   */
  private void processPrompt(final String name, final String value, final List<String> list)
  {      
    // Iterate thru features in bfg to set prompts
    for (Iterator i = bfg.getBFGFeatureMembers().iterator(); i.hasNext();)
    {
      final BFGFeatureMember bfgfm = (BFGFeatureMember) i.next();
      if (list.contains(bfgfm.getFeatureCode()))
      {
        try
        {
          if (bfgfm.hasProperty(name))
          {
            bfgfm.setPropertyValue(name, value);
          }
        }
        catch (Exception e)
        {
          Log.error(e,"Error setting <" + name +"> prompt, with value: <" + value + "> for Feature <" + bfgfm.getFeatureCode() + "> in BFG <" + bfg.getName() + ">");
        }
      }
    }        
  }
  
  /**
   * Both "/CP%O" and "/CP%O2" feed CPOList; the TG and DR lists are fixed codes rather than
   * queries, and TG matches the "/TGRESTR" code that processBFGFeatures substitutes.
   */
  private void initializeLists()
  {
    buildKnownFeatureList("/IDP%",IDPList);
    buildKnownFeatureList("/PFA%",PFAList);
    buildKnownFeatureList("/CP%O",CPOList);
    buildKnownFeatureList("/CP%O2",CPOList);
    buildKnownFeatureList("/CP%T",CPTList);
    buildKnownFeatureList("/AR%",ARSList);
    buildKnownFeatureList("/ATH%",AUTHList);
    buildKnownFeatureList("/MDR%",MDRList);
    buildKnownFeatureList("/ED%",EDSList);
    buildKnownFeatureList("/MW%",MWList);
    buildKnownFeatureList("/CW%",CWList);
    TGList.add("/TGRESTR");
    DRList.add("/DRIC");
  }
  
  /**
   * Adds the code of every feature of this switch whose parent feature code matches the SQL LIKE
   * pattern, where % matches any run of characters. A read error is logged and can leave the list
   * empty, and then that family's prompts are not set.
   */
  private void buildKnownFeatureList(final String code, final List<String> list)
  {
    try
    {
      final BOCollection feats = BO.readCollection(SwitchFeatureBOKey.class, "PK_SWITCH = " + DBUtil.q(pkSwitch) + 
    										                             " AND PARENT_FEATURE_CODE LIKE " + DBUtil.q(code));
      for (final Iterator<Feature> i = feats.iterator(); i.hasNext();)
      {
        final Feature f = i.next();
        list.add(f.getCode());
      }
    }
    catch (BOException e)
    {
      Log.error(e, "Error reading in " + code + " Features for BFG Synchronization with Switch");
    }
  }
}
