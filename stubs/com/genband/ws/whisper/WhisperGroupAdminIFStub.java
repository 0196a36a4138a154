// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.whisper;

public class WhisperGroupAdminIFStub extends org.apache.axis.client.Stub implements WhisperGroupAdminIF {

    public WhisperGroupAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addParticipant(com.genband.ws.whisper.PrincipalNaturalKeyDO arg0, com.genband.ws.whisper.ParticipantNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addParticipant", void.class, new Object[] {arg0, arg1});
    }

    public void addParticipants(com.genband.ws.whisper.PrincipalNaturalKeyDO arg0, com.genband.ws.whisper.ParticipantNaturalKeyDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addParticipants", void.class, new Object[] {arg0, arg1});
    }

    public void addWhisperer(com.genband.ws.whisper.PrincipalNaturalKeyDO arg0, com.genband.ws.whisper.WhispererNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addWhisperer", void.class, new Object[] {arg0, arg1});
    }

    public void addWhisperers(com.genband.ws.whisper.PrincipalNaturalKeyDO arg0, com.genband.ws.whisper.WhispererNaturalKeyDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addWhisperers", void.class, new Object[] {arg0, arg1});
    }

    public com.genband.ws.whisper.PrincipalNaturalKeyDO[] getAllPrincipalsByDomainName(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.genband.ws.whisper.PrincipalNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllPrincipalsByDomainName", com.genband.ws.whisper.PrincipalNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public com.genband.ws.whisper.WhisperGroupDO getWhisperGroupByPrincipal(com.genband.ws.whisper.PrincipalNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.genband.ws.whisper.WhisperGroupDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWhisperGroupByPrincipal", com.genband.ws.whisper.WhisperGroupDO.class, new Object[] {arg0});
    }

    public void removeParticipant(com.genband.ws.whisper.PrincipalNaturalKeyDO arg0, com.genband.ws.whisper.ParticipantNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeParticipant", void.class, new Object[] {arg0, arg1});
    }

    public void removeWhisperGroup(com.genband.ws.whisper.PrincipalNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeWhisperGroup", void.class, new Object[] {arg0});
    }

    public void removeWhisperer(com.genband.ws.whisper.PrincipalNaturalKeyDO arg0, com.genband.ws.whisper.WhispererNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeWhisperer", void.class, new Object[] {arg0, arg1});
    }

    public void setWhisperGroupData(com.genband.ws.whisper.PrincipalNaturalKeyDO arg0, com.genband.ws.whisper.WhisperGroupDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setWhisperGroupData", void.class, new Object[] {arg0, arg1});
    }
}
