package strata.pswitch.ss5e.ss5etest;

import strata.util.ObjectPool;

/**
 * Test pools of analog and ISDN lines.
 */
public interface SS5ESwitchTestInterface {

	/**
	 * Analog line pool.  Each entry is a pair of strings, the first being the TN.
	 */
	public final static ObjectPool analogPool = new ObjectPool(new Object[] { 
		new String[] { "9812224317", "0010070001" },
		new String[] { "9812224318", "0010070002" },
		new String[] { "9812224319", "0010070003" },
		new String[] { "9812224320", "0010070004" },
		new String[] { "9812224321", "0010070005" },
		new String[] { "9812224322", "0010070006" } });

	/**
	 * Same layout as the analog pool: each entry is a pair of strings, the first being the TN. As
	 * interface fields these are shared by every implementing test.
	 */
	public final static ObjectPool isdnPool = new ObjectPool(new Object[] { 
		new String[] { "9812224417", "0010070101" },
		new String[] { "9812224418", "0010070102" },
		new String[] { "9812224419", "0010070103" },
		new String[] { "9812224420", "0010070104" },
		new String[] { "9812224421", "0010070105" },
		new String[] { "9812224422", "0010070106" } });
}
