/*
 * Two parameter kinds whose codes double as indexes into names.
 */
package strata.common.bo;

public interface ReportParamType {

    public static final int USER = 0;

	public static final int SYSTEM = 1;

	public static final String[] names = {"USER", "SYSTEM"};

}
