/*
 * Sets up one process-wide JAIN SIP stack in a static block, plus a single shared SIPRefer
 * listener bound to the local host address and a configured port, and uses them to place
 * click-to-call requests with a SIP REFER. subscriberClickToCall locks the shared listener and
 * passes it to a ClickToCallSubmitter together with a wait listener. It then polls once a second
 * until that wait listener reports it is finished. sendRefer records the status listener, and
 * later NOTIFY bodies, error responses, timeouts and IO exceptions complete it. Failures reach the
 * caller as a StrataWSException with the code WS_ERROR_CLICK_TO_CALL.
 */
package strata.safari.service;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import javax.sip.ClientTransaction;
import javax.sip.Dialog;
import javax.sip.DialogTerminatedEvent;
import javax.sip.IOExceptionEvent;
import javax.sip.ListeningPoint;
import javax.sip.RequestEvent;
import javax.sip.ResponseEvent;
import javax.sip.ServerTransaction;
import javax.sip.SipFactory;
import javax.sip.SipListener;
import javax.sip.SipProvider;
import javax.sip.SipStack;
import javax.sip.TimeoutEvent;
import javax.sip.Transaction;
import javax.sip.TransactionTerminatedEvent;
import javax.sip.address.Address;
import javax.sip.address.AddressFactory;
import javax.sip.address.SipURI;
import javax.sip.header.CSeqHeader;
import javax.sip.header.CallIdHeader;
import javax.sip.header.ContactHeader;
import javax.sip.header.FromHeader;
import javax.sip.header.HeaderFactory;
import javax.sip.header.MaxForwardsHeader;
import javax.sip.header.ReferToHeader;
import javax.sip.header.SubscriptionStateHeader;
import javax.sip.header.ToHeader;
import javax.sip.header.ViaHeader;
import javax.sip.message.MessageFactory;
import javax.sip.message.Request;
import javax.sip.message.Response;

import strata.common.Config;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.RemoteStatusListener;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.util.NumberUtil;
import strata.ws.common.ClickToCallSubmitter;
import strata.ws.common.StrataWSException;

public class SipServiceImpl extends StrataSessionBean implements SipService
{
    /**
     * Shared by every instance and created once in the static block; if stack setup throws, these
     * stay null.
     */
    private static AddressFactory    addressFactory;
    private static MessageFactory    messageFactory;
    private static HeaderFactory     headerFactory;
    private static SipStack   sipStack;
    /**
     * The same transport is used for the listening point, the Via header and the Contact transport
     * parameter.
     */
    private static String transport = "udp";

    /**
     * Created lazily by the first constructor call under the class lock, then reused by every
     * later instance.
     */
    private static SIPRefer sipReferObject = null;

    /**
     * Setting the path name to gov.nist selects the NIST implementation; any exception is logged
     * and not rethrown, so the class still loads with null factories.
     */
    static
    {
        try
        {
            SipFactory sipFactory = SipFactory.getInstance();
            sipFactory.setPathName("gov.nist");
            Properties properties = new Properties();
            properties.setProperty("javax.sip.USE_ROUTER_FOR_ALL_URIS","false");
            properties.setProperty("javax.sip.STACK_NAME", "StrataSIP");
            properties.setProperty("javax.sip.FORKABLE_EVENTS","foo");
            properties.setProperty("gov.nist.javax.sip.TRACE_LEVEL", "0");
            sipStack = sipFactory.createSipStack(properties);
            Log.debug("createSipStack " + sipStack);
            headerFactory = sipFactory.createHeaderFactory();
            addressFactory = sipFactory.createAddressFactory();
            messageFactory = sipFactory.createMessageFactory();
        }
        catch (Exception e)
        {
            Log.error(e, "Error setting up SIP Stack");
        }
    }


    /**
     * Receives every event from the provider it is registered on, and keeps the state of the most
     * recent REFER (status listener, Contact, client transaction) in fields, which is why callers
     * serialize on this object.
     */
    public class SIPRefer implements SipListener
    {
        /**
         * Stays empty if the local host address cannot be resolved in the constructor.
         */
        public String MY_ADDRESS = "";
        public int MY_PORT = 5060;

        private SipProvider sipProvider;
        /**
         * Set by sendRefer and cloned by processNotify for the Contact header of its 200 reply.
         */
        private ContactHeader contactHeader;

        private ClientTransaction subscribeTid;

        private ListeningPoint listeningPoint;

        /**
         * Replaced on each sendRefer and completed by a NOTIFY status, an error response, a
         * timeout or an IO exception.
         */
        private RemoteStatusListener remoteListener;


