/*
 * Feature rules for AAB: every property is required only on a switch whose summary reports CS2100,
 * and validation rejects a KEYLIST that names keys carrying no directory number.
 */
package strata.pswitch.dms100.feature;

import java.util.ArrayList;

import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public class AAB extends SimpleFeature
{
    private static final long serialVersionUID = -896620971238181996L;

    @Override
    public boolean propertyIsRequired(PropertyDef propertyDef,
                                      FeatureMember instance)
    {
        // The property definition is not consulted, so the answer is the same for every property
        // of the member.
        if (instance.getSwitchSummary().isCS2100())
        {
            return true;
        }
        return false;
    }

    @Override
    public void validate(FeatureMember instance) throws RuleViolationException
    {
        String message;
         String keyList = instance.getPropertyValue("KEYLIST");

            // An empty KEYLIST skips all key checks.
            if ( !keyList.isEmpty() )
            {
                Station st = instance.getStation();
                ArrayList invalidKeys = new ArrayList();
                // Keys are split on single spaces and each token is parsed as an integer, so "1 3
                // 9" checks keys 1, 3 and 9.
                String[] keyListKeys = keyList.split(" ");

                for (int i = 0; i < keyListKeys.length; i++)
            {
                    Integer keyValue = Integer.parseInt(keyListKeys[i]);
                    String dn = "";

                    // A key number above the station's key count is never looked up, so its DN
                    // stays empty and the key is reported; on a 4-key station, key 9 from "1 3 9"
                    // fails this way.
                    if ( keyValue <= st.getNumberKeys() )
                {
                        dn = st.getStationKey(keyValue).getDirectoryNumber();
                }

                    if ( dn.isEmpty() )
                    {
                    invalidKeys.add(keyValue);
                    }
                }

                // List the invalid keys as a plain comma separated string.
                message = invalidKeys.toString().replace("[", "");
                message = message.replace("]", "");

                // The violation is raised only after every key is checked, so the message lists
                // all bad keys at once, e.g. "9, 12".
                if ( invalidKeys.size() > 0 )
                {
                    throwRuleViolation("BAD_KEYLIST", new String[]
                {message} );
                }
            }

        }
            }
