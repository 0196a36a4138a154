package strata.ws.c3cAdmin.atd;

import java.io.Serializable;

/**
 * A parameter of an auto attendant menu action or trigger.
 */
public class AutoAttendantMenuActionParamInfo implements Serializable {
}
