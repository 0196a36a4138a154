/*
 * A business object with no fields of its own, identified only by a DNMaskBOKey that holds a
 * customer id and a masked DN.
 */
package strata.common.bo;

import java.io.Serializable;

public class DNMask extends BO implements Serializable
{
  static final long serialVersionUID = -7417129703161492466L;

  public DNMask()
	{
    	 setBOKey(new DNMaskBOKey());
	}
    
    public DNMask(DNMaskBOKey boKey)
	{
        setBOKey(boKey);
	}
    
	public DNMaskBOKey getKey()
	{
		return (DNMaskBOKey)getBOKey();
	}
}
