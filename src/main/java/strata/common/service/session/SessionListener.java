package strata.common.service.session;

import java.util.EventListener;

/**
 * A SessionListener allows an EventListener to subscribe to events that
 * occur within a Session.  This interface contains methods for
 * the different types of Session events.
 * 
 * @see Session
 */
public interface SessionListener extends EventListener {
	/**
	 * Called when a session is started
	 */
	public void sessionStarted(SessionEvent event);	
	/**
	 * Called when a session is ended
	 */
	public void sessionExited(SessionEvent event);	
}
