package strata.common.service.auditTrail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Map;

import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.AbstractJob;
import strata.util.NumberUtil;

/**
 * Job of the "Audit Trail Purge" schedule entries (AuditTrailPurgeScheduleEntry, whose parameters
 * are named by audit type): each parameter holding a number of days keeps that many days of its
 * type's audit trail and deletes the older AUDIT_TRAIL rows of that type. A type left empty is kept.
 */
public class AuditTrailPurgeJob extends AbstractJob {

	static final long serialVersionUID = 1L;

	private static final String PURGE_QRY = "DELETE FROM AUDIT_TRAIL WHERE TYPE = ? AND DTS < ?";

	public AuditTrailPurgeJob() {
	}

	public void execute() throws Exception {
		Connection conn = ConnectionPoolManager.getConnection();
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(PURGE_QRY);
			for (Iterator i = getParameters().entrySet().iterator(); i.hasNext();) {
				Map.Entry parm = (Map.Entry) i.next();
				Integer days = parm.getValue() instanceof String ? NumberUtil.getInteger((String) parm.getValue()) : null;
				if (days == null) {
					continue;
				}
				stmt.setString(1, (String) parm.getKey());
				stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis() - days.intValue() * 86400000L));
				int purged = DBUtil.executeCommand(stmt, PURGE_QRY, "AuditTrail", false);
				Log.info("Audit trail purge: " + purged + " " + parm.getKey() + " entries older than " + days + " days deleted");
			}
		} finally {
			DBUtil.close(conn, null, stmt);
		}
		statusListener.setComplete(true, null);
	}
}
