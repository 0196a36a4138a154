package strata.common.bo;

import java.util.Iterator;

/**
 * A configuration action to act upon an authorization code.
 *
 */
public class AuthCodeAction extends ConfigurationActionBO implements MessageContainer
{
   public AuthCode p_authCode;
   public Integer authSID;
   public AuthCode originalAuthCode = null;
   public Integer origAuthSID;
   private Order order;
   public String description;
   public BOCollection actionMessages;
   public boolean updateSwitch = true;
   public boolean updateDatabase = true;

   /**
    * Type 2 forces the code's status to 2 before anything else. Type 1 keeps a clone so that
    * requiresSwitchUpdate can compare the edited code against it later.
    */
   public AuthCodeAction(AuthCode authCode, int actionTypeCode)
   {
      setBOKey(new AuthCodeActionBOKey());
      p_authCode = authCode;
      setActionTypeCode(actionTypeCode);

      if (actionTypeCode == 2)
      {
         authCode.setStatusCode(2);
      }

      // ..keep a copy of the code so changes can be detected later
      if (actionTypeCode == 1)
      {
         try
         {
            // If cloning fails, originalAuthCode stays null, and requiresSwitchUpdate then reports
            // no switch update for a type 1 action.
            originalAuthCode = (AuthCode) authCode.clone();
         }
         catch (CloneNotSupportedException e)
         {
            e.printStackTrace();
         }
      }
   }

   // ********************************************************************
   // + Accessors
   // ********************************************************************
   public AuthCodeActionBOKey getKey()
   {
      return (AuthCodeActionBOKey) getBOKey();
   }

   /**
    * This gives an empty code and action type 0, so requiresDatabaseUpdate returns true and
    * requiresSwitchUpdate returns whatever the switch flag holds.
    */
   public AuthCodeAction()
   {
      setBOKey(new AuthCodeActionBOKey());
      p_authCode = new AuthCode();
      setActionTypeCode(0);
   }

