package strata.common.rule;

import java.rmi.RemoteException;
import java.util.HashMap;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminService;
import strata.util.RuleViolationException;

public class FeatureLTClassCompatibleRule extends Rule{

	static final long serialVersionUID = -3892439099336835289L;
	/**
	 * Shared by every instance and loaded once per JVM; the shown code never reloads it. Only its
	 * keys are used, in the form trimmed feature code + "|" + trimmed LT class.
	 */
	private static HashMap ltClassFtMap; //Cached to avoid repeated service calls

	public FeatureLTClassCompatibleRule(){}


	/**
	 * executes the feature LTClass compatibility rule; the key to use is ftcd + "|" + ltclass for the
	 * feature code and Line Treatment Class check. Only DMS-100 ISDN stations are checked.
	 *
	 * @param objectToValidate
	 * @throws RuleViolationException
	 */
    public void execute(Object objectToValidate) throws RuleViolationException
    {
        FeatureMember fm = null;

        if (objectToValidate instanceof FeatureMember)
        {
            fm = (FeatureMember)objectToValidate;
            FeatureAction ft = fm.getAction();

            // Deactivations skip the check, since removing a feature cannot create an incompatible
            // pair.
            if(ft!= null && ft.isDeactivate())
            	return;

            // If it is not DMS 100 ISDN then there is no need for this type of compatibility check.
            // Therefore return immediately.
            if (!fm.getStation().getSwitchTypeCode().equals("DMS100") ||
               !fm.getStation().getStationTypeCode().equals("ISDNKSET")) {
            	return;
            }

            // Loaded lazily on first use. A failed load leaves the map null, so the next call
            // tries the service again.
            if(ltClassFtMap == null){
	            //Get LT class that needs to be avoided
	            try{
	            	ltClassFtMap = ((StationAdminService)StrataClient.getService("StationAdmin")).getLTClassFeatureIncompatibles();
	            }catch(ServiceException ex){
                	Log.error(ex);
                	// A service failure rejects the feature with a generic message rather than
                	// letting it pass unchecked.
                	throw new RuleViolationException(new FeatureActionMsg("VLD_GEN_EX"));
                }catch(RemoteException ex){
                	Log.error(ex);
                	throw new RuleViolationException(new FeatureActionMsg("VLD_GEN_EX"));
                }
           }

            String ltClass = fm.getStation().getLTClass();
            String ftCode = fm.getFeatureCode();
            // A null or empty LT class skips the check. For example, feature code "ABC " and LT
            // class " 2" give the key "ABC|2".
            if(ltClass != null && !ltClass.equals("") && ltClassFtMap.containsKey(ftCode.trim() + "|" + ltClass.trim())){
            	BOCollection boc = new BOCollection();
            	boc.add(new SystemMessageParameter("0", ftCode));
            	boc.add(new SystemMessageParameter("1", ltClass));
            	// Parameters 0 and 1 carry the feature code and LT class as given, untrimmed.
            	throw new RuleViolationException(new FeatureActionMsg(null, "VLD_FT_LTCLASS", boc));
            }

        }
    }



}
