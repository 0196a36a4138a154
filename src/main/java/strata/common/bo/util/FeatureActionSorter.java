package strata.common.bo.util;

import java.util.Comparator;

import strata.common.bo.FeatureAction;

/**
 * This is a Comparator object the sorts FeatureAction BO's.
 */
public class FeatureActionSorter implements Comparator
{
     private static FeatureActionSorter instance = new FeatureActionSorter();
    
    
    
    public FeatureActionSorter(){
            }
    
    public static FeatureActionSorter getInstance(){
        return instance;
    }

	/**
	* This is a sorter for FeatureActionSet Comparator
	* that will cause the PROXY Features to be sorted
	* ahead of the others.  Items are sorted
	* <ul>
	*	<li>NULL featureMember first</li>
	*	<li>LineFeature (PROXY) first</li>
	*	<li>By Feature Code</li>
	*	<li>By Activation Key Number</li>
	*	<li>By Index</li>
	* </ul>
	*/
   public int compare(Object ob1,Object ob2)
   {
    // At each level (action, member, feature) a null sorts first and two nulls are equal, the
    // reverse of FeatureActionComparator, which puts null members last.
    FeatureAction  ft1= (FeatureAction) ob1;
    FeatureAction  ft2= (FeatureAction) ob2;
    
	//case 1:  there is a null featureMember		
		if(ft1 == null && ft2 == null)
			return(0);
		if(ft2 == null)
			return(1);
		if(ft1 == null)
			return(-1);
		
		if(ft1.getTargetFeatureMember() == null && ft2.getTargetFeatureMember() == null)
			return(0);
		if(ft2.getTargetFeatureMember() == null)
			return(1);
		if(ft1.getTargetFeatureMember() == null)
			return(-1);
		if(ft1.getTargetFeatureMember().getFeature() == null && ft2.getTargetFeatureMember().getFeature() == null)
			return(0);
		if(ft2.getTargetFeatureMember().getFeature() == null)
			return(1);
		if(ft1.getTargetFeatureMember().getFeature() == null)
			return(-1);
		
		//its the line feature (aka PROXY) so sort it first
		if(! ft1.getTargetFeatureMember().getFeature().isLineFeature() || ! ft2.getTargetFeatureMember().getFeature().isLineFeature())
		{
			// This is reached only when at most one side is a line feature. That one sorts first,
			// otherwise the comparison falls through to feature code.
			if(ft1.getTargetFeatureMember().getFeature().isLineFeature())
				return -1;
			if(ft2.getTargetFeatureMember().getFeature().isLineFeature())
				return 1;
		}			
		//either neither are line or both are line
		int comp=ft1.getTargetFeatureMember().getFeatureCode().compareTo(ft2.getTargetFeatureMember().getFeatureCode());        
		if(comp!=0) return comp;
		//now the feature is equal so sort based on activation order
		int kn1=ft1.getTargetFeatureMember().getParentKey().getNumber();
		int kn2=ft2.getTargetFeatureMember().getParentKey().getNumber();
		// The parent key number decides before index, the reverse of FeatureActionComparator, so a
		// list sorted here is not necessarily in that comparator's order.
		comp = (new Integer(kn1)).compareTo( (new Integer(kn2)));
		// Actions that differ only in action type compare equal here.
		if(comp==0){
			Integer index1=ft1.getTargetFeatureMember().getIndex();
			Integer index2=ft2.getTargetFeatureMember().getIndex();
			return index1.compareTo(index2);
		}
		return(comp);
	}
}
