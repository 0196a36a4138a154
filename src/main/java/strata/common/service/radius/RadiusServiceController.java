package strata.common.service.radius;

import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.service.ServiceController;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;

/**
 * 
 * The RadiusServiceController class provides a JMX interface for managing
 * Radius collections.
 */
public class RadiusServiceController extends ServiceController implements RadiusServiceControllerMBean {

/**
 * instance of the controller.
 */
private static RadiusServiceController instance = new RadiusServiceController();

/**
 * Radius service status flag.
 */
private static boolean connected = false;

/**
 * Returns the single instance of the class.
 *
 * @return instance of the RadiusServiceController.
 */
public static ServiceController getInstance(){
	
  // Returns null once destroyInstance has run.
  return RadiusServiceController.instance;
  
}

/**
 * Destroys the instance for clean up.
 */
public static void destroyInstance() {

  RadiusServiceController.instance = null;

}

/**
 * Returns the unique service name Radius.
 *
 * @return String the service name for the Radius service.
 */
public String getServiceName() {

  // Matches the name getRadiusService passes to StrataClient.
  return "Radius";

}

/**
 * Starts up the service and any initialize any required states.
 */
public void start() {

  // The base start runs first, then collection begins for the active switches.
  super.start();

  // start the collection of records
  this.startActiveSessionCollection();
 	
  Log.info("RADIUS Service Started");

}

/**
 * Returns the start status of the service
 *
 * @return boolean the status of the service.
 */
public static boolean isStarted(){
  
  return RadiusServiceController.connected;

}

/**
 * Starts the active session collection for the Radius service.
 */
public void startActiveSessionCollection(){

  // A service is looked up afresh for each operation.
  getRadiusService().startActiveServers();

}

/**
 * Stops the collection of records entirely.
 */
public void stopCollection() {

  getRadiusService().stopActiveServers();

}

/**
 * Starts the Radius Collection for the given switch
 */
public void startSwitchCollection(String switchName) {

  // The status code returned by the service is discarded.
  getRadiusService().startRadiusServer(switchName);

}

/**
 * Stops the collection for the given switch
 */
public void stopSwitchCollection(String switchName) {

  // Passes true, so this call blocks until the switch's server thread has ended.
  getRadiusService().stopRadiusServer(switchName, true);

}

/**
 * Returns a new instance of the RadiusService.
 *
 * @return an instance of the radius service.
 */
private RadiusService getRadiusService(){

  // A lookup failure shows the no-server message and returns null to the caller.
  RadiusService radius = null;

  try {
    radius = (RadiusService)StrataClient.getService("Radius");
  } catch (Exception e) {
    Display.message(new SystemMessage("NO_SVR_COM"));
    Log.error(e,"C3CE00035-Error getting Radius Service from StrataClient");
  }

  return radius;

}

public void startLogging(String switchID) {

  getRadiusService().startLogging(switchID);

}

public void stopLogging(String switchID) {

  getRadiusService().stopLogging(switchID);

}

public String pingRadiusServer(String switchID) {

  return getRadiusService().pingRadiusServer(switchID);

}

public String pingAllServers() {

  // Statuses come back joined with HTML line breaks.
  return getRadiusService().pingAllServers();

}

}
