/*
 * Holds the cluster feature members of one switch group, adds members only while fewer than
 * MAX_NUM_OF_FEATURES are held, and finds members by a linear scan on feature code. The static
 * helpers compare property containers and decide whether one feature-list entry of a parsed form
 * is a cluster entry. The two isCluster overloads share one rule: one reads a name/value map and
 * the other reads a parser form view.
 */
package strata.common.bo;

import java.util.Iterator;
import java.util.Map;

import strata.pswitch.ss5e.SS5EParserFormView;
import strata.util.Property;
import strata.util.PropertyContainer;

/**
 * A named group of cluster feature members on a switch, holding at most
 * MAX_NUM_OF_FEATURES members.
 */
public class ClusterFeatureGroup extends BO {

	static final long serialVersionUID = -1497777295687415945L;

	/**
	 * Cap checked by add, and the number of blank members that createClusterFeatureMembers
	 * appends.
	 */
	public static final int MAX_NUM_OF_FEATURES = 16;

    private Integer pkSwitch;
    private String name;
    
    public BOCollection clusterFeatureMembers;
    
    public ClusterFeatureGroup() {
		clusterFeatureMembers = new BOCollection();
		setBOKey(new ClusterFeatureGroupBOKey());
	}


    public ClusterFeatureGroupBOKey getKey() {
		return (ClusterFeatureGroupBOKey)getBOKey();
	}


	/**
	 * Once the collection holds sixteen members, the new member is dropped without any signal to
	 * the caller.
	 */
	public void add(ClusterFeatureMember clusterFeatureMember) {
		if (clusterFeatureMembers.size() < MAX_NUM_OF_FEATURES) {
			clusterFeatureMembers.add(clusterFeatureMember);
		}
	}


	public void remove(ClusterFeatureMember clusterFeatureMember) {
		clusterFeatureMembers.remove(clusterFeatureMember);
	}


	/**
	 * Removes the first member whose code equals featureCode, as found by getFeatureMember.
	 */
	public void remove(String featureCode) {
		clusterFeatureMembers.remove(getFeatureMember(featureCode));
	}


	/**
	 * Keeps the caller's collection itself, so later add and remove calls change that same object.
	 */
	public void setFeatureMembers(BOCollection clusterFeatureMembers) {
		this.clusterFeatureMembers = clusterFeatureMembers;
	}


	public BOCollection getClusterFeatureMembers() {
		return clusterFeatureMembers;
	}

	/**
	 * Appends sixteen new members directly to the collection without going through add, so the
	 * size check in add does not apply here.
	 */
	public void createClusterFeatureMembers() {
        for(int i=0;i < MAX_NUM_OF_FEATURES;i++) {
            ClusterFeatureMember clusterFeatureMember = new ClusterFeatureMember();
            clusterFeatureMembers.add(clusterFeatureMember);          
        }
    }

    /**
     * Members with a null code are skipped, and the match is exact and case-sensitive, so a null
     * featureCode gives false.
     */
    public boolean contains(String featureCode) {
        Iterator iter = clusterFeatureMembers.iterator();
        while (iter.hasNext()) {
            ClusterFeatureMember ftMember = (ClusterFeatureMember) iter.next();
            if (ftMember.getFeatureCode() != null && ftMember.getFeatureCode().equals(featureCode)) {
                return true;
            }
        }
        return false;        
    }

    public ClusterFeatureMember getFeatureMember(String featureCode) {
        Iterator iter = clusterFeatureMembers.iterator();
        while (iter.hasNext()) {
            ClusterFeatureMember ftMember = (ClusterFeatureMember) iter.next();
            if (ftMember.getFeatureCode() != null && ftMember.getFeatureCode().equals(featureCode)) {
                return ftMember;
            }
        }
        return null;        
    }

        
    /**
     * For each property in containerTo, compares the value of the first same-named property in
     * containerFrom. Names absent from containerFrom are ignored, so an empty containerTo gives
     * true. Example: to {A=1, B=2} and from {A=1} gives true, but from {A=1, B=3} gives false.
     */
    public static boolean propertyValuesMatch(PropertyContainer containerTo, PropertyContainer containerFrom) {
        
		// Go through features in containerTo (cluster) to see if they are the same in containerFrom (parser).
        Iterator propsTo = containerTo.getProperties().iterator();
        while (propsTo.hasNext()) {
            Property propertyTo = (Property) propsTo.next();
            String nameTo = propertyTo.getName();
            
            Iterator propsFrom = containerFrom.getProperties().iterator();
            while (propsFrom.hasNext()) {
                Property propertyFrom = (Property) propsFrom.next();
                String nameFrom = propertyFrom.getName();

                if (nameTo.equals(nameFrom)) {
                    if (!propertyTo.getValue().equals(propertyFrom.getValue())) {
                        return false;
                    }
                    // Stops after the first name match, so later duplicates of that name in
                    // containerFrom are never compared.
                    break;
                }
            }
        }
        return true;
    }
    
