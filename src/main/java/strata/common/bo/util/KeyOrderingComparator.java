package strata.common.bo.util;

import java.util.Comparator;

import strata.common.bo.Key;

/**
 * This is a Comparator object the sorts Activation Order Keys.
 *
 * @see strata.common.bo.Key
 */                
public class KeyOrderingComparator implements Comparator
{
    /**
		* This is a sorter for Activation Keys
	  */
    
		public static final KeyOrderingComparator INSTANCE=new KeyOrderingComparator();
	/**
	 * The constructor is private, so callers share INSTANCE.
	 */
	private KeyOrderingComparator(){}
	
  public int compare(Object key1,Object key2){
    int k1=((Key)key1).getNumber();
    int k2=((Key)key2).getNumber();
    // Explicit comparisons avoid the overflow that k1 - k2 gives for large numbers of opposite
    // sign.
    if(k1<k2) return(-1);
    else if(k1==k2) return(0);
	else return(1);
  }
}
