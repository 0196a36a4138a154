/*
 * Key for a feature member, identified by one integer SID that also serves as the JAXB-mapped
 * element. An SID of 0 is treated as unassigned: such a key equals only itself and takes the
 * inherited hash code, while any assigned SID compares and hashes by value.
 */
package strata.common.bo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A business object key for a feature member.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class FeatureMemberBOKey extends BOKey
{
	static final long serialVersionUID = -2059178953448547798L;

	@XmlElement( nillable = true )
	public int featureMemberSID;

	public FeatureMemberBOKey()
	{
	}

	/**
	 * Builds a key for an already assigned SID; the no-argument constructor leaves the SID at 0,
	 * the unassigned value.
	 */
	public FeatureMemberBOKey( int featureMemberSID )
	{
		this.featureMemberSID = featureMemberSID;
	}

	public int getSID()
	{
		return featureMemberSID;
	}

	public void setSID( int sid )
	{
		featureMemberSID = sid;
	}

	/**
	 * Same instance is always equal, even with SID 0; otherwise both SIDs must be non-zero and
	 * match, so keys 7 and 7 are equal but 0 and 0 are not.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj) return true;

		if( !(obj instanceof FeatureMemberBOKey ) ) return false;

		FeatureMemberBOKey fmKey = (FeatureMemberBOKey) obj;

		// An unassigned SID (0) never matches another key
		if (this.featureMemberSID != 0 && fmKey.getSID() != 0)
		{
			return (this.featureMemberSID == fmKey.getSID());
		}

		return false;
	}

	/**
	 * Kept consistent with equals: an assigned SID hashes to itself (SID 42 gives 42), and a 0 SID
	 * uses the inherited hash because it can only equal itself.
	 */
	public int hashCode()
	{
		if (this.featureMemberSID == 0)
		{
			return super.hashCode();
		}
		else
		{		
			return this.featureMemberSID;
		}
	}
}
