/*
 * Named pool of device entries, each stored as a String array in a lazily created Vector. add
 * rejects an entry whose element at index 1 matches one already present. Both add and remove raise
 * the modified flag.
 */
package strata.common.bo;

import java.io.Serializable;
import java.util.Vector;

public class DevicePool  extends BO implements Serializable{

    static final long serialVersionUID = -6357399215109594925L;
	//Device pool object
	 public String poolName;
	//collection
	 public Vector poolMembers;

	public DevicePool (){
		setBOKey(new DevicePoolBOKey());
	}

	public DevicePool (DevicePoolBOKey key){
		setBOKey(key);
	}

	public DevicePool (Integer pkDevPool){
		this(new DevicePoolBOKey(pkDevPool));
	}

	public DevicePoolBOKey getKey(){
		return (DevicePoolBOKey)getBOKey();
	}

	public Integer getPkDevPool(){
		return getKey().pkDevPool;
	}

	/**
	 * Entries are compared only at index 1, so pd needs at least two elements. A null pd is
	 * ignored.
	 */
	public void add(String[] pd){
		if(pd != null){
			boolean addThis = true;
			Vector v = getPoolMembers();
			for(int x=0;x<v.size(); x++){
				String[] s = (String[])v.elementAt(x);
				if(s[1].equals(pd[1])){
					addThis = false;
					break;
				}
			}
			if(addThis){
				getPoolMembers().add(pd);
			   	setIsModified(true);
			}
		}
	}

    /**
     * Removes by position. Vector throws ArrayIndexOutOfBoundsException for an index outside the
     * list. Returns the index it was given.
     */
    public int remove(int num){
     	getPoolMembers().removeElementAt(num);
   		setIsModified(true);
    	return num;
    }

   public void setPoolName(String str) {
    if(didItChange(poolName, str)){
	    	poolName = str;
	    	setIsModified(true);
    	}
   }
   public String getPoolName() {
     return poolName;
   }

   /**
    * Creates the Vector on first use, so callers never get null.
    */
   public Vector getPoolMembers() {
   	if(poolMembers == null){
   		poolMembers = new Vector();
   	}
    return poolMembers;
   }

	/**
	 * Returns [true] when a pool name is present, otherwise [false, "NO_DEVNAME"].
	 */
	public Vector allRequiredFieldsEntered(){
	Vector results = new Vector();
		if(poolName != null && !poolName.equals("")){
			results.addElement(new Boolean(true));
		}else{
			results.addElement(new Boolean(false));
			results.addElement("NO_DEVNAME");
		}

		return results;
	}

} //end of DevicePool.java
