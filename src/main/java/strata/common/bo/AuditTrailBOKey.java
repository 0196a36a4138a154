/*
 * Key of an audit trail record: one Integer id, left null by the no-argument constructor.
 */
package strata.common.bo;

public class AuditTrailBOKey extends BOKey
{
	static final long serialVersionUID = 4949779120368616013L;
	public Integer pkAuditTrail;

	public AuditTrailBOKey()
	{
	}

	public AuditTrailBOKey(Integer prmPkAuditTrail)
	{
		pkAuditTrail = prmPkAuditTrail;
	}
}
