package strata.common.service.sa;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a response to a DateChangeImpactRequest
 */
public class DateChangeImpactResponse implements Serializable {
	/** A list of SourceInvalidity objects. */
	private List invalidities;
	
	/**
	 * Creates DateChangeImpactResponse.
	 */
	public DateChangeImpactResponse() {
	}
	
	/**
	 * Returns the list of source invalidities for this response.
	 * 
	 * @return List of SourceInvalidity objects
	 */
	public List getInvalidities() {
		// Created on first use, so callers always get a live, non-null list.
		if (invalidities == null) {
			invalidities = new ArrayList();
		}
		return invalidities;
	}
	
	/**
	 * Adds the specified invalidity to this response.
	 * 
	 * @param invalidity SourceInvalidity
	 */
	public void addSourceInvalidity(SourceInvalidity invalidity) {
		getInvalidities().add(invalidity);
	}
	
	/**
	 * Indicates whether this response has source invalidities or not.
	 * 
	 * @return boolean
	 */
	public boolean hasSourceInvalidities() {
		// Reads the field directly so that asking does not create an empty list.
		if (invalidities == null) {
			return false;
		}
		return invalidities.size() > 0;
	}
}
