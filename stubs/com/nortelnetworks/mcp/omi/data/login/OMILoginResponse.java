// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.login;

/**
 * This stub has no setters, so the getters return null or zero.
 */
public class OMILoginResponse implements java.io.Serializable {

    protected java.lang.String messageOfTheDay;

    protected java.lang.String reason;

    protected int resultCode;

    protected long sessionID;

    protected Object userID;

    public OMILoginResponse() {
    }

    public java.lang.String getMessageOfTheDay() {
        return messageOfTheDay;
    }

    public java.lang.String getReason() {
        return reason;
    }

    public int getResultCode() {
        return resultCode;
    }

    public long getSessionID() {
        return sessionID;
    }

    public Object getUserID() {
        return userID;
    }
}
