package strata.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import strata.common.bo.BOCollection;
import strata.common.bo.ConfigurationFeatureKey;
import strata.common.bo.ConfigurationGroup;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.KeyAction;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchFeature;
import strata.common.bo.SystemMessageParameter;
import strata.pswitch.ss5e.SS5ESwitchType;

/**
 * Provide a set of convenience/utility methods to assist in the validation
 * of the switch (Station) by the available Rules.
 *
 */

public class StationValidationUtil {

	/**
     * Find features on the station which match the feature code of fm.
     * @param fm FeatureMember
     * @return Collection
     */
    public static Collection findFeatureMembers(FeatureMember fm) {
		Vector v = new Vector();
		Station station = fm.getStation();
		for (Iterator keys = station.getKeysUnsorted().iterator();keys.hasNext();) {
			Key key = (Key)keys.next();
			for (Iterator i = key.getFeatureMembers().iterator();i.hasNext();) {
				FeatureMember feature = (FeatureMember)i.next();
				// Every key of the station is searched, so fm itself is included when it sits on
				// one. Codes are compared case-sensitively.
				if (fm.getFeatureCode().equals(feature.getFeatureCode())) {
					v.add(feature);
				}
			}
		}
		
		return v;
	}

    /**
     * Find the DN feature on the parent key of fmOnKey.
     * @param fmOnKey feature which belongs to the key.
     * @return FeatureMember or null if not found.
     */
    public static FeatureMember getDNFeature(FeatureMember fmOnKey) {
        Key parentKey = fmOnKey.getParentKey();
        if (parentKey != null) {
        	// Returns null when fmOnKey has no parent key.
        	return parentKey.findFeatureMember("DN");
        }
        return null;
    }
    
    /**
     * Keylist comes in as a String e.g. "1 3 4" we need to turn it into a set.
     * Parsing stops at the first token that is not a number.
     */
    public static Set keylistSet(String keylist) {
    	// An empty string gives null rather than an empty set. A string of only blanks passes this
    	// check and gives an empty set, and a null keylist throws here.
    	if (keylist.length()==0) {
    		return null;
    	}
        StringTokenizer st = new StringTokenizer(keylist);
        HashSet set = new HashSet();
        Integer theInt;
        while (st.hasMoreTokens()) {
            String keyStr = st.nextToken();
            try {
            	theInt = new Integer(keyStr);
            } catch (NumberFormatException e) {
            	// The numbers read so far are kept, so "1 3 x 4" gives {1, 3}.
            	return set;
            }
            set.add(theInt);
        }
        return set;
    }

    /**
     * Find the DN feature on key one of the station.
     * @param fmOnKey feature on the station
     * @return FeatureMember or null if not found.
     */
    public static FeatureMember getDNFeatureOnKeyOne(FeatureMember fmOnKey) {
        // Key 1 is looked up by number through the station, whatever key fmOnKey is on.
        Iterator featuresOnKey = getFeaturesOnKey(fmOnKey, 1);
        if (featuresOnKey == null) {
            return null;
        } else while (featuresOnKey.hasNext()) {
            FeatureMember f = (FeatureMember)featuresOnKey.next();
            if (f.getFeatureCode().equals("DN")) {
                return f;
            }
        }
        return null;
    }

    /**
     * Find the first line feature on the key with the key number of fmOnKey.
     *
     * @param fmOnKey the line feature must appear on this feature's key.
     * @return the line feature, or null if not found.
     */
    public static FeatureMember getLineFeature(FeatureMember fmOnKey) {
        // The key is chosen by fmOnKey's key number, and the first line feature in that key's
        // feature order is returned.
        Iterator featuresOnKey = getFeaturesOnKey(fmOnKey, fmOnKey.getKeyNumber());
        if (featuresOnKey == null) {
            return null;
        } else while (featuresOnKey.hasNext()) {
            FeatureMember f = (FeatureMember)featuresOnKey.next();
            if (f.isLineFeature()) {
                return f;
            }
        }
        return null;
    }


