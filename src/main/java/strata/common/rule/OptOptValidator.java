package strata.common.rule;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Station;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.switchtype.FeatureIndex;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;
import strata.util.StringUtil;

/**
 * OptOptValidator verifies if a new feature added to a key has compatibility with existing features on that key.
 * 
 *  
 */
public class OptOptValidator
{
    static final long serialVersionUID = -1759017811526316024L;
    
    /**
     * Validates that a new feature added to a key has compatibility with existing features on that
     * key.
     * 
     * @param fm the features to verify compatibilites.
     * 
     * @throws RuleViolationException
     */
    public static void validate(FeatureMember fm) throws RuleViolationException
    {
        /*
         * Get the feature category of the new feature
         */
        String category = fm.getFeature().getFeatureCategory() != null ? fm.getFeature()
            .getFeatureCategory()
            : "OTHER";
        try
        {
            // KEY-category features (and an empty category) skip every check, including the
            // same-key loop.
            if (category == null || category.equals("")
                || category.equals("KEY"))
            {
                return;
            }
            // Category checks run before the general loop, so their more specific message codes
            // win when both would fail.
            if (category.equals("SET"))
            {
                verifySET(fm);
            }
            else if (category.equals("SUBSET"))
            {
                verifySUBSET(fm);
            }
            else if (category.equals("DN"))
            {
                verifyDN(fm);
            }

            /*
             * Check the new feature against every feature already on its key
             */
            FeatureIndex fi = SwitchTypeManager.getSwitchTypeIndex(fm.getSwitchTypeCode())
                .getFeatureIndex(fm.getFeatureCode());
            java.util.Iterator i = StationValidationUtil.getFeaturesOnKey(fm, fm.getKeyNumber());
            while (i.hasNext())
            {
                FeatureMember fm2 = (FeatureMember) i.next();
                if (!fi.compatibleWith(fm2.getFeatureCode()))
                {
                    throw new RuleViolationException(buildSystemMessage(fm.getFeatureCode(), fm2
                        .getFeatureCode(), "VLD_OPTOPT"));
                }
            }
        }
        catch (RuleViolationException rve)
        {
            throw rve; // rethrow
        }
    }

    /**
     * Checks the new feature against every SET-category feature on its parent key. Compatibility
     * is always looked up in the DMS100 table, whatever switch type the member carries. The first
     * incompatible pair throws with code OPTOPT_SET.
     */
    private static void verifySET(FeatureMember fm) throws RuleViolationException
    {
        java.util.Iterator sets = getFeatures(fm, "SET");
        while (sets.hasNext())
        {
            FeatureMember setFM = (FeatureMember) sets.next();
            String featureCode = setFM.getFeatureCode();

            if (!SwitchTypeManager.featuresCompatible("DMS100", fm.getFeatureCode(), featureCode))
            {
                throw new RuleViolationException(buildSystemMessage(fm.getFeatureCode(),
                    featureCode, "OPTOPT_SET"));
            }
        }
    }

    private static java.util.Iterator getFeatures(FeatureMember fm, String category)
    {
        return fm.getParentKey().getFeatureMembersOfCategory(category).iterator();
    }

    /**
     * Runs two passes. First it checks against codes on the line keys named by the new feature's
     * key list, with a message code that depends on station type. Then it checks against other
     * SUBSET features that cover this key, with code OPT_SUBSUB.
     */
    private static void verifySUBSET(FeatureMember fm) throws RuleViolationException
    {
        Iterator i = getFeatureCodesOnLineKeysOfKeyList(fm).iterator();
        String s;
        while (i.hasNext())
        {
            s = (String) i.next();

            if (!SwitchTypeManager.featuresCompatible("DMS100", fm.getFeatureCode(), s))
            {
                throw new RuleViolationException(buildSystemMessage(fm.getFeatureCode(), s,
                    getSubDNMsgCode(fm)));
            }
        }
        Iterator subs = getSubsetsWithThisKey(fm);
        if (subs != null)
        {
            while (subs.hasNext())
            {
                s = (String) subs.next();

                if (!SwitchTypeManager.featuresCompatible("DMS100", fm.getFeatureCode(), s))
                {
                    throw new RuleViolationException(buildSystemMessage(fm.getFeatureCode(), s,
                        "OPT_SUBSUB"));
                }
            }
        }
    }

