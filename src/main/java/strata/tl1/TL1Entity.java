package strata.tl1;

/**
 * Marker interface with no methods; implementing it adds no behaviour.
 */
public interface TL1Entity
{
	// Empty interface for tagging Strata TL1 Entities
}