    /**
     * Given the feature member, find if the primary DN was deleted in this transaction
     *
     * @param f the feature member being checked
     * @return boolean true if the primary DN was deleted
     */
    public static boolean wasPrimaryDNDeleted(FeatureMember f) {

		boolean deleted = false;
		StationAction st;
		try {
	        st = f.getAction().getStationAction();
		} catch (NullPointerException npe) {
			return false;
		}
		Iterator i = st.getFeatureActions().iterator();
		while (i.hasNext()) {
			FeatureAction ft = (FeatureAction)i.next();
			FeatureMember feat = ft.getTargetFeatureMember();
			// Action type code 2 counts as a deletion here. The loop does not stop at the first
			// match, but the result is the same.
			if (feat.getFeatureCode().equals("DN")
							&& feat.getPropertyValue("PRIMARY").equals("Y")
							&& ft.getActionTypeCode() == 2 ) {
				deleted = true;
			}
		}
		return deleted;
	}

    /**
     * Given the feature member, find whether a line feature on key one was deleted
     * in this transaction.
     *
     * @param f the feature member being checked
     * @return boolean true if a line feature on key one was deleted
     */
    public static boolean wasDNDeletedOnKeyOne(FeatureMember f) {

		boolean deleted = false;
		StationAction st;
		try {
	        st = f.getAction().getStationAction();
		} catch (NullPointerException npe) {
			return false;
		}
		Iterator i = st.getFeatureActions().iterator();
		while (i.hasNext()) {
			FeatureAction ft = (FeatureAction)i.next();
			FeatureMember feat = ft.getTargetFeatureMember();
			// Any line feature on key one counts, not only a DN, provided its action type code is
			// 2.
			if (feat.isLineFeature()
							 && ft.getActionTypeCode() == 2
							 && feat.getParentKey().keyNumber == 1 ) {
				deleted = true;
			}
		}
		return deleted;
	 }


    /**
     * Given the feature member, find whether a line feature on the same key
     * is being deactivated in this transaction.
     *
     * @param fm the feature member being checked
     * @return boolean true if a line feature on the key of fm is deactivated
     */
    public static boolean wasDNDeletedOnThisKey(FeatureMember fm) {

		// Unlike the two checks above, a missing action or station action is not caught here and
		// throws.
		StationAction st = fm.getAction().getStationAction();

		Iterator i = st.getFeatureActions().iterator();
		while (i.hasNext()) {
			FeatureAction ft = (FeatureAction)i.next();
			FeatureMember feat = ft.getTargetFeatureMember();
			// Keys are compared by number, and isDeactivate is used instead of action type code 2.
			if (feat.isLineFeature()&& ft.isDeactivate() && feat.getParentKey().keyNumber == fm.getParentKey().keyNumber) {
				return true;
			                                                  }
                                                                }
		return false;
	}

/*
     * Check whether the parent call forwarding feature of a station-specific
     * feature whose code ends with "MBS_STATUS" is being deleted:
     *   -for CFB or CFD, the parent feature's action is a deactivate
     *   -for CFK, a CFK feature whose KEYLIST covers this feature's key is deactivated
     *
     * @param instance the station-specific feature being checked.
     * @return cannotDeactivate true if the parent feature is being deleted.
     */
   public static boolean wasParentCfxFeatureDeleted(FeatureMember instance) {

        boolean cannotDeactivate = false;

        /* if feature does not end with MBS_STATUS then the rule does not apply */
        if (!instance.getFeatureCode().endsWith("MBS_STATUS") ) {
            return cannotDeactivate;
        }
        // Every code that reaches here ends with the ten characters "MBS_STATUS", so substring(0,
        // 3) cannot go out of range. For example, "CFBMBS_STATUS" gives the parent code "CFB".
        String parentFeature = instance.featureCode.substring(0, 3);
        FeatureMember parentFm = instance.getStation().findFeatureMember(parentFeature);
        /* CFB or CFD first */
        if (parentFm != null && (parentFeature.equals("CFB") || parentFeature.equals("CFD"))) {
            if (parentFm.getAction().getActionTypeCode() == 2) {
                cannotDeactivate = true;
            }
        } else if (parentFm != null && parentFeature.equals("CFK")) {
            FeatureMember[] parentOnKeyFms = instance.getStation().findFeatureMembers(parentFeature);
            for (int i = 0; i < parentOnKeyFms.length; i++) {
                if (parentOnKeyFms[i].getAction().getActionTypeCode() == 2 &&
                    ((SwitchFeature)parentOnKeyFms[i].getFeature()).checkKeyList(parentOnKeyFms[i].getPropertyValue("KEYLIST"), instance.getKeyNumber())) {
                        cannotDeactivate = true;
                }
            }
        }
        return cannotDeactivate;
   }


