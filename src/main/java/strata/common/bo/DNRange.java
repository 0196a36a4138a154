/*
 * Business object for a contiguous block of directory numbers on one switch, identified by a
 * DNRangeBOKey that holds the high and low numbers, customer and switch. establishGraphReferences
 * loads the stations and feature members whose directory number falls inside the block, plus each
 * station's keys. destroy then walks those collections, clears each member's directory number and
 * stores it. So destroy only touches objects that establishGraphReferences loaded first.
 */
package strata.common.bo;

import java.math.BigInteger;
import java.util.Comparator;
import java.util.Iterator;

import strata.common.db.DBUtil;
import strata.common.service.log.Log;

public class DNRange extends BO {

	public BOCollection p_Station;
	public BOCollection p_FtMbr;
	public BOCollection p_Key;
	public BOCollection p_Group;

	/**
	 * Set and read only through setPkAcdrs and getPkAcdrs.
	 */
	public Integer pkAcdrs;
	/**
	 * Starts true; performValidation returns it unchanged.
	 */
	private boolean validate =true;
	public Integer originalPkSwitch;
	
    static final long serialVersionUID = 2540892100516013302L;

public DNRange() {
	setBOKey(new DNRangeBOKey());
}

public DNRange(DNRangeBOKey key) {
	setBOKey(key);
}

/**
 * Arguments go to the key in the same high-then-low order the key constructor expects.
 */
public DNRange(String high, String low, Integer pkCustomer, Integer pkSwitch) {
	this(new DNRangeBOKey(high, low, pkCustomer, pkSwitch));
}

/**
 * Each store failure is logged and the loop moves on, so one bad member does not stop the rest. A
 * collection left null by establishGraphReferences is skipped.
 */
public void destroy() {	
	if(p_Key!=null)
	{
		Iterator i = p_Key.iterator();
		while(i.hasNext())
		{
			try{
				Key bo = (Key)i.next();
				bo.setDirectoryNumber(null);
				bo.store();
			}
			catch(BOException e) {
				Log.error("DNRange.destroy() failed to store Key");
			}			
		}
	}
	if(p_Station!=null)
	{
		Iterator i = p_Station.iterator();
		while(i.hasNext())
		{
			try{
				Station bo = (Station)i.next();
				bo.setDirectoryNumber(null);
				bo.store();
			}
			catch(BOException e) {
				Log.error("DNRange.destroy() failed to store Station");
			}
		}
	}
	if(p_FtMbr!=null)
	{
		Iterator i = p_FtMbr.iterator();
		while(i.hasNext())
		{
			try{
				FeatureMember bo = (FeatureMember)i.next();
				bo.setDirectoryNumber(null);
				bo.store();
			}
			catch(BOException e) {
				Log.error("DNRange.destroy() failed to store FeatureMember");
			}
		}
	}
}

public void establishGraphReferences() {
	try {
		// BETWEEN is inclusive, so numbers equal to the low or high bound are included.
		p_Station = getBOService().readCollection(Station.class, new String("PK_SWITCH=" + DBUtil.q(getKey().getPkSwitch()) + " AND DIRECTORY_NUMBER BETWEEN " + DBUtil.q(getLowDN()) + " AND " + DBUtil.q(getHighDN())));
		// Keys are gathered from the stations just read rather than queried, so p_Key holds only
		// keys of stations in this range.
		p_Key = new BOCollection();
		
		Iterator i = p_Station.iterator();
		while(i.hasNext()) {
			Iterator i2 = ((Station) i.next()).getStationKeys().iterator();
			while(i2.hasNext())
				p_Key.add(i2.next());
		}
		p_FtMbr = getBOService().readCollection(FeatureMember.class, new String("PK_SWITCH=" + DBUtil.q(getKey().getPkSwitch()) + " AND DIRECTORY_NUMBER BETWEEN " + DBUtil.q(getLowDN()) + " AND " + DBUtil.q(getHighDN())));
	}
	catch (Exception e) {
		Log.error("DNRange.establishGraphReferences failed");
	}
}

public DNRangeBOKey getKey() {
	return (DNRangeBOKey)getBOKey();
}

public String getHighDN() {
	return getKey().getHighDN();
}

public String getLowDN() {
	return getKey().getLowDN();
}

/**
 * Inclusive count, for example low "5000" and high "5099" give 100. BigInteger parsing throws
 * NumberFormatException if either bound is not a plain integer string.
 */
public java.math.BigInteger getNumOfDNs() {
	java.math.BigInteger low = new java.math.BigInteger(getLowDN());
	java.math.BigInteger high = new java.math.BigInteger(getHighDN());
	return high.subtract(low).add(java.math.BigInteger.ONE);
}

public void setPkAcdrs(Integer value){		
	pkAcdrs = value;		
}
public Integer getPkAcdrs(){
	return pkAcdrs;
}

/**
 * Orders ranges by the numeric value of the low number, so "999" sorts before "1000", unlike a
 * plain string comparison.
 */
public static java.util.Comparator getComparator(){
	return new java.util.Comparator(){
		public int compare(Object o1, Object o2){
			DNRange dnRange1 = (DNRange)o1;
			DNRange dnRange2 = (DNRange)o2;
			return 
				( new java.math.BigInteger (dnRange1.getKey().getLowDN()) ).compareTo( new java.math.BigInteger ( dnRange2.getKey().getLowDN() ) ) ;
		}
	};
};
public void setValidate(boolean value) {
	validate=value;		
}
public boolean performValidation(){
	return validate;
}

}
