package strata.common.service.auditTrail;

/**
 * An AuditEvent that represents an object that can be written to the audit trail. 
 * Using <b>ServiceActionEvent</b> will indicate that a task that
 * affects service is being performed.
 */
public abstract class ServiceActionEvent extends AuditEvent { }
