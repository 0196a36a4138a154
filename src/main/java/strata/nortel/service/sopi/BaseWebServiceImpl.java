package strata.nortel.service.sopi;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.axis.AxisFault;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.domain.DomainDO;

import strata.common.bo.AuditTrail;
import strata.common.bo.Switch;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchSummary;
import strata.common.db.DBUtil;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.service.SubscriberAdminService;
import strata.ws.common.StrataWSException;

/**
 * Base of the OPI, SOPI and OMI service beans. It finds the A2 (session server) that serves a
 * switch or a subscriber's SIP service, and the enabled connections of that A2.
 */
public class BaseWebServiceImpl extends StrataSessionBean
{
	/** The A2 summary of the last lookup; subclasses set it before reaching the switch. */
	protected SwitchSummary a2Summary;

	/** The audit trail of the current call, if a subclass records one; cleared per call. */
	protected AuditTrail auditTrail;

	/**
	 * Finds the station carrying a SIP URI (the SIP_DATA/SIP_URI feature property, or the
	 * directory number itself).
	 */
	private static final String STATION_BY_SIP_URI = "SELECT s.pk_switch, s.switchtype " + // NOPMD
			"FROM in_station s, in_key k, in_ft_mbr f, in_fprop_mbr fp " +
			"WHERE s.station_sid=k.station_sid " +
			"AND s.station_version=k.station_version " +
			"AND s.status_code=1 " +
			"AND k.key_member_sid=f.key_member_sid " +
			"AND f.feature_member_sid=fp.feature_member_sid " +
			"AND f.feature_code='SIP_DATA' AND fp.feature_property_code='SIP_URI' " +
			"AND fp.value=? " +
			"UNION SELECT s.pk_switch, s.switchtype FROM in_station s WHERE s.status_code=1 AND s.directory_number=?";

	private static final String SERVICES_OF_SUBSCRIBER = "SELECT code FROM in_sbs_service WHERE subscriber_sid=? ORDER BY code";

	public BaseWebServiceImpl()
	{
		super();
	}

	/**
	 * The A2 that serves the switch: the switch itself when it is an A2, else the A2 associated
	 * with it. Null when there is none.
	 */
	public SwitchSummary getA2Summary(Integer pkSwitch)
	{
		return OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
	}

	/**
	 * The A2 that serves the station of a SIP user, or null when the user has no station on a
	 * switch served by an A2.
	 */
	public SwitchSummary lookupA2Summary(String serviceID, Integer subscriberSID)
	{
		Integer pkSwitch = lookupPkSwitch(serviceID);
		if (pkSwitch == null)
			return null;
		return OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
	}

	public SwitchSummary lookupA2Summary(Subscriber subscriber, String sipURI)
	{
		return lookupA2Summary(sipURI, subscriber == null ? null : subscriber.getSID());
	}

	/**
	 * The pk_switch of the active station that carries the service ID (SIP URI or DN), or null.
	 */
	public Integer lookupPkSwitch(String serviceID)
	{
		String[] row = lookupStation(serviceID);
		return row == null ? null : Integer.valueOf(row[0]);
	}

