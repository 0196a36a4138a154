// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.e911;

public class ECSDomainDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.data.config.ECSServerNaturalKeyDO ECSRoutingServer;

    protected java.lang.String defaultRoutingDomain;

    protected java.lang.String defaultRoutingSuffix;

    protected com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO pooledRoute;

    public ECSDomainDO() {
    }

    public com.nortelnetworks.ws.data.config.ECSServerNaturalKeyDO getECSRoutingServer() {
        return ECSRoutingServer;
    }

    public void setECSRoutingServer(com.nortelnetworks.ws.data.config.ECSServerNaturalKeyDO ECSRoutingServer) {
        this.ECSRoutingServer = ECSRoutingServer;
    }

    public java.lang.String getDefaultRoutingDomain() {
        return defaultRoutingDomain;
    }

    public void setDefaultRoutingDomain(java.lang.String defaultRoutingDomain) {
        this.defaultRoutingDomain = defaultRoutingDomain;
    }

    public java.lang.String getDefaultRoutingSuffix() {
        return defaultRoutingSuffix;
    }

    public void setDefaultRoutingSuffix(java.lang.String defaultRoutingSuffix) {
        this.defaultRoutingSuffix = defaultRoutingSuffix;
    }

    public com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO getPooledRoute() {
        return pooledRoute;
    }

    public void setPooledRoute(com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO pooledRoute) {
        this.pooledRoute = pooledRoute;
    }
}