        public SIPRefer()
        {
            try {
                MY_ADDRESS = InetAddress.getLocalHost().getHostAddress();
            }
            catch (UnknownHostException e)
            {
                Log.error(e, "Error determining my IP Address");
            }

            // Falls back to 5060 when the config key is absent.
            MY_PORT = Config.getInteger("strata.safari.sipServer.listenPort", 5060);

            Log.info("*\n*\n*  Strata SIP Stack listening on: " + MY_ADDRESS + ":" + MY_PORT + "\n*\n*");
        }

        /**
         * This method processes a new request coming in.
         */
        public void processRequest(RequestEvent requestReceivedEvent)
        {
            // The Via branch is read only for logging; requests other than NOTIFY are logged and
            // get no response here.
            Request request = requestReceivedEvent.getRequest();
            ServerTransaction serverTransactionId = requestReceivedEvent
            .getServerTransaction();

            // We are the UAS
            String viaBranch = ((ViaHeader) request.getHeaders("Via").next()).getParameter("branch");

            Log.debug("\n\nRequest " + request.getMethod() + " received at "
                            + sipStack.getStackName()
                            + " with server transaction id " + serverTransactionId
                            + " branch ID = " + viaBranch);

            Log.debug(request);

            if (request.getMethod().equals("NOTIFY"))
            {
                processNotify(requestReceivedEvent, serverTransactionId);
            }
        }

        /**
         * Treats the NOTIFY body as a SIP status line, forwards the whole text to the status
         * listener, then reads the three characters after "SIP/2.0". For "SIP/2.0 180 Ringing" the
         * remainder trims to "180 Ringing", giving 180, so the listener stays open; 200 completes
         * it with success; 486 or any code of 300 or more fails it with the body as parameter. If
         * "SIP/2.0" is absent, indexOf returns -1 and the substring starts at offset 6.
         */
        public void processNotify(RequestEvent requestEvent,
                ServerTransaction serverTransactionId)
        {
            SipProvider provider = (SipProvider) requestEvent .getSource();
            Request notify = requestEvent.getRequest();

            try {
                String content = new String( (byte []) notify.getContent() );
                remoteListener.sendStatusMessage(content);

                int index = content.indexOf("SIP/2.0");
                String theRest = content.substring( index + "SIP/2.0".length() );
                String statusCode = theRest.trim().substring(0, 3);

                int status = NumberUtil.getInt(statusCode);

                if ( status == 200)
                    remoteListener.setComplete(true, null, (SystemMessage)null );
                else
                if ( status >= 300 )
                   remoteListener.setComplete(false, null, new SystemMessage("WS_ERROR_CLICK_TO_CALL", new String[] { content } ));

                Log.debug("NOTIFY: " + notify.getMethod());

                // When the stack delivered no server transaction, one is created here so the 200
                // reply can be sent.
                if (serverTransactionId == null)
                {
                    Log.debug("referer:  null TID.");
                    serverTransactionId = provider.getNewServerTransaction(notify);
                }
                Dialog dialog = serverTransactionId.getDialog();
                Log.debug("Dialog = " + dialog);
                if (dialog != null)
                {
                    Log.debug("Dialog State = " + dialog.getState());
                }

                // The Contact is cloned so that adding the id=sub parameter does not change the
                // header kept from the REFER.
                Response response = messageFactory.createResponse(200, notify);
                ContactHeader contact = (ContactHeader)contactHeader.clone();
                SipURI uri = (SipURI)contact.getAddress().getURI();
                uri.setParameter("id", "sub");
                response.addHeader(contact);
                Log.debug("Transaction State = " + serverTransactionId.getState());
                serverTransactionId.sendResponse(response);

                if ( dialog != null )
                    Log.debug("Dialog State = " + dialog.getState());

                // A Terminated subscription state deletes the dialog. An exception from any step
                // in this try reports failure, even if a status line already completed the
                // listener.
                SubscriptionStateHeader subscriptionState = (SubscriptionStateHeader) notify .getHeader("Subscription-State");
                String state = subscriptionState.getState();

                if (state.equalsIgnoreCase("Terminated"))
                {
                    dialog.delete();
                } else
                {
                    Log.debug("Referer: state now " + state);
                }
            }
            catch (Exception ex)
            {
                Log.error(ex, "Unexpected exception");

                remoteListener.setComplete(false, null, new SystemMessage("WS_ERROR_CLICK_TO_CALL", new String[] { "" }));
            }
        }

