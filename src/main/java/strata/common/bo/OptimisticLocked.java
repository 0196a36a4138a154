/*
 * Contract for objects exposing a lock ID and a read timestamp as longs.
 */
package strata.common.bo;

public interface OptimisticLocked
{
    long getLockID();

    long getReadTimeStamp(); 
}
