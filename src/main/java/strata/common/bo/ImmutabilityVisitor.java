package strata.common.bo;

/**
 * Makes every visited business object immutable.
 */
class ImmutabilityVisitor extends BOVisitor {

	public boolean visit(BO bo) throws BOVisitorException {
		// Every visited object is made immutable, with no filter by type.
		bo.makeImmutable();
		return true;
	} // visit



}
