package strata.pswitch.dms100.feature;

/**
 * Group type for MLH hunt groups, matching the MLH member.
 */
public class MLHGroupType extends HuntGroupType
{
	static final long serialVersionUID = 6316628848371939706L;
    
    /**
     * Returns the hunt type that this GroupType deals with
     * @return the hunt type that this GroupType deals with (e.g., MLH, QHT,etc.)
     */
    public String getHuntType()
    {
        return "MLH";
    }

}
