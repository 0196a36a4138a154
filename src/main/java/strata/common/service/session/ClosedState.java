package strata.common.service.session;

/**
 * State after close; timer ticks change nothing.
 */
public class ClosedState extends State
{
    public ClosedState(Session session, SessionTimeMarker timeMarker)
    {
        super(session, timeMarker);
    }
    
    public void directActionBaseOnTime()
    {
        // Since a closed session can not be closed again, do nothing.
    }
}
