/*
 * State after an inactivity warning. A time check closes the session if the inactivity timeout
 * passed or the lease lapsed, otherwise it may raise a max-timeout warning. Any refresh returns
 * the session to ActiveState.
 */
package strata.common.service.session;

public class InactiveWarningState extends State
{
    public InactiveWarningState(Session session, SessionTimeMarker timeMarker)
    {
        super(session, timeMarker);
    }

    public void directActionBaseOnTime()
    {
        long currentTime = System.currentTimeMillis();
        
        if (isSessionExpiredBecauseOfInactiveTimeout(currentTime)
                || isLeaseNotRenewed(currentTime))
        {
            doClose();
            return;
        }
        
        if (isMaxTimeoutComing())
        {
            doMaxTimeoutWarning();
        }
    }
    
    public void refresh()
    {
        super.refresh();
        doActive();
    }
    
    private void doActive()
    {
        session.setState(new ActiveState(session, timeMarker));
    }
}
