package strata.common.service.sa;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationBOKey;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.StrataClient;

/**
 * Action request for a StationAction that is already loaded. Unlike StationActionRequest, it does
 * no stale-version check and no load.
 */
public class PreLoadedStationActionRequest extends ActionRequest
{
	final static long serialVersionUID = -418190360844020510L;

	private StationAction stationAction;

	/**
	 * The factories below use action type 1 for modify and 2 for deactivate.
	 */
	public PreLoadedStationActionRequest(int actionType, StationAction _sa)
	{
		super(actionType);
		this.stationAction = _sa;
	}

	public int getActionType()
	{
		return actionType;
	}

	public Object getItemIdentifier()
	{
		return stationAction.getStationID();
	}

	public void performRequest(OrderComponentRequest request, OrderComponents components) throws OrderException, OrderAccessException
	{
		HashMap conflictingOrderInfo = null;
        // get reference to the station admin bean
        try
        {
          // Any failure of the concurrency lookup is swallowed. The request then proceeds as if no
          // conflicting scheduled order exists.
          StationAdminService sas = (StationAdminService) StrataClient.getService("StationAdmin");
          conflictingOrderInfo = sas.getConcurrentScheduledOrderID(stationAction);
        }
        catch (Exception e)
        {
        }
        if (conflictingOrderInfo != null)
        {
        	// A conflict map must hold "stationID" and "orderID". Either one missing raises a
        	// NullPointerException here.
        	throw new OrderException(buildSystemMessage(conflictingOrderInfo.get("stationID").toString(), conflictingOrderInfo.get("orderID").toString(), "VLD_SCHED_STN_DFLT"));
        }

		// The action is added before the early returns, so it is always part of the order, even
		// without a base station.
		components.add(stationAction);

		Station sourceStation = stationAction.getScheduledActiveStation();

		// if there is no base station then there is nothing to do
		if (sourceStation == null)
		{
			return;
		}

		// group actions are not supported for a template action
		if(stationAction.isTemplate())
		{
			return;
		}

		// add key actions
		for (Iterator i = sourceStation.getStationKeys().iterator(); i.hasNext();)
		{
			Key key = (Key) i.next();

			// add a group modify request for every group feature member of the key
			for (Iterator fms = key.getFeatureMembers().iterator(); fms.hasNext();)
			{
				FeatureMember fm = (FeatureMember) fms.next();

				if (fm.isGroupFeatureMember())
				{
					// Every group feature member gets a group modify request, with no
					// isValidGroupMember check.
					GroupActionRequestByFeatureMember grequest = GroupActionRequestByFeatureMember.createModify(fm.getSID());
					request.add(grequest);

				}
			}
		}
		// on deactivation of a non-analog 5ESS station, the other stations
		// sharing its primary DN have to be modified as well
		if (getActionType() == 2 && stationAction.getSwitchTypeCode().equals("5ESS") && !stationAction.isAnalog())
		{
			// find the primary DN and add a modify request for every
			// station that shares it
			Collection dnFtMBrs = sourceStation.getFeatureMembersOnStation("DN");
			for (Iterator i = dnFtMBrs.iterator(); i.hasNext();)
			{
				FeatureMember dnFtMbr = (FeatureMember) i.next();
				// A DN member without a PRIMARY property raises a NullPointerException here.
				if (!dnFtMbr.getPropertyValue("PRIMARY").equals("Y"))
				{
					continue;
				}
				// find other stations with THIS DN
				String dnValue = dnFtMbr.getPropertyValue("TN");
				List stationKeys = StationAdminDb.getInstance().getStationBOKeysWithDN(dnValue);
				// for each station that we find we add a modify request to our current collection
				for (Iterator j = stationKeys.iterator(); j.hasNext();)
				{
					StationActionRequest saRequest = new StationActionRequest(1,
                                                                    				  (StationBOKey) j.next());
					request.add(saRequest);
				}
				// Only the first primary DN is handled.
				break;
			}
		}
	}

    /**
     * A null ID adds no parameter. Parameter "0" carries the station ID and "1" the order ID.
     */
    private SystemMessage buildSystemMessage(String stationID, String orderID, String code)
    {
        SystemMessageParameter stationParameter = null;
        SystemMessageParameter orderParameter = null;

        BOCollection boc = new BOCollection();

        if (stationID != null)
        {
        	stationParameter = new SystemMessageParameter("0", stationID);
        	boc.add(stationParameter);
        }

        if (orderID != null)
        {
        	orderParameter = new SystemMessageParameter("1", orderID);
        	boc.add(orderParameter);
        }

        return new SystemMessage(null, code, boc);
    }

    public static PreLoadedStationActionRequest createModify(StationAction _sa)
    {
        return new PreLoadedStationActionRequest(1, _sa);
    }
    public static PreLoadedStationActionRequest createDeactivate(StationAction _sa)
    {
        return new PreLoadedStationActionRequest(2, _sa);
    }
}