        /**
         * Any final response of 300 or more fails the call with its reason phrase, and this
         * happens before the stray check, so it applies even without a client transaction. A 2xx
         * reply is only logged, and the outcome waits for a NOTIFY.
         */
        public void processResponse(ResponseEvent responseReceivedEvent)
        {
            Response response = responseReceivedEvent.getResponse();
            Log.debug("Got a response: " + response.getStatusCode() + " -> " + response.getReasonPhrase());

            if ( response.getStatusCode() >= 300 )
            {
                remoteListener.setComplete(false, null, new SystemMessage("WS_ERROR_CLICK_TO_CALL", new String[] { response.getReasonPhrase() } ));
            }

            ClientTransaction clientTransaction = responseReceivedEvent
            .getClientTransaction();

            Log.debug("Response received with client transaction id "
                            + clientTransaction + ":\n" + response.getStatusCode());

            if (clientTransaction == null)
            {
                Log.debug("Stray response -- dropping ");
                return;
            }

            Log.debug("transaction state is "+((Transaction)clientTransaction).getState());
            Log.debug("Dialog = " +((Transaction)clientTransaction).getDialog());

            if (((Transaction)clientTransaction).getDialog() != null)
            {
                Log.debug("Dialog State is " +((Transaction)clientTransaction).getDialog().getState());
            }
        }


        /**
         * Must run before sendRefer, which reads the provider's listening point; it throws if the
         * address and port cannot be bound.
         */
        public void createProvider() throws Exception
        {
            listeningPoint = sipStack.createListeningPoint(MY_ADDRESS, MY_PORT, transport);
            sipProvider = sipStack.createSipProvider(listeningPoint);
        }

        /**
         * Builds a REFER addressed to toParty at the SIP server, with Refer-To naming fromParty at
         * the same server and port. With fromParty "100", toParty "200", server "pbx" and port
         * 5060, the Request-URI is sip:200@pbx:5060 and Refer-To is <sip:100@pbx:5060>. Any
         * exception is logged and reported to the given listener as a failure.
         */
        public void sendRefer(String fromParty, String toParty, String sipServerAddr, int sipServerPort, RemoteStatusListener remoteListener )
        {
            try
            {
                this.remoteListener = remoteListener;

                String fromName = "StrataSIP";
                String fromSipAddress = MY_ADDRESS;
                String fromDisplayName = "The StrataSIP Stack";

                String toSipAddress = sipServerAddr;
                String toUser = toParty;
                String toDisplayName = toParty;

                // create From Header
                SipURI fromAddress = addressFactory.createSipURI(fromName, fromSipAddress);

                Address fromNameAddress = addressFactory.createAddress(fromAddress);
                fromNameAddress.setDisplayName(fromDisplayName);
                // The From tag is the fixed value "12345", and the To header gets no tag because
                // the REFER starts a new dialog.
                FromHeader fromHeader = headerFactory.createFromHeader(fromNameAddress, "12345");

                // create To Header
                SipURI toAddress = addressFactory.createSipURI(toUser, toSipAddress);
                Address toNameAddress = addressFactory.createAddress(toAddress);
                toNameAddress.setDisplayName(toDisplayName);
                ToHeader toHeader = headerFactory.createToHeader(toNameAddress, null);

                // create Request URI
                SipURI requestURI = addressFactory.createSipURI(toUser, toSipAddress);
                // Only the Request-URI carries the server port; the To URI has none.
                requestURI.setPort(sipServerPort);

                // Create ViaHeaders
                ArrayList viaHeaders = new ArrayList();
                // The Via and Contact port comes from the provider's listening point, so it
                // matches the configured listen port.
                int port = sipProvider.getListeningPoint(transport).getPort();
                ViaHeader viaHeader = headerFactory.createViaHeader(MY_ADDRESS, port, transport, null);
                viaHeaders.add(viaHeader);

                CallIdHeader callIdHeader = sipProvider.getNewCallId();

                // CSeq starts at 1 because each REFER gets a fresh Call-ID from the provider.
                CSeqHeader cSeqHeader = headerFactory.createCSeqHeader(1L, "REFER");

                MaxForwardsHeader maxForwards = headerFactory.createMaxForwardsHeader(70);

                Request request = messageFactory.createRequest(requestURI, "REFER", callIdHeader, cSeqHeader, fromHeader, toHeader, viaHeaders, maxForwards);

                /* Create contact headers */
                SipURI contactUrl = addressFactory.createSipURI(fromName, MY_ADDRESS);
                contactUrl.setPort(port);

                // Create the contact name address
                SipURI contactURI = addressFactory.createSipURI(fromName, MY_ADDRESS);

                contactURI.setTransportParam(transport);
                contactURI.setPort(port);
                Address contactAddress = addressFactory.createAddress(contactURI);

                contactAddress.setDisplayName(fromName);

                contactHeader = headerFactory.createContactHeader(contactAddress);

                request.addHeader(contactHeader);

                // The client transaction is created before Refer-To is added, but the header goes
                // onto the same request object before sendRequest.
                subscribeTid = sipProvider.getNewClientTransaction(request);

                ReferToHeader referTo = headerFactory.createReferToHeader(addressFactory.createAddress("<sip:" + fromParty + "@" + sipServerAddr + ":" + sipServerPort + ">")   );
                request.addHeader(referTo);

                Log.debug("Refer Dialog = " + subscribeTid.getDialog());
                subscribeTid.sendRequest();
            }
            catch (Exception ex)
            {
                Log.error(ex, ex.getMessage());

                remoteListener.setComplete(false, null, new SystemMessage("WS_ERROR_CLICK_TO_CALL", new String[] { "" }));
            }
        }

