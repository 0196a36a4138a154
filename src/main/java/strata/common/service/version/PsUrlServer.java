/*
 * Holds the scheme, domain and port of a server address and joins them into a URL. The domain and
 * port are trimmed and null becomes "", while the scheme is stored as given.
 */
package strata.common.service.version;

public class PsUrlServer {

    private String serverScheme, serverDomain, serverPort;

    public void setServerScheme(String serverScheme) {
        this.serverScheme = serverScheme;
    }

    public String getServerScheme() {
        return serverScheme;
    }
    public void setServerDomain(String serverDomain) {
        if (serverDomain != null) {
            this.serverDomain = serverDomain.trim();
        } else {
            this.serverDomain = "";
        }
    }
    
    public String getServerDomain() {
        return serverDomain;
    }
    
    public void setServerPort(String serverPort) {
        if (serverPort != null) {
            this.serverPort = serverPort.trim();
        } else {
            this.serverPort = "";
        }
    }
    
    public String getServerPort() {
        return serverPort;
    }
    
    public String getPsUrlServer() {
        String psUrlServer = "";
        String serverPort = this.serverPort != null ? this.serverPort : "";
        if (!serverPort.isEmpty()) {
            serverPort = ":" + serverPort;
        }
        psUrlServer = serverScheme + "://" + serverDomain + serverPort;
        
        return psUrlServer;
    }
    
    /**
     * The scheme and domain must both be present and not empty; the port is optional.
     */
    public boolean isValidPsUrlServer() {
        if (serverScheme != null && !serverScheme.isEmpty() && serverDomain != null && !serverDomain.isEmpty()) {
            return true;
        }
        return false;
    }
}