 /**
     * Get the number of feature members on the parent key of the feature.
     *
     * @param fm Feature Member Object
     * @return integer of number of features on key.
     */
   public static int getNumberOfFeaturesOnKey(FeatureMember fm) {

        Key key = fm.getParentKey();
        // A feature without a parent key counts as having no features on its key.
        if (key == null) {
            return 0;
        } else {
        return key.getFeatureMembers().size();
		}
    }


   /**
     * Returns the MW features (/MWCT or /MWI) of the active feature actions on the
     * station's keys, other than the feature of fm.
     * The map is keyed by feature code so each feature appears only once.
     *
     * @param fm a feature member 5E.
     * @return all MW features.
     */
	public static HashMap getMWFeatures(FeatureMember fm) {
		HashMap hm = new HashMap();
		FeatureMember fm2;
		int x;

		StationAction stationAction = fm.getAction().getStationAction();
		// Key actions are read by index, from 0 up to one less than the station's key count.
		for (x = 0; x < getNumberOfKeys(fm); x++) {
			KeyAction keyAction = stationAction.getKeyAction(x);
			for (Iterator i = keyAction.getFeatureActions().iterator();i.hasNext();) {
				FeatureAction featAct = (FeatureAction)i.next();
				// Don't check any delete or deactivate actions
				if (featAct.actionTypeCode != 4 && featAct.actionTypeCode != 2) {
					fm2 = featAct.getTargetFeatureMember();

					// When the feature has a parent feature code, only that code is tested against
					// /MWCT and /MWI. The feature's own code is tested only when there is no
					// parent code.
					if (fm2.getFeature().getParentFeatureCode() != null) {
						if ((fm2.getFeature().getParentFeatureCode().startsWith("/MWCT") ||
						fm2.getFeature().getParentFeatureCode().startsWith("/MWI")) &&
						!fm.getFeatureCode().equalsIgnoreCase(fm2.getFeatureCode())) {
							// Key and value are both the feature code, so the map works as a set
							// of distinct codes. fm's own code is left out, compared without
							// regard to case.
							hm.put(fm2.getFeatureCode(), fm2.getFeatureCode());
						}
					} else if ((fm2.getFeatureCode().startsWith("/MWCT") ||
						fm2.getFeatureCode().startsWith("/MWI")) &&
						!fm.getFeatureCode().equalsIgnoreCase(fm2.getFeatureCode()) ) {
							hm.put(fm2.getFeatureCode(), fm2.getFeatureCode());
					}
				}
			}
		}
		return hm;
    }


    /**
     * Returns the number of DN features active or not deleted on the 5E switch
     * @param fm a feature member on the station.
     * @return a count of the DN features active or not deleted.
     */
	public static int howManyDNFeaturesOn5ESS(FeatureMember fm) {
		StationAction stationAction = fm.getAction().getStationAction();
		int count = 0;
		for (int x = 0; x < getNumberOfKeys(fm); x++) {
			KeyAction keyAction = stationAction.getKeyAction(x);
			for (Iterator i = keyAction.getFeatureActions().iterator();i.hasNext();) {
				FeatureAction featAct = (FeatureAction)i.next();
				// Don't check any delete or deactivate actions
				if (featAct.actionTypeCode != 4 && featAct.actionTypeCode != 2) {
					FeatureMember fm2 = featAct.getTargetFeatureMember();

					if (fm2.getFeature().getFeatureCode() != null) {
						// Each qualifying action whose feature's code is DN adds one, so the
						// result counts actions, not distinct numbers.
						if (fm2.getFeature().getFeatureCode().equals("DN")) {
							count++;
						}
					}
				}
			}
		}
		return count;
    }


