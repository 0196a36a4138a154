// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.hunting;

/**
 * Every field has a setter, but only groupType, name and pilotDN have getters; an Axis-generated
 * bean has a getter for each property.
 */
public class HuntGroupDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.hunting.HuntGroupTypeNaturalKeyDO groupType;

    protected java.lang.String name;

    protected com.nortelnetworks.ws.hunting.HuntPilotDNDO pilotDN;

    protected com.nortelnetworks.ws.data.core.AlphaTagNaturalKeyDO alphaTag;

    protected com.nortelnetworks.ws.hunting.HuntAliasNaturalKeyDO cfgdaDest;

    protected com.nortelnetworks.ws.hunting.CfgdaOptionNaturalKeyDO cfgdaOption;

    protected int cfgdaTime;

    protected com.nortelnetworks.ws.data.routing.CosNaturalKeyDO cos;

    protected boolean disableCPL;

    protected boolean enableDirectHunting;

    protected com.nortelnetworks.ws.hunting.HuntAliasNaturalKeyDO overflowDest;

    protected com.nortelnetworks.ws.hunting.OverflowOptionNaturalKeyDO overflowOption;

    public HuntGroupDO() {
    }

    public com.nortelnetworks.ws.hunting.HuntGroupTypeNaturalKeyDO getGroupType() {
        return groupType;
    }

    public java.lang.String getName() {
        return name;
    }

    public com.nortelnetworks.ws.hunting.HuntPilotDNDO getPilotDN() {
        return pilotDN;
    }

    public void setAlphaTag(com.nortelnetworks.ws.data.core.AlphaTagNaturalKeyDO arg0) {
        this.alphaTag = arg0;
    }

    public void setCfgdaDest(com.nortelnetworks.ws.hunting.HuntAliasNaturalKeyDO arg0) {
        this.cfgdaDest = arg0;
    }

    public void setCfgdaOption(com.nortelnetworks.ws.hunting.CfgdaOptionNaturalKeyDO arg0) {
        this.cfgdaOption = arg0;
    }

    public void setCfgdaTime(int arg0) {
        this.cfgdaTime = arg0;
    }

    public void setCos(com.nortelnetworks.ws.data.routing.CosNaturalKeyDO arg0) {
        this.cos = arg0;
    }

    public void setDisableCPL(boolean arg0) {
        this.disableCPL = arg0;
    }

    public void setEnableDirectHunting(boolean arg0) {
        this.enableDirectHunting = arg0;
    }

    public void setGroupType(com.nortelnetworks.ws.hunting.HuntGroupTypeNaturalKeyDO arg0) {
        this.groupType = arg0;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public void setOverflowDest(com.nortelnetworks.ws.hunting.HuntAliasNaturalKeyDO arg0) {
        this.overflowDest = arg0;
    }

    public void setOverflowOption(com.nortelnetworks.ws.hunting.OverflowOptionNaturalKeyDO arg0) {
        this.overflowOption = arg0;
    }

    public void setPilotDN(com.nortelnetworks.ws.hunting.HuntPilotDNDO arg0) {
        this.pilotDN = arg0;
    }
}
