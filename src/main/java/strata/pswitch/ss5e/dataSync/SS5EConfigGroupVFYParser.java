/*
 * Synchronizes one configuration group from a switch VFY file into the database. parse reads the
 * file, and readConfigGroup loads any stored group of that name for the switch and marks it
 * deleted. If the form was found, the group is undeleted or created, its component, description
 * and type are refreshed, and its button features are merged in. processParsedData then stores the
 * group and fires a change event, so data absent from the file stays marked deleted when stored.
 */
package strata.pswitch.ss5e.dataSync;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.ConfigurationFeatureKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.SS5EConfigGroup;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.ItemNotFoundException;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.Feature;
import strata.util.ParamSet;
import strata.util.ParserException;
import strata.util.ParserNotReadyException;

/**
 * This class parses the 5ESS VFY response for a configuration group.
 * 
 */
public class SS5EConfigGroupVFYParser extends SS5EVFYDataParser
{
  /**
   * Group under synchronization; null when nothing was stored and the form was not found, and then
   * nothing is stored.
   */
  private SS5EConfigGroup configGroup;
  private String configGroupName;

  private final String fileName;
  private final Integer pkSwitch;

  private static final String thisForm = "12v5";
  private static final String CONFIGGRP = "CONFIGGRP";

  /**
   * Highest button number read from each form map.
   */
  private static final int MAX_BUTTONS_PER_RANGE = 30;
  
  private static final String REPLACEMENT_STRING = "X";
  /**
   * Key patterns for button X; for button 3 the feature key becomes "BUTTONLIST.FEATURE[3]".
   */
  private static final String BUTTON_LIST_BUTTON = "BUTTONLIST.BUTTON[" + REPLACEMENT_STRING + "]";
  private static final String BUTTON_LIST_FEATURE = "BUTTONLIST.FEATURE[" + REPLACEMENT_STRING + "]";
  private static final String BUTTON_LIST_ACTION = "BUTTONLIST.ACTION[" + REPLACEMENT_STRING + "]";

  public SS5EConfigGroupVFYParser(final String fileName, final SwitchSummary swSummary)
  {
      this.fileName = fileName;
      this.pkSwitch = swSummary.getPkSwitch();
  }

  /**
   * Only the first map supplies the group settings, but every map is scanned for buttons.
   * COMPONENT must be present and numeric, or the Integer constructor throws
   * NumberFormatException; a missing GRPTYPE falls back to "STD". Always returns null.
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
      Log.error("Parser error parsing 5ESS config group.");
      throw new ParserException(e.getMessage());
    }

    final Map<String, String> formNVPs = formList.get(0);// not by range set, we're grabbing button feature selection
    readConfigGroup(formList.get(0));
    final boolean formNotFound = checkFormNotFound(formList.get(0));
    if (formNotFound)
    {
      Log.info("Configuration group " + configGroupName + " doesn't exist on switchID " + pkSwitch + ".");
      if (configGroup != null)
      {
        Log.info("Deleting configuration group from C3C.");
      }
    }
    else // new or existing configGroup
    {
      // Unmark any existing configuration group for deletion.
      if (configGroup != null)
      {
        configGroup.setIsDeleted(false);
      }
      else
      {
        configGroup = new SS5EConfigGroup();
        configGroup.setPkSwitch(pkSwitch);
        configGroup.setName(configGroupName);
      }

      final Integer component = new Integer(formNVPs.get("COMPONENT"));
      configGroup.setCPEComponent(component);

      configGroup.setDescription(formNVPs.get("RMK"));
      
      String groupTypeCode = formNVPs.get("GRPTYPE");
      if (groupTypeCode == null)
      {
          groupTypeCode = "STD";
      }		
      configGroup.setGroupTypeCode(groupTypeCode);
      
      processConfigGroupFeatures(formList);
    }
    processParsedData();
    return null;
  }

  /**
   * Records the form number and stores the text after the last '=' as the group name; with no '='
   * the whole line is kept.
   */
  @Override
  public void processFORMLine(final String input, final Map<String, String> nvps)
  {
    final int lastEqualsIndex = input.lastIndexOf("=");
    nvps.put("FORM", thisForm);
    nvps.put(CONFIGGRP, input.substring(lastEqualsIndex + 1));
  }

