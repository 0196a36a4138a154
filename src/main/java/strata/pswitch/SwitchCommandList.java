package strata.pswitch;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import strata.common.bo.Action;
import strata.common.bo.BOCollection;
import strata.common.bo.FeatureActionMsg;
import strata.common.service.log.Log;
import strata.pswitch.connection.PooledSessionConnection;
import strata.pswitch.connection.SwitchConnection;
import strata.pswitch.dms100.DMS100ChangeCFXMapCommand;
import strata.pswitch.dms100.DMS100QLENMapCommand;

/**
 * List of Switch Commands.
 */
public class SwitchCommandList extends SwitchCommand implements List
{
	/** 
	 * List content 
	 */
	private List commands = new ArrayList (200);

	/** 
	 * Whether commands remained unsent after the last send
	 */
	private boolean hasErrors = false;

	/**
	 * Used to monitor for duplicate commands sent.
	 */
	private String previous,current;
	/**
	 * Processing state given to a repeated action in send; an instance field, not a constant.
	 */
	private int READY = 0;



    /**
	 * send commands to the switch.  Loops through the commands and submits
	 * each command which must be executable. commands are removed from the
	 * list upon successful execution.
	 *
	 * @param con SwitchConnection to the switch.
	 */

	public void send(SwitchConnection con)
	{
		// Sent commands are removed from this copy only; the list's own contents are unchanged by
		// send.
		ArrayList commandsCopy = new ArrayList(this.commands);
		// Starts one above the size so the loop runs at least once, e.g. 5 commands give 6.
		int lastSize = this.getCommandsSize(commandsCopy.size());
		// Repeats passes while the last pass removed a command, so a command skipped as not
		// executable is retried after others succeed.
		while (commandsCopy.size() < lastSize)
		{
			lastSize = commandsCopy.size();
			for (Iterator iterator = commandsCopy.iterator(); iterator.hasNext();)
			{
				SwitchCommand command = (SwitchCommand) iterator.next();

					//skip commands that already had errors
				if (command.hasErrors()) 
				{
					// Errored commands stay in the copy and so count toward hasErrors.
					continue;
				}

					//only check for duplicates if this command has a model type action returned
				Action action = command.getAction();
				if (action  != null)
				{
					// previous and current are fields, so the comparison carries across passes and
					// across calls to send.
					current = action.toString();
					// An action whose text equals the last successfully sent one is set back to
					// READY before the executable check.
					if (current.equals(previous))
					{
						if (!command.hasErrors())
						{
							command.getAction().setProcessingState(READY);
						}
					}
					
					// Only commands with an action can be skipped as not executable; commands
					// without one are always sent.
					if (!command.isExecutable()) continue;
				}
				command.send(con);
				if (con  instanceof PooledSessionConnection) 
				{
					PooledSessionConnection psc = (PooledSessionConnection)con;
					// A suspect session is closed and send stops after updating hasErrors; if
					// closing throws, it is logged and processing goes on.
					if (psc.isSuspect())
					{
						try
						{
							this.hasErrors = commandsCopy.size() > 0;
							con.close();
							return;
						}
						catch (RemoteException e)
						{
							Log.error(e);
						}
						catch (IOException e)
						{
							Log.error(e);
						}
					}
				}
		
				// A fatal error stops all remaining commands; the failed command is still in the
				// copy, so hasErrors ends true.
				if (command.hasErrors() && command.isCommandFatal())
				{
					Log.debug("DN command had errors, quitting");
					this.hasErrors = commandsCopy.size() > 0;
					return; // quit processing
				}
			
				if(command instanceof DMS100QLENMapCommand)
				{
					if(command.hasErrors())
					{
						// Every CFX change command in the copy is told why it was not sent; a null
						// response appears as "null" in the text.
						String message = getQlenErrorResponse();
							for (Iterator iterator2 = commandsCopy.iterator(); iterator2.hasNext();)
							{
								SwitchCommand myCommand = (SwitchCommand) iterator2.next();
								if(myCommand instanceof DMS100ChangeCFXMapCommand)
								{
							 ((DMS100ChangeCFXMapCommand)myCommand).addMessage("Invalid qlen response: " + message + "; No CFX command sent");
								}
							}
					}
				}


				if (!command.hasErrors())
				{ // did it successfully, remove
					if (command.getAction() !=null){
						// Remembers the last successful action for the repeat check; a command
						// without an action leaves it unchanged.
						previous = command.getAction().toString();
					}
 					iterator.remove();
				}

			} // for each command in the list
		} // until we didn't change it.
		// True when any command is left, whether it failed or was never executable.
		hasErrors = commandsCopy.size() > 0;
	}

	private int getCommandsSize(int commandSize) 
	{
		return (commandSize+1);
	}

	/**
	 * Whether the list was applied and commands remained unsent.
	 */
	public boolean hasErrors() 
	{
		// Errors are only reported once the list has been applied.
		return isApplied() && hasErrors;
	}
		
	// implementation of java.util.List interface
	
	/** {@inheritDoc} */
	public int size() 
	{
		return commands.size();
	}
    
	/** {@inheritDoc} */
	public boolean isEmpty() 
	{
		return commands.isEmpty();
	}

	/** {@inheritDoc} */
	public boolean contains(Object o) 
	{
		return commands.contains(o);
	}

