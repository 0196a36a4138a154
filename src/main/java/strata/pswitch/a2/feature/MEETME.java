/*
 * Fills MeetMe conferencing properties and hands provisioning to the MeetMe conferencing service
 * from OPIManager. During the common-rules pass that same service supplies the two web
 * collaboration URLs and the dial-up numbers. Validation requires matching PINs, the
 * required-property check exempts six named properties, and CONF_DN is kept read-only.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;

import java.rmi.RemoteException;
import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.PropertyType;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

/**
 * MeetMe Conferencing feature.  Provisioning is delegated to the MeetMe conferencing
 * service; the conference URLs and dial-up numbers are filled in from that service.
 */
public class MEETME extends SIPSimpleFeature
{    
	static final long serialVersionUID = 1132778445176936459L;
	
	/**
	 * Delegates the provisioning to the MeetMe conferencing service.
	 * 
	 * @param featureAction the strata feature to be processed
	 */
	@Override
	public void processSpecific(FeatureAction featureAction) throws ProvisioningException , RemoteException
	{
		String sipURI = getURI(featureAction);
		String featureCode = featureAction.getFeatureCode().toLowerCase();
		
		/*
		 * retrieve the SwitchSummary for the user
	   	 */
   		SwitchSummary a2Summary = lookupA2Summary(featureAction);
   		// A user with no switch summary is skipped without error, so nothing reaches the
   		// conferencing service.
   		if (a2Summary == null) return;
   		
   		// This method does not branch on activate, modify or deactivate; the whole action goes to
   		// the service with the code lowercased, e.g. "MEETME" becomes "meetme".
   		OPIManager.getMeetMeConfService().processMeetMeFeature(featureAction, sipURI, featureCode, a2Summary);
   		
	}
	
	/**
	 * Validation of
	 * <ul>
	 * <li>the DGTS_PIN and DGTS_CPIN properties
	 * </ul>
	 */
	@Override
	public void validate(FeatureMember instance)
    throws RuleViolationException
    {	    	    	
    	
    	// MeetMe conferencing requires that the pins match.  
    	if (!(instance.getPropertyValue("DGTS_PIN").equals(instance.getPropertyValue("DGTS_CPIN"))))
    	{
    		// parameter 1: DGTS_PIN, parameter 2: DGTS_CPIN 
    		String pin_abbr = instance.getProperty("DGTS_PIN").getPropertyDef().getAbbreviation();
    		String cpin_abbr = instance.getProperty("DGTS_CPIN").getPropertyDef().getAbbreviation();
    		// Reached only when the two PIN values differ under a case-sensitive equals; the
    		// message lists the PIN abbreviation first, and the superclass validation is then not
    		// run.
    		throw new RuleViolationException(new FeatureActionMsg("VLD_MUST_MATCH", new String[]{pin_abbr, cpin_abbr}));
    	}
    	super.validate(instance);
    }
    
