/*
 * Lists the valid emergency ANI registration times for one switch. processParamSetContext reads
 * PK_SWITCH from the ParamSet context, asks that switch's E911 admin service for the valid times,
 * and maps each time's string form to itself. calculateCommonContext passes a ParamSet through
 * unchanged and replaces any other context with an empty ParamSet.
 */
package strata.common.property;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import strata.common.bo.SystemMessage;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.util.ParamSet;

/**
 * Property type containing valid emergency ANI Registration Times for N_PLUS systems.
 *
 */
public class EmergencyANIRegistrationTime extends BasicParamSetPropertyType
{

	private static final long serialVersionUID = 982746259736485L;


    /** factory method to build a System Message instance
    * @return a SystemMessage
    */
   @Override
	protected SystemMessage buildSystemMessage(String value)
   {
       return null;
   }

   /*
    * Retrieves data based on pkswitch
    */
	@Override
	public Map processParamSetContext(StrataSessionBean service, ParamSet value)
	{
		Map ret = new HashMap();
	    List<Float> hours = null;

	    try
	    {
	        // A non-numeric PK_SWITCH throws here, so the catch logs it and an empty map is
	        // returned.
	        Integer pkSwitch = Integer.valueOf(value.getParam("PK_SWITCH"));

	        hours = OPIManager.getE911AdminService(pkSwitch).getValidAniRegTimes();
	        for(float item : hours)
	        {
	          // Key and value are the same text, e.g. 1.5f becomes "1.5" -> "1.5".
	          ret.put(String.valueOf(item),String.valueOf(item));
	        }
	    }
	    catch (Exception e)
	    {
	        Log.error(e, "Error loading list of domains!");
	    }
		// After a failure the map holds only the entries added before it.
		return ret;
	}



	@Override
	protected Object calculateCommonContext(Object context)
	{
		ParamSet newContext = new ParamSet();

		if (context instanceof ParamSet)
		{
			  newContext = (ParamSet) context;
		}
		else if(context == null)
		{
			return newContext;
		}

		return newContext;

	}
}
