/*
 * Orders 5ESS commands before they are sent: station commands come ahead of feature commands, and
 * feature commands are ordered by action type, with line features handled by their own rules.
 * compare casts both arguments to SS5ECommand, so any other type fails with a ClassCastException.
 * Pairs with no rule return DONTCARE, and because Collections.sort is stable, those pairs keep the
 * order they were added in.
 */
package strata.pswitch.ss5e;

import java.util.Comparator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.service.switchtype.SwitchTypeManager;

public class SS5ECommandSort implements Comparator
{
	private static final int BEFORE = -1;
	private static final int DONTCARE = 0;
	private static final int AFTER = 1;

	private static final String SS5E_SWITCH_TYPE = "5ESS";
  
	public int compare(Object ob1, Object ob2)
	{
		SS5ECommand com1 = (SS5ECommand) ob1;
		SS5ECommand com2 = (SS5ECommand) ob2;

		return compareStationVsFeatureCommand(com1, com2);
	}

//----------------------------------------------------

	private int compareStationVsFeatureCommand(SS5ECommand ob1, SS5ECommand ob2)
	{
		if (ob1 instanceof SS5EFeatureCommand && ob2 instanceof SS5EFeatureCommand)
		{
			SS5EFeatureCommand ftCom1 = (SS5EFeatureCommand) ob1;
			SS5EFeatureCommand ftCom2 = (SS5EFeatureCommand) ob2;

			FeatureAction ft1 = (FeatureAction) ftCom1.action;
			FeatureAction ft2 = (FeatureAction) ftCom2.action;

			return compareFeatures(ft1, ft2);
		}
		else
		{
			// Reached when at least one side is not a feature command, for example a station
			// command against a feature command.
			return compareNonFeatureRelatedCommand(ob1, ob2);
		}

	}

	private int compareNonFeatureRelatedCommand(SS5ECommand com1, SS5ECommand com2)
	{
		if (com1 instanceof SS5EStationCommand && com2 instanceof SS5EStationCommand)
		{
			return DONTCARE;
		}
		else if (com1 instanceof SS5EStationCommand)
		{
			return BEFORE;
		}
		else if (com2 instanceof SS5EStationCommand)
		{
			return AFTER;
		}
		else
		{
			return DONTCARE;
		}
	}

//----------------------------------------------------

	private int compareFeatures(FeatureAction ft1, FeatureAction ft2)
	{ 
		return compareDNvsFeature(ft1, ft2); 
	}

	/* DN's are handled differently */
	private int compareDNvsFeature(FeatureAction ft1, FeatureAction ft2)
	{ 
		if (isaDN(ft1))
		{
			if (isaDN(ft2)) 
			{ 
				return compareDNtoDN(ft1, ft2); 
			}
			else 
			{ 
				return compareDNtoFeature(ft1, ft2);
			}
		}
		else
		{
			if (isaDN(ft2)) 
			{ 
				// compareDNtoFeature expects the DN first, so the arguments are swapped and the
				// sign flipped. Example: a plain feature against a type-0 DN gives BEFORE, negated
				// to AFTER, so the DN still sorts first.
				return -compareDNtoFeature(ft2, ft1);
			}
			else 
			{ 
				return compareFeatureToFeature(ft1, ft2);
			}
		}
	}

	private int compareDNtoDN(final FeatureAction dn1, final FeatureAction dn2)
	{
		int t1 = dn1.getActionTypeCode();
		int t2 = dn2.getActionTypeCode();

		// Type 0 DNs go first, with a primary DN first and the rest in ascending parent key
		// number. When neither DN is type 0, key order is reversed.
		if (t1 == 0) 
		{ 
			if (t2 == 0) 
			{
				// If dn1 is primary it goes first without looking at dn2.
				if (isPrimary(dn1)) 
				{
					return BEFORE; 
				}
				if (isPrimary(dn2)) 
				{
					return AFTER; 
				}

				return keyOrder(dn1, dn2); 
			} 
			else 
			{ 
				return BEFORE; 
			}
		}

		if (t2 == 0) 
		{ 
			return AFTER; 
		}
		// Both types are non-zero here, so key order is reversed. Example: parent keys 2 and 5
		// give -1, negated to 1, so key 5 sorts first.
		return -keyOrder(dn1, dn2); 
	}

	private int compareDNtoFeature(FeatureAction dn, FeatureAction ft)
	{
		switch(dn.getActionTypeCode())
		{
			case 0: 
				return BEFORE;			
			case 2: 
				return AFTER;			
			case 1:
				return DONTCARE;
			// Any type other than 0, 1 or 2 falls through to the exception, which aborts the whole
			// sort.
			default:
		}
		throw new RuntimeException("Logic error, shouldn't be here");
	}

	private int compareFeatureToFeature(FeatureAction ft1, FeatureAction ft2)
	{
		int t1 = ft1.getActionTypeCode();
		int t2 = ft2.getActionTypeCode();

		// Type-2 feature actions go ahead of every other feature action.
		if (t1 == 2) 
		{ 
			if (t2 == 2)
			{
				return DONTCARE; 
			}
			else
			{
				return BEFORE; 
			}
		}
		
		if (t2 == 2)
		{
			return AFTER;
		}

	// Only between two type-0 actions, /TGRESTR is sent before /ICM, ignoring case.
	if (t1 == 0 && t2 == 0)
	{
		FeatureMember one = ft1.getFeatureMember();
		FeatureMember two = ft2.getFeatureMember();

		// if one is ICM and two is Toll Restriction... then send 2 first
		// if one is toll resctriction and 2 is ICM, then send 1 first
		if(one.getFeatureCode().equalsIgnoreCase("/ICM")
			&& two.getFeatureCode().equalsIgnoreCase("/TGRESTR"))
		{
			return AFTER;	
		}
		else if(one.getFeatureCode().equalsIgnoreCase("/TGRESTR")
				&& two.getFeatureCode().equalsIgnoreCase("/ICM"))
		{
			return BEFORE;
		}
	
	}

		return DONTCARE;
	}

	private int keyOrder(FeatureAction ft1, FeatureAction ft2)
	{	
		int k1 = ft1.getTargetFeatureMember().getParentKey().getNumber();
		int k2 = ft2.getTargetFeatureMember().getParentKey().getNumber();

		return new Integer(k1).compareTo(new Integer(k2));
	}

	private boolean isaDN(FeatureAction ft)
	{
		// Whether an action counts as a DN depends on the target member being a line feature, not
		// on its feature code.
		return ft.getTargetFeatureMember().isLineFeature();
	}

	private boolean isPrimary(FeatureAction ft)
	{
		// Primary status comes from the switch type registered under "5ESS".
		return SwitchTypeManager.getSwitchType(SS5E_SWITCH_TYPE).isPrimary(ft.getTargetFeatureMember());
	}
}
