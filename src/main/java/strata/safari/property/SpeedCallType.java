/*
 * Supplies the selectable speed-call indexes for a property, as a sorted map. Each getValues call
 * rebuilds indexValues through loadIndexes and returns a new TreeMap. For a FeaturePropertyMember,
 * indexes 2–9 and 20–49 are added with Integer keys only when the switch generic is non-empty, and
 * indexes used by the member's sibling entries are then removed. Any other context gets the same
 * ranges with String keys.
 */
package strata.safari.property;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.safari.SafariSwitchType;
import strata.pswitch.safari.feature.SPCALL;
import strata.util.SimplePropertyType;
import strata.util.StringUtil;

public class SpeedCallType extends SimplePropertyType {
	static final long serialVersionUID = 857469401016545078L;
	/**
	 * Shared by both getValues overloads and cleared on each load. treeMap stays null until the
	 * first call.
	 */
	Map indexValues = new HashMap();
	Map treeMap = null;
	
	public SpeedCallType() {
	}
	
	/**
	 * pkValue is not used; both overloads give the same result.
	 */
	public Map getValues(Object context,Integer pkValue) {
		loadIndexes(context);
		return treeMap;
	}
	public Map getValues(Object context) {
		loadIndexes(context);
		return treeMap;
	}
	
	private void loadIndexes(Object context) {
		indexValues.clear();
		
		if (context instanceof FeaturePropertyMember) {
			FeaturePropertyMember fpm = (FeaturePropertyMember)context;
			String generic = fpm.getFeatureMember().getSwitchSummary().getSwitchGeneric();		
			
			// indexes are offered only when the switch generic is known
			if (!StringUtil.isEmpty(generic)){		
				SafariSwitchType sst = (SafariSwitchType) SwitchTypeManager.getSwitchType("SAFARI");
				// one digit speedcall indexes
				for(int i=2;i<10;i++) {
					indexValues.put(new Integer(i),i+"");
				}	
				// two digit speedcall indexes
				for(int i=20;i<50;i++) {
					indexValues.put(new Integer(i),i+"");
				}			
			}		
		
			FeatureMember fm = fpm.getFeatureMember();
				
			// The first token of this entry's value is its own index. For example, a value whose
			// first token is 25 gives currentIndex "25".
			StringTokenizer tokenizer = new StringTokenizer(fpm.getValue(), SPCALL.SEPARATOR);

			String currentIndex = "";
			if (tokenizer.hasMoreTokens()) currentIndex = tokenizer.nextToken().trim();

			// remove indexes already used by other entries
			if (fm != null) {
				Iterator i = fm.getProperties().iterator();
				while(i.hasNext()) {
					FeaturePropertyMember prompt = (FeaturePropertyMember)i.next();
					String fullValue = prompt.getValue();
					String[] parts = fullValue.split(SPCALL.SEPARATOR);
					// Values with fewer than two parts are skipped, and a non-numeric index is
					// ignored by the empty catch.
					if(parts != null && parts.length >= 2) {
						String usedIndexStr = parts[0].trim();
						try {
							Integer index = new Integer(usedIndexStr);
							// The entry's own index stays offered so it can keep it. With current
							// "25" and siblings using 25 and 30, only 30 is removed.
							if (currentIndex != null && (!currentIndex.equals(usedIndexStr))) indexValues.remove(index);						
						}
						catch(java.lang.NumberFormatException e) {}

					}
				}
			}
		}
		
		else {
			// String keys sort lexically in the TreeMap: "2", "20"…"29", "3", "30"…, not
			// numerically.
			for(int i=2;i<10;i++) {
				indexValues.put(i+"",i+"");
			}	
			// two digit speedcall indexes
			for(int i=20;i<50;i++) {
				indexValues.put(i+"",i+"");
			}				
			}
		
		// With Integer keys the order is numeric, 2…9 then 20…49.
		treeMap = new TreeMap(indexValues);			
	}

}
