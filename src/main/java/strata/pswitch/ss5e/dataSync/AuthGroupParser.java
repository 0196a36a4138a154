/*
 * Reads auth group code lengths from an SS5E report and makes this switch's stored groups match
 * it. handleDataLine fills swGroups by name; processParsedData then loads the stored groups, and
 * syncGroups updates the ones that match, stores new ones, and deletes stored groups the report no
 * longer lists. Matched groups are taken out of the loaded list as they are handled, so whatever
 * remains at the end is deleted.
 */
package strata.pswitch.ss5e.dataSync;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

import strata.common.bo.AuthGroup;
import strata.common.bo.AuthGroupBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.util.NumberUtil;
import strata.util.StringUtil;

public class AuthGroupParser extends SS5EOFRDataParser
{
  private TreeMap
      swGroups = new TreeMap();
  private BOCollection
      dbGroups = new BOCollection();

  protected void processEndOfReport()
  {
    ignore = true;
  }


  public AuthGroupParser(String filename, SwitchSummary swSummary)
  {
    super(filename,swSummary);
  }


  protected void handleDataLine(String str)
  {
    String[] parts = StringUtil.split(str, "|");
    String grpName = "", codeLength = "";
    AuthGroup grp;

    if(parts.length >= 2)
    {
      // Each line holds up to three entries of ten columns each.
      for (int i=0; i<3; i++)
      {
        // Entries sit ten columns apart, with the name at i*10 and the code length at i*10+1; a
        // later entry with the same name overwrites the earlier length.
        grpName = parts[i*10].trim();
        if(grpName.equals("") || grpName.equalsIgnoreCase("End of Report"))
           return;

        codeLength = parts[1+i*10].trim();
        grp = (AuthGroup) swGroups.get(grpName);

        if(grp == null)
        {
            grp = new AuthGroup();
            grp.setPkSwitch(swSummary.getPkSwitch());
            grp.setAuthGroup(grpName);
            grp.createConfig();
            swGroups.put(grpName, grp);
        }

        grp.setCodeLength(NumberUtil.getInt(codeLength));
      }
    }
  }


  protected void processParsedData()
  {
    // Stored groups are read fresh on each run and limited to this switch by its PK_SWITCH.
    dbGroups = readAuthGroupsFromDB();

    syncGroups(swGroups.values(), dbGroups);

  }


  private void syncGroups(Collection swgrps, Collection dbgrps)
  {
    Iterator i;
    i = swgrps.iterator();
    while (i.hasNext())
    {
      AuthGroup swg = (AuthGroup)i.next();

      if (!processExistingGroup(dbgrps, swg))
      {
        try
        {
          // No stored group has this name, so the report group is stored as new.
          swg.store();
        }
        catch (BOException e)
        {
          Log.error(e, "Error storing new AuthGroup to database");
        }
      }
    }

    // groups left over exist only in the database
    i = dbgrps.iterator();
    while(i.hasNext())
    {
      AuthGroup swg = ((AuthGroup)i.next());
      try
      {
        BO.delete(swg.getKey());
      }
      catch (BOException e)
      {
        Log.error(e, "Error deleting AuthGroup from database: " + swg.getAuthGroup());
      }
    }
  }


  /**
   * Matches by exact group name, copies the report's code length onto the stored object and stores
   * it. Returns false when no stored group has that name.
   */
  private boolean processExistingGroup(Collection dbgrps, AuthGroup grp)
  {
    Iterator i = dbgrps.iterator();
    while (i.hasNext())
    {
      AuthGroup swg = (AuthGroup)i.next();
      if(swg.getAuthGroup().equals(grp.getAuthGroup()))
      {
        //update the new length,
        swg.setCodeLength(grp.getCodeLength());

        try
        {
          swg.store();
        }
        catch (BOException e)
        {
          Log.error(e, "Error updating AuthGroup to DB");
        }

        // Removing the match through the iterator keeps it out of the delete pass; since only the
        // first match is removed, a second stored group with the same name is deleted.
        i.remove(); //removed from database groups list
        return true;
      }
    }
    return false;
  }


  private BOCollection readAuthGroupsFromDB()
  {
    try
    {
      return BO.readCollection(AuthGroupBOKey.class, "PK_SWITCH=" + swSummary.getPkSwitch());
    }
    catch (BOException e)
    {
      // Logs the failure and returns null instead of a collection.
      Log.error(e, "Error reading AuthGroups from database.");
      return null;
    }
  }

}