	/** {@inheritDoc} */
	public Iterator iterator() 
	{
		return commands.iterator();
	}

	/** {@inheritDoc} */
	public Object[] toArray() 
	{
		return commands.toArray();
	}

	/** {@inheritDoc} */
	public Object[] toArray(Object[] a) 
	{
		return commands.toArray(a);
	}

	/** {@inheritDoc} */
	public boolean add(Object o) 
	{
		// Only SwitchCommands are accepted, since send and dump cast every element to one.
		if (o instanceof SwitchCommand) 
		{
			return commands.add(o);
		}
		else 
		{
			throw new IllegalArgumentException("Only add SwitchCommands");
		}
	}

	/** {@inheritDoc} */
	public boolean remove(Object o) 
	{
		return commands.remove(o);
	}

	/** {@inheritDoc} */
	public boolean containsAll(Collection c) 
	{
		return commands.containsAll(c);
	}

	/** {@inheritDoc} */
	public boolean addAll(Collection c) 
	{
		// Only another SwitchCommandList is accepted; a plain collection of commands is rejected.
		if (c instanceof SwitchCommandList) 
		{
			return commands.addAll(c);
		}
		else 
		{
			throw new IllegalArgumentException("Can only add another SwitchCommandList");
		}
	}

	/** {@inheritDoc} */
	public boolean addAll(int index, Collection c) 
	{
		return commands.addAll(index, c);
	}

	/** {@inheritDoc} */
	public boolean removeAll(Collection c) 
	{
		return commands.removeAll(c);
	}

	/** {@inheritDoc} */
	public boolean retainAll(Collection c) 
	{
		return commands.retainAll(c);
	}

	/** {@inheritDoc} */
	public void clear() 
	{
		commands.clear();
	}

	/** {@inheritDoc} */
	public boolean equals(Object o) 
	{
		// Compares the backing list with o, so any List with the same elements in order is equal.
		return commands.equals(o);
	}

	/** {@inheritDoc} */
	public int hashCode() 
	{
		return commands.hashCode();
	}

	/** {@inheritDoc} */
	public Object get(int index) 
	{
		return commands.get(index);
	}

	/** {@inheritDoc} */
	public Object set(int index, Object element) 
	{
		return commands.set(index, element);
	}

	/** {@inheritDoc} */
	public void add(int index, Object element) 
	{
		commands.add(index, element);
	}

	/** {@inheritDoc} */
	public Object remove(int index) 
	{
		return commands.remove(index);
	}

	/** {@inheritDoc} */
	public int indexOf(Object o) 
	{
 		return commands.indexOf(o);
	}

	/** {@inheritDoc} */
	public int lastIndexOf(Object o) 
	{
		return commands.lastIndexOf(o);
	}

	/** {@inheritDoc} */
	public ListIterator listIterator() 
	{
		return commands.listIterator();
	}

	/** {@inheritDoc} */
	public ListIterator listIterator(int index) 
	{
		return commands.listIterator(index);
	}

	/** {@inheritDoc} */
	public List subList(int fromIndex, int toIndex) 
	{
		SwitchCommandList sublist = new SwitchCommandList();
		// The sublist is a view; writes go through to this list, and structural changes here
		// invalidate it.
		sublist.commands = commands.subList(fromIndex, toIndex);
		return sublist;
	}
  
	public String dump()
	{
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<this.commands.size(); i++)
		{
			sb.append("Location="+((SwitchCommand)commands.get(i)).getProcessLocation() +
								  ": "+commands.get(i).toString()+"\n");
		}
		return sb.toString();
	}

	public int getProcessLocation()
	{
		// Location of the first command; 1 for an empty list.
		if (commands.size() > 0)
		{
			SwitchCommand command = (SwitchCommand)commands.get(0);
			return command.getProcessLocation();
		}
		return 1;
	}

	/**
	 * Returns "<timeout>" or the text after "Rcvd:" from the first failed QLEN map command's first
	 * matching message, or null if none matches.
	 */
	public String getQlenErrorResponse()
	{
		String response = null;
	
		for(int i=0; i<commands.size() && response==null; i++)
		{
			if(commands.get(i) instanceof DMS100QLENMapCommand && 
				((SwitchCommand)commands.get(i)).hasErrors())
			{
				BOCollection messages = ((DMS100QLENMapCommand)commands.get(i)).getFeatureAction().getFeatureActionMessages();
		 		if(messages != null)
				{
					for (Iterator iterator = messages.iterator(); iterator.hasNext() && response==null;) 
					{
						FeatureActionMsg message = (FeatureActionMsg) iterator.next();
						String relayedMessage = message.getRelayedMessage();
						boolean timeoutSw = message.p_systemMessageInstance.systemMessageCode.equals("SW-TIMEOUT"); 
						if(timeoutSw)
						{
							response = "<timeout>";
						}
						else if(relayedMessage != null && relayedMessage.indexOf("qlen")> -1
								&& relayedMessage.indexOf("Rcvd:") > -1)
						{
							// Skips "Rcvd:" plus one character, e.g. "qlen Rcvd: X" gives "X";
							// messages without "Rcvd:" are not matched.
							response = relayedMessage.substring(relayedMessage.indexOf("Rcvd:")+6);
						}
					}
				}
			}
		}
		return response;
	}
}
