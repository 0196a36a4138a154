/*
 * One feature package line on a purchase order, built from a voice feature package and carrying
 * its name, category, SID in the key and an ordered quantity. Equality, hashing and ordering use
 * the name only, and setQuantity marks the line modified only when the value changes.
 */
package strata.common.bo;

import strata.sa.featurePackage.VoiceFeaturePackage;

public class FeaturePackagePOFP extends BO implements Comparable
{
	static final long serialVersionUID = 1932352309310420575L;

	public int quantity;

	public boolean equals(Object obj)
	{
	  if( obj instanceof FeaturePackagePOFP)
	  {
		FeaturePackagePOFP otherPOFP = (FeaturePackagePOFP) obj;
		return this.name.equals( otherPOFP.name );
	  }
	  else
	  {
	  	return false;
	  }
	}

	public int hashCode()
	{
		return this.name.hashCode();
	}
	
	/**
	 * Defaults to an empty string so equals, hashCode and compareTo can dereference it on a line
	 * built without a package.
	 */
	public String name = "";
	public String category;

	public FeaturePackagePOFP()
	{
		this( new FeaturePackagePOFPBOKey());
	}

	/**
	 * Runs the no-argument constructor first so the key exists before the package SID is written
	 * into it.
	 */
	public FeaturePackagePOFP( VoiceFeaturePackage vfp )
	{
		this();
		this.name = vfp.getName();
		this.getKey().featurePackageSID = vfp.getSID();
		this.category = vfp.getCategory();
	}

	private FeaturePackagePOFP( FeaturePackagePOFPBOKey boKey )
	{
		setBOKey( boKey );
		this.setIsModified(false);
	}

	public FeaturePackagePOFPBOKey getKey()
	{
		return (FeaturePackagePOFPBOKey) this.getBOKey();
	}

	public String getName()
	{
		return name;
	}

	public String getCategory()
	{
		return category;
	}

	public int getQuantity()
	{
		return quantity;
	}

	public void setQuantity(int quantity)
	{
		if(this.quantity != quantity)
		{
			this.quantity = quantity;
			this.setIsModified(true);
		}
	}

	public int compareTo( Object o )
	{
		FeaturePackagePOFP poVFP = (FeaturePackagePOFP)o;
		return this.name.compareTo( poVFP.name);
	}

}
