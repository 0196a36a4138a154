package strata.common.service;

import javax.management.InstanceAlreadyExistsException;

import strata.common.service.log.Log;
import strata.common.service.management.MGTController;

/**
 * Base class for a named service that is registered with MGTController when started.
 */
public abstract class ServiceController {
    /**
     * This method must be implemented by subclasses to provide a name for
     * the service exposed by this controller. 
     */
    public abstract String getServiceName();

    /**
     * Override this method to implement any logic associated with 
     * starting your related service.
     */
    public void start() {
        // Without an internal connection, the service is not registered at all.
        if (!StrataClient.isConnectedInternal()) return;
        try {
            MGTController.addService(this);
        } catch (Exception e) {
            e.printStackTrace();
            // A service that is already registered is not logged as an error, though its stack
            // trace is still printed.
            if (! (e instanceof InstanceAlreadyExistsException)) {
                Log.error(e);
            }
        }
    }

    public void start(Object closure) {
        start();
    }

    /**
     * Override this method to implement any logic associated with 
     * restarting your related service.
     */
    public void restart() {
        // Restart is always stop then start, so overrides of either take effect. The closure
        // variants delegate to the no-argument ones by default.
        stop();
        start();
    }

    public void restart(Object closure) {
        stop(closure);
        start(closure);
    }

    /**
     * Override this method to implement any logic associated with 
     * stopping your related service.  By default, this action does nothing.
     */
    public void stop() {
    }

    public void stop(Object closure) {
        stop();
    }

    public void sendCommand(Object command) {
    }
}
