/*
 * Seeds test data: setUp connects as administrator, imports four service providers and clears
 * caches, while test itself does nothing.
 */
package strata.test;

public class SetupTestData extends JTestCase
{

	public SetupTestData (String name)
	{
		super (name);
	}

	public void setUp () throws Exception
	{
		connectAsAdministrator ();
		importServiceProvider ("TST_SP1");
		importServiceProvider ("TST_SP2");
		importServiceProvider ("TST_SP1_EPP");
		importServiceProvider ("TST_SP2_EPP");

		clearCaches ();
	}

	public void test () throws Exception
	{

	}

}
