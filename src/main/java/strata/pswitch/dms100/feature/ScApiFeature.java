package strata.pswitch.dms100.feature;

import java.rmi.RemoteException;

import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.SwitchService;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;

/**
 * Modify and query go out as "svcntrl" commands when the switch supports SC API; otherwise
 * SimpleFeature's messages are used.
 */
public class ScApiFeature extends SimpleFeature {
	//==========================================================================
	//Serialized
	//==========================================================================
	static final long serialVersionUID = -6049571247358708905L;
	
	//==========================================================================
	//Protected utility methods
	//==========================================================================
	
	/**
	 * The modify prefix for a feature to be serviceControl'd
	 */
	protected String getModifyMessagePrefix(FeatureMember instance)
	{
		if (isScApiable(instance))
		{
			StringBuffer prefix = new StringBuffer(30);
			
			prefix.append("svcntrl update ");
			prefix.append(instance.getStation().getDirectoryNumber());
			prefix.append(" ");
			
			return prefix.toString();
		}
		else
		{
			return super.getModifyMessagePrefix(instance);
		}
	}
	
	
	/**
	 * Get the feature service control modify message
	 */
	protected SwitchMessage getModifyMessage(FeatureMember instance, String property)
	{
		// Each isScApiable call is a remote lookup, and getModifyMessagePrefix repeats it for the
		// same member.
		if (isScApiable(instance))
		{
			StringBuffer command = new StringBuffer(200);
			
			command.append(getModifyMessagePrefix(instance));
			command.append(instance.getFeatureCode());
			command.append(" ");
			command.append(translatePropertyValue(instance.getPropertyValue(property)));
			
			return new StringSwitchMessage(command.toString());
		}
		else
		{
			//return the modify message
			return super.getModifyMessage(instance);
		}
	}
	
	/**
	 * This should be overriden if a prefix for querying features differs 
	 * at all from the modify prefix. 
	 */
	protected String getQueryMessagePrefix(FeatureMember instance) 
	{
		if (isScApiable(instance))
		{
			StringBuffer prefix = new StringBuffer(30);
	
			prefix.append("svcntrl query ");
			prefix.append(instance.getStation().getDirectoryNumber());
			prefix.append(" ");
				
			return prefix.toString();
		}
		else
		{
			// Null is returned for switches without SC API; getQueryMessage uses this prefix only
			// on the SC path.
			return null;
		}
	}
	
	/**
	 * This should be overriden if a 'query' message format different 
	 * from the 'modify' message format. 
	 */
	protected SwitchMessage getQueryMessage(FeatureMember instance, String property)
	{
		// For a switch without SC API, the query falls back to the plain modify message.
		if (isScApiable(instance))
		{

			StringBuffer command = new StringBuffer(200);
			
			command.append(getQueryMessagePrefix(instance));
			
			command.append(instance.getFeatureCode());
			command.append(" ");
			command.append(translatePropertyValue(instance.getPropertyValue(property)));
			
			return new StringSwitchMessage(command.toString());
		}
		else
		{
			//Get the modify message
			return super.getModifyMessage(instance);
		}
	}
	
	/**
	 * Get the sc api'ability of this feature member
	 */
	protected boolean isScApiable(FeatureMember instance) {
		SwitchService swtchSrvc = SwitchManager.getService();
		try {
			// A RemoteException is logged and treated as no SC API support, so callers fall back
			// to the non-SC messages.
			SwitchSummary switchSummary = swtchSrvc.getSwitchSummary(instance.getPkSwitch());
			if (!switchSummary.supportsSCAPI) return false;
			return true;
		} catch(RemoteException rE) {
			Log.error(rE, "Error retrieving switch for SC API identification");
			return false;
		}
	}
	
	/**
	 * Translates property values to values expected in the operations interface
	 * * Note * if the translation cannot be made null is returned as to note a 
	 *          scenario that breaks down
	 */
	protected String translatePropertyValue(String in)
	{
		// The input must be non-null. Only "ACT" and "INACT" translate; anything else is logged
		// and returns null, which StringBuffer appends as the text "null".
		if (in.equals("ACT"))
			return "ACTIVATE";
		if (in.equals("INACT"))
			return "DEACTIVATE";
		Log.error("Could not translate_" + in + "_for SC API processing");
		return null;
	}
}
