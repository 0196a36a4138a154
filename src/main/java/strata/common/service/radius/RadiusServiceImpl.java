package strata.common.service.radius;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;

/**
 * RadiusServiceImpl provides a RADIUS Server
 * which can be initialized in an Appserver.
 * The RADIUS server listens to Radius/Accounting
 * commands. Each switch has its own thread listening
 * to the port configured for it.
 *
 */
public class RadiusServiceImpl extends StrataSessionBean implements RadiusService {

/**
 * Shared by all bean instances and keyed by switch ID. A switch enters both maps together, only
 * after its server reports status 1, and leaves both on stop.
 */
static HashMap radiusThreads   = new HashMap();
static HashMap radiusRunnables = new HashMap();

/**
 * The subquery must return a single in_sid for the switch_id, or the update fails.
 */
private static final String updateQry = "UPDATE c3_colstat SET status = ?, status_ts = SYSDATE " +
                                        "WHERE collecttype = 'RADIUS' AND pk_switch = (SELECT in_sid FROM in_dss WHERE switch_id = ?) ";

private static final String radiusDetailsQry = "SELECT ind.in_sid, c3c.socket_number, c3c.secret, c3c.source_ip " +
                                               "FROM c3_colstat c3c, in_dss ind " +
                                               "WHERE ind.in_sid = c3c.pk_switch AND ind.switch_id = ? AND c3c.collecttype = 'RADIUS'";
/**
 * method to start the radius server
 */
public synchronized int startRadiusServer(String switchID) {
  synchronized (radiusThreads) {

  //if the server for the given switch has already been started,
  //then simply return a success code.
  Log.info("RADIUS accounting started for switch "+switchID+".");
  // A switch already running is not restarted; its status row is refreshed and success is
  // returned.
  if ( radiusThreads.containsKey(switchID) ) {
  	updateCollectionStatus(switchID,"Collect");
	return 1;
  }	
  // An unknown switch gives an empty map, so every setter below receives null.
  HashMap radiusDetails = getRadiusDetails(switchID);
  RadiusThread rt = new RadiusThread();
  rt.setPkSwitch((String)radiusDetails.get("PK_SWITCH"));
  rt.setSwitchID((String)radiusDetails.get("SWITCH_ID"));
  rt.setHostAddress((String)radiusDetails.get("HOST_IP"));
  rt.setPort((String)radiusDetails.get("PORT"));
  rt.setSecret((String)radiusDetails.get("SECRET"));
  rt.setSourceAddress((String)radiusDetails.get("SOURCE_IP"));
  Thread t = new Thread(rt);
  t.start();
  // poll until the server thread reports a status other than 0
  do {
    try {
	  // Sleeps before the first check, so each start takes at least one second.
	  Thread.sleep(1000);
	} catch ( InterruptedException ie ) {
	  // ignore
	}
	// Only status 1 registers the thread; any other nonzero value is returned without tracking it.
	// The lock on radiusThreads is held, so this polling holds off other starts and stops in
	// every bean instance.
	if ( rt.getServerStatus() == 1 ) {
      radiusThreads.put(switchID,t);
      radiusRunnables.put(switchID,rt);
      updateCollectionStatus(switchID,"Collect");
	}
  } while ( rt.getServerStatus() == 0 );
  return rt.getServerStatus();
  }
}

/**
 * method to stop the radius server switchID: and if the join argument is
 * true, then the call that is trying to stop blocks until the actual server 
 * thread is stopped.
 */
public synchronized void stopRadiusServer(String switchID, boolean join)  {
  synchronized (radiusThreads) {

  if ( radiusThreads.containsKey(switchID) ) {
    Log.info("Stopping RADIUS collection for switch "+switchID);
    Thread t = (Thread)radiusThreads.get(switchID);
    if ( t == null ) {
	  updateCollectionStatus(switchID,"Available");
	  return;
    }
    // With join false, the maps are cleared and the status is set before the thread has
    // necessarily ended.
    t.interrupt();
    if ( join ) {
	  try {
	    t.join();
	  } catch ( InterruptedException ie ) {
		//ignore
	  }
    }
    radiusThreads.remove(switchID);
    radiusRunnables.remove(switchID);
    Log.info("RADIUS collection stopped for switch "+switchID);
	updateCollectionStatus(switchID,"Available");
  } 
  else {
    // The database status of an unknown switch is left unchanged.
    Log.error("Unknown switch "+switchID+" cannot be stopped.");
  }  
  }
}

/*
 *method to update the collection status of the radius server
 *-- available / collect depending upon the action taken
 *
 */
private void updateCollectionStatus(String switchID, String status) {

  Connection conn = null;
  PreparedStatement stmt = null;
  ResultSet rset = null;
  try {
    conn = ConnectionPoolManager.getConnection();
	// Failures are logged, not thrown, so a failed status write never aborts a start or stop.
	stmt = conn.prepareStatement(updateQry);
	stmt.setString(1,status);
	stmt.setString(2,switchID);		   
	rset = DBUtil.executeQuery(stmt,updateQry,"Collection Status Update");
  } catch ( Exception e ) {
	Log.error(e);
  } finally {
    DBUtil.close(conn, rset, stmt);
  }
}

/*
 *get the details for the switch from the database. 
 * These details are used for populating the radius server 
 * object. The source is c3_colstat and in_dss tables.
 *
 */
private HashMap getRadiusDetails(String switchID) {

  Connection conn = null;
  PreparedStatement stmt = null;
  ResultSet rset = null;
  HashMap hm = new HashMap();
  try {
    conn = ConnectionPoolManager.getConnection();
    stmt = conn.prepareStatement(radiusDetailsQry);
    stmt.setString(1,switchID);      
    rset = DBUtil.executeQuery(stmt,radiusDetailsQry,"Collection Status Update");
    // Only the first matching row is used; no row, or any error, leaves the map empty.
    if ( rset.next() ) {
      String pkSwitch = rset.getString("IN_SID");
      String port     = rset.getString("SOCKET_NUMBER");
      String secret   = rset.getString("SECRET");
      String sourceIP = rset.getString("SOURCE_IP");
      hm.put("SWITCH_ID",switchID);
      hm.put("PK_SWITCH",pkSwitch);
      hm.put("PORT",port);
      hm.put("SECRET",secret);
      hm.put("SOURCE_IP",sourceIP);
      try {
        // If the local host cannot be resolved, HOST_IP is absent and the thread receives null.
        hm.put("HOST_IP",InetAddress.getLocalHost().getHostAddress());
      } catch ( UnknownHostException une ) {
      	Log.error(une,"Could not get the local host to start the RADIUS server.");
      }
    }
  } catch ( Exception e ) {
    Log.error(e);
  } finally {
    DBUtil.close(conn, rset, stmt);
  }
  return hm;
}

/**
 * SQL query for getting all the active servers,
 * i.e. those with the <code>Collect</code> status.
 */
private String activeSwitchQry = "SELECT ind.switch_id " +
                                 "FROM in_dss ind, c3_colstat c3c " +
                                 "WHERE c3c.pk_switch = ind.in_sid " +
                                 "AND c3c.status = 'Collect' " +
                                 "AND c3c.collecttype = 'RADIUS' ";

/**
 * SQL query for getting the list of all the 
 * RADIUS servers configured in the database. It returns
 * the switch IDs with collecttype 'RADIUS' and status 
 * 'Collect' or 'Available'.
 */								 
private String allRadiusSwitchQry = "SELECT ind.switch_id " +
                                    "FROM in_dss ind, c3_colstat c3c " +
                                    "WHERE c3c.pk_switch = ind.in_sid " +
                                    "AND (c3c.status = 'Collect' OR c3c.status = 'Available')" +
                                    "AND c3c.collecttype = 'RADIUS' ";
	

/*
 * method to return all the active server list--(switches) that need to
 * be initialized as per the system configuration. 
 *
 * @return hs set of active servers
 */	
public HashSet getActiveServerList() {
  // Uses the cache, so while any server runs this lists the running switches rather than the
  // Collect rows.
  return getServerList(activeSwitchQry,true);
}

/*
 * method to return the set of the RADIUS server that have been configured
 * in the database.
 *
 * @return hs set of configured servers
 */
public HashSet getAllRadiusServerList() {
  // Always reads the database, and includes Available switches as well as Collect.
  return getServerList(allRadiusSwitchQry,false);
}

/*
 *get all the active list of server from the sql query that is passed
 on the basis of the flag it is decided as if the information is 
 already available in cache and the same needs to be returned else
 a database roundtrip is hit to retrieve the data because it will be 
 the latest when taken from database.
 *
 */
public HashSet getServerList(String dbQuery, boolean useCache) {
  HashSet hs = new HashSet();	
  // With useCache, switches running in this JVM are returned without reading the database; it is
  // queried only when none are running.
  if ( useCache ) {
	synchronized (radiusThreads) {
	Iterator iter = radiusThreads.keySet().iterator();
	while ( iter.hasNext() ) {
	  hs.add(iter.next());
	}
	}
  }	
  if ( ! hs.isEmpty() ) {
    return hs;
  }		
  Connection conn = null;
  Statement stmt = null;
  ResultSet rset = null;
  try {
    conn = ConnectionPoolManager.getConnection();
	stmt = conn.createStatement();
	rset = DBUtil.executeQuery(stmt,dbQuery,"Active RADIUS Servers");
    while ( rset.next() ) {
      String swid = rset.getString("SWITCH_ID");
	  hs.add(swid);
    }
  } catch ( Exception e ) {
	Log.error(e);
  } finally {
    DBUtil.close(conn, rset, stmt);
  }
	
  return hs;
}

/**
 * the start of all the active servers is done by getting the 
 * respective switch ids of the active servers. From the thus 
 * got hash set the respective iterator is used for looping and
 * getting the switch id. 
 * It goes into the startRadiusServer() loop for starting the 
 * server based on the switch id. the id is passed as a parameter.
 *
 */
public void startActiveServers() {
  HashSet hs = getServerList(activeSwitchQry,false);
  Iterator iter = hs.iterator();
  while ( iter.hasNext() ) {
	String swid = (String)iter.next();
	// Switches already running return at once; each new start blocks for at least a second.
	startRadiusServer(swid);
  }		
}

/**
 * method to stop all the servers that had been started by the application.
 * It loops through all the started servers and stops each one
 * based on the switch id. 
 */
public void stopActiveServers() {
  // iterate over a copy, since stopRadiusServer removes entries from radiusThreads
  Iterator iter;
  synchronized (radiusThreads) {
    iter = new HashSet(radiusThreads.keySet()).iterator();
  }
  while ( iter.hasNext() ) {
	String swid = (String)iter.next();
	// Stops one at a time, waiting for each thread to end.
	stopRadiusServer(swid,true);
  }
}
	
//start the logging of the RADIUS thread for the given switch
public void startLogging(String switchID) {
  if ( radiusRunnables.containsKey(switchID) ) {
	RadiusThread rt = (RadiusThread)radiusRunnables.get(switchID);
	// A null entry is skipped without logging.
	if ( rt == null ) {
		return;
    }		
	rt.startLogging();
	Log.info("Switch "+switchID+" logging started.");
  } 
  else {
    Log.info("Switch "+switchID+" is not available.");
  }  
}

//stop the logging of the RADIUS thread for the given switch
public void stopLogging(String switchID) {
  if ( radiusRunnables.containsKey(switchID) ) {
	RadiusThread rt = (RadiusThread)radiusRunnables.get(switchID);
	if ( rt == null ) {
		return;
    }
	rt.stopLogging();
	Log.info("Switch "+switchID+" logging stopped.");
  } 
  else {
    Log.info("Switch "+switchID+" is not available.");
  }  
}

//ping the RADIUS server of the given switch to check whether it is running
public String pingRadiusServer(String switchID) {
  HashMap map = getRadiusDetails(switchID);
  // Pings this host at the switch's configured port with its secret, whether or not the server
  // runs in this JVM.
  RadiusPingEvent rpe = new RadiusPingEvent("TestAccount","1","1","000",map.get("HOST_IP")+":"+map.get("PORT"),(String)map.get("SECRET"));
  if ( rpe != null ) {
    if ( rpe.ping() ) {
      return "Radius Server for "+switchID+" appears to be running.";
    }
  }
  return "Radius Server for "+switchID+" appears to be stopped.";  
}

//ping all the configured RADIUS servers
public String pingAllServers() {
  HashSet hs = getAllRadiusServerList();
  StringBuffer sb = new StringBuffer();
  Iterator iter = hs.iterator();
  while ( iter.hasNext() ) {
	String swid = (String)iter.next();
	String response = pingRadiusServer(swid);
	// Every configured switch, running or not, yields one line ending in an HTML break.
	sb.append(response+"<BR>");
  }
  return sb.toString();  
}

}
