package strata.common.property;

/**
 * Derived property type for UCDDN property    
 * @see ASGroupDNPropertyType
 */
public class UCDDNType extends ASGroupDNPropertyType {
	

}
