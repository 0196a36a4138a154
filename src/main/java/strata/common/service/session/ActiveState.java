/*
 * Time check for a session in normal use. The checks run in order and stop at the first hit: close
 * if the max or inactive timeout has passed or the lease lapsed, otherwise warn of a coming max
 * timeout, otherwise of a coming inactivity timeout.
 */
package strata.common.service.session;

public class ActiveState extends State
{
    public ActiveState(Session session, SessionTimeMarker timeMarker)
    {
        super(session, timeMarker);
    }

    public void directActionBaseOnTime()
    {
        long currentTime = System.currentTimeMillis();

        if (isSessionExpiredBecauseOfMaxTimeout(currentTime)
                        || isSessionExpiredBecauseOfInactiveTimeout(currentTime)
                        || isLeaseNotRenewed(currentTime))
        {
            doClose();
            return;
        }

        if (isMaxTimeoutComing())
        {
            doMaxTimeoutWarning();
            return;
        }

        if (isInactiveTimeoutComing())
        {
            doInactiveWarning();
        }

    }
}
