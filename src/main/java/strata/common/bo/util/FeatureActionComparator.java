package strata.common.bo.util;

import java.util.Comparator;

import strata.common.bo.FeatureAction;

/**
 * A comparator for FeatureAction
 *
 *           <ul>
 * 		<li>by FeatureCode</li>
 * 		<li>based on index</li>
 * 		<li>based on activation order key number</li>
 * 		<li>then by actionType</li>
 * 	</ul>
 *
 * @see strata.common.bo.FeatureAction
 *
 * @see strata.common.bo.FeatureMember
 */
public class FeatureActionComparator implements Comparator
{
    /**
     * The comparator holds no state, so this one shared instance can serve all callers.
     */
    private static FeatureActionComparator instance = new FeatureActionComparator();
    
    
    
    public FeatureActionComparator(){
            }
    
    public static FeatureActionComparator getInstance(){
        return instance;
    }

	/**
	* This is a Comparator object the sorts FeatureAction based on the following
	* <ul>
	*		<li>null featureMember last</li>
	*		<li>by FeatureCode</li>
	*		<li>based on index</li>
	*		<li>based on activation order key number</li>
	*		<li>then by actionType</li>
	* </ul>
	*/
   public int compare(Object ob1,Object ob2)
   {
    FeatureAction  ft1= (FeatureAction) ob1;
    FeatureAction  ft2= (FeatureAction) ob2;
    
    // Actions with no target feature member sort after all others and equal each other.
    if(ft1.getTargetFeatureMember() == null && ft2.getTargetFeatureMember() != null)
        return(1);
    if(ft1.getTargetFeatureMember() != null && ft2.getTargetFeatureMember() == null)
        return(-1);
    if(ft1.getTargetFeatureMember() == null && ft2.getTargetFeatureMember() == null)
        return(0);
    // Once a member is present, its feature code, index and parent key must be non-null, or this
    // throws NullPointerException.
    int comp=ft1.getTargetFeatureMember().getFeatureCode().compareTo(ft2.getTargetFeatureMember().getFeatureCode());        
    if(comp!=0) return comp;
	comp   =ft1.getTargetFeatureMember().getIndex().compareTo(ft2.getTargetFeatureMember().getIndex());        
    if(comp!=0) return comp;
    int kn1=ft1.getTargetFeatureMember().getParentKey().getNumber();
    int kn2=ft2.getTargetFeatureMember().getParentKey().getNumber();
    // Integer.compareTo avoids the overflow that subtracting the two ints could cause.
    comp = (new Integer(kn1)).compareTo( (new Integer(kn2)));
    if(comp!=0) return(comp);
    int tt1=ft1.getActionTypeCode();
    int tt2=ft2.getActionTypeCode();
    comp = (new Integer(tt1)).compareTo( (new Integer(tt2)));
    return(comp);
	}
}
