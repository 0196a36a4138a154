/*
 * A folder node's data: a folder name, used as the tree label through toString, plus the
 * properties filed under that folder.
 */
package strata.sa.featurePackage;

import java.util.ArrayList;

import strata.common.bo.BOCollection;

public class FolderedMember {

	private BOCollection vmSystemCollection = new BOCollection();
	String name;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}//setName


	public BOCollection getMemberProperties() {
		return vmSystemCollection;
	}//getMemberProperties


	public String toString() {
		return name;
	}//toString

	/**
	 * Appends to the existing collection without clearing it, so repeated calls accumulate
	 * duplicates; a null list throws NullPointerException.
	 */
	public void setMemberProperties(ArrayList propertiesForSelectedSystem) {
		for (int i =0 ; i < propertiesForSelectedSystem.size(); i++){
			vmSystemCollection.add(propertiesForSelectedSystem.get(i));
		}
	}//setMemberProperties
}
