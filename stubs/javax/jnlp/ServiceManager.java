// Stand-in for the javax.jnlp API of a Java Web Start client, which no registry serves.
// Written from the calls in strata.common.service.jnlp.jnlp: called members only.
// No JNLP client runs here, so every lookup reports the service as unavailable and the
// callers fall back to their own (non-JNLP) implementations.
package javax.jnlp;

public final class ServiceManager {
    private ServiceManager() {
    }

    public static Object lookup(String name) throws UnavailableServiceException {
        throw new UnavailableServiceException("no JNLP client: " + name);
    }
}
