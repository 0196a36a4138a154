package strata.common.property;

import java.util.List;

import strata.common.bo.CallListEntry;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.pswitch.CallListUtils;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

/**
 * Property types for a A2 Voice Mail system
 */
public class Aliases extends SimplePropertyType {

	/**
     * Check that the value is valid.
	 * @throw PropertyTypeException if invalid.
	 */
	public void validateValue(String value, Object context) throws PropertyTypeException {
		// Base validation runs before the alias XML is parsed.
		super.validateValue(value, context);

        List<CallListEntry> aliasList = CallListUtils.generateCallListFromXML(value);
        // If two aliases conflict, show a message for the first conflict found.
        for(int i = 0; i < aliasList.size()-1; i++ ){
            for(int j = i+1; j< aliasList.size(); j++ ){
                // Comparison ignores case and skips entries with no alias. Every pair is checked,
                // so 10 entries need 45 comparisons.
                if(aliasList.get(i).alias != null && aliasList.get(j).alias != null && aliasList.get(i).alias.equalsIgnoreCase(aliasList.get(j).alias)){
                    Display.message(new SystemMessage("VLD_A2_ALIAS_CONFLICT", new String[] {
                            aliasList.get(i).alias,}).getMessage());
                            // Only a message is shown and no exception is thrown. The check stops
                            // at the first conflict.
                            return;
                }
            }
        }
    }
}
