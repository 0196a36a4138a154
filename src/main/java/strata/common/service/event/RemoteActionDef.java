/*
 * ActionDef that is also OneWay, which EventRegistry calls inline rather than on a thread.
 */
package strata.common.service.event;

import strata.common.service.OneWay;

public interface RemoteActionDef extends ActionDef, OneWay {}
