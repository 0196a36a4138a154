/*
 * Lists the management operations of the controller; RadiusServiceController carries out each one
 * by forwarding it to a Radius service looked up through StrataClient.
 */
package strata.common.service.radius;

/**
 * Defines the management operations of the RadiusServiceController.
 */
public interface RadiusServiceControllerMBean  {

public void startSwitchCollection(String switchName);

public void stopCollection();

/**
 * The controller passes true for waiting, so this call blocks until the switch's server thread has
 * finished.
 */
public void stopSwitchCollection(String switchName);

public void startLogging(String switchID);

public void stopLogging(String switchID);

public String pingRadiusServer(String switchID);

public String pingAllServers();

}
