/*
 * Joins the processor contract with Service and adds no methods.
 */
package strata.subscriber;

import strata.common.service.Service;

public interface ServiceOrderProcessorRemote extends ServiceOrderProcessor, Service
{
}
