// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.www.MCPI;

public class UpdateRelationsType implements java.io.Serializable {

    protected com.unisys.www.MCPI.AddType[] add;

    protected com.unisys.www.MCPI.DeleteType[] delete;

    public UpdateRelationsType() {
    }

    public void setAdd(com.unisys.www.MCPI.AddType[] arg0) {
        this.add = arg0;
    }

    public void setAdd(int arg0, com.unisys.www.MCPI.AddType arg1) {
        this.add[arg0] = arg1;
    }

    public void setDelete(com.unisys.www.MCPI.DeleteType[] arg0) {
        this.delete = arg0;
    }

    public void setDelete(int arg0, com.unisys.www.MCPI.DeleteType arg1) {
        this.delete[arg0] = arg1;
    }
}
