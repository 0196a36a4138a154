package strata.common.service.orderprocessing;

import strata.util.JobListener;

/**
 * Listens to the OrderJobs that run executed orders: their state changes and the messages
 * they emit.
 */
public interface OrderJobListener extends JobListener {
}
