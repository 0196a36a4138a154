/*
 * Business exception that passes its SystemMessage unchanged to BOException.
 */
package strata.common.bo;

public class OptimisticLockException extends BOException {
        public OptimisticLockException(SystemMessage msg)
        {
                super(msg);
        }
}
