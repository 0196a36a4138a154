package strata.common.service.session;

import java.util.EventObject;

/**
 * Event handed to SessionListeners when a session starts or ends; the source is the Session.
 */
public class SessionEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public SessionEvent(Session session) {
		super(session);
	}

	public Session getSession() {
		return (Session) getSource();
	}
}
