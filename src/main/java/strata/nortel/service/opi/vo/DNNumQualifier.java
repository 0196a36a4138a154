/*
 * Carries two pairs of strings as a serializable value object: a private DN with its number
 * qualifier, and a public DN with its number qualifier. All four fields are independent and may be
 * null. equals and hashCode compare all four, treating two nulls as equal.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

public class DNNumQualifier implements Serializable {
	
	private String privateDN ;
	private String privateNumberQualifier;
	private String publicDN ;
	private String publicNumberQualifier ;
	
	public String getPrivateDN() {
		return privateDN;
	}
	public void setPrivateDN(String privateDN) {
		this.privateDN = privateDN;
	}
	public String getPrivateNumberQualifier() {
		return privateNumberQualifier;
	}
	public void setPrivateNumberQualifier(String privateNumberQualifier) {
		this.privateNumberQualifier = privateNumberQualifier;
	}
	public String getPublicDN() {
		return publicDN;
	}
	public void setPublicDN(String publicDN) {
		this.publicDN = publicDN;
	}
	public String getPublicNumberQualifier() {
		return publicNumberQualifier;
	}
	public void setPublicNumberQualifier(String publicNumberQualifier) {
		this.publicNumberQualifier = publicNumberQualifier;
	}
	/**
	 * Combines the four strings in the order privateDN, privateNumberQualifier, publicDN,
	 * publicNumberQualifier with multiplier 31, counting null as 0. These are exactly the fields
	 * that equals checks.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((privateDN == null) ? 0 : privateDN.hashCode());
		result = prime
				* result
				+ ((privateNumberQualifier == null) ? 0
						: privateNumberQualifier.hashCode());
		result = prime * result
				+ ((publicDN == null) ? 0 : publicDN.hashCode());
		result = prime
				* result
				+ ((publicNumberQualifier == null) ? 0 : publicNumberQualifier
						.hashCode());
		return result;
	}
	/**
	 * An exact class match is required, so a subclass never equals this type. String comparison is
	 * case-sensitive, so "ABC" and "abc" differ.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DNNumQualifier other = (DNNumQualifier) obj;
		if (privateDN == null) {
			if (other.privateDN != null)
				return false;
		} else if (!privateDN.equals(other.privateDN))
			return false;
		if (privateNumberQualifier == null) {
			if (other.privateNumberQualifier != null)
				return false;
		} else if (!privateNumberQualifier.equals(other.privateNumberQualifier))
			return false;
		if (publicDN == null) {
			if (other.publicDN != null)
				return false;
		} else if (!publicDN.equals(other.publicDN))
			return false;
		if (publicNumberQualifier == null) {
			if (other.publicNumberQualifier != null)
				return false;
		} else if (!publicNumberQualifier.equals(other.publicNumberQualifier))
			return false;
		return true;
	}

}
