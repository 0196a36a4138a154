/*
 * Validates NSC configs by rejecting duplicate REPLNO values across the config and all of its
 * descendants before the inherited non-empty check runs. The values are gathered by a depth-first
 * walk and counted through a HashMap; on a clash, the repeated values are listed in sorted order
 * in the error message. Because the inherited check recurses through this same overridden method,
 * each child subtree is checked for duplicates again.
 */
package strata.pswitch.dms100.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.SystemMessage;
import strata.util.RuleViolationException;

/**
 * <code>NSC</code> is the dms100 generic switch implementation of the
 * NSC config.
 *
 */
public class NSC
	extends SimpleConfig
{
  static final long serialVersionUID = -6217254720093069564L;

  public NSC()
  {
    super();
  }

  public void checkRequiredProperties( Config instance )
    throws RuleViolationException
  {
    //first, check for duplicate REPLNO values in this config
    //and all its children.

    BOCollection attribList = getAttributeList(instance, REPLNO, null);
    
    HashMap hm = new HashMap();
    Iterator iter = attribList.iterator();

    while (iter.hasNext())
    {
      String attribValue = (String)iter.next();
      hm.put(attribValue, attribValue);
    }
    
    //if we have duplicates, list them.
    if (hm.size() != attribList.size())
    {
      // A map smaller than the list means some value repeats: values 7, 2, 7 give 2 keys for 3
      // entries and the message lists [7]. Two empty REPLNO values also count as duplicates, and
      // that error comes ahead of the missing-value error.
      String dupList = getDuplicates(attribList);
      throw new RuleViolationException(
        new SystemMessage("VLD_DUP_AVS_KEY",
          new String[] {REPLNO, '[' + dupList + ']'}));
      
    }

    super.checkRequiredProperties(instance);
  }

  private String getDuplicates(BOCollection list)
  {
    HashMap duplicateMap = new HashMap();
    HashMap hm = new HashMap();

    Iterator iter = list.iterator();
    while (iter.hasNext())
    {
      String value = (String)iter.next();
      // A value seen a second or later time is put into duplicateMap as a key, so 5, 5, 5 lists 5
      // only once.
      if (hm.containsKey(value))
      {
        duplicateMap.put(value, value);
      }
      else
      {
        hm.put(value, value);
      }
    }

    //sort out what we have to return
    ArrayList al = new ArrayList();
    Iterator iter1 = duplicateMap.keySet().iterator();
    while (iter1.hasNext())
    {
      al.add(iter1.next());
    }

    // Sorting is by String order, so "10" comes before "9"; the values 3, 1, 3, 1 yield "1, 3".
    Collections.sort(al);
    String ret = "";
    for (int index = 0; index < al.size(); index++)
    {
      if (!ret.equals(""))
      {
        ret += ", ";
      }
      ret += al.get(index);
    }
    return ret;
  }

  private BOCollection getAttributeList(Config instance, String attributeName, BOCollection returnList)
  {
    if (returnList == null)
    {
      returnList = new BOCollection();
    }

    BOCollection attributes = instance.configAttributes;
    Iterator iter = attributes.iterator();
    while (iter.hasNext())
    {
      ConfigAttribute ca = (ConfigAttribute)iter.next();
      if (ca.getName().equals(attributeName))
      {
        returnList.add(ca.getValue());
      }
    }

    Iterator iter1 = instance.getChildConfigs().iterator();
    while (iter1.hasNext())
    {
      Config child = (Config)iter1.next();
      // The recursion fills the one shared returnList, so a parent's values come before those of
      // each child's subtree.
      getAttributeList(child, attributeName, returnList);
    }

    return returnList;
  }

  /**
   * The attribute name used both for the lookup and as the first message parameter.
   */
  private static String REPLNO    = "REPLNO";
}
