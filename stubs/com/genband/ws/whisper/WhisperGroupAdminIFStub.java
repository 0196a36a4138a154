// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
// Its calls go to the shared in-memory store (com.nortelnetworks.ws.common.LoopbackStore) as the
// application server keeps its whisper groups: a group's data stands under its principal, which is
// filed in the principal's domain (getAllPrincipalsByDomainName); a participant or whisperer added to
// or removed from a principal joins or leaves that principal's group, which must be there.
package com.genband.ws.whisper;

public class WhisperGroupAdminIFStub extends org.apache.axis.client.Stub implements WhisperGroupAdminIF {

    /**
     * Keeps the endpoint and service as a generated Axis stub does, but registers no type
     * mappings; a null service becomes a new one.
     */
    public WhisperGroupAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addParticipant(com.genband.ws.whisper.PrincipalNaturalKeyDO arg0, com.genband.ws.whisper.ParticipantNaturalKeyDO arg1) throws java.rmi.RemoteException {
        addParticipants(arg0, new com.genband.ws.whisper.ParticipantNaturalKeyDO[] {arg1});
    }

    /**
     * The service does this in one operation; the stub reads the stored group, merges the names
     * and saves it with setWhisperGroupData, so the group must already exist.
     */
    public void addParticipants(com.genband.ws.whisper.PrincipalNaturalKeyDO arg0, com.genband.ws.whisper.ParticipantNaturalKeyDO[] arg1) throws java.rmi.RemoteException {
        com.genband.ws.whisper.WhisperGroupDO group = group(arg0);
        group.setParticipants(members(group.getParticipants(), arg1, true));
        setWhisperGroupData(arg0, group);
    }

    public void addWhisperer(com.genband.ws.whisper.PrincipalNaturalKeyDO arg0, com.genband.ws.whisper.WhispererNaturalKeyDO arg1) throws java.rmi.RemoteException {
        addWhisperers(arg0, new com.genband.ws.whisper.WhispererNaturalKeyDO[] {arg1});
    }

    public void addWhisperers(com.genband.ws.whisper.PrincipalNaturalKeyDO arg0, com.genband.ws.whisper.WhispererNaturalKeyDO[] arg1) throws java.rmi.RemoteException {
        com.genband.ws.whisper.WhisperGroupDO group = group(arg0);
        group.setWhisperers(members(group.getWhisperers(), arg1, true));
        setWhisperGroupData(arg0, group);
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
        com.genband.ws.whisper.WhisperGroupDO group = group(arg0);
        // Removing a name that is not in the list changes nothing, but the group is still saved.
        group.setParticipants(members(group.getParticipants(), new Object[] {arg1}, false));
        setWhisperGroupData(arg0, group);
    }

    public void removeWhisperGroup(com.genband.ws.whisper.PrincipalNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeWhisperGroup", void.class, new Object[] {arg0});
    }

    public void removeWhisperer(com.genband.ws.whisper.PrincipalNaturalKeyDO arg0, com.genband.ws.whisper.WhispererNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.genband.ws.whisper.WhisperGroupDO group = group(arg0);
        group.setWhisperers(members(group.getWhisperers(), new Object[] {arg1}, false));
        setWhisperGroupData(arg0, group);
    }

    public void setWhisperGroupData(com.genband.ws.whisper.PrincipalNaturalKeyDO arg0, com.genband.ws.whisper.WhisperGroupDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setWhisperGroupData", void.class, new Object[] {arg0, arg1});
        String domain = arg0.getName().substring(arg0.getName().indexOf('@') + 1);
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addPrincipal", void.class, new Object[] {new com.nortelnetworks.ws.common.DomainNaturalKeyDO(domain), arg0});
    }

    // the principal's group, read by its key: one not there is NOT_FOUND
    private com.genband.ws.whisper.WhisperGroupDO group(com.genband.ws.whisper.PrincipalNaturalKeyDO principal) throws java.rmi.RemoteException {
        return (com.genband.ws.whisper.WhisperGroupDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWhisperGroup", com.genband.ws.whisper.WhisperGroupDO.class, new Object[] {principal});
    }

    // the names of a group's members with those keys added, once each, or taken away
    private static java.util.List<String> members(java.util.List<String> names, Object[] keys, boolean add) {
        java.util.List<String> members = names == null ? new java.util.ArrayList<String>() : new java.util.ArrayList<String>(names);
        for (Object key : keys) {
            String name = ((com.nortelnetworks.ws.common.NaturalKeyDO) key).getName();
            members.remove(name);
            if (add) {
                members.add(name);
            }
        }
        return members;
    }
}
