package strata.sipdevice.bo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the line registrations that break the rule of PolycomFamily's
 * checkConsecutivenessForRegistrationNumbers: registration numbers start at 1 and rise by 1.
 */
public class ConsecutiveChecker
{
	/**
	 * Returns the positions in the given list (not sorted, as the list is) of the numbers that lie
	 * beyond the unbroken run 1, 2, 3, ... of the list's numbers. [1,2,4] gives [2]; [3,1] gives
	 * [0]; [2,3] gives [0,1].
	 */
	public List<Integer> getAllNonConsecutivePositions(List<Integer> registrationNumbers)
	{
		Set<Integer> numbers = new HashSet<Integer>(registrationNumbers);
		int run = 0;
		while (numbers.contains(run + 1))
			run++;

		List<Integer> positions = new ArrayList<Integer>();
		for (int i = 0; i < registrationNumbers.size(); i++)
		{
			Integer number = registrationNumbers.get(i);
			if (number == null || number.intValue() > run)
				positions.add(i);
		}
		return positions;
	}
}
