package strata.util;

/**
 * The Nonserializing interface is used as a flag for objects that must not
 * be serialized. Listeners implementing it are held transiently by
 * ModelChangeDelegate.
 */
public interface Nonserializing {
}
