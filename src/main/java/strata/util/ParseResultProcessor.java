/*
 * Contract for turning a parse result into another object, resettable and interruptible.
 */
package strata.util;

import strata.common.service.StatusListener;

public interface ParseResultProcessor {

  Object process(Object parseResult) throws ParseResultProcessorException;

  void reset();

  void setStatusListener(StatusListener listener);

  void interrupt();

}
