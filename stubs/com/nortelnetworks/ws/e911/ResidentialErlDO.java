// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.e911;

// an ERL with no ANIs: its service node and profile (ResidentialErlMapperImpl copies them by name), read back as
// the location's ERL (E911DomainServiceJob's Sync reads every location's ERL with getEnterpriseErl)
public class ResidentialErlDO extends com.nortelnetworks.ws.e911.EnterpriseErlDO implements java.io.Serializable {

    public ResidentialErlDO() {
    }
}