    /**
     * Returns the features on the current SS5E switch whose parent feature code starts
     * with the specified feature code type.
     * This method uses a Hash Map and the feature code to provide a
     * "check for uniqueness" for each of these features.
     *
     * @param fm a feature member from 5E.
     * @param featType a 3 or 4 character feature type.
     * @return a map of feature code to parent feature code.
     */
	public static HashMap getSpecifiedFeatures(FeatureMember fm, String featType) {
		HashMap hm = new HashMap();
		FeatureMember fm2;

		StationAction stationAction = fm.getAction().getStationAction();
		for (Iterator iter = stationAction.getKeyActions().iterator(); iter.hasNext();) {
			KeyAction keyAction = (KeyAction) iter.next();
			for (Iterator i = keyAction.getFeatureActions().iterator();i.hasNext();) {
				FeatureAction featAct = (FeatureAction)i.next();
				// Don't check any delete or deactivate actions
				if (featAct.actionTypeCode != 4 && featAct.actionTypeCode != 2) {
					fm2 = featAct.getTargetFeatureMember();

					if (fm2.getFeature().getParentFeatureCode() != null &&
						fm2.getFeature().getParentFeatureCode().startsWith(featType) &&
						!fm.getFeatureCode().equalsIgnoreCase(fm2.getFeatureCode())) {
						// If two actions share a feature code, the later one in key action order
						// replaces the earlier entry.
						hm.put(fm2.getFeatureCode(), fm2.getFeature().getParentFeatureCode());
					}
				}
			}
		}
		return hm;
    }

    /**
     * Returns the features on the current SS5E switch that start with the
     * specified feature code type.
     * This method uses a Hash Map and the feature code to provide a
     * "check for uniqueness" for each of these features.
     *
     * @param fm a feature member from 5E.
     * @param featType a 3 or 4 character feature type.
     * @return a map of feature code to feature member.
     */
    public static HashMap getSpecifiedFeatureMembers(FeatureMember fm, String featType) {
        HashMap hm = new HashMap();
        FeatureMember fm2;
        int x;

        StationAction stationAction = fm.getAction().getStationAction();
        for (x = 0; x < getNumberOfKeys(fm); x++) {
            KeyAction keyAction = stationAction.getKeyAction(x);
            for (Iterator i = keyAction.getFeatureActions().iterator();i.hasNext();) {
                FeatureAction featAct = (FeatureAction)i.next();
                // Don't check any delete or deactivate actions
                if (featAct.actionTypeCode != 4 && featAct.actionTypeCode != 2) {
                    fm2 = featAct.getTargetFeatureMember();


                    // The parent feature code is tested when present, otherwise the feature's own
                    // code. The member itself is stored, and a later action with the same code
                    // replaces an earlier one.
                    if (fm2.getFeature().getParentFeatureCode() != null ?
                        fm2.getFeature().getParentFeatureCode().startsWith(featType) : fm2.getFeatureCode().startsWith(featType)) {
                        if ( !fm.getFeatureCode().equalsIgnoreCase(fm2.getFeatureCode())) {
                            hm.put(fm2.getFeatureCode(), fm2);
                        }
                    }


                }
            }
        }
        return hm;
    }