	private String[] lookupStation(String serviceID)
	{
		if (serviceID == null)
			return null;
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(STATION_BY_SIP_URI);
			stmt.setString(1, serviceID);
			stmt.setString(2, serviceID);
			rset = DBUtil.executeQuery(stmt, STATION_BY_SIP_URI, "Station for service ID");
			if (rset.next() && rset.getObject(1) != null)
				return new String[] { rset.getString(1), rset.getString(2) };
		}
		catch (Exception e) {
			Log.error(e, "Error looking up the station of " + serviceID);
		}
		finally {
			DBUtil.close(conn, rset, stmt);
		}
		return null;
	}

	private String lookupSwitchTypeCode(String serviceID)
	{
		Integer pkSwitch = lookupPkSwitch(serviceID);
		if (pkSwitch == null)
			return null;
		try {
			SwitchSummary summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
			return summary == null ? null : summary.getSwitchTypeCode();
		}
		catch (Exception e) {
			Log.error(e, "Error reading switch " + pkSwitch);
			return null;
		}
	}

	/** True when the user's station is served by an A2 that has an enabled SOPI connection. */
	public boolean isSOPIUser(String serviceID)
	{
		SwitchSummary summary = lookupA2Summary(serviceID, null);
		return summary != null && getSOPISwitchConn(summary) != null;
	}

	/** True when the user's station is on an A2 switch. */
	public boolean isA2User(String serviceID)
	{
		return "A2".equals(lookupSwitchTypeCode(serviceID));
	}

	/** True when the user's station is on an MCS switch. */
	public boolean isMCSUser(String serviceID)
	{
		return "MCS".equals(lookupSwitchTypeCode(serviceID));
	}

	/** True when the user's station is on a Safari switch. */
	public boolean isSafariUser(String serviceID)
	{
		return "SAFARI".equals(lookupSwitchTypeCode(serviceID));
	}

	/** True when the user's station is on a switch served by a session server (an A2). */
	public boolean isSessionServerUser(String serviceID)
	{
		return lookupA2Summary(serviceID, null) != null;
	}

	/**
	 * The subscriber with the SID given, or, for a null SID, the subscriber of the self-care user
	 * of this session.
	 */
	public Subscriber loadSubscriber(Integer subscriberSID) throws StrataWSException
	{
		try {
			SubscriberAdminService service = (SubscriberAdminService) StrataClient.getService("Subscriber");
			if (subscriberSID == null)
				return service.findSubscriberForSelfCareUser(getUserID());
			return service.findSubscriberBySubscriberSID(subscriberSID);
		}
		catch (Exception e) {
			Log.error(e, "Error loading subscriber " + subscriberSID);
			throw WSUtilities.getStrataWSException("CANT_FIND_SUBSCRIBER", e);
		}
	}

	/** The service codes the subscriber holds. */
	public Collection<String> getServicePackageData(String serviceID, Integer subscriberSID) throws StrataWSException
	{
		Collection<String> codes = new ArrayList<String>();
		if (subscriberSID == null)
			return codes;
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(SERVICES_OF_SUBSCRIBER);
			stmt.setInt(1, subscriberSID.intValue());
			rset = DBUtil.executeQuery(stmt, SERVICES_OF_SUBSCRIBER, "Services of subscriber");
			while (rset.next())
				codes.add(rset.getString(1));
		}
		catch (Exception e) {
			Log.error(e, "Error reading the services of subscriber " + subscriberSID);
			throw WSUtilities.getStrataWSException("WS_ERROR_GET_SERVICE_DATA", e);
		}
		finally {
			DBUtil.close(conn, rset, stmt);
		}
		return codes;
	}

	public SwitchConnectionBO getOPISwitchConn(SwitchSummary summary)
	{
		return getSwitchConn(summary, "OPI", null);
	}

	/** The enabled OPI connection with that name, or the first one for a null name. */
	public SwitchConnectionBO getOPISwitchConn(SwitchSummary summary, String connectionName)
	{
		return getSwitchConn(summary, "OPI", connectionName);
	}

	public SwitchConnectionBO getSOPISwitchConn(SwitchSummary summary)
	{
		return getSwitchConn(summary, "SOPI", null);
	}

	public SwitchConnectionBO getOMISwitchConn(SwitchSummary summary)
	{
		return getSwitchConn(summary, "OMI", null);
	}

	private SwitchConnectionBO getSwitchConn(SwitchSummary summary, String typeCode, String name)
	{
		if (summary == null)
			return null;
		Switch sw = summary.getSwitch();
		Iterator iter = sw.getConnections().iterator();
		while (iter.hasNext()) {
			SwitchConnectionBO conn = (SwitchConnectionBO) iter.next();
			if (conn.isEnabled() && typeCode.equals(conn.getTypeCode())
					&& (name == null || name.equals(conn.getName())))
				return conn;
		}
		return null;
	}

	/** The name of the root domain above the domain, as the A2 reports it. */
	public String getRootDomain(String domainName, SwitchSummary summary) throws java.rmi.RemoteException
	{
		DomainDO root = OPIServiceManager.getDomainAdminService(summary)
				.getRootDomain(new DomainNaturalKeyDO(domainName));
		return root == null ? domainName : root.getName();
	}

	/** The fault code of an Axis fault, without its namespace. */
	public String getFaultCodeFromAxisFault(AxisFault fault)
	{
		if (fault == null || fault.getFaultCode() == null)
			return null;
		return fault.getFaultCode().getLocalPart();
	}
}
