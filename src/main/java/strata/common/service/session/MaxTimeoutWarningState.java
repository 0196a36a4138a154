/*
 * Session timer state that closes the session once its maximum lifetime has passed or its lease
 * has gone unrenewed, both checked against the current clock.
 */
package strata.common.service.session;

public class MaxTimeoutWarningState extends State {
	public MaxTimeoutWarningState(Session session, SessionTimeMarker timeMarker) {
		super(session, timeMarker);
	}

	@Override
	public void directActionBaseOnTime() {
		long currentTime = System.currentTimeMillis();
		if (isSessionExpiredBecauseOfMaxTimeout(currentTime) || isLeaseNotRenewed(currentTime)) {
			doClose();
		}
	}
}
