/*
 * Base of a session state machine: subclasses act in directActionBaseOnTime and move the owning
 * Session to a new state object. Every transition passes on the same SessionTimeMarker, so start,
 * activity and lease times carry across state changes. Timeout checks treat a non-positive
 * Session-wide limit as disabled.
 */
package strata.common.service.session;

import java.io.Serializable;

abstract class State implements Serializable
{
	/**
	 * Transient, so serialization skips it and a deserialized State holds null here.
	 */
	transient SessionTimeMarker timeMarker;
	protected final Session session;

	public static State createActiveState(Session session)
	{
		return new ActiveState(session, createTimeMarker());
	}

	public static State createConstantState(Session session)
	{
		return new ImmortalState(session, createTimeMarker());
	}	

	public abstract void directActionBaseOnTime();

	public void refresh()
	{
		timeMarker.setLastActivityTime(System.currentTimeMillis());
	}

	protected State(Session session, SessionTimeMarker timeMarker)
	{
		this.session = session;
		this.timeMarker = timeMarker;
	}

	protected void doClose()
	{
		session.setState(new ClosedState(session, timeMarker));
	}

	protected boolean isMaxTimeoutComing()
	{
		boolean isWarning = false;
		// The warning begins when elapsed time reaches the limit minus the warning period: a
		// 30-minute limit with a 5-minute warning fires from 25 minutes.
		if (Session.getMaxExpirationMilliSeconds() > 0)
			isWarning = (Session.getMaxExpirationMilliSeconds() - Session.getWarningPeriodBeforeTimeoutMilliseconds())
				<= timeMarker.getElapsedTimeSinceStartSession();
		return isWarning;
	}

	protected boolean isInactiveTimeoutComing()
	{
		boolean isWarning = false;
		if (Session.getInactiveExpirationMilliseconds() > 0)
			isWarning = (Session.getInactiveExpirationMilliseconds() - Session.getWarningPeriodBeforeTimeoutMilliseconds())
				<= timeMarker.getElapsedTimeSinceLastActivity();
		return isWarning;
	}	

	protected boolean isSessionExpiredBecauseOfMaxTimeout(long currentTime)
	{
		boolean isExpired = false;
		if (Session.getMaxExpirationMilliSeconds() > 0)
			isExpired = (currentTime - timeMarker.getStartTime()) > Session.getMaxExpirationMilliSeconds();
		return isExpired;
	}

	protected boolean isSessionExpiredBecauseOfInactiveTimeout(long currentTime)
	{
		boolean isExpired = false;
		if (Session.getInactiveExpirationMilliseconds() > 0)
			isExpired = (currentTime - timeMarker.getLastActivityTime()) > Session.getInactiveExpirationMilliseconds();
		return isExpired;
	}

	protected boolean isLeaseNotRenewed(long currentTime)
	{
		// Zero means the lease was never renewed, so this check applies only after the first
		// renewSessionLease call.
		return (timeMarker.getLastLeaseRenewalTime() != 0) 
			&&  ((currentTime - timeMarker.getLastLeaseRenewalTime()) > 180000); // 3 minutes
	}	

	protected void doInactiveWarning()
	{
		session.setState(new InactiveWarningState(session, timeMarker));
	}

	protected void doMaxTimeoutWarning()
	{
		session.setState(new MaxTimeoutWarningState(session, timeMarker));
	}

	public void renewSessionLease()
	{
		timeMarker.setLastLeaseRenewalTime(System.currentTimeMillis());
	}

	private static SessionTimeMarker createTimeMarker()
	{
		long currentTime = System.currentTimeMillis();
		SessionTimeMarker timeMarker = new SessionTimeMarker();
		timeMarker.setStartTime(currentTime);
		timeMarker.setLastActivityTime(currentTime);
		// Start and last activity both begin now; zero marks the lease as never renewed.
		timeMarker.setLastLeaseRenewalTime(0);
		return timeMarker;
	}	
}
