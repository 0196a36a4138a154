package strata.common.bo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.ss5e.SS5ESwitchType;

/** ConfigurationGroup represents a configuration group.
 * 
 * 
 */
public abstract class ConfigurationGroup extends BO
{
	static final long serialVersionUID = 3717589522591772089L;

	/** Returned when a feature is not found.
	 */
	public static final int FEAT_NOT_FOUND = -1;
	
	/** Returned when a key is not found.
	 */
	public static final int KEY_NOT_FOUND = -1;
	

	public Integer pkSwitch;
	public String name;
	public Integer cpeComponent;
	public String groupTypeCode;
	public String description;

	/** A collection containing ConfigurationFeatureKey objects.  
	 */
	public BOCollection configFeatureKeys = new BOCollection();


	public ConfigurationGroup()
	{
		// Starts with an empty key, so getConfigGroupSID returns null until a SID is assigned.
		setBOKey(new ConfigurationGroupBOKey());
	}


	/** Gets the key for this bo.
	 * @return ConfigurationGroupBOKey   the key
	 */
	public ConfigurationGroupBOKey getKey()
	{
		return (ConfigurationGroupBOKey)getBOKey();
	}


	/** Gets the key for this group.
	 * @return Integer the key for this group
	 */
	public Integer getConfigGroupSID()
	{
		return getKey().configGroupSID;
	}


	/** Sets the name.
	 * @param name the name
	 */
	public void setName(String name)
	{
		// isModified is set only when didItChange reports a difference, so re-setting the same
		// name leaves the group unmodified.
		if (didItChange(this.name, name))
		{
			this.name = name;
			setIsModified(true);
		}
	}


	/** Returns the name.
	 * @return String the name
	 */
	public String getName()
	{
		return name;
	}


	/** Set the switch key.
	 * @param pkSwitch the switch key
	 */
	public void setPkSwitch(Integer pkSwitch)
	{
		if (didItChange(this.pkSwitch, pkSwitch))
		{
			this.pkSwitch = pkSwitch;
			setIsModified(true);
		}
	}


	/** Returns the switch key.
	 * @return Integer the switch key
	 */
	public Integer getPkSwitch()
	{
		return pkSwitch;
	}


	/** Sets the pkCPEComponent.
	 * @param cpeComponent the cpe component key
	 */
	public void setCPEComponent(Integer cpeComponent)
	{
		if (didItChange(this.cpeComponent, cpeComponent))
		{
			this.cpeComponent= cpeComponent;
			setIsModified(true);
		}
	}


	/** Returns the key for the CPE Component.
	 * @return Integer cpe component key
	 */
	public Integer getCPEComponent()
	{
		return cpeComponent;
	}


	/** Sets the group type.
	 * @param groupTypeCode the group type
	 */
	public void setGroupTypeCode(String groupTypeCode)
	{
		if (didItChange(this.groupTypeCode, groupTypeCode))
		{
			this.groupTypeCode = groupTypeCode;
			setIsModified(true);
		}
	}


	/** Returns the group type.
	 * @return String the group type
	 */
	public String getGroupTypeCode()
	{
		return groupTypeCode;
	}


	/** Sets the description.
	 * @param description the description
	 */
	public void setDescription(String description)
	{
		if (didItChange(this.description, description))
		{
			this.description= description;
			setIsModified(true);
		}
	}


	/** Returns the description.
	 * @return String the description
	 */
	public String getDescription()
	{
		return description;
	}


	/** Adds a ConfigurationFeatureKey to the group.
	 * @param configFeatureKey the ConfigurationFeatureKey to add
	 */
	public void addConfigFeatureKey(ConfigurationFeatureKey configFeatureKey)
	{
		configFeatureKeys.add(configFeatureKey);
	}


	/** Adds a ConfigurationFeatureKey to the group.
	 * @param configFeatureKey the ConfigurationFeatureKey to add
	 */
	public void add(ConfigurationFeatureKey configFeatureKey)
	{
		configFeatureKeys.add(configFeatureKey);
	}


	/** Removes a ConfigurationFeatureKey from the group.
	 * @param configFeatureKey the ConfigurationFeatureKey to remove
	 */
	public void removeConfigFeatureKey(ConfigurationFeatureKey configFeatureKey)
	{
		configFeatureKeys.remove(configFeatureKey);
	}


