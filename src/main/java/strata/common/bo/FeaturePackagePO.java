/*
 * Purchase order for feature packages, identified by an external PO id and bounded by begin and
 * end effective dates. The owned featurePackages collection holds its per-package lines, and the
 * service provider id lives in the inherited key. Equality, hash code and ordering all use the
 * external id only. Setters flag the object modified only when didItChange reports a new value,
 * and validate checks the required fields and, through the admin service, that the id is not
 * already used.
 */
package strata.common.bo;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import strata.common.service.admin.AdminManager;
import strata.util.Util;

public class FeaturePackagePO extends BO implements Comparable
{
	static final long serialVersionUID = 1932352309310420575L;

	public String externalFPPOID;
	public Date beginEffectiveDateTime;
	public Date endEffectiveDateTime;
	
	public boolean equals(Object obj)
	{
		if( !(obj instanceof FeaturePackagePO ) ) return false;

		if(this == obj) return true;

		FeaturePackagePO otherPO = (FeaturePackagePO) obj;
		// Util.safeEquals is used so two orders with null ids compare without a
		// NullPointerException.
		return Util.safeEquals( this.externalFPPOID, otherPO.externalFPPOID ); 
	}

	public int hashCode()
	{
		return this.externalFPPOID == null ? 0 : this.externalFPPOID.hashCode();
	}
	
	/**
	 * Per-package lines of this order, returned by getFpQuantities.
	 */
	public BOCollection featurePackages = new BOCollection();

	public FeaturePackagePO()
	{
		this( new FeaturePackagePOBOKey());
	}

	/**
	 * Starts unmodified so that a freshly built order is not reported as changed until a setter
	 * alters a value.
	 */
	private FeaturePackagePO( FeaturePackagePOBOKey boKey )
	{
		setBOKey( boKey );
		this.setIsModified(false);
	}

	public FeaturePackagePOBOKey getKey()
	{
		return (FeaturePackagePOBOKey) this.getBOKey();
	}

	/**
	 * Returns a Vector whose first element is Boolean success; on failure a second element holds
	 * an error code. Checks stop at the first failure in this order: id, begin date, end date,
	 * uniqueness; e.g. an id with a null end date yields [false, "NO_END_DATE"].
	 */
	public Vector validate( FeaturePackagePO oldState )
	{
		Vector results = new Vector();
		if(externalFPPOID == null || externalFPPOID.equals("") )
		{
			results.addElement( new Boolean(false) );
			results.addElement( "NO_PO_ID" );
			return results;
		}

		if(beginEffectiveDateTime == null || beginEffectiveDateTime.equals("") )
		{
			results.addElement( new Boolean(false) );
			results.addElement( "NO_BEGIN_DATE" );
			return results;
		}

		if(endEffectiveDateTime == null || endEffectiveDateTime.equals("") )
		{
			results.addElement( new Boolean(false) );
			results.addElement( "NO_END_DATE" );
			return results;
		}

		try
		{
			// The uniqueness lookup runs only for a new order or a changed id, so re-validating an
			// unchanged order does not collide with its own stored id.
			if(oldState == null || !Util.safeEquals( oldState.externalFPPOID, this.externalFPPOID ) )
			{
				boolean idInUse = AdminManager.getAdminManager().getService().purchaseOrderIDExists( externalFPPOID );
				if(idInUse)
				{
					results.addElement( new Boolean(false) );
					results.addElement( "PO_ID_NON_UNIQUE" );
					return results;
				}
			}
		}
		catch( RemoteException e )
		{
			// IGNORE
			e.printStackTrace();
		}

		//everything is fine
		results.addElement( new Boolean(true) );
		return results;
	}

	public String getExternalFPPOID()
	{
		return externalFPPOID;
	}

	public void setExternalFPPOID(String externalFPPOID)
	{
		if(didItChange(this.externalFPPOID,externalFPPOID))
		{
			this.externalFPPOID = externalFPPOID;
			this.setIsModified(true);
		}
	}

	public Date getBeginEffectiveDateTime()
	{
		return this.beginEffectiveDateTime;
	}
	
	public void setBeginEffectiveDateTime(Date beginEffectiveDateTime)
	{
		if(didItChange(this.beginEffectiveDateTime,beginEffectiveDateTime))
		{
			this.beginEffectiveDateTime = beginEffectiveDateTime;
			this.setIsModified(true);
		}
	}

	public Date getEndEffectiveDateTime()
	{
		return this.endEffectiveDateTime;
	}

	public void setEndEffectiveDateTime(Date endEffectiveDateTime)
	{

		if(didItChange(this.endEffectiveDateTime,endEffectiveDateTime))
		{
			this.endEffectiveDateTime = endEffectiveDateTime;
			this.setIsModified(true);
		}
	}

	public BOCollection getFpQuantities()
	{
		return this.featurePackages;
	}

	/**
	 * The service provider id is stored on the key rather than the order, so it travels with the
	 * key's identity.
	 */
	public void setServiceProviderID (Integer value)
	{
		((FeaturePackagePOBOKey) this.getKey()).serviceProviderID = value;
	}

	public Integer getServiceProviderID()
	{
		return ((FeaturePackagePOBOKey) this.getKey()).serviceProviderID;
	}

	public int compareTo( Object o )
	{
		if(o instanceof FeaturePackagePO)
		{
			FeaturePackagePO otherPO = (FeaturePackagePO) o;
			return this.externalFPPOID.compareTo( otherPO.externalFPPOID);
		}

		return 0;
	}
	
} // end FeaturePackagePO
