package strata.ws.common;

import java.io.Serializable;

/**
 * A sort parameter definition of a simple report.
 */
public class SimpleSortParamDef implements Serializable {
}