	/** Sets the Collection of ConfigurationFeatureKeys.
	 * @param configFeatureKeys a BOCollection containing ConfigurationFeatureKey objects 
	 */
	public void setConfigFeatureKeyss(BOCollection configFeatureKeys)
	{
		// Stores the given collection itself, so later adds and removes through this group also
		// change the caller's collection.
		this.configFeatureKeys = configFeatureKeys;
	}


	/** Returns a Collection of the configuration feature keys.  The Collection contains ConfigurationFeatureKey objects.
	 * @return BOCollection a BOCollection containing the ConfigurationFeatureKey objects
	 */
	public BOCollection getConfigFeatureKeys()
	{
		// Returns the live collection, not a copy.
		return configFeatureKeys;
	}


	/** Reports whether this group contains the given feature.
	 * @param feature a feature
	 * @return boolean was the feature found
	 */
	public boolean containsFeature(strata.pswitch.Feature feature)
	{
		return containsFeature(feature.getFeatureCode());
	}


	/** Reports whether this group contains the given feature, specified by its code.
	 * @param featureCode a feature code
	 * @return boolean was the feature found
	 */
	public boolean containsFeature(String featureCode)
	{
		Iterator i = configFeatureKeys.iterator();

		while (i.hasNext())
		{
			ConfigurationFeatureKey cfk = (ConfigurationFeatureKey)i.next();

			if (cfk.featureCode == null)
			{
				continue;
			}

			// A code containing "*" also matches any of its translations, but only when the switch
			// type registered as "5ESS" is an SS5ESwitchType. If no translation matches, the plain
			// equality check below still runs.
			if (cfk.featureCode.indexOf("*") != -1)
			{
				// star features are matched through the 5ESS translations
				SwitchTypeBO swType = SwitchTypeManager.getSwitchType("5ESS");

				if (swType instanceof SS5ESwitchType)
				{
					ArrayList list = SS5ESwitchType.getStarFeatureTranslations(cfk.getFeatureCode());

					if (list != null)
					{
						Iterator iter = list.iterator();

						while (iter.hasNext())
						{
							String sf = (String)iter.next();

							if (sf.equals(featureCode))
							{
								return true;
							}
						}
					}
				}
			}

			if (cfk.featureCode.equals(featureCode))
			{
				return true;
			}
		}
		return false;
	}


	/** Reports whether this group contains a given feature on a given key.
	 * @param keyNum	a given key number
	 * @param featureCode	a given feature code
	 * @return boolean was the feature found
	 */
	public boolean contains(Integer keyNum, String featureCode)
	{
		// A match needs both the feature code and the key number. The first match in collection
		// order wins.
		Iterator i = configFeatureKeys.iterator();

		while (i.hasNext())
		{
			ConfigurationFeatureKey cfk = (ConfigurationFeatureKey)i.next();

			if ((cfk.featureCode != null) && (cfk.featureCode.equals(featureCode)) &&
					(cfk.getKeyNumber().equals(keyNum)))
			{
				return true;
			}
		}
		return false;
	}


	/** Removes a given feature from a given key.
	 * @param keyNum a key
	 * @param featureCode a feature code
	 * @return boolean was the feature removed
	 */
	public boolean remove(Integer keyNum, String featureCode)
	{
		// Removes only the first matching entry, through the iterator so the ongoing iteration
		// stays valid.
		Iterator i = configFeatureKeys.iterator();

		while (i.hasNext())
		{
			ConfigurationFeatureKey cfk = (ConfigurationFeatureKey)i.next();

			if ((cfk.featureCode != null) && (cfk.featureCode.equals(featureCode)) &&
					(cfk.getKeyNumber().equals(keyNum)))
			{
				i.remove();
				return true;
			}
		}
		return false;
	}


	/** Gets the configuration feature key with the given key number and feature code.
	 * @param keyNum a key
	 * @param featureCode a feature
	 * @return ConfigurationFeatureKey the configuration feature key, or null if not found
	 */
	public ConfigurationFeatureKey get(Integer keyNum, String featureCode)
	{
		Iterator i = configFeatureKeys.iterator();

		while (i.hasNext())
		{
			ConfigurationFeatureKey cfk = (ConfigurationFeatureKey)i.next();

			if ((cfk.featureCode != null) && (cfk.featureCode.equals(featureCode)) &&
					(cfk.getKeyNumber().equals(keyNum)))
			{
				return cfk;
			}
		}

		return null;
	}