	/**
	 * Overrides the checkRequiredProperties method to allow blanks for EMAIL, DGTS_PIN,
	 * DGTS_CPIN, CONF_DN, WEB_COLLAB_URL and CHAIR_WEB_COLLAB_URL.
	 */
	@Override
    public void checkRequiredProperties(FeatureMember instance)
    throws RuleViolationException
    {
    	// Bypass required property check for action types 2 and 3; a missing action counts as type 3
    	int actionType;
        try
        {
            actionType = instance.getAction().getActionTypeCode();
        }
        catch(NullPointerException npe)
        {
            actionType = 3;
        }
        if(actionType == 2 || actionType == 3) return;
        
    	// A property is skipped when its name is exempt or its value is non-empty; the first
    	// empty, non-exempt property in iteration order raises VLD_REQPRP with its abbreviation
    	// and this feature's code.
    	for (Iterator i = instance.getProperties().iterator(); i.hasNext();)
        {
            Property p = (Property) i.next();
            if ("EMAIL".equals(p.getName())                ||
                "DGTS_PIN".equals(p.getName())             ||
                "DGTS_CPIN".equals(p.getName())            ||
                "CONF_DN".equals(p.getName())              ||
                "WEB_COLLAB_URL".equals(p.getName())       ||
                "CHAIR_WEB_COLLAB_URL".equals(p.getName()) ||
                !p.valueEquals("")) continue;
            
            FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] {p.getPropertyDef().getAbbreviation(), instance.getFeatureCode()});
            throw new RuleViolationException(msg);
        }
    }
    
    /**
     * Cached dial-up numbers: once a non-null array is stored, every later executeCommonRules call
     * on this object reuses it, even for a different URI.
     */
    String values[] = null;
    
	@Override
	public void executeCommonRules(FeatureMember instance)
			throws RuleViolationException 
	{
		super.executeCommonRules(instance);
		
		String sipURI = getURI(instance);
		String pieces[] = sipURI.split("@");
		
		// Lookups need a non-empty user part and host. "alice@host" splits into two non-empty
		// pieces and continues; "alice@" gives one piece because split drops trailing empties, and
		// "@host" has an empty first piece, so both return with the properties untouched.
		if(sipURI.isEmpty() || pieces.length <= 1 || pieces[0].length()<=0 || pieces[1].length()<=0)
			return;
		int end = sipURI.lastIndexOf("@");						
		if(end == -1)
			end = sipURI.length();			
		// The part before the last '@' is tested, so "a@b@host" tests "a@b"; if
		// PropertyType.isMacro accepts it, no lookup is made.
		if(PropertyType.isMacro(sipURI.substring(0, end)))
			return;	
		
    // fill chairperson access URL property 					
    		try
    		{
    			// Each lookup has its own try block, so a failure is only logged at info level and
    			// the remaining properties are still filled.
    			FeaturePropertyMember fpm = (FeaturePropertyMember) instance.getProperty("CHAIR_WEB_COLLAB_URL");
    			String url = OPIManager.getMeetMeConfService().getChairAccessURL(instance.getPkSwitch(), sipURI);
    			fpm.setValue(url);					
    		}
    		catch (PropertyTypeException e)
    		{
    			Log.info("Could not set the value for the Chair Person Access URL for MeetMe Conferencing: " + e.getMessage());
    		}
    		catch (ProvisioningException e)
    		{
    			Log.info("Could not set the value for the Chair Person Access URL for MeetMe Conferencing: " + e.getMessage1());
    		}
    		catch (RemoteException e)
    		{
    			Log.info("Could not set the value for the Chair Person Access URL for MeetMe Conferencing: " + e.getMessage());
    		}
    		
  // fill web collaboration URL property 					
  		try
  		{
    			FeaturePropertyMember fpm = (FeaturePropertyMember) instance.getProperty("WEB_COLLAB_URL");
			String url = OPIManager.getMeetMeConfService().getWebCollabURL(instance.getPkSwitch(), sipURI);
  			fpm.setValue(url);		
    		}
     		catch (PropertyTypeException e)
    		{
    			Log.info("Could not set the value for the Web Collaboration URL for MeetMe Conferencing: " + e.getMessage());
    			}
    		catch (ProvisioningException e)
    		{
    			Log.info("Could not set the value for the Web Collaboration URL for MeetMe Conferencing: " + e.getMessage1());
    		}
    		catch (RemoteException e)
    		{
    			Log.info("Could not set the value for the Web Collaboration URL for MeetMe Conferencing: " + e.getMessage());
    		}
    		
  //fill conference telephone Numbers values
    		try
    		{
    			FeaturePropertyMember fpm = (FeaturePropertyMember) instance.getProperty("CONF_DN");
    			// The service is asked only while nothing is cached; a null answer leaves CONF_DN
    			// unchanged and the next call asks again.
    			if (values == null)
    			{
      			values =  OPIManager.getMeetMeConfService().getConfDialUpNumbers(instance.getPkSwitch(), sipURI);
    			}
    			if (values != null)
    			{
    				String value = "";
    				// Numbers are joined with spaces and the trailing space trimmed, e.g.
    				// {"5551000", "5552000"} becomes "5551000 5552000"; an empty array sets "".
    				for (int i = 0; i < values.length; i++)
    	  			{ 		
    					value += values[i] + ' ';
    	  			}
					fpm.setValue(value.trim());
    			}
    		}
       		catch (PropertyTypeException e)
    		{
    			Log.info("Could not set the value for the Conference Telephone Numbers for MeetMe Conferencing: " + e.getMessage());
    			}
    		catch (ProvisioningException e)
    		{
    			Log.info("Could not set the value for the Conference Telephone Numbers for MeetMe Conferencing: " + e.getMessage1());
    		}
    		catch (RemoteException e)
    		{
    			Log.info("Could not set the value for the Conference Telephone Numbers for MeetMe Conferencing: " + e.getMessage());
    		}
	}
	
	@Override
    public boolean isPropertyEditable(FeaturePropertyMember property)
	{
		if (!super.isPropertyEditable(property)) return false;
		
		// CONF_DN, in any letter case, is never editable because its value comes from the service;
		// other properties follow the superclass answer.
		if ("CONF_DN".equalsIgnoreCase(property.getName()))
		{
			return false;
		}
		return true;
	}
}
