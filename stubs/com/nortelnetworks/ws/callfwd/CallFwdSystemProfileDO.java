// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callfwd;

public class CallFwdSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected boolean callfwdBusyEnabled;

    protected boolean callfwdImmediateEnabled;

    protected boolean callfwdNoAnswerEnabled;

    protected boolean callfwdNotLoggedInEnabled;

    protected boolean callfwdUnreachableEnabled;

    public CallFwdSystemProfileDO() {
    }

    /**
     * Only the name is stored here and the five boolean arguments are ignored, so every callfwd
     * flag stays false until its setter is called; an Axis-generated bean's full constructor
     * assigns each argument to its field.
     */
    public CallFwdSystemProfileDO(java.lang.String arg0, boolean arg1, boolean arg2, boolean arg3, boolean arg4, boolean arg5) {
        this.name = arg0;
    }

    public boolean isCallfwdBusyEnabled() {
        return callfwdBusyEnabled;
    }

    public boolean isCallfwdImmediateEnabled() {
        return callfwdImmediateEnabled;
    }

    public boolean isCallfwdNoAnswerEnabled() {
        return callfwdNoAnswerEnabled;
    }

    public boolean isCallfwdNotLoggedInEnabled() {
        return callfwdNotLoggedInEnabled;
    }

    public boolean isCallfwdUnreachableEnabled() {
        return callfwdUnreachableEnabled;
    }

    public void setCallfwdBusyEnabled(boolean arg0) {
        this.callfwdBusyEnabled = arg0;
    }

    public void setCallfwdImmediateEnabled(boolean arg0) {
        this.callfwdImmediateEnabled = arg0;
    }

    public void setCallfwdNoAnswerEnabled(boolean arg0) {
        this.callfwdNoAnswerEnabled = arg0;
    }

    public void setCallfwdNotLoggedInEnabled(boolean arg0) {
        this.callfwdNotLoggedInEnabled = arg0;
    }

    public void setCallfwdUnreachableEnabled(boolean arg0) {
        this.callfwdUnreachableEnabled = arg0;
    }
}
