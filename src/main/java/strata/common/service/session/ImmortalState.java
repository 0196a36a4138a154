package strata.common.service.session;

/**
 * State that no timeout closes or warns.
 */
public class ImmortalState extends State
{
    public ImmortalState(Session session, SessionTimeMarker timeMarker)
    {
        super(session, timeMarker);
    }
    
    public void directActionBaseOnTime()
    {
        // Since an immortal session will stay open till it is closed and can not be closed again, do nothing.
    }
}