    /**
     * Checks DN features on the same key first (OPTOPT_KEY), then SUBSET features that cover this
     * key. Either pass throws on the first incompatible code.
     */
    private static void verifyDN(FeatureMember fm) throws RuleViolationException
    {
        String s = null;

        Iterator dns = getDNSOnKey(fm);
        if (dns != null)
        {
            while (dns.hasNext())
            {
                s = (String) dns.next();
                if (!SwitchTypeManager.featuresCompatible("DMS100", fm.getFeatureCode(), s))
                {
                    throw new RuleViolationException(buildSystemMessage(fm.getFeatureCode(), s,
                        "OPTOPT_KEY"));
                }
            }
        }
        Iterator subs = getSubsetsWithThisKey(fm);
        if (subs != null)
        {
            while (subs.hasNext())
            {
                s = (String) subs.next();
                if (!SwitchTypeManager.featuresCompatible("DMS100", fm.getFeatureCode(), s))
                {
                    throw new RuleViolationException(buildSystemMessage(fm.getFeatureCode(), s,
                        getSubDNMsgCode(fm)));
                }
            }
        }
    }

    /**
     * Determine which DN features are on the same key as specified by fm
     * 
     * @return Java Iterator of all DN features on the key
     */
    private static java.util.Iterator getDNSOnKey(FeatureMember fm)
    {
        /* use a HashSet so we don't get any duplicates */
        java.util.HashSet hs = new java.util.HashSet();

        java.util.Iterator i = StationValidationUtil.getFeaturesOnFeaturesKey(fm); // get the key
        // from
        // featuremember
        // and iterate
        // through it
        if (i != null)
        {
            while (i.hasNext())
            {
                FeatureMember featOnKey = (FeatureMember) i.next();
                String featCat = featOnKey.getFeature().getFeatureCategory(); // get the category
                // of the feature

                if (featCat != null && !featCat.equals(""))
                {
                    if (featCat.equals("DN")) // if DN
                    {
                        // Codes equal to the new feature's code are left out, so a feature is
                        // never checked against itself.
                        if (!featOnKey.getFeatureCode().equals(fm.getFeatureCode())) // don't
                        // add the
                        // matching
                        // feature
                        // categories
                        {
                            hs.add(featOnKey.getFeatureCode()); // get the featurecode
                        }
                    }
                }
            }
        }

        if (hs != null)
        {
            return hs.iterator();
        }
        else
        {
            return null;
        }
    }

    /**
     * Determine which SUBSET features have this key, with the NEW feature fm, in their KEYLIST
     * property. NOTE: If a KEYLIST is empty, then the feature is
     * considered to be on the entire set of keys on the line. NOTE: If KEYLIST is present, then the
     * KEYLIST values will dictate the keys on the line on which the featur is present - the
     * featureKey value is not used in making this determination.
     */
    private static java.util.Iterator getSubsetsWithThisKey(FeatureMember fm)
    {
        /* use a HashSet so we don't get any duplicates */
        java.util.HashSet hs = new java.util.HashSet();

        int numOfKeys = StationValidationUtil.getNumberOfKeys(fm);

        // Key numbers are scanned from 1 to the station's key count inclusive.
        for (int keyCount = 1; keyCount <= numOfKeys; keyCount++)
        {
            java.util.Iterator i = StationValidationUtil.getFeaturesOnKey(fm, keyCount);
            if (i != null)
            {
                while (i.hasNext())
                {
                    FeatureMember featOnKey = (FeatureMember) i.next();
                    String featCat = featOnKey.getFeature().getFeatureCategory();

                    if (featCat != null && !featCat.equals(""))
                    {
                        if (featCat.equals("SUBSET")) // if SUBSET
                        {
                            // A SUBSET with a key list covers the keys named in it, wherever the
                            // feature itself sits. Example: a list of "3 5" with the new feature
                            // on key 5 includes it. A present but empty list covers every key.
                            if (featOnKey.hasProperty("KEYLIST")) // check if keylist
                            // property present
                            {
                                String keyListValues = featOnKey.getPropertyValue("KEYLIST"); // get
                                // the
                                // value

                                if (keyListValues != null && !keyListValues.equals(""))
                                {
                                    // The key number is matched as text against each entry of
                                    // the space-separated key-list string.
                                    Integer in = new Integer(fm.getParentKey().keyNumber);

                                    if (Arrays.asList(StringUtil.split(keyListValues, " ")).contains(in.toString()))
                                    {
                                        hs.add(featOnKey.getFeatureCode());
                                    }
                                }
                                else
                                {
                                    hs.add(featOnKey.getFeatureCode());
                                }
                            }
                            else if (keyCount == fm.getParentKey().keyNumber) // if no keylist,
                            // and the keyCount is
                            // the
                            // KeyToAddFeatureTo
                            // then the feature was
                            // on that key.
                            {
                                hs.add(featOnKey.getFeatureCode());
                            }
                        }
                    }
                }
            }
        }

        if (hs != null)
        {
            return hs.iterator();
        }
        else
        {
            return null;
        }
    }

