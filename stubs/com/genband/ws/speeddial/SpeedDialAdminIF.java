// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.speeddial;

public interface SpeedDialAdminIF {
}
