/*
 * Holds a report group: its name, parent group, display sequence, subsystem, locale-keyed
 * descriptions, and the report definitions and subgroups it contains. Groups nest through
 * parentGroupSID and subGroups. The child collections are created lazily by their getters.
 * Descriptions fall back through DBUtil's locale chain when the exact locale has none.
 */
package strata.common.bo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;

import strata.common.db.DBUtil;
import strata.util.StringUtil;

public class ReportDefGroup extends BO implements Serializable
{
    static final long serialVersionUID = -3049516798558094726L;
    
    public Integer parentGroupSID;
    public String groupName;
    public Integer displaySequence;

    public final static String SA = "SA";
    public final static String TRAFFIC = "TRAFFIC";
    public final static String KILLER_TRUNK = "KILLER_TRUNK";
    public final static String SMDR = "SMDR";

    public String subSystemID;
    public BOCollection reportDefs;
    public BOCollection subGroups;

    //  translatable descriptions
    //  string with a locale code maps to a description in that locale
    public HashMap descriptions = new HashMap();

    public ReportDefGroup()
    {
        setBOKey(new ReportDefGroupBOKey());
    }

    public ReportDefGroup(ReportDefGroupBOKey key)
    {
        setBOKey(key);
    }

    public ReportDefGroup(Integer reportGroupSID)
    {
        setBOKey(new ReportDefGroupBOKey(reportGroupSID));
    }

    public ReportDefGroupBOKey getKey()
    {
      return (ReportDefGroupBOKey) getBOKey();
    }

    public Integer getSID()
    {
      return getKey().reportGroupSID;
    }

    public String getName()
    {
       return groupName;
    }

    public String getDescription()
    {
        return getDescription(Locale.getDefault().toString());
    }

    /**
     * Same lookup as in ReportDef: the exact locale first, then successive DBUtil fallback locales
     * until a description is non-empty or none remain; the result can be null when the map has no
     * entry.
     */
    public String getDescription(String localeString)
    {
        String retval = "";

        if (descriptions == null)
        {
            return "";
        }

        retval = (String)descriptions.get(localeString);

        if (StringUtil.isEmpty(retval))
        {
            do
            {
                if (!DBUtil.isNextLocale(localeString))
                    break;
                localeString = DBUtil.getNextLocaleString(localeString);

                retval = (String)descriptions.get(localeString);

                if (!StringUtil.isEmpty(retval))
                    break;
            } while (StringUtil.isEmpty(retval));
        }

        return retval;
    }

    /**
     * Unboxes displaySequence, so it must be set before this is called, otherwise a
     * NullPointerException is thrown.
     */
    public int getDisplaySequence()
    {
        return displaySequence.intValue();
    }

    public void setSubSystemID(String subSystemID)
    {
        this.subSystemID = subSystemID;
    }

    public String getSubSystemID()
    {
    	return subSystemID;
    }
    
    /**
     * Creates the collection on the first call and returns the live collection, so callers can add
     * definitions to it directly; getSubGroups works the same way.
     */
    public BOCollection getReportDefs()
    {

        if(reportDefs == null)
        {
            reportDefs = new BOCollection();
        }

       return reportDefs;
    }

    public BOCollection getSubGroups()
    {
        if(subGroups == null)
        {
           subGroups = new BOCollection();
        }

        return subGroups;
    }

    public String toString()
    {
      return "Report group   : "+groupName+"\n";
    }

    /**
     * Appends the group SID, writing null explicitly when unset, and the parent SID to the given
     * buffer, and returns that same buffer so calls can be chained.
     */
    public StringBuffer dumpChild(String indent, StringBuffer sb)
    {
      Integer groupSID = getKey().reportGroupSID;

      if(groupSID ==  null)
        sb.append(indent+"groupSID      : null\n");
      else
        sb.append(indent+"groupSID      : "+groupSID.toString()+"\n");

      sb.append(indent+"parentGroupSID: "+parentGroupSID+"\n");

      return sb;
    }
}
