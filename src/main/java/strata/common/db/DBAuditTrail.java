package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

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
        PreparedStatement stmt = null;
        try {
            stmt = getJDBCConnection().prepareStatement(qry);
            setObject(stmt, 1, trail.getKey().pkAuditTrail, Types.INTEGER);
            setObject(stmt, 2, trail.serviceProviderId, Types.INTEGER);
            setObject(stmt, 3, trail.pkCustomer, Types.INTEGER);
            setObject(stmt, 4, trail.dts == null ? null : new Timestamp(trail.dts.getTime()), Types.TIMESTAMP);
            String[] text = { trail.type, trail.effectiveUserId, trail.effectiveUserRole, trail.userId, trail.index1,
                    trail.index2, trail.index3, trail.index4, trail.index5, trail.payload };
            for (int i = 0; i < text.length; i++) {
                stmt.setString(5 + i, text[i]);
            }
        } catch (SQLException e) {
            DBUtil.close(stmt);
            throw new PersisterException(e, "audit trail");
        }
        DBUtil.executeCommand(stmt, qry, "audit trail");
    }
}