	 /**
     * Returns the number of 5E features on the given key of the current SS5E set.
     * For a DN or CAICOM feature, the active DN/DNA or CAICOM/CAICOMA features are counted;
     * otherwise the non-deleted features contained in the configuration group are counted.
     *
     * @param fm the feature member being checked.
     * @param cfgGrp a configuration group.
     * @param keyNumber the number of the key.
     * @return a count of the 5E features on the key.
     */
	public static int getNumberOf5EFeaturesOnKey(FeatureMember fm, ConfigurationGroup cfgGrp,  int keyNumber) {

		int total = 0;
		FeatureMember fm2;
		StationAction stationAction = fm.getAction().getStationAction();

		KeyAction keyAction = stationAction.getKeyAction(keyNumber);
		if (keyAction != null) {
			for (Iterator i = keyAction.getFeatureActions().iterator();i.hasNext();) {

				FeatureAction featAct = (FeatureAction)i.next();
				fm2 = featAct.getTargetFeatureMember();

				// The branch is chosen by fm's feature code, not fm2's. When checking a DN or
				// CAICOM, every action on the key is tested against those codes; otherwise it is
				// tested against the configuration group.
				if (!fm.getFeatureCode().equals("DN") && !fm.getFeatureCode().equals("CAICOM")) {
					// A null configuration group makes this branch count nothing. Only action type
					// code 4 is excluded here, so code 2 actions are still counted.
					if (cfgGrp != null &&
						cfgGrp.containsFeature(fm2.getFeatureCode()) && featAct.getActionTypeCode()!= 4) {
							total++;
					}
				} else {
					// A DN or DNA counts only when its own action is not a deactivate. CAICOM and
					// CAICOMA follow the same rule below.
					if ((fm2.getFeatureCode().equals("DN") ||
					fm2.getFeatureCode().equals("DNA")) && !fm2.getAction().isDeactivate()) {
						total++;
					}
					else if ((fm2.getFeatureCode().equals("CAICOM") ||
					fm2.getFeatureCode().equals("CAICOMA")) && !fm2.getAction().isDeactivate()) {
						total++;
					}
				}
			}
		}
	return total;
	}

    /**
     * Find the MLHG feature on key 0 of the station.
     * @param featureMember a feature on the station.
     * @return FeatureMember (if found) or null (if not found)
     */
    public static FeatureMember getMLHG(FeatureMember featureMember) {
        // Only key 0 is searched, and the first MLHG in its feature order is returned.
        Iterator featuresOnKey = getFeaturesOnKey(featureMember, 0);
        if (featuresOnKey == null) {
            return null;
        } else while (featuresOnKey.hasNext()) {
            FeatureMember f = (FeatureMember)featuresOnKey.next();
            if (f.getFeatureCode().equals("MLHG") ) {
                return f;
            }
        }
        return null;
    }



    /**
     * Find the MDNL feature on key 0 of the station.
     * @param featureMember a feature on the station.
     * @return FeatureMember (if found) or null (if not found)
     */
    public static FeatureMember getMDNL(FeatureMember featureMember) {
        Iterator featuresOnKey = getFeaturesOnKey(featureMember, 0);
        if (featuresOnKey == null) {
            return null;
        } else while (featuresOnKey.hasNext()) {
            FeatureMember f = (FeatureMember)featuresOnKey.next();
            if (f.getFeatureCode().equals("MDNL") ) {
                return f;
            }
        }
        return null;
    }
	
	/**
     * Find the particular CFX feature on the keys of the set, starting at key one.
     * @param fm a feature on the station
     * @param cfx the feature code to look for
     * @return the first matching feature, or null if not on the set.
     */
	public static FeatureMember getCFxParentOnSet(FeatureMember fm, String cfx) {
		int numberOfKeys = getNumberOfKeys(fm);
		// Key 0 is skipped and keys 1 through the key count are searched in order, so the
		// lowest-numbered key holding the code wins. Matching ignores case.
		for (int keyCount = 1; keyCount <= numberOfKeys; keyCount++) {
			Iterator i = getFeaturesOnKey(fm, keyCount);
			if (i != null) {
				while (i.hasNext()) {
					FeatureMember featOnKey = (FeatureMember)i.next();
					if (featOnKey.getFeatureCode().equalsIgnoreCase(cfx)) {
						return featOnKey;
					}
				}
			}
		}
		return null;
	}

