package strata.common.bo.util;

import java.rmi.server.ObjID;

import strata.common.bo.BOKey;

/**
 * Defines the behavior of a BO which can be activated from a datastore
 * via an ObjID pointing to a zombie BO somewhere in JVM space.  This
 * API is here to allow clients to request the primary key (stationID)
 * without causing activation of the object
 */
public interface BOActivatable {
    /**
     * Callers can use this ObjID to reach the key without activating the BO itself.
     */
    public ObjID getBOKeyID();
	public BOKey getBOKey();
}
