/*
 * Remote contract for storing audit events and querying stored audit trails, where every method
 * can throw RemoteException. AuditEvent.store and AuditEventManager both obtain it by the name
 * "auditEvent"; the manager calls checkEnabled before audit, while store calls audit directly.
 */
package strata.common.service.auditTrail;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.bo.AuditTrail;
import strata.common.bo.AuditTrailFinder;
import strata.common.service.Service;
import strata.common.service.vtable.rowdata.RowDataStore;

public  interface AuditEventService extends Service {

    void audit(AuditEvent auditEvent) throws RemoteException;
    /**
     * Batch form of audit, taking an untyped list.
     */
    void audit(ArrayList<?> auditEvents) throws RemoteException;
    void auditPush(AuditEvent auditEvent) throws RemoteException;

    RowDataStore getAuditTrails(String url) throws RemoteException;
    RowDataStore getAuditTrails(AuditTrailFinder auditTrailFinder) throws RemoteException;
    AuditTrail[] getAuditTrailsArray(AuditTrailFinder auditTrailFinder) throws RemoteException;
    boolean isEnabled() throws RemoteException;
    boolean checkEnabled(String auditType) throws RemoteException;
}