   /**
    * When the switch flag is off, this always returns false. Only type 1 actions are checked field
    * by field against the snapshot; every other type needs a switch update.
    */
   public boolean requiresSwitchUpdate()
   {
      // If the switch update is off, don't do anything.
      if (!getUpdateSwitch())
      {
         return false;
      }

      if (actionTypeCode == 1)
      {
         //****************************************************
         if (originalAuthCode == null)
         {
            return false;
         }

         // ..explicit MFCOS and AFCOS non-null check.
         if ((p_authCode.getMFCOS() != null) && p_authCode.getAFCOS() != null)
         {
            if (!p_authCode.getMFCOS().equals(originalAuthCode.getMFCOS()) || !p_authCode.getAFCOS()
                  .equals(originalAuthCode.getAFCOS()))
            {
               return true;
            }
         }

         // ..if there's an original auth code. if the format is set and
         // it is different from the orig. format then
         // ..return true.
         if ((originalAuthCode != null) && (p_authCode.getFormat() != null) && !p_authCode.getFormat().equals(originalAuthCode.getFormat()))
         {
            return true;
         }

         // ..if there's an original auth code. if the NCOS is set and it
         // is different from the orig. NCOS then
         // ..return true.
         if ((originalAuthCode != null) && (p_authCode.getNCOS() != null) && !p_authCode.getNCOS().equals(originalAuthCode.getNCOS()))
         {
            return true;
         }

         // ..if there's an original auth code. if the useAccountCode is set
         // and it is different from the orig.
         // ..useAccountCode then return true.
         if ((originalAuthCode != null) && (p_authCode.useAccountCode() != originalAuthCode.useAccountCode()))
         {
            return true;
         }

         // ..if the security code is set and it is different from the
         // orig. security code then return true.
         if ((p_authCode.getSecurityCode() != null) && !p_authCode.getSecurityCode().equals(originalAuthCode.getSecurityCode())
               || ((p_authCode.getSecurityCode() == null) && (originalAuthCode.getSecurityCode() != null)))
         {
            return true;
         }

         // ..if the FRL is set and it is different from the orig FRL and
         // return true.
         if ((p_authCode.getFRL() != null) && !p_authCode.getFRL().equals(originalAuthCode.getFRL()))
         {
            return true;
         }

         // ..if the Type is set to be different from the orig type then
         // return true.
         if ((p_authCode.getType() != null) && !p_authCode.getType().equals(originalAuthCode.getType()))
         {
            return true;
         }

         // ..if the orig auth code has the auth level field and it is
         // different from the auth level in the modified object, then
         // ..return true.
         if ((p_authCode.getAuthLevel() != null) && !p_authCode.getAuthLevel().equals(originalAuthCode.getAuthLevel()))
         {
            return true;
         }

         // ..if the orig auth code has the description field and it is
         // different from the description in the modified object, then
         // ..return true.
         if ((p_authCode.getDescription() != null) && !p_authCode.getDescription().equals(originalAuthCode.getDescription()))
         {
            return true;
         }

         // ..compare the code itself and the authorized services list
         if ((originalAuthCode != null) && (p_authCode.getConfig() != null) && (originalAuthCode.getConfig() != null))
         {
            if (!originalAuthCode.getAuthCode().equals(p_authCode.getAuthCode()))
            {
               return true;
            }

            if (isA2AuthCodeListUpdated(originalAuthCode, p_authCode))
            {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   /**
    * Only the concatenated "name" values are compared, in order. A reordered list counts as a
    * change, and entry boundaries are lost, so "ab","c" matches "a","bc". If either side lacks an
    * AuthorizedServices child, no change is reported.
    */
   private boolean isA2AuthCodeListUpdated(AuthCode orig, AuthCode mod)
   {
      Config origChild = orig.getConfig().getChildConfig("AuthorizedServices");
      Config modChild = mod.getConfig().getChildConfig("AuthorizedServices");

      if ((origChild != null) && (modChild != null))
      {
         StringBuffer origBuff = new StringBuffer();

         for (Config cfg : origChild.getChildConfigs())
         {
            origBuff.append(cfg.getPropertyValue("name"));
         }

         StringBuffer modBuff = new StringBuffer();

         for (Config cfg : modChild.getChildConfigs())
         {
            modBuff.append(cfg.getPropertyValue("name"));
         }

         if (!origBuff.toString().equals(modBuff.toString()))
         {
            return true;
         }
      }

      return false;
   }

   public int getOrderSID()
   {
      return getKey().getSID();
   }

   public String getDescription()
   {
      return description;
   }

   public void setDescription(String description)
   {
      this.description = description;
   }

   public boolean getUpdateSwitch()
   {
      return updateSwitch;
   }

   public void setUpdateSwitch(boolean updateSwitch)
   {
      this.updateSwitch = updateSwitch;
   }

   /**
    * Listeners move from the previous order to the new one, so only the current order receives
    * property and model change events.
    */
   public void setOrder(Order order)
   {
      if (this.order != null)
      {
         removePropertyChangeListener(this.order);
         removeModelChangeListener(this.order);
      }

      this.order = order;
      addPropertyChangeListener(this.order);
      addModelChangeListener(this.order);
   }

   public Order getOrder()
   {
      if (order != null)
      {
         return order;
      }

      return null;
   }

   /**
    * For type 1, the database needs an update on any switch change or a changed description. With
    * the switch flag off, requiresSwitchUpdate is false, so only the description decides.
    */
   public boolean requiresDatabaseUpdate()
   {
      if (actionTypeCode == 1)
      {
         return (requiresSwitchUpdate() ||
              ((p_authCode.description != null) && !p_authCode.description.equals(originalAuthCode.description)));
      }

      return true;
   }

   //-----------------------------------------------------------------
   public AuthCode getAuthCode()
   {
      return p_authCode;
   }

   public AuthCode getOriginalAuthCode()
   {
      return originalAuthCode;
   }

   /**
    * Sets the processing state of this BO, firing a property change
    * when the state differs from the current one.
    * state an int representation of the state.
    */
   @Override
   public void setProcessingState(int state)
   {
      // "auth.action.state" fires only when the state actually changes. Setting the same state
      // stores it without an event.
      if (getProcessingState() != state)
      {
         int oldState = getProcessingState();
         super.setProcessingState(state);
         firePropertyChange("auth.action.state", oldState, state);
      }
      else
      {
         super.setProcessingState(state);
      }
   }

   public SystemMessage add(SystemMessage message)
   {
      return addMessage(message);
   }

   /**
    * Add a SystemMessage to this action.
    */
   @Override
   public SystemMessage addMessage(SystemMessage message)
   {
      // ..wrap this message in an auth action message unless it already is an auth action message
      if (!(message instanceof AuthActionMsg))
      {
         AuthActionMsg messageCopy = new AuthActionMsg(message);
         getMessages().addOrRestore(messageCopy);
         messageCopy.authActionSID = getKey().authActionSID;

         return messageCopy;
      }
      else
      {
         getMessages().addOrRestore(message);
         ((AuthActionMsg) message).authActionSID = getKey().authActionSID;

         return message;
      }
   }

   //-----------------------------------------------------------------
   /**
    * Remove all messages from this action of one type.
    */
   @Override
   public int removeMessages(String messageType)
   {
      int msgCount = 0;

      // Matching is on the exact type string. The return value is how many messages were removed.
      Iterator messages = getMessages().iterator();

      while (messages.hasNext())
      {
         AuthActionMsg msg = (AuthActionMsg) messages.next();
         String msgType = msg.getMessageType();

         if (msgType.equals(messageType))
         {
            messages.remove();
            msgCount++;
         }
      }

      return msgCount;
   }

   //-----------------------------------------------------------------
   /**
    * Remove all messages from this action
    */
   public void removeAllMessages()
   {
      getMessages().removeAll();
   }

   //-----------------------------------------------------------------
   /**
    * Retrieves all the messages for this action.
    *
    * @return the messages for the action.
    */
   public BOCollection getMessages()
   {
      // Created lazily so that callers never get null.
      if (actionMessages == null)
      {
         actionMessages = new BOCollection();
      }

      return actionMessages;
   }

   public boolean validationMessagesExist()
   {
      Iterator i = getMessages().iterator();

      while (i.hasNext())
      {
         SystemMessage sm = (SystemMessage) i.next();

         if (sm.getMessageType().equals("VLDERR"))
         {
            return true;
         }
      }

      return false;
   }

   public boolean hasProcessingErrors()
   {
      return switchOrErrorMessagesExist();
   }

   public boolean switchOrErrorMessagesExist()
   {
      Iterator i = getMessages().iterator();

      while (i.hasNext())
      {
         AuthActionMsg sm = (AuthActionMsg) i.next();

         // Only switch and general errors count here; "VLDERR" validation messages do not.
         if (sm.getMessageType().equals("SWTCMERR") || sm.getMessageType().equals("ERROR"))
         {
            return true;
         }
      }

      return false;
   }

   public void appendStructure(StringBuffer buf)
   {
   }

   public void computeProcessingState()
   {
      validate();
   }

   /**
    * Validates this BO.
    */
   @Override
   public void validate()
   {
      // Processed actions keep their state. Others reset to state 0, which fires the state event
      // if the state differed.
      if (isProcessed())
      {
         return;
      }

      setProcessingState(0);
   }
}
