package strata.common.service.sa;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationBOKey;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;

/**
 * Action request identified by a StationBOKey. The station action is loaded when the request is
 * performed, after a version check.
 */
public class StationActionRequest extends ActionRequest
{
	final static long serialVersionUID = -418190360844020510L;

	private StationBOKey key;

	public StationActionRequest(int actionType, StationBOKey key)
	{
		super(actionType);
		this.key = key;
	}

	public int getActionType()
	{
		return actionType;
	}

	public BOKey getKey()
	{
		return key;
	}

    public Object getItemIdentifier()
    {
        return key;
    }

	public void performRequest(OrderComponentRequest request, OrderComponents components) throws OrderException, OrderAccessException
	{
        // If the action is not an activation, check that the station has not
        // been modified since the key was obtained, and fail if so.
        if (! isActivate())
        {
          int dbStationVersion = StationAdminDb.getInstance().getCurrentActiveStationVersion(key.getSID());
          // For example, a key holding version 3 fails when the database has version 4.
          // Activations skip this check.
          if (dbStationVersion != key.getVersion())
          {
            Log.debug(new SystemMessage("VLD_STALE_STN_VER").getMessage());
            Log.debug(":DB Version: " + dbStationVersion + " -- KeyVersion: " + 
            		key.getVersion() + " for station_sid: " + key.getSID());
            throw new OrderException(new SystemMessage("VLD_STALE_STN_VER"));
          }
        }

		// Loading happens only after the version check, so a stale key fails before anything is
		// loaded.
		StationAction stationAction = StationAdminManager.instance().getStationAction(key.getSID(), key.getVersion(), isActivate(), getActionType());
        // A virtual station cannot be activated.
        if (isActivate() && stationAction.isVirtual())
        {
          throw new OrderException("VLD_VIRTUAL_COPY");
        }
        HashMap conflictingOrderInfo = null;
        // get reference to the station admin bean
        try
        {
          // Any failure of the concurrency lookup fails the request, since a conflicting
          // scheduled order cannot be ruled out.
          StationAdminService sas = (StationAdminService) StrataClient.getService("StationAdmin");
          conflictingOrderInfo = sas.getConcurrentScheduledOrderID(stationAction);
        }
        catch (Exception e)
        {
          Log.debug("Concurrent scheduled order lookup failed: " + e);
          throw new OrderException(e.toString());
        }
        if (conflictingOrderInfo != null)
        {
        	// A conflict map must hold "stationID" and "orderID". Either one missing raises a
        	// NullPointerException here.
        	throw new OrderException(buildSystemMessage(conflictingOrderInfo.get("stationID").toString(), conflictingOrderInfo.get("orderID").toString(), "VLD_SCHED_STN_DFLT"));
        }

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

			// add a group modify request for every valid group feature member of the key
			for (Iterator fms = key.getFeatureMembers().iterator(); fms.hasNext();)
			{
				FeatureMember fm = (FeatureMember) fms.next();

				// Ensure a feature is a group feature
				// AND, ensure that group feature really is a group
				if (fm.isGroupFeatureMember() && fm.isValidGroupMember())
				{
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
					// Type 1 is modify. Each of these requests runs its own version check against
					// the key found by the DN lookup.
					StationActionRequest saRequest = new StationActionRequest(1,
                                                                    				  (StationBOKey) j.next());
					request.add(saRequest);
				}
				// Only the first primary DN is handled.
				break;
			}
		}
	}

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

    public static StationActionRequest createModify(StationBOKey key)
    {
        return new StationActionRequest(1, key);
    }
    public static StationActionRequest createDeactivate(StationBOKey key)
    {
        return new StationActionRequest(2, key);
    }
}
