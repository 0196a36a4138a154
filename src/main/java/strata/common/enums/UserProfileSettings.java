/*
 * Holds the dotted configuration keys for user-profile login and SIP registration settings, and
 * each constant returns its key from toString so it can be used wherever the key text is expected.
 */
package strata.common.enums;

public enum UserProfileSettings {
    PROV_LOGIN_ENABLED("prov.login.enabled"),
    PROV_LOGIN_AUTOMATICLOGOUT("prov.login.automaticLogout"),
    PROV_LOGIN_DEFAULTPASSWORD("prov.login.defaultPassword"),
    PROV_LOGIN_DEFAULTUSER("prov.login.defaultUser"),
    PROV_LOGIN_PERSISTENT("prov.login.persistent"),
    PROV_LOGIN_REQUIRED("prov.login.required"),
    REG_1_ADDRESS("reg.1.address"),
    REG_1_AUTH_PASSWORD("reg.1.auth.password"),
    REG_1_AUTH_USERID("reg.1.auth.userId"),
    REG_1_GRUU("reg.1.gruu"),
    REG_1_SERVER_1_ADDRESS("reg.1.server.1.address"),
    VOIPPROT_SIP_OUTBOUNDPROXY_ADDRESS("voIpProt.SIP.outboundProxy.address");
    
    private final String text;
    
    private UserProfileSettings(String text) {
        this.text = text;
    }
    
    /**
     * Returns the key exactly as declared, mixed case included, such as automaticLogout or
     * voIpProt.
     */
    public String toString() {
        return text;
    }
}