    /**
     * Parameter "0" carries the feature being added and "1" the conflicting existing feature,
     * matching the order in the message text.
     */
    private static FeatureActionMsg buildSystemMessage(String addFeature, String oldFeature,
        String errorCode)
    {

        SystemMessageParameter smp = new SystemMessageParameter("0", addFeature);
        SystemMessageParameter smp2 = new SystemMessageParameter("1", oldFeature);

        BOCollection boc = new BOCollection();
        boc.add(smp);
        boc.add(smp2);

        return new FeatureActionMsg("Incompatible features detected "
            + "Tried to add " + addFeature + " which is incompatible with " + oldFeature, errorCode,
            boc);
    }

    private static Collection getFeatureCodesOnLineKeysOfKeyList(FeatureMember subsetFeature)
    {
        String keyListString;
        // Identity comparison holds here because intern() returns the same instance as the
        // interned "SLQ" literal. SLQ keeps its key list in SLQ_DN_KEY instead of KEYLIST.
        if (subsetFeature.getFeatureCode().intern() == "SLQ")
            keyListString = subsetFeature.getPropertyValue("SLQ_DN_KEY");
        else
            keyListString = subsetFeature.getPropertyValue("KEYLIST");
        /*
         * The featureCodes will not have duplicates.
         */
        Collection featureCodes = new TreeSet();
        Station station = subsetFeature.getStation();

        // A null, blank or "$" key list means every line feature key is checked.
        if (keyListString == null || keyListString.trim().equals("")
            || keyListString.equals("$"))
        {
            Collection keysWithLineFeature = station.getLineFeatureKeys();
            Iterator i = keysWithLineFeature.iterator();
            while (i.hasNext())
            {
                Key key = (Key) i.next();
                featureCodes.addAll(key.getCodesOfFeaturesOnKey());
            }
        }
        else
        {
            // Key lists are space-separated key numbers, compared as text. Example: "2 4" selects
            // keys 2 and 4, while "02" would not match key 2.
            String[] keyNums = StringUtil.split(keyListString, " ");
            Collection keyListKeys = Arrays.asList(keyNums);
            Iterator i = station.getLineFeatureKeys().iterator();
            while (i.hasNext())
            {
                Key key = (Key) i.next();
                if (keyListKeys.contains("" + key.getNumber()))
                {
                    featureCodes.addAll(key.getCodesOfFeaturesOnKey());
                }
            }
        }

        return featureCodes;
    }

    /**
     * IBN stations report subset/DN conflicts with the general VLD_OPTOPT code. All other station
     * types use OPT_SUBDN.
     */
    private static String getSubDNMsgCode(FeatureMember fm)
    {
        String msgCode = "OPT_SUBDN";
        if (fm.getStationTypeCode().equals("IBN"))
        {
            msgCode = "VLD_OPTOPT";
        }
        return msgCode;
    }

}
