/*
 * Pairs a prompt name with its list of values; unlike the other attributes, its label comes from
 * the caller, not from a resource.
 */
package strata.sa.advancedquery;

import java.util.List;

public class PromptAttribute implements AdvancedQueryAttribute {

	private List values;
	/**
	 * Null after the no-argument constructor.
	 */
	private String name;
	
	public PromptAttribute() {}
	
	public PromptAttribute(List promptValues, String promptName){
		this.values = promptValues;
		this.name = promptName;
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setPromptValues(List promptValues){
		this.values = promptValues;
	}

	public List getPromptValues(){
		return values;
	}

}
