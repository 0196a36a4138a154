// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi;

public class TimeBlockGroup implements java.io.Serializable {

    protected java.lang.String name;

    protected com.nortelnetworks.ims.sopi.TimeBlock[] timeBlocks;

    public TimeBlockGroup() {
    }

    public java.lang.String getName() {
        return name;
    }

    public com.nortelnetworks.ims.sopi.TimeBlock[] getTimeBlocks() {
        return timeBlocks;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public void setTimeBlocks(com.nortelnetworks.ims.sopi.TimeBlock[] arg0) {
        this.timeBlocks = arg0;
    }
}
