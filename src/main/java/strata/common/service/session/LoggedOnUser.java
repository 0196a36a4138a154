/*
 * Serializable holder for a logged-on user. It takes the ID at construction, and the client host
 * and logon date stay null until their setters are called. The ID can also be replaced later
 * through its setter.
 */
package strata.common.service.session;

import java.util.Date;

public class LoggedOnUser implements java.io.Serializable
{
    static final long serialVersionUID = -7376250282899802511L;

    private String userID;

    private String clientHost;

    private Date loggedOnDate;

    public LoggedOnUser(String userID)
    {
        this.userID = userID;
    }

    public void setUserID(String userID)
    {
        this.userID = userID;
    }

    public String getUserID()
    {
        return userID;
    }

    public void setClientHost(String clientAddress)
    {
        this.clientHost = clientAddress;
    }

    public String getClientHost()
    {
        return clientHost;
    }

    public void setLoggedOnDate(Date loggedOnDate)
    {
        this.loggedOnDate = loggedOnDate;
    }

    public Date getLoggedOnDate()
    {
        return loggedOnDate;
    }
}
