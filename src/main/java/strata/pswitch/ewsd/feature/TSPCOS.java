package strata.pswitch.ewsd.feature;

import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * This class provide implementations for EWSD TSPCOS feature        <p>
 * 
 * The EWSD uses Terminal Service Profile (TSP) as a way to store ISDN info.
 * All TSPCOS features have a TSPID as part of finding them 
 * 
 * @stereotype Feature
 */
public class TSPCOS 
    extends SimpleFeature
{
    static final long serialVersionUID = 2560635314038939321L;

    /**
     * Returns the prefix to a TSPCOS activate command        
     * 
     * @param instance the instance of this service to be activated
     * @return the prefix to the activate command
     */
    protected String getActivateMessagePrefix(FeatureMember instance)
    {
        // Builds "EDIT TSP:TSPID=<tsp>,TSPCOS=<feature code>". For example, terminal ID "12-3"
        // with feature code "X" gives "EDIT TSP:TSPID=12,TSPCOS=X".
        StringBuffer prefix = new StringBuffer(100);
        prefix.append("EDIT TSP:");
        prefix.append("TSPID=").append(getTspIDPart(instance));
        prefix.append(",").append("TSPCOS=").append(instance.getFeatureCode());
        return prefix.toString();
    }
    
    /**
     * @param fm - Feature/property group
     * @return the CTSPCOS part of the delete command for this feature
     */
    protected String getDeleteCommand(FeatureMember fm) {
        StringBuffer auth = new StringBuffer(100);
        // Starts with a comma because it is appended straight after the TSPID part in
        // getDeleteMessagePrefix.
        auth.append(",").append("CTSPCOS=").append(fm.getFeatureCode());
        return auth.toString();
    }
    /**
     * Returns the prefix to a TSPCOS modify command        
     * 
     * @param instance the instance of this service to be modified
     * @return the prefix to the modify command
     */
    protected String getModifyMessagePrefix(FeatureMember instance)
    {
        StringBuffer prefix = new StringBuffer(160);
        prefix.append("EDIT TSP:");
        prefix.append("TSPID=").append(getTspIDPart(instance));
        prefix.append(",").append("TSPCOS=").append(instance.getFeatureCode());
        return prefix.toString();
    }
    
    /**
     * Returns the prefix to a TSPCOS delete command        
     * 
     * @param instance the instance of this service to be deleted
     * @return the prefix to the delete command
     */
    protected String getDeleteMessagePrefix(FeatureMember instance)
    {
        // Gives "EDIT TSP:TSPID=<tsp>,CTSPCOS=<feature code>". For example, "12-3" with code "X"
        // gives "EDIT TSP:TSPID=12,CTSPCOS=X".
        StringBuffer command = new StringBuffer(50);
        command.append("EDIT TSP:");
        command.append("TSPID=").append(getTspIDPart(instance));
        command.append(getDeleteCommand(instance));
        return command.toString();
    }
    
    /**
     * Appends nothing for this feature. Necessary properties are treated as commands
     * and defaulted properties as supp.
     *
     * @param buffer to add properties to
     * @param fm containing the properties to be added to the command
     */
    protected void appendFeaturePropertyMembers(StringBuffer buffer, FeatureMember fm)
    {
    }

    /**
     * @modeling.operation
     * @param propertyDef
     * @param featureMember
     */
    public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember featureMember)
         {
        // Only multi-button members have required properties. Any other member reports every
        // property as optional.
        if (featureMember.isMultiButton()) {
            if(isEKTS(featureMember))
            	return propertyIsRequiredISDNEKTS( propertyDef, featureMember );
            else
              	return propertyIsRequiredISDNIBA( propertyDef, featureMember );
        }
        return false;
     }
    
    /**
     * The ISDN bcap property should never be used for an EKTS line
     * 
     * @param propertyDef
     * @param featureMember
     */
    public boolean propertyIsRequiredISDNEKTS(PropertyDef propertyDef, FeatureMember featureMember)
    {
	  // DN is tested first, so it stays required. BCAP is the only property left optional on EKTS
	  // lines.
	  if (propertyDef.getName().equals("DN")) return true;
	  if (propertyDef.getName().equals("BCAP")) return false;
	  return true;
    }
    
    /**
     * All properties are required for a non-EKTS line
     * 
     * @param propertyDef
     * @param featureMember
     */
    public boolean propertyIsRequiredISDNIBA(PropertyDef propertyDef, FeatureMember featureMember)
    {
    	return true;
    }
    
    /**
     * Checks that all required properties on a feature member instance are present.
     * AUTH and ALERTPAT may be left empty.
     * 
     * <p>
     * The specified <code>FeatureMember</code>'s properties must not be
     * null. This can be verified by calling
     * <code>FeatureMember.hasProperties()</code> on the
     * feature member. If this method is called using the preceding method 
     * for validation any exceptions thrown as a result of 
     * this call should be logged with an enclosing error handling mechanism.
     * 
     * @param featureMember
     *            to be checked
     * @exception RuleViolationException
     *                if there is a a rule violation.
     * @see Property
     */
    public void checkRequiredProperties(FeatureMember featureMember) throws RuleViolationException {
    	
        // When the action lookup throws NullPointerException, the member is treated as action type
        // 3, so its properties are still checked.
        int actionType;
        try {
            actionType = featureMember.getAction().getActionTypeCode();
        }
        catch(NullPointerException npe) {
            actionType = 3;
        }
        if (actionType == 2) {    // required properties are not checked for this action type
            return;
        }
        
    	Iterator i = featureMember.getProperties().iterator();
  		while (i.hasNext()) {
            Property p = (Property)i.next();
            // AUTH and ALERTPAT are matched ignoring case. The first other property with an empty
            // value throws, naming that property.
            if (!p.getName().equalsIgnoreCase("AUTH") && !p.getName().equalsIgnoreCase("ALERTPAT")) {
                if (p.valueEquals("")) {
                    throw createPropRequiredException(p.getName(), featureMember.getFeatureCode());
                }
            }
        }
    }
    
    /**
     * The TSP ID is the text before the first "-", so "12-3" gives "12". A null or empty terminal
     * ID gives "". A non-empty ID must contain "-", or substring throws.
     */
    public String getTspIDPart(FeatureMember fm) {
    	String terminalID = fm.getStation().getTerminalID();
    	if (StringUtil.isEmpty(terminalID))
    		return "";
    	return terminalID.substring(0,terminalID.indexOf("-"));
    }
    /**
     * A member counts as EKTS when the station's DN member has CAT equal to "EKTS", ignoring case.
     */
    public boolean isEKTS(FeatureMember fm) {
        if (fm.getStation().findFeatureMember("DN").getPropertyValue("CAT").equalsIgnoreCase("EKTS"))
             return true;
        return false;
    }


    /**
     * Gets the string that constitutes the end of an 'add' or 'modify'
     * command string.
     * 
     * @param fm
     *            this is the feature member this seaction applies to
     * @return The command string noun portion.
     *  
     */
    public String getAddModifyCommandNoun(FeatureMember fm) {
        // gets the text for a given TSPCOS FeatureMember.
        StringBuffer command = new StringBuffer(40);
        
        // EKTS lines are addressed by call appearance, others by key and bearer capability
        if (isEKTS(fm)) {
            // For example, CA_ID 4 on key 2 gives ",DNCA=4-2".
            command.append(",").append("DNCA=").append(fm.getPropertyValue("CA_ID")) 
                   .append("-").append(fm.getKeyNumber());
        }
        else {
            // For example, key 2 with BCAP "X" gives ",DNKEY=2-X".
            command.append(",").append("DNKEY=").append(fm.getKeyNumber()) 
                   .append("-").append(fm.getPropertyValue("BCAP"));
        }

        return command.toString();
    }}
