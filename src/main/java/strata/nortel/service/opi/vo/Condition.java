/*
 * Bundles up to seven condition objects, one per kind, each held in its own nullable field and
 * read or replaced through a getter and setter pair. Any mix of fields may be set: nothing here
 * requires exactly one, or at least one. equals, hashCode and toString all walk the same seven
 * fields. Two instances are equal only when each field pair is either both null or equal by that
 * field type's own equals.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

public class Condition implements Serializable
{
	/**
	 * Public string tags, one per condition kind; nothing in this class reads them or ties them to
	 * a field.
	 */
	public final static String PAB = "PAB";
	public final static String GAB = "GAB";	
	public final static String PHONE = "PHONE";	
	public final static String ADDRGRP = "ADDRGRP";
	public final static String TIMEBLK = "TIMEBLK";		
	public final static String ANON = "ANON";
	public final static String PRESENSE = "PRESENCE";	
	
	/**
	 * Each field starts null and stays null until its setter is called. Null is a legal state that
	 * equals and hashCode treat as a distinct value.
	 */
	private AnonymousCondition  anonymousCondition ;
	private GABCondition  gabCondition ;
	private GenericCondition  genericCondition ;
	private PABCondition 	pabCondition ;
	private PABGroupCondition  pabGroupCondition ;
	private PresenceCondition  presenceCondition ;
	private TimeOfDayCondition  timeOfDayCondition ;
	
	public AnonymousCondition getAnonymousCondition() {
		return anonymousCondition;
	}
	public void setAnonymousCondition(AnonymousCondition anonymousCondition) {
		this.anonymousCondition = anonymousCondition;
	}
	public GABCondition getGabCondition() {
		return gabCondition;
	}
	public void setGabCondition(GABCondition gabCondition) {
		this.gabCondition = gabCondition;
	}
	public GenericCondition getGenericCondition() {
		return genericCondition;
	}
	public void setGenericCondition(GenericCondition genericCondition) {
		this.genericCondition = genericCondition;
	}
	public PABCondition getPabCondition() {
		return pabCondition;
	}
	public void setPabCondition(PABCondition pabCondition) {
		this.pabCondition = pabCondition;
	}
	public PABGroupCondition getPabGroupCondition() {
		return pabGroupCondition;
	}
	public void setPabGroupCondition(PABGroupCondition pabGroupCondition) {
		this.pabGroupCondition = pabGroupCondition;
	}
	public PresenceCondition getPresenceCondition() {
		return presenceCondition;
	}
	public void setPresenceCondition(PresenceCondition presenceCondition) {
		this.presenceCondition = presenceCondition;
	}
	public TimeOfDayCondition getTimeOfDayCondition() {
		return timeOfDayCondition;
	}
	public void setTimeOfDayCondition(TimeOfDayCondition timeOfDayCondition) {
		this.timeOfDayCondition = timeOfDayCondition;
	}
	/**
	 * Folds the seven fields in declaration order with multiplier 31, and a null field adds 0.
	 * With only timeOfDayCondition set to an object hashing to 5, the result is 31^7 + 5 in int
	 * arithmetic, which wraps on overflow. Any field added to equals must be added here in the
	 * same way so that equal objects keep hashing alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((anonymousCondition == null) ? 0 : anonymousCondition
						.hashCode());
		result = prime * result
				+ ((gabCondition == null) ? 0 : gabCondition.hashCode());
		result = prime * result
				+ ((genericCondition == null) ? 0 : genericCondition.hashCode());
		result = prime * result
				+ ((pabCondition == null) ? 0 : pabCondition.hashCode());
		result = prime
				* result
				+ ((pabGroupCondition == null) ? 0 : pabGroupCondition
						.hashCode());
		result = prime
				* result
				+ ((presenceCondition == null) ? 0 : presenceCondition
						.hashCode());
		result = prime
				* result
				+ ((timeOfDayCondition == null) ? 0 : timeOfDayCondition
						.hashCode());
		return result;
	}
	/**
	 * Uses getClass rather than instanceof, so a subclass instance never equals a plain Condition.
	 * It then compares the seven fields one by one and returns false at the first mismatch.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Condition other = (Condition) obj;
		if (anonymousCondition == null) {
			if (other.anonymousCondition != null)
				return false;
		} else if (!anonymousCondition.equals(other.anonymousCondition))
			return false;
		if (gabCondition == null) {
			if (other.gabCondition != null)
				return false;
		} else if (!gabCondition.equals(other.gabCondition))
			return false;
		if (genericCondition == null) {
			if (other.genericCondition != null)
				return false;
		} else if (!genericCondition.equals(other.genericCondition))
			return false;
		if (pabCondition == null) {
			if (other.pabCondition != null)
				return false;
		} else if (!pabCondition.equals(other.pabCondition))
			return false;
		if (pabGroupCondition == null) {
			if (other.pabGroupCondition != null)
				return false;
		} else if (!pabGroupCondition.equals(other.pabGroupCondition))
			return false;
		if (presenceCondition == null) {
			if (other.presenceCondition != null)
				return false;
		} else if (!presenceCondition.equals(other.presenceCondition))
			return false;
		if (timeOfDayCondition == null) {
			if (other.timeOfDayCondition != null)
				return false;
		} else if (!timeOfDayCondition.equals(other.timeOfDayCondition))
			return false;
		return true;
	}
	/**
	 * Prints each field through its own toString, showing null for unset fields.
	 */
	@Override
	public String toString() {
		return "Condition [anonymousCondition=" + anonymousCondition
				+ ", gabCondition=" + gabCondition + ", genericCondition="
				+ genericCondition + ", pabCondition=" + pabCondition
				+ ", pabGroupCondition=" + pabGroupCondition
				+ ", presenceCondition=" + presenceCondition
				+ ", timeOfDayCondition=" + timeOfDayCondition + "]";
	}


    
}
