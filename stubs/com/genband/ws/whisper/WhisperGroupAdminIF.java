// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.whisper;

public interface WhisperGroupAdminIF {

    void addParticipant(com.genband.ws.whisper.PrincipalNaturalKeyDO arg0, com.genband.ws.whisper.ParticipantNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void addParticipants(com.genband.ws.whisper.PrincipalNaturalKeyDO arg0, com.genband.ws.whisper.ParticipantNaturalKeyDO[] arg1) throws java.rmi.RemoteException;

    void addWhisperer(com.genband.ws.whisper.PrincipalNaturalKeyDO arg0, com.genband.ws.whisper.WhispererNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void addWhisperers(com.genband.ws.whisper.PrincipalNaturalKeyDO arg0, com.genband.ws.whisper.WhispererNaturalKeyDO[] arg1) throws java.rmi.RemoteException;

    com.genband.ws.whisper.PrincipalNaturalKeyDO[] getAllPrincipalsByDomainName(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    com.genband.ws.whisper.WhisperGroupDO getWhisperGroupByPrincipal(com.genband.ws.whisper.PrincipalNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeParticipant(com.genband.ws.whisper.PrincipalNaturalKeyDO arg0, com.genband.ws.whisper.ParticipantNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void removeWhisperGroup(com.genband.ws.whisper.PrincipalNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeWhisperer(com.genband.ws.whisper.PrincipalNaturalKeyDO arg0, com.genband.ws.whisper.WhispererNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void setWhisperGroupData(com.genband.ws.whisper.PrincipalNaturalKeyDO arg0, com.genband.ws.whisper.WhisperGroupDO arg1) throws java.rmi.RemoteException;
}