    /**
     * Builds a new collection of the same member objects, leaving out members whose code is null
     * or empty.
     */
    public BOCollection getLimitedClusterMembers() {
        BOCollection toReturn = new BOCollection();
        Iterator ftMemIter = clusterFeatureMembers.iterator();
        while (ftMemIter.hasNext()) {
            ClusterFeatureMember ftMember = (ClusterFeatureMember) ftMemIter.next();
            if (ftMember.getFeatureCode() != null && !ftMember.getFeatureCode().equals("")) {
                toReturn.add(ftMember);
            }
        }
        return toReturn;
    }
    
    /**
     * Read from the key, so this is null until the key's SID has been set.
     */
    public Integer getSID() {
        return getKey().clusterFeatureGroupSID;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }

    
    public Integer getPkSwitch() {
        return pkSwitch;
    }
    
    public void setPkSwitch(Integer pkSwitch) {
        this.pkSwitch = pkSwitch;
    }

    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("CLUSTER: " + getName() + ":");
        Iterator i = getClusterFeatureMembers().iterator();
        while(i.hasNext()) {
            sb.append("\n" + i.next());
        }
        return sb.toString();
    }

    /**
     * Returns true only when the active, authorisation-code and remote-access values for the index
     * are all present and empty. The map must hold FORM, because it is read before any other
     * check. A FORM containing 1V8 or 23V8 reads the FL.* keys, for example FL.A[3] for index 3,
     * and one containing 1V11 reads the FEATLIST.* keys. Under any other form, the three values
     * keep their initial empty strings, so the result is true.
     */
    public static boolean isCluster(String featureCode, int featureIndex, Map nvMap) {
    	String active = "";
        String authCode = "";
        String remoteAcc = "";
        String form = (String)nvMap.get("FORM");
        boolean isForm1v8 = form.indexOf("1V8") != -1;
        boolean isForm23v8 = form.indexOf("23V8") != -1;
        boolean isForm1v11 = form.indexOf("1V11") != -1;

        // An empty code, or one starting with a slash, is never a cluster entry.
        if(featureCode.equals("") || featureCode.startsWith("/")) {
            return false;
        }
        if(isForm1v8 || isForm23v8) {
        	active = (String)nvMap.get("FL.A["+featureIndex+"]");
            authCode = (String)nvMap.get("FL.AC["+featureIndex+"]");
            remoteAcc = (String)nvMap.get("FL.R["+featureIndex+"]");
        }
        else if(isForm1v11) {
            active = (String)nvMap.get("FEATLIST.A["+featureIndex+"]");
            authCode = (String)nvMap.get("FEATLIST.AC["+featureIndex+"]");
            remoteAcc = (String)nvMap.get("FEATLIST.R["+featureIndex+"]");            
        }
        if(active != null && active.equals("") &&
                authCode != null && authCode.equals("") &&
                remoteAcc != null && remoteAcc.equals("")) {
            return true;
        }
        return false;
    }


    /**
     * Unlike the map version, the view type must equal 1v8, 23v8 or 1v11 as a whole, ignoring
     * case, rather than merely contain one of them.
     */
    public static boolean isCluster(String featureCode, int featureIndex, SS5EParserFormView view) {
        String active = "";
        String authCode = "";
        String remoteAcc = "";
        String form = view.getViewType();
       
        if(featureCode.equals("") || featureCode.startsWith("/")) {
            return false;
        }
        if(form.equalsIgnoreCase("1v8") || form.equalsIgnoreCase("23v8")) {
        	active = view.getPropertyValue("FL.A["+featureIndex+"]");
            authCode = view.getPropertyValue("FL.AC["+featureIndex+"]");
            remoteAcc = view.getPropertyValue("FL.R["+featureIndex+"]");
        }
        else if(form.equalsIgnoreCase("1v11")) {
            active = view.getPropertyValue("FEATLIST.A["+featureIndex+"]");
            authCode = view.getPropertyValue("FEATLIST.AC["+featureIndex+"]");
            remoteAcc = view.getPropertyValue("FEATLIST.R["+featureIndex+"]");            
        }
        if(active != null && active.equals("") &&
                authCode != null && authCode.equals("") &&
                remoteAcc != null && remoteAcc.equals("")) {
            return true;
        }
        return false;
    }
}
