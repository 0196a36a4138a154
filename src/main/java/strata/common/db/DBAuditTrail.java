package strata.common.db;


import strata.common.bo.AuditTrail;
import strata.common.bo.BO;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of AuditTrail: AuditEventServiceImpl.audit stores each audited event as one
 * AUDIT_TRAIL row keyed by PK_AUDIT_TRAIL from C3_SID; the service reads the rows back with its
 * own queries (audit trail explorer, web service).
 */
public class DBAuditTrail extends PersisterImpl {

    @Override
    public void create(BO bo) throws PersisterException {
        AuditTrail trail = (AuditTrail) bo;
        trail.getKey().pkAuditTrail = Integer.valueOf(DBUtil.getNextInSequence("C3_SID", getJDBCConnection()));
        String qry = "INSERT INTO AUDIT_TRAIL (PK_AUDIT_TRAIL, SERVICE_PROVIDER_ID, PK_CUSTOMER, DTS, TYPE, "
                + "EFFECTIVE_USER_ID, EFFECTIVE_USER_ROLE, USER_ID, INDEX1, INDEX2, INDEX3, INDEX4, INDEX5, PAYLOAD) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        DBStatements.execute(qry, new Object[] { trail.getKey().pkAuditTrail, trail.serviceProviderId, trail.pkCustomer,
                trail.dts, trail.type, trail.effectiveUserId, trail.effectiveUserRole, trail.userId, trail.index1,
                trail.index2, trail.index3, trail.index4, trail.index5, trail.payload }, "audit trail");
    }
}
