/*
 * Orders A2 and voicemail commands for execution. Deactivations sort before activations. A
 * voicemail command goes after the other object when activating and before it otherwise. Within
 * one action type, features are ranked by priority tables where a lower number runs earlier, and a
 * feature missing from a table takes a default rank.
 */
package strata.pswitch.a2;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import strata.common.bo.FeatureAction;
import strata.pswitch.voicemail.VoicemailCommand;

public class MapCommandSort implements Comparator 
{
    static final int BEFORE = -1;
    static final int DONTCARE = 0;
    static final int AFTER = 1;

	static final String ADVSCR = "ADVSCR";
	static final String SELREJECT = "SELREJECT";
	static final String VOICEMAILNATIVE = "VOICEMAIL-NATIVE";
	static final String CALLPARK = "CALLPARK";
	static final String CALLTYPEBASED = "CALLTYPEBASED";
	static final String IM = "IM";
	static final String CALLRETURN = "CALLRETURN";
	static final String PRESENCE = "PRESENCE";
	static final String UCONF = "UCONF";
	static final String USER = "USER";
	
	
	/**
	 * Activation ranks: USER at 1 runs first, then the features at 2, then ADVSCR, SELREJECT and
	 * VOICEMAIL-NATIVE at 3; any other feature ranks 4 and runs last.
	 */
	final static Map<String, Integer> activatePriorityList;
	static
	{
		Map<String, Integer> aMap = new HashMap<String, Integer>();
		aMap.put(ADVSCR, 3);
		aMap.put(SELREJECT, 3);
		aMap.put(VOICEMAILNATIVE, 3);
		aMap.put(CALLPARK, 2);
		aMap.put(CALLTYPEBASED, 2);
		aMap.put(IM, 2);
		aMap.put(CALLRETURN, 2);
		aMap.put(PRESENCE, 2);
		aMap.put(UCONF, 2);
		aMap.put(USER, 1);
		activatePriorityList = Collections.unmodifiableMap(aMap);
	}
	
	/**
	 * Deactivation ranks: USER at 2 runs first, unlisted features take 3, ADVSCR and SELREJECT are
	 * at 4, and the rest at 5 run last. VOICEMAIL-NATIVE has no entry here, so it takes the
	 * default 3.
	 */
	final static Map<String, Integer> deactivatePriorityList;
	static
	{
		Map<String, Integer> aMap = new HashMap<String, Integer>();
		
		aMap.put(CALLPARK, 5);
		aMap.put(CALLTYPEBASED, 5);
		aMap.put(IM, 5);
		aMap.put(CALLRETURN, 5);
		aMap.put(PRESENCE, 5);
		aMap.put(UCONF, 5);

		aMap.put(ADVSCR, 4);
		aMap.put(SELREJECT, 4);

		aMap.put(USER, 2);
		
		deactivatePriorityList = Collections.unmodifiableMap(aMap);
	}
	
	
	
	public int compare( Object ob1, Object ob2 )
	{
		
		// action type 0 is activate
		if (ob1 instanceof VoicemailCommand)
		{
			VoicemailCommand vmc1 = (VoicemailCommand)ob1;
			
			FeatureAction ft1    = vmc1.getFeatureAction();
			// Action type 0 is activate: an activating voicemail command sorts after the other
			// object, and any other voicemail command sorts before it.
			if (ft1.getActionType() == 0) {
				return AFTER;
			}
			else { return BEFORE;}
		}
		else if (ob2 instanceof VoicemailCommand)
		{
			VoicemailCommand vmc2 = (VoicemailCommand)ob2;
			FeatureAction ft2    = vmc2.getFeatureAction();
			if (ft2.getActionType() == 0) {
				return BEFORE;
			}
			else { return AFTER; }
		}
		
		// Any object that is not a voicemail command must be an A2Command whose action is a
		// FeatureAction, or the cast throws ClassCastException.
		A2Command com1 = (A2Command) ob1;
		A2Command com2 = (A2Command) ob2;
		
		FeatureAction ft1   = (FeatureAction) com1.getAction();
		FeatureAction ft2    = (FeatureAction) com2.getAction();

		int action1 = ft1.getActionTypeCode();
		int action2  = ft2.getActionTypeCode();

		String feature1 = ft1.getFeatureCode();
		String feature2 = ft2.getFeatureCode();
	
		
		// if they are not both activate or both deactivate, then compare activation
		if(action1 != action2)
		{
			// In a mixed pair, the command with code 0 (activate) goes after the other, putting
			// deactivations first.
			if(action1 == 0) {
						return AFTER;
			}else {
				return BEFORE;
			}
		}else{
			// otherwise, compare feature types to determine activation
			if(action1 == 0) {
				// With equal codes the feature ranks decide: activating USER (1) against CALLPARK
				// (2) returns BEFORE, so USER runs first.
				return compareActivateTypeCode(feature1,feature2);
			}else {
				return compareDeactivateTypeCode(feature1,feature2);
			}
		}		
	}
	
	private int getPriorityActivate(String feature)
	{	
		
		if (activatePriorityList.containsKey(feature)) {
			return activatePriorityList.get(feature);
		}
		else { return 4; }
		
	}
	
	private int getPriorityDeactivate(String feature)
	{	
			if (deactivatePriorityList.containsKey(feature)) {
				return deactivatePriorityList.get(feature);
			}
			else { return 3; }
	}
		
	/**
	 * Equal ranks return DONTCARE, so ties such as ADVSCR and SELREJECT keep whatever order the
	 * sort gives equal elements.
	 */
	private int compareActivateTypeCode(String feature1, String feature2)
	{
		if( getPriorityActivate(feature1) > getPriorityActivate(feature2))
				return AFTER;
		else if(getPriorityActivate(feature1) < getPriorityActivate(feature2))
				return BEFORE;
		else
				return DONTCARE;
	}

	private int compareDeactivateTypeCode(String feature1, String feature2)
	{
		if( getPriorityDeactivate(feature1) > getPriorityDeactivate(feature2))
				return AFTER;
		else if(getPriorityDeactivate(feature1) < getPriorityDeactivate(feature2))
				return BEFORE;
		else
				return DONTCARE;
	}
}
