// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi;

public class Route implements java.io.Serializable {

    protected com.nortelnetworks.ims.sopi.Condition[] conditions;

    protected com.nortelnetworks.ims.sopi.Condition[] exceptions;

    protected com.nortelnetworks.ims.sopi.NameValue[] parms;

    protected java.lang.String routeName;

    protected com.nortelnetworks.ims.sopi.RoutesAction termAction;

    protected java.lang.String[] triggerActions;

    protected boolean callTrigger;

    protected boolean imTrigger;

    protected boolean isActive;

    public Route() {
    }

    public com.nortelnetworks.ims.sopi.Condition[] getConditions() {
        return conditions;
    }

    public com.nortelnetworks.ims.sopi.Condition[] getExceptions() {
        return exceptions;
    }

    public com.nortelnetworks.ims.sopi.NameValue[] getParms() {
        return parms;
    }

    public java.lang.String getRouteName() {
        return routeName;
    }

    public com.nortelnetworks.ims.sopi.RoutesAction getTermAction() {
        return termAction;
    }

    public java.lang.String[] getTriggerActions() {
        return triggerActions;
    }

    public boolean isCallTrigger() {
        return callTrigger;
    }

    public boolean isImTrigger() {
        return imTrigger;
    }

    public boolean isIsActive() {
        return isActive;
    }

    public void setCallTrigger(boolean arg0) {
        this.callTrigger = arg0;
    }

    public void setConditions(com.nortelnetworks.ims.sopi.Condition[] arg0) {
        this.conditions = arg0;
    }

    public void setExceptions(com.nortelnetworks.ims.sopi.Condition[] arg0) {
        this.exceptions = arg0;
    }

    public void setImTrigger(boolean arg0) {
        this.imTrigger = arg0;
    }

    public void setIsActive(boolean arg0) {
        this.isActive = arg0;
    }

    public void setParms(com.nortelnetworks.ims.sopi.NameValue[] arg0) {
        this.parms = arg0;
    }

    public void setRouteName(java.lang.String arg0) {
        this.routeName = arg0;
    }

    public void setTermAction(com.nortelnetworks.ims.sopi.RoutesAction arg0) {
        this.termAction = arg0;
    }

    public void setTriggerActions(java.lang.String[] arg0) {
        this.triggerActions = arg0;
    }
}
