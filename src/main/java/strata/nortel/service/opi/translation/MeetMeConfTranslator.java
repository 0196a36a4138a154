/*
 * Converts Meet Me conference aliases, domain settings, pools and system profiles between local
 * value objects and their DOs. Locales, pools and locations are plain strings locally but
 * natural-key DOs on the service side. The to-direction wraps each name in a key, and the
 * from-direction reads the key's name back. Every method returns null for null input. The array
 * methods translate element by element through the single-object methods, keeping length and
 * order.
 */
package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.common.LocaleNaturalKeyDO;
import com.nortelnetworks.ws.data.core.LocationNaturalKeyDO;
import com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO;
import com.nortelnetworks.ws.meetme.MeetMeAliasDO;
import com.nortelnetworks.ws.meetme.MeetMeDomainDO;
import com.nortelnetworks.ws.meetme.MeetMePoolDO;
import com.nortelnetworks.ws.meetme.MeetMeSystemProfileDO;

import strata.nortel.service.opi.vo.MeetMeAlias;
import strata.nortel.service.opi.vo.MeetMeDomain;
import strata.nortel.service.opi.vo.MeetMePool;
import strata.nortel.service.opi.vo.serviceprofile.MeetMeSystemProfile;

public class MeetMeConfTranslator
{
   /**
    * The locale and pool names are wrapped in new natural-key DOs even when the names are null, so
    * the DO always holds both key objects.
    */
   public static MeetMeAliasDO toA2MeetMeAlias(MeetMeAlias alias)
   {
      if (null == alias)
         return null;
      MeetMeAliasDO aliasDO = new MeetMeAliasDO(alias.getName(),
            new LocaleNaturalKeyDO(alias.getLocale()),
            new PooledRouteNaturalKeyDO(alias.getPool()));
      return aliasDO;
   }
   
   /**
    * The result has the same length as the input. A null element becomes null in the same slot,
    * because toA2MeetMeAlias returns null for it.
    */
   public static MeetMeAliasDO[] toA2MeetMeAliases(MeetMeAlias[] alias)
   {
      if (null == alias)
         return null;
      MeetMeAliasDO[] a2DOs = new MeetMeAliasDO[alias.length];
      for (int i = 0; i < alias.length; i++) {
         a2DOs[i] = toA2MeetMeAlias(alias[i]);
      }
      return a2DOs;
   }

   /**
    * The DO must carry both a locale key and a pool key, since their names are read without
    * checks.
    */
   public static MeetMeAlias fromA2MeetMeAlias(MeetMeAliasDO aliasDO)
   {
      if (null == aliasDO)
         return null;
      MeetMeAlias alias = new MeetMeAlias(aliasDO.getName(), aliasDO
            .getLocale().getName(), aliasDO.getPool().getName());
      return alias;
   }

   /**
    * The six domain settings are passed by position, and four of them are is-flags. Their order
    * must therefore match the MeetMeDomainDO constructor exactly, and the same order is used in
    * fromA2MeetMeDomain.
    */
   public static MeetMeDomainDO toA2MeetMeDomain(MeetMeDomain domain)
   {
      if (null == domain)
         return null;
      MeetMeDomainDO domainDO = new MeetMeDomainDO(domain.isChairEndsConf(),
            domain.isImEnabled(), domain.isNameEnabled(), domain
                  .getOperatorID(), domain.getSmtpServer(), domain
                  .isTonesEnabled());
      return domainDO;
   }

   public static MeetMeDomain fromA2MeetMeDomain(MeetMeDomainDO domainDO)
   {
      if (null == domainDO)
         return null;
      MeetMeDomain domain = new MeetMeDomain(domainDO.isChairEndsConf(),
            domainDO.isImEnabled(), domainDO.isNameEnabled(), domainDO
                  .getOperatorID(), domainDO.getSmtpServer(), domainDO
                  .isTonesEnabled());
      return domain;
   }
   
   /**
    * Requires a non-null locations array. Each location name becomes one LocationNaturalKeyDO at
    * the same index, so {"east", "west"} gives two keys in that order. The pool name is wrapped in
    * a PooledRouteNaturalKeyDO.
    */
   public static MeetMePoolDO toA2MeetMePool(MeetMePool pool)
   {
      if (null == pool)
         return null;
      String[] locations = pool.getLocations();
      LocationNaturalKeyDO[] locationsDO = new LocationNaturalKeyDO[locations.length];
      for (int i = 0; i < locations.length; i++) {
         locationsDO[i] = new LocationNaturalKeyDO(locations[i]); 
      }
      MeetMePoolDO poolDO = new MeetMePoolDO(locationsDO, new PooledRouteNaturalKeyDO(pool.getPool()));
      return poolDO;
   }
   
   /**
    * Works element-wise over toA2MeetMePool, and a null entry maps to null at the same index.
    */
   public static MeetMePoolDO[] toA2MeetMePools(MeetMePool[] pool)
   {
      if (null == pool)
         return null;
      MeetMePoolDO[] poolDOs = new MeetMePoolDO[pool.length];
      for (int i = 0; i < pool.length; i++) {
         poolDOs[i] = toA2MeetMePool(pool[i]);
      }
      return poolDOs;
   }
   
   /**
    * Unwraps each location key to its name at the same index. The DO must supply a locations array
    * with no null entries, plus a pool key.
    */
   public static MeetMePool fromA2MeetMePool(MeetMePoolDO poolDO)
   {
      if (null == poolDO)
         return null;
      LocationNaturalKeyDO[] locationsDO = poolDO.getLocations();
      String[] locations = new String[locationsDO.length];
      for (int i = 0; i < locationsDO.length; i++) {
         locations[i] = locationsDO[i].getName();
      }
      MeetMePool pool = new MeetMePool(locations, poolDO.getPool().getName());
      return pool;
   }
   /**
    * The name, three flags, participant limit and collaboration flag go to the
    * MeetMeSystemProfileDO constructor by position. fromA2MeetMeSystemProfile reads them back in
    * the same order.
    */
   public static MeetMeSystemProfileDO toA2MeetMeSystemProfile(MeetMeSystemProfile sp)
   {
      if (null == sp)
         return null;
      MeetMeSystemProfileDO spDO = new MeetMeSystemProfileDO(sp.getName(),
            sp.isAudioRecordingEnabled(), sp.getMaxParticipants(), sp
                  .isPremiumConfEnabled(), sp.isVideoConfEnabled(), sp
                  .isWebCollabEnabled());
      return spDO;
   }
   public static MeetMeSystemProfile fromA2MeetMeSystemProfile(MeetMeSystemProfileDO spDO)
   {
      if (null == spDO)
         return null;
      MeetMeSystemProfile sp = new MeetMeSystemProfile(spDO.getName(), spDO
            .isAudioRecordingEnabled(), spDO.getMaxParticipants(), spDO
            .isPremiumConfEnabled(), spDO.isVideoConfEnabled(), spDO
            .isWebCollabEnabled());
      return sp;
   }

}
