package strata.common.service.session;

import java.util.Hashtable;
import java.util.TimerTask;

/**
 * 
 * The SessionStateCheckerTask periodically loops and
 * checks the state of each Session.
 * @see Session
 */
class SessionStateCheckerTask extends TimerTask {
	@SuppressWarnings("unchecked")
	public void run() {
		// Iterates over a copy so that sessions removed during checkState do not disturb the loop.
		Hashtable<Long, Session> sessions = (Hashtable<Long, Session>) Session
				.getSessions().clone();
		// loop through each of the sessions
		for (Session session : sessions.values()) {
			session.checkState();
		}
	}
}
