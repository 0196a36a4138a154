package strata.common.bo.util;

import java.util.Comparator;

import strata.common.bo.FeatureMember;

/**
 * This is a Comparator object the sorts FeatureMember BO's.
 *
 * @see strata.common.bo.FeatureMember
 */                
public class FeatureMemberComparator implements Comparator
{
    /**
		* Is called to sort feature by type and then index
	  */
    
  public int compare(Object feature1,Object feature2){
    // Members are ordered by feature code, then index. Both must be non-null, and a
    // non-FeatureMember argument throws ClassCastException.
    String f1=((FeatureMember)feature1).getFeatureCode();
    String f2=((FeatureMember)feature2).getFeatureCode();
    int comp= f1.compareTo(f2);
    if(comp ==0) return( ((FeatureMember)feature1).getIndex().compareTo(((FeatureMember)feature2).getIndex()));
    else return comp;
  }
	}
