/*
 * Rejects any feature member whose switch generic is not international, and only then runs the
 * parent validation. For feature codes MOG and SPM it builds its own activate, delete and modify
 * command prefixes, and other codes use the parent's prefixes. Each of these prefixes is the
 * command verb, "$", the directory number, the key number when the station is multi-button, and
 * getCode(), each followed by a space.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

/**
 *  Base for features allowed only on international switch generics.
 *
 */
public class InternationalFeature extends SimpleFeature {
	/** Serial version UID for this class */
    static final long serialVersionUID = 4958115504820373894L;

	/**
     * Validate this FeatureMember instance within the context of the
     * Feature. 
     *
     * @param   instance, FeatureMember instance to validate
     * @throw   RuleViolationException Thrown if the rules are violated
     */
	public void validate(FeatureMember instance)
	throws RuleViolationException{
    	// Rule: Switch generic must be "International"...
    	if(!strata.pswitch.dms100.DMSSwitchType.isInternationalGeneric(
                instance.getSwitchSummary().getSwitchGeneric()))
        {
    		// The generic check comes before super.validate, so on a non-international generic
    		// only VLD_INTL, carrying the feature code, is raised and the parent rules are not
    		// checked.
    		RuleViolationException rve = new RuleViolationException(new FeatureActionMsg ("VLD_INTL",
    		        new String[] { instance.getFeatureCode() }));
    		throw rve;
        }
    	super.validate(instance);
	}

    @Override
    protected String getActivateMessagePrefix(FeatureMember instance) {
    	// Example: MOG on directory number 1000, key 2 of a multi-button station gives "ado $ 1000
    	// 2 " followed by getCode() and a trailing space; on a single-line station the "2 " is
    	// left out.
    	if(instance.getFeatureCode().equals("MOG")||(instance.getFeatureCode().equals("SPM"))) {
	    		StringBuffer prefix = new StringBuffer(100);
	    		prefix.append("ado $ ");
	    		prefix.append( instance.getDirectoryNumber() );
	    		prefix.append( " " );
	    		if (instance.getStation().isMultiButton()) {
	    			prefix.append(instance.getKeyNumber());
	    			prefix.append( " " );
	    		}
	    		prefix.append( getCode() );
	    		prefix.append( " " );
	    		return prefix.toString();
	    } else {
	    	// call super
	    	return super.getActivateMessagePrefix(instance);
	    }
    }

    /**
     * The switchFeatureCode argument is dropped here, so calls through this overload get the same
     * MOG/SPM handling as the one-argument version.
     */
    protected String getDeleteMessagePrefix(FeatureMember instance, String switchFeatureCode) {
    	// switchFeatureCode is ignored
    	return getDeleteMessagePrefix(instance);
    }
    
    @Override
    protected String getDeleteMessagePrefix(FeatureMember instance) {
    	if (instance.getFeatureCode().equals("MOG")||(instance.getFeatureCode().equals("SPM"))) {    	 
    		StringBuffer prefix = new StringBuffer(100);
    		
    		// Same layout as the activate prefix but with the "deo" verb.
    		prefix.append("deo $ ");
    		prefix.append( instance.getDirectoryNumber());
    		prefix.append( " " );
    		if (instance.getStation().isMultiButton()){
    			prefix.append(instance.getKeyNumber());
    			prefix.append( " " );
    		}
    		prefix.append( getCode() );
    		prefix.append( " " );
    		return prefix.toString();
    	} else {
    		return super.getDeleteMessagePrefix(instance);
    	}
    }
    
    @Override
    protected String getModifyMessagePrefix(FeatureMember instance) {
    	if (instance.getFeatureCode().equals("MOG")||(instance.getFeatureCode().equals("SPM"))) {
    		StringBuffer prefix = new StringBuffer(100);
    		// Same layout again, with the "chf" verb, for modify commands.
    		prefix.append("chf $ ");
    		prefix.append( instance.getDirectoryNumber());
    		prefix.append( " " );
    		if (instance.getStation().isMultiButton()) {
    			prefix.append(instance.getKeyNumber());
    			prefix.append( " " );
    		}
    		prefix.append( getCode() );
    		prefix.append( " " );
    		return prefix.toString();
    	} else {
    		return super.getModifyMessagePrefix(instance);
    	}
    }

}
