/*
 * Converts the allowed clients system profile between the local data object and its DO, copying
 * the name and four client-type flags. Both static methods return null for null input; otherwise
 * they fill a new object through setters.
 */
package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.allowedclients.AllowedClientsSystemProfileDO;

import java.io.Serializable;

import strata.nortel.service.opi.vo.AllowedClientsSystemProfileData;

public final class AllowedClientsServiceProfileTranslator implements Serializable
{
   private static final long serialVersionUID = 5927687978629651516L;

   public static AllowedClientsSystemProfileDO convertToA2Object( 
         AllowedClientsSystemProfileData acDataInfo )
   {
      // ret stays null unless input is present, so both cases share the single return.
      AllowedClientsSystemProfileDO ret = null;
      if( acDataInfo != null )
      {
         ret = new AllowedClientsSystemProfileDO();
         ret.setName( acDataInfo.getName() );
         ret.setMmOfficeClient( acDataInfo.isMmOfficeClient() );
         ret.setPcClientSet( acDataInfo.isPcClientSet() );
         ret.setPcClientVoice( acDataInfo.isPcClientVoice() );
         ret.setWebClient( acDataInfo.isWebClient() );
      }
      return ret;
   }
   
   /**
    * This is the inverse of convertToA2Object. The same five properties are read from the DO and
    * set on a new local data object.
    */
   public static AllowedClientsSystemProfileData convertToGVPPObject( 
         AllowedClientsSystemProfileDO acDomainDO )
   {
      AllowedClientsSystemProfileData ret = null;
      if( acDomainDO != null )
      {
         ret = new AllowedClientsSystemProfileData();
         ret.setName( acDomainDO.getName() );
         ret.setMmOfficeClient( acDomainDO.isMmOfficeClient() );
         ret.setPcClientSet( acDomainDO.isPcClientSet() );
         ret.setPcClientVoice( acDomainDO.isPcClientVoice() );
         ret.setWebClient( acDomainDO.isWebClient() );
      }
      return ret;
   }
}
