package strata.common.bo;

import java.util.Iterator;

import strata.util.Property;
import strata.util.PropertyContainer;

/**
 * BRCSFeatureGroup provides business logic around business record CCD2_BRCSFeatureGroupSID
 */
public class BRCSFeatureGroup extends BO
{

  static final long serialVersionUID = 8939455857622474607L;
  /**
   * Caps add(), which silently drops members past this count. createBFGFeatureMembers also makes
   * exactly this many members.
   */
  public static final int MAX_NUM_OF_FEATURES = 30;
  public Integer pkSwitch;
  public String name;
  public Integer suffix;
  public String lcc;
  /**
   * Starts empty, so the lookup methods can iterate before any member is added.
   */
  public BOCollection bfgFeatureMembers = new BOCollection();

  public BRCSFeatureGroup()
  {
    setBOKey(new BRCSFeatureGroupBOKey());
  }

  public BRCSFeatureGroupBOKey getKey()
  {
    return (BRCSFeatureGroupBOKey) getBOKey();
  }

  /**
   * Get feature group ID.
   * @return feature group ID
   */
  public Integer getSID()
  {
    return getKey().brcsFeatureGroupSID;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public void setPkSwitch(Integer pkSwitch)
  {
    this.pkSwitch = pkSwitch;
  }

  public Integer getPkSwitch()
  {
    return pkSwitch;
  }

  public void setSuffix(Integer suffix)
  {
    this.suffix = suffix;
  }

  public Integer getSuffix()
  {
    return suffix;
  }

  public void setLCC(String lcc)
  {
    this.lcc = lcc;
  }

  public String getLCC()
  {
    return lcc;
  }

  /**
   * Add feature member, unless the group is already full
   * @param bfgFeatureMember new feature member
   */
  public void add(BFGFeatureMember bfgFeatureMember)
  {
    // A full group ignores the new member without an exception, so callers cannot tell whether it
    // was stored.
    if (bfgFeatureMembers.size() < MAX_NUM_OF_FEATURES)
    {
      bfgFeatureMembers.add(bfgFeatureMember);
    }
  }

  /**
   * Remove feature member
   * @param bfgFeatureMember feature member to remove
   */
  public void remove(BFGFeatureMember bfgFeatureMember)
  {
    bfgFeatureMembers.remove(bfgFeatureMember);
  }

  /**
   * Remove feature member
   * @param featureCode feature code to remove
   */
  public void remove(String featureCode)
  {
    // getFeatureMember returns only the first member with this code, so one call removes at most
    // one matching member.
    bfgFeatureMembers.remove(getFeatureMember(featureCode));
  }

  /**
   * Replace FEATURE MEMBER collection with new one
   * @param bfgFeatureMembers new feature collection
   */
  public void setFeatureMembers(BOCollection bfgFeatureMembers)
  {
    // Stores the caller's collection itself, so later changes through either reference affect
    // both. A collection larger than MAX_NUM_OF_FEATURES is kept whole; only add() checks the cap.
    this.bfgFeatureMembers = bfgFeatureMembers;
  }

  /**
   * Get feature members
   * @return feature members collection
   */
  public BOCollection getBFGFeatureMembers()
  {
    return bfgFeatureMembers;
  }

  /**
   * Create BFGFeatureMember objects
   */
  public void createBFGFeatureMembers()
  {
    // Appends directly rather than through add(), so the size check is not applied. On an empty
    // group this fills it exactly to MAX_NUM_OF_FEATURES.
    for (int i = 0; i < MAX_NUM_OF_FEATURES; i++)
    {
      BFGFeatureMember bfgFeatureMember = new BFGFeatureMember();
      bfgFeatureMembers.add(bfgFeatureMember);
    }
  }

  /**
   * If the feature group contains a feature, return true, otherwise false
   * @param featureCode feature code
   * @return True if feature group contains feature
   */
  public boolean contains(String featureCode)
  {
    Iterator iter = bfgFeatureMembers.iterator();
    while (iter.hasNext())
    {
      BFGFeatureMember ftMember = (BFGFeatureMember) iter.next();
      // Members with a null code are skipped. A null featureCode argument never matches, because
      // equals(null) is false.
      if ((ftMember.getFeatureCode() != null)
        && ftMember.getFeatureCode().equals(featureCode))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Return the feature member with the given feature code
   * @param featureCode feature code
   * @return the feature member, or null if no feature found
   */
  public BFGFeatureMember getFeatureMember(String featureCode)
  {
    Iterator iter = bfgFeatureMembers.iterator();
    while (iter.hasNext())
    {
      BFGFeatureMember ftMember = (BFGFeatureMember) iter.next();
      // With duplicate codes, the first member in iteration order is returned.
      if ((ftMember.getFeatureCode() != null)
        && ftMember.getFeatureCode().equals(featureCode))
      {
        return ftMember;
      }
    }
    return null;
  }

  /**
   * Loops through all of the property values in the <code>containerTo</code>
   * and verifies that the property values are equal in the container from
   * which we are receiving them from, <code>containerFrom</code>.  This
   * method returns <code>true</code> if all the property values match, and
   * <code>false</code> otherwise.
   * @param containerTo the container to which we are copying property values
   * @param containerFrom the container from which we are copying property
   * values to match against those in the <code>containerTo</code>
   * @return <code>true</code> if all property values match, <code>false</code>
   * otherwise
   */
  public static boolean propertyValuesMatch(
    PropertyContainer containerTo,
    PropertyContainer containerFrom)
  {
    // Each property in containerTo is compared only against a property with the same name in
    // containerFrom. Names missing from containerFrom are not counted as a mismatch, so an empty
    // containerTo, or one with no shared names, gives true.
    Iterator propsTo = containerTo.getProperties().iterator();
    while (propsTo.hasNext())
    {
      Property propertyTo = (Property) propsTo.next();
      String nameTo = propertyTo.getName();
      Iterator propsFrom = containerFrom.getProperties().iterator();
      while (propsFrom.hasNext())
      {
        Property propertyFrom = (Property) propsFrom.next();
        String nameFrom = propertyFrom.getName();
        if (nameTo.equals(nameFrom))
        {
          if (!propertyTo.getValue().equals(propertyFrom.getValue()))
          {
            return false;
          }
          // Only the first same-named property in containerFrom is checked; later duplicates are
          // ignored.
          break;
        }
      }
    }
    return true;
  }

  /**
   * Get BFG members whose feature code is not null or empty
   * @return A BOCollection of BFG members
   */
  public BOCollection getLimitedBFGMembers()
  {
    // A new collection holding the same member objects, so edits to returned members show in the
    // group. Both null and "" codes are excluded.
    BOCollection toReturn = new BOCollection();
    Iterator ftMemIter = bfgFeatureMembers.iterator();
    while (ftMemIter.hasNext())
    {
      BFGFeatureMember ftMember = (BFGFeatureMember) ftMemIter.next();
      if ((ftMember.getFeatureCode() != null)
        && (!ftMember.getFeatureCode().equals("")))
      {
        toReturn.add(ftMember);
      }
    }
    return toReturn;
  }

  @Override
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    // A null name prints as "BFG: null:". Each member then follows on its own line, using its own
    // toString.
    sb.append("BFG: " + getName() + ":");
    Iterator i = getBFGFeatureMembers().iterator();
    while (i.hasNext())
    {
      sb.append("\n" + i.next());
    }
    return sb.toString();
  }

}
