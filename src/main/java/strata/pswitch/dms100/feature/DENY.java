/*
 * Checks and normalizes the DENY feature's DENYOPT value, a list of deny options, and builds the
 * activate, modify and delete switch commands for it. validate turns commas and plus signs into
 * spaces, uppercases each token, rejects tokens outside a fixed set, and stores the tokens joined
 * by single spaces. The three message builders split DENYOPT on single spaces and place at most
 * five options on each command line, so they rely on the form validate stores.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.service.log.Log;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class DENY
    extends SimpleFeature
{

    /**
     * Builds the 15 accepted option codes on each call and returns true only when the uppercased
     * entry equals one of them exactly.
     */
    private boolean isValidEntry(String entry) {
	BOCollection verify = new BOCollection();
	verify.add("DENYACB");
	verify.add("DENYACRJ");
	verify.add("DENYAR");
	verify.add("DENYCNAB");
	verify.add("DENYCNB");
	verify.add("DENYCNDB");
	verify.add("DENYCNNB");
	verify.add("DENYCNND");
	verify.add("DENYCOT");
	verify.add("DENYDRCW");
	verify.add("DENYSCA");
	verify.add("DENYSCF");
	verify.add("DENYSCRJ");
	verify.add("DENYCIDSDLV");
	verify.add("DENYCIDSSUP");
	Iterator iter = verify.iterator();
	while (iter.hasNext()) {
	    String str = (String) iter.next().toString();
	    if (entry.toUpperCase().equals(str))
		return true;
	}
	return false;
    }

    /**
     * DENYOPT cannot be edited while its feature member is being deactivated; every other case is
     * decided by the superclass.
     */
    public boolean isPropertyEditable(FeaturePropertyMember fpm) {
	if (fpm.getFeaturePropertyCode().equals("DENYOPT") && fpm.getFeatureMember().isBeingDeactivated())
	    return false;

	return super.isPropertyEditable(fpm);
    }

    /**
     * Makes sure that all property values are valid
     *
     * @param instance The instance we are conducting validation on
     */
    public void validate(FeatureMember instance)
	throws RuleViolationException
    {
	super.validate(instance);

	// On deactivation, the DENYOPT value is copied from the action's source feature member. A
	// PropertyTypeException is logged and validation continues.
	if (instance.isBeingDeactivated()) {
	    try {
		instance.setPropertyValue("DENYOPT", instance.getAction().getSourceFeatureMember().getPropertyValue("DENYOPT") );	    
	    }
	    catch (PropertyTypeException ee) {
		Log.error(ee, "Error validating deletion of feature DENY");
	    }

	}


	// A missing or empty DENYOPT skips the option checks and the rewrite.
	if (instance.getProperty("DENYOPT") != null && !instance.getPropertyValue("DENYOPT").equals("")) {

	    // Example: "denyar, denysca" becomes "DENYAR  DENYSCA" and splits into "DENYAR", "" and
	    // "DENYSCA". The empty token is skipped and the result is "DENYAR DENYSCA".
	    String[] parts = instance.getPropertyValue("DENYOPT").replace(',',' ').replace('+',' ').toUpperCase().split(" ");
	
	    StringBuffer fixSB = new StringBuffer();

	    int i = 0;
	    for (i = 0; i < parts.length; i++){
	    
		// A separating space is added only before tokens longer than one character, so empty
		// tokens from repeated separators add no extra spaces.
		if (i > 0 && parts[i].length() > 1)
		    fixSB.append(" ");

		if (! parts[i].equals("")) {
		    // The first unknown token raises a DENYOPT_VLD rule violation that names the token,
		    // and DENYOPT is then left unchanged.
		    assertTrue(isValidEntry(parts[i]), "DENYOPT_VLD", new String[] {
			parts[i] });
		    fixSB.append(parts[i]);
		}
	    }

	    try {
		instance.setPropertyValue("DENYOPT",fixSB.toString().toUpperCase());	    
	    }
	    catch (PropertyTypeException ee) {
		Log.error(ee, "Error validating DENYOPT");
	    }
	}
	
    }

    /**
     * Returns a StringSwitchMessage which contains the command necessary
     * to activate the feature
     *
     * @param instance The instance we are returning the message for
     */
    protected SwitchMessage getActivateMessage(FeatureMember instance)
    {
	StringBuffer command = new StringBuffer(100);

	int maxTokens = 5;

	String[] parts = instance.getPropertyValue("DENYOPT").split(" ");

	int numOfParts = 1;

	// With more than five tokens the line count is the ceiling of tokens / 5. For example, 12
	// tokens give (12 + 4) / 5 = 3 lines holding 5, 5 and 2 options; five or fewer give one line.
	if (parts.length > maxTokens)
	    numOfParts = (parts.length + maxTokens - 1) / maxTokens;

	String[] newParts = new String[numOfParts];

	int index = 0;
	for (int i = 0; i < newParts.length; i++) {
	    
	    newParts[i] = "";
	    // The end of this line's slice is capped at parts.length, so the last line takes whatever
	    // tokens remain.
	    int maxCount = ((index + maxTokens) < parts.length) ? index + maxTokens : parts.length;

	    for (int x = index;  x < maxCount; x++) {
		// Each token is prefixed with a space and index moves past it, so the next line starts
		// where this one stopped.
		newParts[i] = newParts[i]  +  " " + parts[index++];		
	    }

(command).append(getActivateMessagePrefix(instance));
	    command.append( " " + newParts[i]);	 
	    command.append(" $");
	    command.append(getActivateMessageSuffix(instance));

	    // i is always below newParts.length inside the loop, so every line, including the last,
	    // ends with a newline.
	    if (i < newParts.length)
		command.append("\n");

	}

	return new StringSwitchMessage(command.toString());
    }
    /**
     * Returns a StringSwitchMessage which contains the command necessary
     * to modify the feature
     *
     * @param instance The instance we are returning the message for
     */
    protected SwitchMessage getModifyMessage(FeatureMember instance)
    {

  StringBuffer command = new StringBuffer(100);

        int maxTokens = 5;
	String[] parts = instance.getPropertyValue("DENYOPT").split(" ");

	int numOfParts = 1;

	if (parts.length > maxTokens)
	    numOfParts = (parts.length + maxTokens - 1) / maxTokens;

	String[] newParts = new String[numOfParts];

	int index = 0;
	for (int i = 0; i < newParts.length; i++) {

	    newParts[i] = "";

	    int maxCount = ((index + maxTokens) < parts.length) ? index + maxTokens : parts.length; 

	    for (int x = index; x < maxCount; x++) {
	     	newParts[i] = newParts[i] + " " + parts[index++];
	    }
	    command.append(getModifyMessagePrefix(instance));
	    command.append(" " + newParts[i]);
	    command.append(" $");
	    command.append(getActivateMessageSuffix(instance));

	    if (i < newParts.length)
		command.append("\n");
	}

        return new StringSwitchMessage(command.toString());
    }
    /**
     * Returns a StringSwitchMessage which contains the command necessary
     * to delete the feature, or null if the DN was deleted on this key or key one
     *
     * @param instance The instance we are returning the message for
     */
    protected SwitchMessage getDeleteMessage(FeatureMember instance)
    {
	// No delete command is built when the DN was deleted on this key or on key one.
	if (StationValidationUtil.wasDNDeletedOnThisKey(instance) || StationValidationUtil.wasDNDeletedOnKeyOne(instance)) { return null; }

	StringBuffer command = new StringBuffer(50);
	int maxTokens = 5;
	// The options come from the action's source feature member, that is, the value before the
	// change.
	String[] parts = instance.getAction().getSourceFeatureMember().getPropertyValue("DENYOPT").split(" ");
	int numOfParts = 1;

	if (parts.length > maxTokens)
	    numOfParts = (parts.length + maxTokens - 1) / maxTokens;

	String[] newParts = new String[numOfParts];

	int index = 0;
/*
 * The options are split into multiple command lines, each line holding
 * at most 5 DENY options and ending in $.
 */
	for (int i = 0; i < newParts.length; i++) {

	    newParts[i] = "";

	    int maxCount = ((index + maxTokens) < parts.length) ? index + maxTokens : parts.length;	    


	    for (int x = index; x < maxCount; x++) {
		newParts[i] = newParts[i]  + " " + parts[index++];		
	    }

	    command.append(getDeleteMessagePrefix(instance, getFeatureCode()));
	    command.append( " " + newParts[i]);
	    command.append(" $"); 
	    command.append(getDeleteMessageSuffix(instance));

	    if (i < newParts.length)
		command.append("\n");
	    
	}
	return new StringSwitchMessage(command.toString());
    }
}
