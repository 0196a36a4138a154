/*
 * Package-private record of one failed login: the user ID tried, the client's session info, and
 * the server time from TimeManager when the record was made.
 */
package strata.common.service.session;

import strata.common.service.time.TimeManager;

class FailedLogin
{
    private String userID;

    private SessionClientInfo clientInfo;

    private long time;

    public FailedLogin(String userID, SessionClientInfo clientInfo)
    {
        this.userID = userID;
        this.clientInfo = clientInfo;
        this.time = TimeManager.getServerCurrentTimeMillis();
    }

    public SessionClientInfo getClientInfo()
    {
        return clientInfo;
    }

    public String getUserID()
    {
        return userID;
    }

    public long getTime()
    {
        return time;
    }
}