    /**
     * Does specified feature exist on key.
     * @param fmOnKey feature is on key
     * @param doesFeatureExist the feature code to look for
     * @return boolean true if the requested feature is on the key
     */
    public static boolean requestedFeatureExists(FeatureMember fmOnKey, String doesFeatureExist) {
        // Matching ignores case, and fmOnKey must have a parent key.
        Iterator featuresOnKey = getFeaturesOnKey(fmOnKey, fmOnKey.getParentKey().keyNumber);
        if (featuresOnKey == null) {
            return false;
        } else while (featuresOnKey.hasNext()) {
            FeatureMember f = (FeatureMember)featuresOnKey.next();
            if (f.getFeatureCode().equalsIgnoreCase(doesFeatureExist)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Determine whether or not the station has features on set which would disallow another feature to be
     * added. If incompatible feature exists, return true.
     * @param fm FeatureMember
     * @param ht Hashtable
     * @return boolean
     */
    public static boolean areIncompatibleFeaturesOnSet(FeatureMember fm, Hashtable ht) {
        int numOfKeys = getNumberOfKeys(fm);
        Iterator i;
        FeatureMember featureOnKey;
        for (int key = 1; key <= numOfKeys; key++) {
            i = getFeaturesOnKey(fm, key);
            if (i != null) {
                while (i.hasNext()) {
                    featureOnKey = (FeatureMember)i.next();
                    // Only the values of ht are matched against feature codes, case-sensitively,
                    // and its keys are ignored. Key 0 is not searched.
                    if (ht.containsValue(featureOnKey.getFeatureCode())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Determine whether or not the station has features on set which are required features. If one of the required features
     * exists, return true.
     * @param fm FeatureMember
     * @param ht Hashtable
     * @return boolean
     */
    public static boolean areRequiredFeaturesOnSet(FeatureMember fm, Hashtable ht) {
        int numOfKeys = getNumberOfKeys(fm);
        Iterator i;
        FeatureMember featureOnKey;
        for (int key = 1; key <= numOfKeys; key++) {
            i = getFeaturesOnKey(fm, key);
            if (i != null) {
                while (i.hasNext()) {
                    featureOnKey = (FeatureMember)i.next();
                    // The check is the same as in areIncompatibleFeaturesOnSet; only the meaning
                    // the caller gives to true differs.
                    if (ht.containsValue(featureOnKey.getFeatureCode())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Determine whether or not one of the required features is on the key of the feature.
     */
    public static boolean areRequiredFeaturesOnKey(FeatureMember fm, Hashtable ht) {
        // A key with no features gives false, because getFeaturesOnKey returns an empty iterator
        // rather than null.
        Iterator i = getFeaturesOnKey(fm, fm.getParentKey().keyNumber);
        if (i == null) {
            return true;
        } else {
            FeatureMember f;
            while (i.hasNext()) {
                f = (FeatureMember)i.next();
                if (ht.containsValue(f.getFeatureCode())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Determine whether or not the station only has features that are allowed to be together on the respective key
     */
    public static boolean areOnlyAcceptableFeaturesOnKey(FeatureMember fm, Hashtable ht) {
        Iterator i = getFeaturesOnKey(fm, fm.getParentKey().keyNumber);
        if (i == null) {
            return true;
        } else {
            FeatureMember f;
            while (i.hasNext()) {
                f = (FeatureMember)i.next();
                // fm's own code is always accepted. Any other code on the key that is not among
                // ht's values fails the check, and a key with no features passes.
                if (!f.getFeatureCode().equals(fm.getFeatureCode()) && !ht.containsValue(f.getFeatureCode())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Deactivate all features on the given key
     */
    public static void deleteFeaturesOnKey(FeatureMember fm, int key) {
        Iterator i = getFeaturesOnKey(fm, key);
        if (i == null) {
            return;
        }
        FeatureMember featOnKey;
        StationAction st;
        while (i.hasNext()) {
            featOnKey = (FeatureMember)i.next();
            // Each feature is deactivated by key number and feature code through fm's station
            // action, not through the Key being iterated.
            st = fm.getAction().getStationAction();
            st.deactivate(key, featOnKey.getFeatureCode());
        }
    }

    public static int getNumberOfKeys(FeatureMember fm) {
        return fm.getStation().getNumberOfKeys();
    }

    public static Key getSpecificKey(FeatureMember fm, int keyNumber) {
        Key key = null;
        try {
            key = fm.getStation().findStationKey(keyNumber);
        } catch (NullPointerException e) {
        }
        return key;
    }

    public static Iterator getFeaturesOnKey(FeatureMember fm, int keyNumber) {
        Key key = getSpecificKey(fm, keyNumber);
        if (key == null ) {
            // An empty iterator stands in for a missing key, so this method never returns null and
            // callers can loop over the result directly.
            return new ArrayList().iterator();
        }
        return key.getFeatureMembers().iterator();
    }
    
    public static Iterator getFeaturesOnFeaturesKey(FeatureMember fm) {
        return getFeaturesOnKey(fm, fm.getParentKey().keyNumber);
    }

    /**
     * Check whether this Directory Number is on a DN feature of the station being provisioned.
     */
    public static boolean isDNOnStation(Station station, String dn) {
        FeatureMember fm;

        Iterator keyIter = station.getStationKeys().iterator();
        while (keyIter.hasNext()) {
            Key key = (Key)keyIter.next();
            fm = key.findFeatureMember("DN");
            if (fm == null ) {
                continue;
            } else if (fm.getPropertyValue("DN") != null && fm.getPropertyValue("DN").equals(dn)) {
                return true;
            } else if (fm.getPropertyValue("TN") != null &&  fm.getPropertyValue("TN").equals(dn)) {
                return true;
          }
        }
        return false;
    }



    /**
     * Find the DN feature of the station whose number matches the station's Directory Number.
     */
    public static FeatureMember getDNFeatureMember(Station station) {
        FeatureMember fm;

        Iterator keyIter = station.getStationKeys().iterator();
        while (keyIter.hasNext()) {
            Key key = (Key)keyIter.next();
            // Null entries in the key collection are skipped.
            if (key == null) {
              continue;
            }
            fm = key.findFeatureMember("DN");
            if (fm == null ) {
                continue;
            } else if (fm.getPropertyValue("DN") != null && fm.getPropertyValue("DN").equals(station.getDirectoryNumber())) {
                return fm;
            } else if (fm.getPropertyValue("TN") != null &&  fm.getPropertyValue("TN").equals(station.getDirectoryNumber())) {
                return fm;
          }
        }
        return null;
    }

    /**
     * Get the number of features on the current set.
     * @return integer of number of features on set.
     */
    public static int getFeatureCountOnStation(Station station) {
        int i = 0;
        Collection keys = station.getKeysUnsorted();
        for (Iterator i2 = keys.iterator();i2.hasNext();) {
            Key key = (Key)i2.next();
            // The total counts feature members key by key, so the same code on two keys counts
            // twice.
            i = i + key.getFeatureMembers().size();
        }
        return i;
    }
    
    /**
     * get the configuration group and place it into a hashmap of keynumber to the FeatureMember
     * @return HashMap hashmap of keys to FeatureMember objects
     */
    public static HashMap getMapOfActiveCfgFeatures(Station station, ConfigurationGroup cfgGrp) {

    	ConfigurationFeatureKey configKey = null;
    	Key currKey = null;
    	HashMap activeFeatureMap = new HashMap();
    	// stepthru all of the configuration keys on the configuration group
    	for (Iterator i = cfgGrp.getConfigFeatureKeys().iterator();i.hasNext();){

        	// get the current key
        	configKey = (ConfigurationFeatureKey)i.next();
        	// if the target submission has a feature on this key, grab it and place it in the hashmap
        	if (configKey.getFeatureCode() != null) {
        		currKey = station.findStationKey(configKey.keyNumber);
                FeatureMember fm = null;
                // A code containing "*" is translated into candidate codes, and the first one
                // found on the key, in list order, is used.
                if (configKey.getFeatureCode().indexOf("*") != -1){
                    // a "*" code stands for several features; take the first one found on the key
                    ArrayList list = SS5ESwitchType.getStarFeatureTranslations(configKey.getFeatureCode(),
                        station.getStationAction().getLCCCompatAccessibleFeatFilter(),
                        station.getPkSwitch());
                     if (list != null){
                                 for (Iterator iter = list.iterator(); iter.hasNext();){
                                     String sf = (String) iter.next();
                                     fm = currKey.findFeatureMember(sf);
                                     if ( fm != null ){
                                         break;
                                     }
                                 }
                    }
                }else{
                    fm = currKey.findFeatureMember(configKey.getFeatureCode());
                }

                if (fm != null) {
                    //set parent key and put a copy of fm in map
                    Key parentKey = fm.getParentKey();
                    fm = fm.deepCopy();
                    fm.setParentKey(parentKey);
                    // Entries are keyed by configuration key number, so a later configuration key
                    // with the same number replaces an earlier one.
                    activeFeatureMap.put(configKey.keyNumber, fm);
	        }
		}
    }
    	return activeFeatureMap;
    }

        public static boolean isAnyFeatureOnKey(String[] featureCodes, Key key){

                // A null key, feature list or code array gives false, as does an empty array.
                // Codes are matched case-sensitively.
                if(key != null && key.getFeatureMembers() != null && featureCodes != null){
                        for(Iterator iter = key.getFeatureMembers().iterator();iter.hasNext();){
                                FeatureMember currentMember = (FeatureMember) iter.next();
                                for(int i = 0; i < featureCodes.length; i++){
                                        if(currentMember.getFeatureCode().equals(featureCodes[i])){
                                                return true;
                                        }
                                }
                        }
                        return false;
                }else{
                        return false;
                }
        }

        public static FeatureActionMsg buildRuleViolationMsg(String sysMsgCode, String[] params){
                BOCollection boc = new BOCollection();
                if(params != null){
                        for(int i = 0; i < params.length; i++){
                                // Parameters are named by their index as strings ("0", "1" and so
                                // on) in array order. Null params gives a message with an empty
                                // parameter collection.
                                SystemMessageParameter smp = new SystemMessageParameter(""+i, params[i]);
                                boc.add(smp);
                        }
                }
                return new FeatureActionMsg(null, sysMsgCode, boc);
        }

        /**
         * Gets a map of the FeatureMembers for a key that have a filter string. The filter is used against the start of the feature Codes.
         */
        public static HashMap getFeatureMembersOnKey(Key key, String ftCodeStart){
                HashMap ftMbrMap = new HashMap();
                KeyAction keyAction = key.getKeyAction();
                // A key with no key action yields an empty map, never null.
                if(keyAction == null){return ftMbrMap; }
                for(Iterator iter = keyAction.getFeatureActions().iterator(); iter.hasNext(); ){
                        FeatureAction ftAction = (FeatureAction)iter.next();
                        // Deactivated actions and configuration group actions are left out. With
                        // duplicate feature codes, the later action's member wins.
                        if(!ftAction.isDeactivate() && !ftAction.isConfigGroup() && ftAction.getFeatureCode().startsWith(ftCodeStart)){
                                ftMbrMap.put(ftAction.getFeatureCode(), ftAction.getFeatureMember());
                        }
                }
                return ftMbrMap;
        }

        public static RuleViolationException getRuleViolationException(String sysMsgCode, String[] msgParams){
                return new RuleViolationException(buildRuleViolationMsg(sysMsgCode, msgParams));
        }

        public static RuleViolationException getRuleViolationException(String sysMsgCode){
                return getRuleViolationException(sysMsgCode, null);
        }

        /**
         * gets the featuremember on the current set for the given featurecode passed
         */
        public static FeatureMember getFeatureMemberOnStation(FeatureMember fmOrig, String featureCode) {
            FeatureMember toReturn = null;
            StationAction stAction = fmOrig.getAction().getStationAction();
            // The lookup goes through fmOrig's station action, not through the station's keys.
            toReturn = stAction.findFeatureMember(featureCode);
            return toReturn;
        }



}
