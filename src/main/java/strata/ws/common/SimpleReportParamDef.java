package strata.ws.common;

import java.io.Serializable;

/**
 * A parameter definition of a simple report.
 */
public class SimpleReportParamDef implements Serializable {
}
