package strata.subscriber.service;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.PersisterException;
import strata.common.db.DBUtil;
import strata.common.service.StatusListener;
import strata.common.service.StrataSessionBean;
import strata.common.service.event.EventRegistry;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.job.JobManager;
import strata.common.service.log.Log;
import strata.common.service.sa.OrderException;
import strata.common.service.session.Session;
import strata.subscriber.ServiceAction;
import strata.subscriber.ServiceOrder;
import strata.subscriber.ServiceOrderExecutionID;
import strata.subscriber.ServiceOrderResult;
import strata.util.ExpiringCacheMap;
import strata.util.JobID;
import strata.util.StringUtil;

public class SubscriberAdminServiceImpl extends StrataSessionBean
	implements SubscriberAdminService {

        private static Set ordersExecuted = Collections.synchronizedSet(new HashSet());

	private void logPasswords(ServiceOrderResult result) {
		if (Session.getCurrentSession().getIdentity()
			instanceof strata.subscriber.selfcare.SelfCareService) {
			Log.debug("Not Logging Password Changes from Subscriber.");
			return;
		}

		Iterator i = result.getServiceActions().iterator();
		while (i.hasNext()) {
			ServiceAction action = (ServiceAction)i.next();
			// Only log passwords for action types 0 and 1
			if (action.getActionType() == 0 ||
				action.getActionType() == 1) {

				///////////////////////////////
				// SELF CARE SPECIFIC Action
				///////////////////////////////
				if (action.getPackageID() ==
					strata.subscriber.selfcare.
					SelfCareService.
					servicePackageID &&
					action.getServiceCode().
					equalsIgnoreCase("SELFCARE")) {
					writePasswordInfo(
						action.getPackageID(),
						action.getServiceCode(),
						"SELFCARE",
						action.getLink(),
						(String)action.
						getProperty(strata.
							subscriber.
							selfcare.
							SelfCareService.
							USERID),
						(String)action.
						getProperty(strata.
							subscriber.
							selfcare.
							SelfCareService.
							PASSWORD),
						"");
					continue;
				}

				///////////////////////////////
				// VOIP SPECIFIC Actions
				///////////////////////////////
				if (action.getPackageID().
					equals(
					strata.subscriber.bo.VoiceServiceDef.servicePackageID) &&
					action.getServiceCode().
					equalsIgnoreCase("VOICE")) {
					HashMap map =
						(HashMap)action.getProperty("SIP_DATA");
					if (map != null) {
						String userid =
							(String)map.get("USERID");
						String password = (String)map.get("PASSWORD");
						if (!StringUtil.isEmpty(password)) {
							writePasswordInfo(
								action.getPackageID(),
								action.
								getServiceCode(),
								"SIP_DATA",
								action.getLink(),
								userid,
								password,
								"");
                                                }
					}

					map = (HashMap)action.getProperty("SIP_PMC");
					if (map != null) {
						String userid =
							(String)map.get("USERID");
						String pmcPasswd =
							(String)map.
							get("SIP_PMC_PASSWD");
						if (!StringUtil.isEmpty(pmcPasswd)) {
							writePasswordInfo(
								action.getPackageID(),
								action.
								getServiceCode(),
								"SIP_PMC",
								action.getLink(),
								userid,
								pmcPasswd,
								"");
                                                }

					}

					map = (HashMap)action.
						getProperty("VOICEMAIL");
					if (map != null && !result.isSwitchSyncOrder() && !result.isVerifyOrder()) {
						String userid =
							(String)map.get(
							strata.subscriber.
							bo.VoiceServiceDef.
							USERID);
						String password =
							(String)map.get(
							strata.subscriber.
							bo.VoiceServiceDef.
							PASSWORD);
						String pin =
							(String)map.get(
							strata.subscriber.
							bo.VoiceServiceDef.
							PIN);

						writePasswordInfo(action.
							getPackageID(),
							action.
							getServiceCode(),
							"VOICEMAIL",
							action.getLink(),
							userid,
							password,
							pin);
                                        }

					map = (HashMap)action.
						getProperty("USERID");
					if (map != null) {
						String userid =
							(String)map.get(
							strata.subscriber.
							bo.VoiceServiceDef.
							USERID);
						String password =
							(String)map.get(
							strata.subscriber.
							bo.VoiceServiceDef.
							PASSWORD);

						writePasswordInfo(action.
							getPackageID(),
							action.
							getServiceCode(),
							"USERID",
							action.getLink(),
							userid,
							password,
							"");
                                        }
				}

			}
		}
	}

	private void writePasswordInfo(Integer packageID,
		String serviceCode,
		String subService,
		String definitionLink,
		String userID,
		String password,
		String pin) {

		StringBuffer qry = new StringBuffer();
		PreparedStatement stmt = null;
		Connection conn = null;
		qry.append("INSERT INTO IN_SBS_TEMP_PW ");
		qry.append("(PROPERTY_TYPE_PKG_SID, CODE, ");
		qry.append("DEFINITION_LINK, SUB_SERVICE, USERID,");
		qry.append("PASSWORD, PIN, ACTIVATION_DATE) ");
		qry.append("VALUES(?,?,?,?,?,?,?,SYSDATE)");

		try {
			conn = getJDBCConnection();
			stmt = conn.prepareStatement(qry.toString());
			stmt.setInt(1, packageID.intValue());
			stmt.setString(2, serviceCode);
			stmt.setString(3, definitionLink);
			stmt.setString(4, subService);
			stmt.setString(5, userID);
			stmt.setString(6, password);
			stmt.setString(7, pin);

			DBUtil.executeCommand(stmt, qry.toString(),
				"Temp Password Info", false);
		} catch (Exception e) {
			if (e instanceof PersisterException) {
				PersisterException pe = (PersisterException)e;
				SQLException sqle = pe.getSQLException();
				if (sqle.getErrorCode() == 1) {
					// have a duplication - do an update
					PreparedStatement stmt2 = null;
					Connection conn2 = null;
					StringBuffer qry2 = new StringBuffer();
					try {
						qry2.append(
							"UPDATE IN_SBS_TEMP_PW ");
						qry2.append("SET USERID=?, ");
						qry2.append(
							"PASSWORD=?, PIN=? ");
						qry2.append(
							"WHERE PROPERTY_TYPE_PKG_SID=? ");
						qry2.append("AND CODE=? ");
						qry2.append("AND DEFINITION_LINK=? AND SUB_SERVICE=?");

						conn2 = getJDBCConnection();
						stmt2 = conn.prepareStatement(qry2.toString());
						stmt2.setString(1, userID);
						stmt2.setString(2, password);
						stmt2.setString(3, pin);
						stmt2.setInt(4, packageID.intValue());
						stmt2.setString(5, serviceCode);
						stmt2.setString(6, definitionLink);
						stmt2.setString(7, subService);

						DBUtil.executeCommand(stmt2, qry2.
							toString(),
							"Temp Password Info", false);
					} catch (Exception e2) {
						Log.error(e2,
							"Could not Update Password Info to Temp Table");
						return;
					} finally {
						DBUtil.
							close(conn2,
							null,
							stmt2);
					}
					return;
				}
				Log.error(e,
					"Could not write Password Info to Temp Table");
				return;
			}
			Log.error(e, "Could not write Password Info to Temp Table");
			return;
		} finally {
			DBUtil.close(conn, null, stmt);
		}
	}

        private void setOrderExecutedHere(ServiceOrder order) {
            ServiceOrderExecutionID id = new ServiceOrderExecutionID();
            order.setServiceOrderExecutionID(id);
            ordersExecuted.add(id);
        }

	/**
	 * Calls ServiceOrder's own executeAsynchronously method
	 * to run the order asynchronously.
	 *
	 * @return a JobID identifying the order being processed
	 */
	@Override
	public JobID executeAsynchronously(ServiceOrder order, int priority, StatusListener listener) throws OrderException, RemoteException {
                Log.profile("PROF-00073 executeAsynchronously started.  " + order.toString());

                setOrderExecutedHere(order);

                JobID jobid = order.executeAsynchronously(listener);

                Log.profile("PROF-00074 executenAsynchronously complete.  " + order.toString());

                return jobid;
	}

	/**
	 * Executes the supplied order synchronously.
	 *
	 * @return the result of the order
	 */
	@Override
	public ServiceOrderResult execute(ServiceOrder order) throws OrderException, RemoteException {
                Log.profile("PROF-00075 execute started.  " + order.toString());

                setOrderExecutedHere(order);

                ServiceOrderResult sor = order.execute();

                Log.profile("PROF-00076 execute complete.  " + order.toString());

                return sor;
	}

	/**
	 * Interrupts a job running on JobManager.
	 */
	@Override
	public void interruptOrder(JobID jobID) throws RemoteException {
		JobManager.interrupt(jobID);
	}

	private String getFolderFromStationSIDQry =
		"SELECT /*+ index(insgm, XIF75IN_ST_GRP_MBR) */ insgm.group_sid "
		+ "group_sid "
		+ "FROM in_st_grp_mbr insgm, in_station ins, in_sbs_service insbs "
		+ "WHERE insbs.subscriber_sid = ? AND insbs.definition_link = ? "
		+ "AND insbs.definition_link = to_char(ins.station_sid) "
		+ "AND ins.station_version = "
		+ "(SELECT max(ins2.station_version) FROM in_station ins2 WHERE station_sid = ? AND status_code = 1) "
		+ "AND insgm.station_sid = ins.station_sid "
		+ "AND insgm.station_version = ins.station_version ";

	@Override
	public int getFolderSidByDefLink(Integer subscriberSID, String defLink) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		int folderSID = -1;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(getFolderFromStationSIDQry);
			stmt.setInt(1, subscriberSID.intValue());
			stmt.setString(2, defLink);
			stmt.setString(3, defLink);
			rset =
				DBUtil.executeQuery(
					stmt,
					getFolderFromStationSIDQry,
					"IN_SUBSCRIBER");

			while (rset.next()) {
				folderSID = rset.getInt("GROUP_SID");
			}
		} catch (SQLException sq) {
			Log.error(sq);
		} catch (PersisterException pe) {
			Log.error(pe);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return folderSID;
	}
	//**********************************************
	//changeUserFolderForSubscribers	
	//*************************************************
	private static String updateSubscriberFolders =
		"UPDATE in_subscriber SET user_folder_sid = ? "
			+ "WHERE subscriber_sid = ? ";

	@Override
	public boolean changeUserFolderForSubscribers(
		int[] subscriberSIDs,
		Integer destinationGroupSID) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		boolean returnValue = true;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(updateSubscriberFolders);
			for (int i = 0; i < subscriberSIDs.length; i++) {
				stmt.setInt(1, destinationGroupSID.intValue());
				stmt.setInt(2, subscriberSIDs[i]);
				rset =
					DBUtil.executeQuery(
						stmt,
						updateSubscriberFolders,
						"IN_SUBSCRIBER");
			}
			returnValue =
				changeFolderForStations(
					subscriberSIDs,
					destinationGroupSID);
			if (returnValue) {
				EventRegistry.getEventRegistry();
				EventRegistry.fireEvent(
					"subscriber.folder.change");
			}
		} catch (SQLException sq) {
			Log.error(sq);
			returnValue = false;
		} catch (PersisterException pe) {
			Log.error(pe);
			returnValue = false;
		} finally {
			DBUtil.close(conn, rset, stmt);
		}

		return returnValue;
	}
	//**********************************************
	// Change Station Folders in IN_ST_GRP_MBR 
	//**********************************************
	private static String querySubscriberStations =
		"SELECT ins.station_sid, "
			+ "ins.station_version "
			+ "FROM in_station ins, in_sbs_service insbs "
			+ "WHERE insbs.subscriber_sid = ? AND insbs.code = 'VOICE' "
			+ "AND ins.station_sid = to_number(insbs.definition_link) "
			+ "AND ins.status_code IN (0, 1) ";

	private static String updateStationFolders =
		"UPDATE in_st_grp_mbr insgm SET insgm.group_sid = ? "
			+ "WHERE station_sid = ? AND station_version = ? ";

	private boolean changeFolderForStations(
		int[] subscriberSIDs,
		Integer destinationGroupSID) {
		Connection conn = null;
		PreparedStatement ps1 = null;
		ResultSet rset = null;
		boolean returnValue = true;
		try {
			conn = getJDBCConnection();
			ps1 = conn.prepareStatement(querySubscriberStations);
			for (int i = 0; i < subscriberSIDs.length; i++) {
				ps1.setInt(1, subscriberSIDs[i]);
				rset =
					DBUtil.executeQuery(
						ps1,
						querySubscriberStations,
						"SubscriberStations");
				PreparedStatement ps2 = null;
				while (rset.next()) {
					try {
						ps2 =
							conn.prepareStatement(
								updateStationFolders);
						ps2.setInt(
							1,
							destinationGroupSID.intValue());
						ps2.setInt(
							2,
							rset.getInt("STATION_SID"));
						ps2.setInt(
							3,
							rset.getInt("STATION_VERSION"));
						DBUtil.executeCommand(
							ps2,
							updateStationFolders,
							"updateStationFolders");
					} catch ( Exception e ) {
						Log.error( e );
					} finally {
						DBUtil.close( ps2 );
					}
				}
			}
		} catch (Exception ex) {
			Log.error(ex);
			returnValue = false;
		} finally {
			DBUtil.close(conn, rset, ps1);
		}
		return returnValue;
	}

	@Override
	public int getFolderObjectCount(Integer folderSID) {
		String qry = null;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		int subscriberCount = 0;

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			qry = " SELECT COUNT(*) from IN_SUBSCRIBER WHERE USER_FOLDER_SID = " + folderSID;
			rset = DBUtil.executeQuery(stmt, qry, "IN_SUBSCRIBER Count");
			if (rset.next())
				subscriberCount = rset.getInt(1);

		} catch (Exception e) {
			Log.error(e, "Error searching for subscriber count");
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return subscriberCount;
	}

	/**
	 * Removes any subscribers that have no services.
	 */
	@Override
	public void removeEmptySubscribers() throws RemoteException {
		String qry = null;
		Connection conn = null;

		try {
			conn = ConnectionPoolManager.getConnection();
			qry = "delete FROM IN_SUBSCRIBER isb WHERE NOT exists (SELECT * FROM IN_SBS_SERVICE isbs where isbs.SUBSCRIBER_SID=isb.subscriber_sid)";
			DBUtil.executeCommand(conn, qry, "EMPTY IN_SUBSCRIBER DELETE");
		} catch (Exception e) {
			Log.debug(e);
			Log.error("Error Deleting Empty Subscribers");
		} finally {
			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				Log.error(e);
			}
		}
	}

	@Override
	public strata.subscriber.selfcare.SelfCareService findSelfCareService(String userID)
		throws RemoteException {
		try {
			String tail = null;

			tail = "username=" + DBUtil.q(userID);

			BOCollection services =
				BO.readCollection(
					strata.subscriber.selfcare.SelfCareService.class,
					tail);
			if (services == null || services.size() == 0)
				return null;
			if (services != null && services.size() == 1)
				return (strata.subscriber.selfcare.SelfCareService) services.get(0);

			Log.warning("Multiple SelfCare Services returned for same userID: " + userID);
			// just return the first one in the list
			return (strata.subscriber.selfcare.SelfCareService) services.get(0);
		} catch (Exception e) {
			Log.error(e, "Error searching for SelfCareService for userID: " + userID);
		}
		return null;
	}

	@Override
	public strata.subscriber.bo.Subscriber findSubscriberForService(
		int pkgID,
		String serviceCode,
		String definitionLink) {

		StringBuffer queryTail = new StringBuffer(100);
		queryTail.append("subscriber_sid IN");
		queryTail.append(" (SELECT subscriber_sid FROM in_sbs_service");
		queryTail.append(" WHERE property_type_pkg_sid=");
		queryTail.append(pkgID);
		queryTail.append(" AND code=");
		queryTail.append(DBUtil.q(serviceCode));
		queryTail.append(" AND definition_link=");
		queryTail.append(DBUtil.q(definitionLink));
		queryTail.append(")");
		try {

			BOCollection subscribers = BO.readCollection(strata.subscriber.bo.Subscriber.class, queryTail.toString());

			if (subscribers.size() <= 0)
				return null;

			return (strata.subscriber.bo.Subscriber) subscribers.get(0);

		} catch (BOException e) {
			Log.error(e);
		}
		return null;
	}

	@Override
	public Integer findSubscriberSID(String selfCareID) throws RemoteException {
		String qry = null;

		qry =
			"SELECT UNIQUE(A.SUBSCRIBER_SID) FROM IN_SUBSCRIBER A, IN_SBS_SERVICE B, IN_SELFCARE C WHERE A.SUBSCRIBER_SID= B.SUBSCRIBER_SID AND B.DEFINITION_LINK = C.DEFINITION_LINK AND C.USERNAME = ?";

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {

			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(qry);
			stmt.setString(1, selfCareID);
			rset = DBUtil.executeQuery(stmt, qry, "Find SubscriberSID Query");

			Integer subSID = null;
			if (rset.next()) {
				return DBUtil.getInteger(rset, 1);
			}
			Log.error("No SubscriberSID Found for SelfCareID: " + selfCareID);
		} catch (Exception exp) {
			Log.error(exp);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return null;
	}

	@Override
	public strata.subscriber.bo.Subscriber findSubscriberForSelfCareUser(String userID)
		throws RemoteException {
		String qry = null;

		qry =
			"SELECT UNIQUE(A.SUBSCRIBER_SID) FROM IN_SUBSCRIBER A, IN_SBS_SERVICE B, IN_SELFCARE C WHERE A.SUBSCRIBER_SID= B.SUBSCRIBER_SID AND B.DEFINITION_LINK = C.DEFINITION_LINK AND C.USERNAME = ?";

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {

			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(qry);
			stmt.setString(1, userID);
			rset = DBUtil.executeQuery(stmt, qry, "Find Subscriber Query");

			Integer subSID = null;
			if (rset.next()) {
				subSID = DBUtil.getInteger(rset, 1);
				return (
					strata.subscriber.bo.Subscriber) BO.read(
						strata.subscriber.bo.Subscriber.class,
						"SUBSCRIBER_SID = " + subSID);
			}
			Log.error("No Subscriber Found for SelfCareID: " + userID);
		} catch (Exception exp) {
			Log.error(exp);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return null;
	}

	@Override
	public strata.subscriber.bo.Subscriber findSubscriberForDN(String dn) throws RemoteException {
		String qry =
			"SELECT UNIQUE(A.SUBSCRIBER_SID) FROM IN_SUBSCRIBER A, "
				+ "IN_SBS_SERVICE B WHERE A.SUBSCRIBER_SID= "
				+ "B.SUBSCRIBER_SID AND B.CODE = 'VOICE' AND "
				+ "B.DEFINITION_LINK = ? ";

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {

			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(qry);
			stmt.setString(1, dn);
			rset =
				DBUtil.executeQuery(
					stmt,
					qry,
					"Find Subscriber Query By DN");

			Integer subSID = null;
			if (rset.next()) {
				subSID = DBUtil.getInteger(rset, 1);
				return (strata.subscriber.bo.Subscriber) BO.read(
					strata.subscriber.bo.Subscriber.class,
					"SUBSCRIBER_SID = " + subSID);
			} else
				return null;
		} catch (Exception exp) {
			Log.error(exp);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return null;
	}
        public static ExpiringCacheMap subMap = new ExpiringCacheMap(3 * 60 * 1000L);
}