	/** Computes which key the given feature is on.
	 * Returns an int key number or -1 if not found.
	 * @param featureCode a feature code
	 * @return int the key the feature is on
	 */
	public int getKeyForFeature(String featureCode)
	{
		// Both not-found constants are -1, so a caller cannot tell which one was returned. Star
		// codes are matched through translations as in containsFeature.
		Iterator i = configFeatureKeys.iterator();

		while (i.hasNext())
		{
			ConfigurationFeatureKey cfk = (ConfigurationFeatureKey)i.next();

			if (cfk.featureCode == null)
			{
				continue;
			}

			if (cfk.featureCode.indexOf("*") != -1)
			{
				SwitchTypeBO swType = SwitchTypeManager.getSwitchType("5ESS");

				if (swType instanceof SS5ESwitchType)
				{
					ArrayList list = SS5ESwitchType.getStarFeatureTranslations(cfk.getFeatureCode());

					if (list != null)
					{
						Iterator iter = list.iterator();

						while (iter.hasNext())
						{
							String sf = (String)iter.next();

							if (sf.equals(featureCode))
							{
								return cfk.keyNumber.intValue();
							}
						}
					}
				}
			}

			if (cfk.featureCode.equals(featureCode))
			{
				return cfk.keyNumber.intValue();
			}
		}
		return KEY_NOT_FOUND;
	}


	/** Returns the key number for the key with the specified action, if any.  If not found, returns KEY_NOT_FOUND
	 * @param action
	 * @return int the key number or KEY_NOT_FOUND
	 */
	public int getActionKey(String action)
	{
		// Keys with a null or empty action are skipped, so an empty action argument always gives
		// KEY_NOT_FOUND.
		Iterator i = configFeatureKeys.iterator();

		while (i.hasNext())
		{
			ConfigurationFeatureKey cfk = (ConfigurationFeatureKey)i.next();

			if ((cfk.getAction() != null) && (!cfk.getAction().equals("")))
			{
				if (cfk.getAction().equals(action))
				{
					return cfk.getKeyNumber().intValue();
				}
			}
		}
		return KEY_NOT_FOUND;
	}
	
	/** Returns the action on a particular key.
	 * @param keyNumber
	 * @return String the action
	 */
	public String getActionOnKey(int keyNumber)
	{
		// Returns the action of the first entry with this key number, or null when no entry has
		// it.
		Iterator i = configFeatureKeys.iterator();

		while (i.hasNext())
		{
			ConfigurationFeatureKey cfk = (ConfigurationFeatureKey)i.next();

			if (cfk.getKeyNumber().intValue() == keyNumber)
			{
				return cfk.getAction();
			}
		}
		return null;
	}


	/** Returns a Collection of the feature keys of this group that have a feature code.
	 * @return BOCollection collection of feature keys
	 */
	public BOCollection getLimitedConfigFeatKeys()
	{
		// A null collection, possible after setConfigFeatureKeyss(null), gives null rather than an
		// empty collection.
		if (configFeatureKeys == null) return null;
		   
		BOCollection toReturn = new BOCollection();

		Iterator cfgFeatIter = configFeatureKeys.iterator();

		while (cfgFeatIter.hasNext())
		{
			ConfigurationFeatureKey cfgFeatKey = (ConfigurationFeatureKey)cfgFeatIter.next();

			// Unlike getKeyFeatureMap, entries with an empty feature code are left out here.
			if ((cfgFeatKey.getFeatureCode() != null) && (!cfgFeatKey.getFeatureCode().equals("")))
			{
				toReturn.add(cfgFeatKey);
			}
		}

		return toReturn;
	}


	/** Returns a HashMap of the feature keys where each element has a key equal to the key number
	 * and a value equal to its feature code.
	 * @return HashMap the key number to feature code map
	 */
	public HashMap getKeyFeatureMap()
	{
		HashMap keyConfigMap = new HashMap();

		Iterator i = getConfigFeatureKeys().iterator();

		while (i.hasNext())
		{
			ConfigurationFeatureKey configKey = (ConfigurationFeatureKey)i.next();

			if (configKey.featureCode != null)
			{
				// Entries with a null code are skipped. When two entries share a key number, the
				// later one overwrites the earlier in the map.
				keyConfigMap.put(configKey.keyNumber, configKey.featureCode);
			}
		}

		return keyConfigMap;
	}
}