        /**
         * A transport IO error fails the pending call.
         */
        public void processIOException(IOExceptionEvent exceptionEvent)
        {
            Log.debug( "io exception event recieved");
            remoteListener.setComplete(false, null, new SystemMessage("WS_ERROR_CLICK_TO_CALL", new String[] { "" }));
        }

        /**
         * Only logged; transaction end alone does not complete the status listener.
         */
        public void processTransactionTerminated(TransactionTerminatedEvent tte)
        {
            Log.debug( "transaction terminated:" + tte );
        }

        /**
         * Only logged; completion depends on the NOTIFY status, not on the end of the dialog.
         */
        public void processDialogTerminated(DialogTerminatedEvent dialogTerminatedEvent)
        {
            Log.debug( "dialog terminated event    recieved");
        }

        /**
         * A transaction timeout fails the pending call with an empty parameter.
         */
        public void processTimeout(TimeoutEvent timeoutEvent)
        {
            Log.debug( "Transaction Time out");
            remoteListener.setComplete(false, null, new SystemMessage("WS_ERROR_CLICK_TO_CALL", new String[] { "" }));
        }
    }

    /**
     * The class lock ensures that only the first construction creates the listener, binds the
     * provider and registers the listener on it; errors are logged and not thrown.
     */
    public SipServiceImpl() {
        super();
        try
        {
            synchronized (SipServiceImpl.class)
            {
                if (sipReferObject == null)
                {
                     sipReferObject = new SIPRefer();
                     sipReferObject.createProvider();
                     sipReferObject.sipProvider.addSipListener(sipReferObject);
                }
            }
        }
        catch (Exception e)
        {
            Log.error(e, "Error initializing SIPStack");
        }
    }

    /**
     * Locking the shared listener keeps one click-to-call at a time in this process, so a second
     * call cannot replace the status listener or Contact of a pending REFER. If no listener was
     * created, the method returns without doing anything.
     */
    @Override
    public void subscriberClickToCall(String serviceID, Integer subscriberSID,
            String fromParty, String toParty, String sipAddress, int sipPort)
            throws RemoteException, StrataWSException {
        try
        {
            if (sipReferObject != null)
            synchronized (sipReferObject)
            {
                SimpleChainedWaitListener lsnr = new SimpleChainedWaitListener();
                lsnr.setPrintMsgToConsole(true);

                ClickToCallSubmitter submitter = new ClickToCallSubmitter(sipReferObject, fromParty, toParty, sipAddress, sipPort, lsnr);

                submitter.run();

                // Polls once a second with no upper limit of its own; it ends only when a callback
                // or the submitter marks the wait listener finished.
                while ( ! lsnr.isFinished() )
                {
                    Thread.sleep(1000);
                }
                if ( lsnr.actionSucceeded() )
                    return;
                else
                {
                    // The completion message's parameters are copied into strings in iteration
                    // order; with no message the exception gets null parameters.
                    SystemMessage sm = lsnr.getCompletionMessage();

                    String [] parms = null;

                    if ( sm != null)
                    {
                        parms = new String[sm.getParameters().size()];

                        int count = 0;

                        for (Iterator i = sm.getParameters().iterator() ; i.hasNext() ;)
                        {
                            SystemMessageParameter smp = (SystemMessageParameter) i.next();
                            parms[count++] = smp.value;
                        }
                    }

                    throw new StrataWSException("WS_ERROR_CLICK_TO_CALL", parms);
                }
            }
        } catch (StrataWSException e)
        {
            Log.error(e, "Error during clickToCall: " + e.getLocalizedMessage());
            throw e;
        }
        catch (Exception e)
        {
            Log.error(e, "Error during clickToCall");
            throw new StrataWSException("WS_ERROR_CLICK_TO_CALL", new String[] { "" } );
        }
    }

}
