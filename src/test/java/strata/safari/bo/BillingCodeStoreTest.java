package strata.safari.bo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.CustomerGroup;
import strata.common.bo.CustomerGroupBOKey;
import strata.common.db.PersisterTestSupport;

/**
 * The billing code tab of the customer group sheet (BillingCodePanel.addBillingCode): a code added
 * to a stored group is stored under the group's key, so the group reads it back.
 */
public class BillingCodeStoreTest extends PersisterTestSupport
{
	@Test
	public void codeAddedToStoredGroupIsReadBackByTheGroup() throws Exception
	{
		CustomerGroup group = new CustomerGroup();
		group.customerGroup = "BC" + (System.nanoTime() % 100000);
		group.store();
		BillingCode code = new BillingCode();
		code.getKey().code = "77";
		code.setDescription("Lobby calls");
		group.getBillingCodes().add(code);
		group.store();

		CustomerGroup read = (CustomerGroup) BO.read(new CustomerGroupBOKey(group.getPkCustGroup()));
		assertEquals(1, read.getBillingCodes().size());
		assertEquals("Lobby calls", ((BillingCode) read.getBillingCodes().get(0)).getDescription());
	}
}
