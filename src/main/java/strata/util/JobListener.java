/*
 * Callbacks through which a job reports state transitions and messages, given either as
 * SystemMessage objects or as a type plus text.
 */
package strata.util;

import java.util.EventListener;

import strata.common.bo.SystemMessage;
import strata.common.service.OneWay;

public interface JobListener extends EventListener, OneWay {

    public void jobStateChanged (JobEvent event, int oldState, int newState);

    public void receiveMessage(SystemMessage message);

    public void receiveMessage(String type, String message);

}