  /**
   * Stores the group, then fires the configuration group event and clears the cached CFG_GRP
   * property types. A CFG_GRP_DATA_EXISTS code means a station still uses the group, so it could
   * not be deleted.
   */
  @Override
  protected void processParsedData()
  {
    try
    {
      if (configGroup != null)
      {
        configGroup.store();

        final ParamSet ps = new ParamSet();
        ps.setParam("pkSwitch", pkSwitch.toString());
        EventRegistry.getEventRegistry()
            .fireEvent("strata.sa.configGrpEvent", ps);
        PropertyTypeManager.clearCache(5,
            "CFG_GRP");
      }
    }
    catch (BOException e)
    {
      SystemMessage sm = e.getSystemMessage();
      if (sm != null && sm.getCode().equals("CFG_GRP_DATA_EXISTS"))
      {
        Log
            .error("Unable to Delete ConfigGroup <"
                + configGroup.getName()
                + "> From Database Because it is still attached to a Station, even though it is NOT in the ConfigGroups Sync File from the Switch");
      }
      else
      {
        Log.error(e, "Error storing ConfigurationGroup to DB: " + configGroup.getName());
      }
    }
  }

  /**
   * Reads the group by switch key and name and marks it deleted at once; when none exists,
   * configGroup keeps its earlier value, null on a fresh parser.
   */
  private void readConfigGroup(final Map<String, String> formNVPs)
  {
    configGroupName = formNVPs.get(CONFIGGRP);
    try
    {
      final String queryTail = "IN_SID = " + DBUtil.q(pkSwitch) + " AND CFG_GRP_NAME = "
          + DBUtil.q(configGroupName);
      configGroup = (SS5EConfigGroup) BO.read(SS5EConfigGroup.class, queryTail);
      configGroup.delete();
    }
    catch (NoSuchBOException e)
    {
      // Not found
    }
    catch (BOException e)
    {
      Log.error(e, "Error reading ConfigurationGroups for ConfigGroups Synchronization with Switch: "
          + swSummary.getSwitchId());
    }
  }

  /**
   * For each form map, looks at buttons 1 through 30; for button n, the feature, action and button
   * number come from the three keys with X replaced by n. "/TG" codes are stored as "/TGRESTR". A
   * key is matched on button number together with feature code, so the same feature on another
   * button counts as new.
   */
  private void processConfigGroupFeatures(final List<Map<String, String>> formList)
  {
    for (Iterator<Map<String, String>> i = formList.iterator(); i.hasNext();)
    {
      final Map<String, String> nameValuePairs = i.next();
      for (int buttonNumber = 1; buttonNumber <= MAX_BUTTONS_PER_RANGE; buttonNumber++)
      {
        final String featureKey = BUTTON_LIST_FEATURE.replace(REPLACEMENT_STRING,
            String.valueOf(buttonNumber));
        String featureCode = nameValuePairs.get(featureKey);

        // Buttons without a feature are skipped
        if (featureCode != null && !featureCode.equals(""))
        {
          if (featureCode.startsWith("/TG"))
          {
            featureCode = "/TGRESTR";
          }

          // Skip the button if the switch manager does not know the feature code
          try
          {
            final Feature feature = SwitchManager.getSwitchManager().getFeature(pkSwitch, featureCode);
            if (feature == null)
            {
              throw new ItemNotFoundException("Switch feature " + featureCode + " does not exist.");
            }
          }
          catch (ItemNotFoundException e)
          {
            Log.error("!!! MAJOR ISSUE !!! Unable to add: " + featureCode + 
                " to the ConfigGroup: "
                + configGroup.getName() + " because C3C DOES NOT know about: " + featureCode);
            
            // Skips to the next button, so unknown codes are logged and not added.
            continue;
          }

          final String actionKey = BUTTON_LIST_ACTION.replace(REPLACEMENT_STRING, 
              String.valueOf(buttonNumber));
          String action = nameValuePairs.get(actionKey);

          final String buttonKey = BUTTON_LIST_BUTTON.replace(REPLACEMENT_STRING, String
              .valueOf(buttonNumber));
          
          String key = nameValuePairs.get(buttonKey);
          
          // Check if this feature is in the Configuration Group already.
          if (!configGroup.contains(buttonNumber,featureCode))
          {
            // The button value must be present and numeric; otherwise NumberFormatException is
            // thrown and is not caught here.
            final ConfigurationFeatureKey cfk = new ConfigurationFeatureKey(new Integer(key));
            cfk.setFeatureCode(featureCode);
            cfk.setPkSwitch(pkSwitch);
            cfk.setConfigGroupSID(configGroup.getConfigGroupSID());
            cfk.setAction(action);
               
            configGroup.add(cfk);
			      
          }
          else
          {
            try
            {
            	ConfigurationFeatureKey cfk = configGroup.get(buttonNumber,featureCode);
            	cfk.undelete();
            	// Existing buttons also take the action from the file, so a changed action
            	// replaces the stored one.
            	cfk.setAction(action);
            }
            catch (BOException e)
            {
              Log.error(e, "SS5EConfigGroupVFYParser: Error Unmarking deletion flag from bo");
            }
          } 
        } // end featureCode is null or not
      } // end for button number
    } // end form list iterator
  }
}
