/*
 * Describes a custom-property criterion: a property name, its candidate values and an operation
 * code read from a linked AdvancedStationQuery. The link must be set through
 * setAdvancedStationQuery before getOperationCode is called.
 */
package strata.sa.advancedquery;

import java.util.List;

import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.AdvancedStationQuery;

public class CustomPropertyAttribute implements AdvancedQueryAttribute {
	/**
	 * Ends in an equals sign and a space, so getName yields the label, then " = ", then the
	 * property; a null property prints as null.
	 */
	private final String name = ResourceManager.getString(this,"customProperty") + " = ";
	private String customProperty;
	private List customPropertyValues;
	private AdvancedStationQuery aSQuery;
	
	public CustomPropertyAttribute(){}
	
	public CustomPropertyAttribute(String customProperty, List customPropertyValues){
		this.customProperty = customProperty;
		this.customPropertyValues = customPropertyValues;
	}

	public String getName() {
		return name + customProperty;
	}

	public String getCustomProperty() {
		return customProperty;
	}

	public void setCustomProperty(String customProperty) {
		this.customProperty = customProperty;
	}

	public List getCustomPropertyValues() {
		return customPropertyValues;
	}

	public void setCustomPropertyValues(List customPropertyValues) {
		this.customPropertyValues = customPropertyValues;
	}
	
	/**
	 * Throws NullPointerException if no query has been linked.
	 */
	public int getOperationCode() {
		return aSQuery.getCustomPropertyOperationCode();
	}
	
	public void setAdvancedStationQuery(AdvancedStationQuery asq) {
		this.aSQuery = asq;
	}

}
