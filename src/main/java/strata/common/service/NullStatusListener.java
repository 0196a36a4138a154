/*
 * StatusListener whose every progress and completion method ignores its arguments and returns at
 * once. Callers can pass it wherever a listener is required, without null checks.
 * StatusListener.NULL_LISTENER holds a shared instance.
 */
package strata.common.service;

import java.io.Serializable;
import java.util.List;

import strata.common.bo.SystemMessage;

public class NullStatusListener implements Serializable, StatusListener {

    @Override
    public void sendStatusMessage(String msg) {}

    @Override
    public void sendStatusMessage(String msg, int percentComplete) {}

    @Override
    public void sendStatusMessage(SystemMessage message) {}

    @Override
    public void sendStatusMessage(SystemMessage message, int percentComplete) {}

    @Override
    public void sendPercentComplete(int percentComplete) {}

    @Override
    public void setComplete(boolean value, Object closure, SystemMessage message) {}

    @Override
    public void setComplete(boolean value, Object closure) {}

    @Override
    public void setComplete(boolean value, Object closure, List systemMessages) {}

}
