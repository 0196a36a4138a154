/*
 * Reports the fixed hunt type MLH; everything else is inherited.
 */
package strata.pswitch.dms100.feature;

public class MLH extends SimpleLineHuntMember
{
    static final long serialVersionUID = 834767560886610780L;
	
	public String getHuntType()
	{
		return "MLH";
	}
}
