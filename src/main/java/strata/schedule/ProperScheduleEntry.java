/*
 * Filters parameter sets by customer. With no customer key every set matches; otherwise only a set
 * whose pk_customer parameter equals the key's decimal text matches, so key 42 matches "42" but
 * not "042".
 */
package strata.schedule;

import strata.common.service.event.EvaluateDef;
import strata.util.ParamSet;

class ProperScheduleEntry implements EvaluateDef{
	Integer pkCustomer;
	ProperScheduleEntry(Integer pkCustomer) {
		this.pkCustomer = pkCustomer;
	}
	public boolean evaluate(String name, ParamSet ps) {
		if (pkCustomer == null) {
			return true;
		}
		if (ps != null) {
			if (ps.getParam("pk_customer") != null && ps.getParam("pk_customer").equals(pkCustomer.toString())) {
				return true;
			}

		}
		return false;
	}
}
