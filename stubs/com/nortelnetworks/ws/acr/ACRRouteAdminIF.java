// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.acr;

public interface ACRRouteAdminIF {
}
