package strata.common.bo;

/**
 * Marker interface for top-level BOs.
 */
public interface TopLevel
{
}
