package strata.common.service.auditTrail;

/**
 * An AuditEvent that represents an object that can be written to the audit
 * trail.
 */
public class JobExecutionEvent extends AuditEvent {
	/**
	 * The type tag for job execution events. SBCEvent hides it with its own AUDIT_TYPE.
	 */
	public static String AUDIT_TYPE = "jobExecution";
}
