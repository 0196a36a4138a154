package strata.pswitch;

import java.io.Serializable;

/**
 * How to reach a session server (the application server's OPI, OMI or OMP port) from one enabled
 * connection of a switch: host, port, protocol and login, with the connection type and the switch
 * generic as its version.
 */
public class SessionServerConnectionSummary implements Serializable
{
    private String host;
    private int port;
    private String protocol;
    private String userName;
    private String password;
    private Integer pkSwitch;
    private String type;
    private String version;

    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public String getProtocol() { return protocol; }
    public void setProtocol(String protocol) { this.protocol = protocol; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public Integer getPkSwitch() { return pkSwitch; }
    public void setPkSwitch(Integer pkSwitch) { this.pkSwitch = pkSwitch; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
}
