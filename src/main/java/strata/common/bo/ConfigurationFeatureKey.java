/*
 * Business object holding a feature code, switch key, config group SID, key number, action and
 * description. Its own identity is a separate ConfigurationFeatureKeyBOKey. The feature itself is
 * not stored: setFeature copies its switch key and code, and getFeature looks it up again through
 * the SwitchManager singleton.
 */
package strata.common.bo;

import strata.common.service.pswitch.SwitchManager;

/**
 * ConfigurationFeatureKey
 * 
 * A class to hold the key pieces of information for a reservation which are a
 * feature code, the switch, and the key number.
 * 
 *
 */
public class ConfigurationFeatureKey extends BO
{

  static final long serialVersionUID = 3836713871224103629L;

  public String featureCode;
  public Integer pkSwitch;
  public Integer configGroupSID;
  public Integer keyNumber;
  public String action;
  public String description;

  public ConfigurationFeatureKey()
  {
    setBOKey(new ConfigurationFeatureKeyBOKey());
  }

  public ConfigurationFeatureKey(Integer keyNumber)
  {
    this();
    // keyNumber is a plain field; the BO key's SID stays null.
    this.keyNumber = keyNumber;
  }

  public ConfigurationFeatureKeyBOKey getKey()
  {
    return (ConfigurationFeatureKeyBOKey) getBOKey();
  }

  public void setFeatureCode(String featureCode)
  {
    this.featureCode = featureCode;
  }

  public String getFeatureCode()
  {
    return this.featureCode;
  }

  public void setPkSwitch(Integer pkSwitch)
  {
    this.pkSwitch = pkSwitch;
  }

  public Integer getPkSwitch()
  {
    return this.pkSwitch;
  }

  public void setConfigGroupSID(Integer configGroupSID)
  {
    this.configGroupSID = configGroupSID;
  }

  public Integer getConfigGroupSID()
  {
    return this.configGroupSID;
  }

  public void setKeyNumber(Integer keyNumber)
  {
    this.keyNumber = keyNumber;
  }

  public Integer getKeyNumber()
  {
    return this.keyNumber;
  }
  
  public void setFeature(SwitchFeature feature)
  {
    // Both parts are copied from the feature's key; a null feature throws NullPointerException.
    this.pkSwitch = feature.getKey().pkSwitch;
    this.featureCode = feature.getKey().featureCode;
  }
  
  public SwitchFeature getFeature()
  {
    // The lookup needs both the switch key and the feature code; if either is null it returns null
    // without calling the manager.
    if (pkSwitch != null && featureCode != null)
    {
      return SwitchManager.getSwitchManager().getFeature(pkSwitch, featureCode);
    }
    else
    {
      return null;
    }
  }
  
  public void setAction(String action)
  {
    // Only a real change of action marks the object modified; the other setters in this class
    // never touch the flag.
    if (didItChange(action, this.action))
    {
      this.action = action;
      setIsModified(true);
    }
  }

  public String getAction()
  {
    return action;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public String toString()
  {
    StringBuffer strBuff = new StringBuffer(500);
    strBuff.append("\n\n*******This is information about the following ConfiguartionFeatureKey********");
    strBuff.append("featureCode = " + featureCode);
    strBuff.append(" pkSwitch = " + pkSwitch);
    strBuff.append(" keyNumber = " + keyNumber);
    strBuff.append(" action = " + action);
    strBuff.append(" description = " + description);
    
    return strBuff.toString();

  }
}
