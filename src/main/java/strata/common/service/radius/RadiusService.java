package strata.common.service.radius;

import strata.common.service.Service;

/**
 * RadiusService is a service interface used for 
 * managing RADIUS Servers for collecting information
 * from various switches of the Strata Server. It listens 
 * to various ports depending upon the switch ID, and thereby 
 * provides the RADIUS/Accounting requests. It expects
 * start, stop, ping method calls to be executed.
 *
 */
public interface RadiusService extends Service {

/**
 * Start the RADIUS server for the given switch. It starts
 * the RADIUS server based on the switch ID and assigns a thread
 * to it. The port assigned to the service is as per the table
 * <code>c3_colstat</code>.
 *
 * @param switchID the ID of the switch for which the RADIUS server needs
 *                 to be started.
 *
 * @return integer value indicating the status of the server;
 *         1 for successful starting of the server.
 *
 */
public int startRadiusServer(String switchID);

/**
 * Stop the RADIUS server for the given switch. It stops
 * the RADIUS server based on the switch ID. Stops the server
 * and releases the port and thread assigned to it. 
 *
 * @param switchID the ID of the switch for which the RADIUS server needs
 *                 to be stopped.
 *
 * @param waiting flag to determine if the RadiusService instance
 *              should wait for the radius server thread to finish. 
 *
 */
public void stopRadiusServer(String switchID, boolean waiting);

/**
 * Start all the RADIUS Servers that are supposed to be running
 * as per the table. The <code>c3_colstat</code> table provides the 
 * list of radius servers that are supposed to be running. A call to 
 * this method results in that many numbers of server being started using
 * the start method for each server.
 *
 */
public void startActiveServers();

/**
 * Stops all the RADIUS Servers that are currently running.
 * A call to this method results in that many numbers of server
 * being stopped using the stop method for each server.
 *
 */
public void stopActiveServers();

/**
 * Start the log writes from the RADIUS thread of a specific switch.
 *
 * @param switchID the ID of the switch for which the logging
 *                 needs to be turned on.
 *
 */
public void startLogging(String switchID);

/**
 * Stops the logging from the given RADIUS thread for a specific
 * switch.
 *
 * @param switchID the ID of the switch for which the logging
 *                 needs to be turned off.
 *
 */
public void stopLogging(String switchID);

/**
 * Ping the RADIUS server of the given switch to see whether
 * it appears to be running.
 *
 * @param switchID the ID of the switch to which the RADIUS Server, for which
 *                 the status is asked, is attached to. 
 *
 * @return the status of the RADIUS Server, (running or stopped).
 *
 */
public String pingRadiusServer(String switchID);

/**
 * Ping all the RADIUS Servers and return their status.
 * This is a wrapper method on top of pingRadiusServer(); the list
 * of the RADIUS Servers is pulled out from the <code>c3_colstat</code> table
 * and each server is pinged one by one, providing the status for all.
 *
 * @return the string showing the status of all the servers.
 *
 */
public String pingAllServers();

}
