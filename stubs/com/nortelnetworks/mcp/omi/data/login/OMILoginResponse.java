// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.login;

public class OMILoginResponse implements java.io.Serializable {

    protected Object messageOfTheDay;

    protected java.lang.String reason;

    protected int resultCode;

    protected long sessionID;

    protected Object userID;

    public OMILoginResponse() {
    }

    public Object getMessageOfTheDay() {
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

    public boolean equals(Object obj) {
        if (!(obj instanceof OMILoginResponse)) {
            return false;
        }
        OMILoginResponse other = (OMILoginResponse) obj;
        return java.util.Arrays.deepEquals(new Object[] {messageOfTheDay, reason, resultCode, sessionID, userID}, new Object[] {other.messageOfTheDay, other.reason, other.resultCode, other.sessionID, other.userID});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {messageOfTheDay, reason, resultCode, sessionID, userID});
    }
}
