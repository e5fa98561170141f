/*
 * Runs one server-side WebSocket connection over a plain socket, using two threads that share one
 * WebSocketRawInput. The raw read thread appends socket bytes and releases the buffer's semaphore.
 * The frame read thread then calls decode until it returns false. Before a handshake matches,
 * decode tries each known draft against a snapshot of the buffer. After open, the chosen draft
 * turns bytes into frames, which go to WebSocketServer callbacks. Closing runs close, then
 * flushAndClose, which records the close values and stops both threads, then closeConnection,
 * which eot reaches once the raw thread ends.
 */
package xpass.websocket;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import xpass.bootstrap.Utilities;

public class WebSocket
{
   /**
    * Set only by flushAndClose; once true, later flushAndClose calls return at once and eot closes
    * with the recorded closecode, closemessage and closedremotely.
    */
   protected boolean flushandclosestate = false;

   protected Socket socket;

   /**
    * Moves from NOT_YET_CONNECTED to OPEN in open, to CLOSING in close, and to CLOSED in
    * closeConnection.
    */
   protected ReadyState readystate = ReadyState.NOT_YET_CONNECTED;

   protected WebSocketServer server;

   protected WebSocketServerClient client;

   /**
    * Tried in list order by decodeHandshake until one draft accepts the client handshake.
    */
   protected List<Draft> knownDrafts;

   /**
    * Stays null until a handshake matches, and decodeHandshake uses that null to decide whether to
    * try every known draft.
    */
   protected Draft draft = null;

   /**
    * Opcode of the first frame of an unfinished fragmented message, or null when no fragmented
    * message is in progress.
    */
   protected Opcode current_continuous_frame_opcode = null;

   protected String closemessage = null;

   protected Integer closecode = null;

   /**
    * Stays null until flushAndClose records it, which lets closeConnection() detect a call made
    * before flushAndClose.
    */
   protected Boolean closedremotely = null;

   /**
    * Taken from the matched client handshake.
    */
   protected String resourceDescriptor = null;
   
   protected WebSocketRawInput input;
   
   protected WebSocketRawReadThread rawReadThread;

   protected WebSocketFrameReadThread frameReadThread;

   public WebSocket(WebSocketServer server, WebSocketServerClient client, List<Draft> drafts, Socket socket)
   {
      this.server = server;
      this.client = client;
      // A null or empty list falls back to the static defaultdraftlist shared by all connections.
      if (drafts == null || drafts.isEmpty())
         knownDrafts = defaultdraftlist;
      else
         knownDrafts = drafts;
      this.socket = socket;
      // Both threads get the same buffer object, and neither runs until start is called.
      input = new WebSocketRawInput();
      rawReadThread = new WebSocketRawReadThread(this, input);
      frameReadThread = new WebSocketFrameReadThread(this, input);
   }

   public void close()
   {
      // 1000 is the normal-closure status code of RFC 6455.
      close(1000);
   }

   public void close(int code)
   {
      close(code, "", false);
   }

   public void close(int code, String message)
   {
      close(code, message, false);
   }

   public void close(InvalidDataException e)
   {
      close(e.getCloseCode(), e.getMessage(), false);
   }

   public void close(IncompleteException e)
   {
      // A frame that could not be read completely closes the connection as a protocol error.
      close(CloseFrame.PROTOCOL_ERROR, e.getMessage(), false);
   }

   public void closeConnection()
   {
      // closedremotely is set only by flushAndClose, so this overload throws unless flushAndClose
      // has already run.
      if (closedremotely == null)
         throw new IllegalStateException(
               "this method must be used in conjuction with flushAndClose");
      closeConnection(closecode, closemessage, closedremotely);
   }

   public void closeConnection(int code, String message)
   {
      closeConnection(code, message, false);
   }

   /**
    * Returns true when a handshake or frame was handled, which makes the frame thread call again
    * at once; false sends the thread back to waiting on the semaphore.
    */
   public boolean decode(WebSocketRawInput input)
   {
      // The log copies the whole buffer and decodes it as UTF-8, so that work runs only when FINER
      // logging is enabled.
      if (LOGGER.isLoggable(Level.FINER))
      {
         byte[] rawInput = input.peekInput();
         String text = null;
         try
         {
            text = Charsetfunctions.stringUtf8(rawInput);
         }
         catch (InvalidDataException e)
         {
            text = "Couldn't be translated";
         }
         LOGGER.finer("process("+ rawInput.length +"): {\n"+text+"\n}");
      }
      // Any state past NOT_YET_CONNECTED, CLOSING included, reads frames.
      if (readystate != ReadyState.NOT_YET_CONNECTED)
         return decodeFrame(input);
      else
         return decodeHandshake(input);
   }
   
   /**
    * This should be called when the end of the socket stream is reached to stop
    * the connection if it is still open.
    **/
   public void eot()
   {
      // Before a handshake, end of stream closes with -1. After flushAndClose, it closes with the
      // recorded values. Otherwise a draft with no close handshake treats end of stream as a
      // normal 1000 close, and any other draft as ABNORMAL_CLOSE.
      if (getReadyState() == ReadyState.NOT_YET_CONNECTED)
         closeConnection(-1, true);
      else if (flushandclosestate)
         closeConnection(closecode, closemessage, closedremotely);
      else if (draft.getCloseHandshakeType() == CloseHandshakeType.NONE)
         closeConnection(1000, true);
      else if (draft.getCloseHandshakeType() == CloseHandshakeType.ONEWAY)
         closeConnection(CloseFrame.ABNORMAL_CLOSE, true);
      else 
         closeConnection(CloseFrame.ABNORMAL_CLOSE, true);
   }

   public Draft getDraft()
   {
      return draft;
   }

   public SocketAddress getLocalSocketAddress()
   {
      return socket.getLocalSocketAddress();
   }

   public ReadyState getReadyState()
   {
      return readystate;
   }

   public SocketAddress getRemoteSocketAddress()
   {
      return socket.getRemoteSocketAddress();
   }

   public String getResourceDescriptor()
   {
      return resourceDescriptor;
   }

   public Socket getSocket()
   {
      return socket;
   }

   public boolean isClosed()
   {
      return readystate == ReadyState.CLOSED;
   }

   public boolean isClosing()
   {
      return readystate == ReadyState.CLOSING;
   }

   public boolean isConnecting()
   {
      assert !flushandclosestate || readystate == ReadyState.CONNECTING;
      return readystate == ReadyState.CONNECTING;
   }

   public boolean isFlushAndClose()
   {
      return flushandclosestate;
   }

   public boolean isOpen()
   {
      assert readystate != ReadyState.OPEN || !flushandclosestate;
      return readystate == ReadyState.OPEN;
   }

   public void send(byte[] bytes) throws IllegalArgumentException,
         WebsocketNotConnectedException
   {
      if (bytes == null)
         throw new IllegalArgumentException(
               "Cannot send 'null' data to a WebSocketImpl.");
      // The frame is built by the negotiated draft, which exists only after a handshake matched.
      sendFrame(draft.createFrame(bytes, false));
   }

   public void send(String text) throws IllegalArgumentException,
         WebsocketNotConnectedException
   {
      if (text == null)
         throw new IllegalArgumentException(
               "Cannot send 'null' data to a WebSocketImpl.");
      sendFrame(draft.createFrame(text, false));
   }

   public void sendFrame(Framedata framedata)
   {
      // Keepalive frames and frames containing setTimeLabel: are left out of the INFO log.
      if (!isKeepAlive(framedata) && !isSetTimeLabel(framedata))
      	LOGGER.info("send frame: " + framedata);
      try
      {
         write(draft.createBinaryFrame(framedata));
      }
      catch (IOException e)
      {
         Utilities.swallow(e);
         // An IOException that reaches this point is rethrown as an Error after Utilities.swallow,
         // so callers see no checked exception.
         throw new Error(e);
      }
   }
   
	public void start()
	{
		// The frame thread blocks on the semaphore until the raw thread adds bytes.
		frameReadThread.start();
		rawReadThread.start();
	}
	
	public void stop()
	{
		// Each field is cleared after its thread is stopped, so a second call does nothing.
		if (rawReadThread != null)
		{
			rawReadThread.doStop();
			rawReadThread = null;
		}
		if (frameReadThread != null)
		{
			frameReadThread.doStop();
			frameReadThread = null;
		}
	}

	/**
	 * Does nothing once the state is CLOSING or CLOSED, so each connection starts at most one
	 * close.
	 */
	protected void close(int code, String message, boolean remote)
   {
		if(readystate != ReadyState.CLOSING && readystate != ReadyState.CLOSED)
		{
	    if(readystate == ReadyState.OPEN)
	    {
	       // An abnormal close from OPEN sends no close frame and moves straight to CLOSING and
	       // flushAndClose.
	       if(code == CloseFrame.ABNORMAL_CLOSE)
	       {
	          assert( !remote );
	          readystate = ReadyState.CLOSING;
	          flushAndClose(code, message, false);
	          return;
	       }
	       // When the draft has a close handshake, a close frame is sent. A close started on this
	       // side first runs onWebsocketCloseInitiated.
	       if(draft.getCloseHandshakeType() != CloseHandshakeType.NONE)
	       {
	          try
	          {
	             if(!remote)
	             {
	            	try
	                   {
	                      server.onWebsocketCloseInitiated(this, code, message);
	                   }
	                   catch (RuntimeException e)
	                   {
	                      server.onWebsocketError(this, e);
	                   }
	             }
	             sendFrame(new CloseFrameBuilder(code, message));
	          }
	          catch (InvalidDataException e)
	          {
	        	server.onWebsocketError(this, e);
	             // flushAndClose then records ABNORMAL_CLOSE, and the flushAndClose call below
	             // returns at once because the flag is already set.
	             flushAndClose(CloseFrame.ABNORMAL_CLOSE, "generated frame is invalid", false);
	          }
	       }
	       flushAndClose(code, message, remote);
	    }
	    else if(code == -3)
	    {
	       assert (remote);
	       flushAndClose(-3, message, true);
	    }
	    else
	       flushAndClose(-1, message, false);
	    
	    if(code == CloseFrame.PROTOCOL_ERROR)
	       flushAndClose(code, message, remote);
	    // Reached from every state that was not already closing, so a connection that never opened
	    // also ends in CLOSING.
	    readystate = ReadyState.CLOSING;
		}
   }	

   protected void closeConnection(int code, boolean remote)
   {
      closeConnection(code, "", remote);
   }

   /**
    * Synchronized so that the CLOSED check and the final state change happen together, which makes
    * onWebsocketClose run once per connection.
    */
   protected synchronized void closeConnection(int code, String message,
         boolean remote)
   {
      if (readystate == ReadyState.CLOSED)
         return;
      try
      {
         server.onWebsocketClose(this, code, message, remote);
      }
      catch (RuntimeException e)
      {
         server.onWebsocketError(this, e);
      }
      // draft is still null when no handshake ever matched.
      if (draft != null)
         draft.reset();
      readystate = ReadyState.CLOSED;
   }

   protected boolean decodeFrame(WebSocketRawInput input)
   {
      try
      {
         Framedata frame = draft.translateFrame(input);
         // A null frame ends this pass, so the frame thread waits for more bytes.
         if (frame == null)
            return false;
         if (!isKeepAlive(frame))
         	LOGGER.warning("matched frame: " + frame);
         Opcode curop = frame.getOpcode();
			boolean fin = frame.isFin();
			if (curop == Opcode.CLOSING)
         {
            // These defaults apply when the closing frame is not a CloseFrame.
            int code = CloseFrame.NOCODE;
            String reason = "";
            if (frame instanceof CloseFrame)
            {
               CloseFrame cf = (CloseFrame) frame;
               code = cf.getCloseCode();
               reason = cf.getMessage();
            }
            // In CLOSING, an incoming close frame ends the connection at once. Otherwise a TWOWAY
            // draft answers through close, which sends a close frame, and other drafts only flush
            // and close.
            if (readystate == ReadyState.CLOSING)
               closeConnection(code, reason, true);
            else
            {
               if (draft.getCloseHandshakeType() == CloseHandshakeType.TWOWAY)
                  close(code, reason, true);
               else
                  flushAndClose(code, reason, false);
            }
         }
         else if (curop == Opcode.PING)
         {
            server.onWebsocketPing(this, frame);
         }
         else if (curop == Opcode.PONG)
         {
            server.onWebsocketPong(this, frame);
         }
         else if (!fin || curop == Opcode.CONTINUOUS)
         {
            if (curop != Opcode.CONTINUOUS)
            {
               if (current_continuous_frame_opcode != null)
                  throw new InvalidDataException(
                        CloseFrame.PROTOCOL_ERROR,
                        "Previous continuous frame sequence not completed.");
               current_continuous_frame_opcode = curop;
            }
            else if (fin)
            {
               if (current_continuous_frame_opcode == null)
                  throw new InvalidDataException(CloseFrame.PROTOCOL_ERROR,
                        "Continuous frame sequence was not started.");
               current_continuous_frame_opcode = null;
            }
            else if (current_continuous_frame_opcode == null)
            {
               throw new InvalidDataException(CloseFrame.PROTOCOL_ERROR,
                     "Continuous frame sequence was not started.");
            }
            // send a frame message ;)
            try
            {
               server.onWebsocketMessageFragment(this, frame);
            }
            catch (RuntimeException e)
            {
               server.onWebsocketError(this, e);
            }
         }
         else if (current_continuous_frame_opcode != null)
         {
            throw new InvalidDataException(CloseFrame.PROTOCOL_ERROR,
                  "Continuous frame sequence not completed.");
         }
         else if (curop == Opcode.TEXT)
         {
            try
            {
               // Invalid UTF-8 makes stringUtf8 throw InvalidDataException, which the outer catch
               // turns into a close.
               server.onWebsocketMessage(this,
                     Charsetfunctions.stringUtf8(frame.getPayloadData()));
            }
            catch (RuntimeException e)
            {
               server.onWebsocketError(this, e);
            }
         }
			else if (curop == Opcode.BINARY)
			{
				try
				{
					server.onWebsocketMessage(this, frame.getPayloadData());
				}
				catch (RuntimeException e)
				{
					server.onWebsocketError(this, e);
				}
			}
			else
         {
            throw new InvalidDataException(CloseFrame.PROTOCOL_ERROR,
                  "non control or continious frame expected");
         }
         return true;
      }
      catch (IncompleteException e1)
      {
         // Each failure is reported through onWebsocketError, then closed through the matching
         // close overload, and the method returns false.
         server.onWebsocketError(this, e1);
         close(e1);
      }
      catch (LimitExedeedException e1)
      {
         server.onWebsocketError(this, e1);
         close(e1);
      }
      catch (InvalidDataException e1)
      {
         server.onWebsocketError(this, e1);
         close(e1);
      }
      return false;
   }

   protected boolean decodeHandshake(WebSocketRawInput input)
   {
      try
      {
    	 // Handle flash edge case
         if (draft == null)
         {
            // isFlashEdgeCase throws IncompleteHandshakeException while too few bytes have
            // arrived; the outer catch turns that into false so more bytes can be awaited.
            HandshakeState isflashedgecase = isFlashEdgeCase(input);
            if (isflashedgecase == HandshakeState.MATCHED)
            {
            	System.out.println("Matched flash edge case");
               try
               {
                  write(Charsetfunctions.utf8Bytes(server.getFlashPolicy(this)));
                  // After the policy is written the connection closes with -3. A failed write
                  // closes as an abnormal remote close.
                  close(-3, "");
               }
               catch (InvalidDataException e)
               {
                  close(CloseFrame.ABNORMAL_CLOSE, "remote peer closed connection before flashpolicy could be transmitted", true);
               }
               catch (IOException e)
               {
                  close(CloseFrame.ABNORMAL_CLOSE, "remote peer closed connection before flashpolicy could be transmitted", true);
               }
               return false;
            }
         }
         
         HandshakeState handshakestate = null;
         try
         {
        	if(draft == null)
        	{
        	   // The snapshot lets each draft start from the same bytes, even when an earlier
        	   // draft consumed some of them.
        	   byte[] currentInputContents = input.peekInput();
            for(Draft d : knownDrafts)
      	   {
      	      // A copy is used because defaultdraftlist is a static list that every connection
      	      // shares.
      	      d = d.copyInstance();
      	      Handshakedata tmphandshake;
	      	   try
	      	   {
	      	      tmphandshake = d.translateHandshake(input);
	         	   if(!(tmphandshake instanceof ClientHandshake))
	                {
	                   flushAndClose(CloseFrame.PROTOCOL_ERROR, "wrong http function", false);
		                   input.setInput(currentInputContents);
	         	      return false;
	         	    }
	         	ClientHandshake handshake = (ClientHandshake) tmphandshake;
	               handshakestate = d.acceptHandshakeAsServer(handshake);
	               // On a match, the server builds the response or rejects the handshake with an
	               // InvalidDataException that carries the close code.
	               if (handshakestate == HandshakeState.MATCHED)
	               {
	                  resourceDescriptor = handshake.getResourceDescriptor();
	                  ServerHandshakeBuilder response;
	                  try
	                  {
	                     response = server.onWebsocketHandshakeReceivedAsServer(this, d, handshake);
	                  }
	                  catch (InvalidDataException e)
	                  {
	                     flushAndClose(e.getCloseCode(), e.getMessage(), false);
	                     input.setInput(currentInputContents);
	                     return false;
	                  }
	                  catch (RuntimeException e)
	                  {
	                     server.onWebsocketError(this, e);
	                     flushAndClose(-1, e.getMessage(), false);
	                     input.setInput(currentInputContents);
	                     return false;
	                  }
	                  // The response is written before draft is set and open runs, so the state
	                  // becomes OPEN only after the reply has been sent.
	                  write(d.createHandshake(d.postProcessHandshakeResponseAsServer(handshake, response)));
	                  draft = d;
	                  open(handshake);
	                  return true;
	               }
					}
					catch (IncompleteHandshakeException e)
					{
						// Part of the request is still to come, so the frame thread waits for more bytes.
						// The buffer is set back only when a draft consumed from it, as setting it drops
						// bytes that came in meanwhile.
						if (!input.matchInput(currentInputContents, 0, currentInputContents.length))
							input.setInput(currentInputContents);
						return false;
					}
					catch (InvalidHandshakeException | IOException e)
					{
					}
	            // An invalid handshake or an IOException from this draft counts as no match; the
	            // buffer is restored and the next draft is tried.
	            input.setInput(currentInputContents);
      	   }
         // Reached after every known draft has been tried without a match.
         if( draft == null )
            close(CloseFrame.PROTOCOL_ERROR, "no draft matches");
         return false;
         }
         else
         {
            // special case for multiple step handshakes
            Handshakedata tmphandshake = draft.translateHandshake(input);
            // Used when a draft is already set but the state is still NOT_YET_CONNECTED; the same
            // draft reads the next handshake step.
            if( !(tmphandshake instanceof ClientHandshake) )
            {
               flushAndClose( CloseFrame.PROTOCOL_ERROR, "wrong http function", false );
               return false;
            }
            ClientHandshake handshake = (ClientHandshake) tmphandshake;
            handshakestate = draft.acceptHandshakeAsServer(handshake);
            if (handshakestate == HandshakeState.MATCHED)
            {
               open(handshake);
               return true;
            }
            else
            {
               close(CloseFrame.PROTOCOL_ERROR, "the handshake did finaly not match");
            }
            return false;
         }
         }
         catch (InvalidHandshakeException e)
         {
            Utilities.swallow(e);
            // The invalid handshake from the chosen draft closes the connection through close(e).
            close(e);
         }
      }
      catch (IncompleteHandshakeException e)
      {
    	 // Covers incomplete input from isFlashEdgeCase and from the chosen draft, leaving the
    	 // buffer for the next pass.
    	 Utilities.swallow(e);
      }
      return false;
   }

   /**
    * Synchronized and guarded by the flag, so only the first call takes effect. It records the
    * close values, flushes output while ignoring IOException, notifies onWebsocketClosing, stops
    * both threads and resets the draft.
    */
   protected synchronized void flushAndClose(int code, String message,
         boolean remote)
   {
      if (flushandclosestate)
         return;
      closecode = code;
      closemessage = message;
      closedremotely = remote;

      flushandclosestate = true;

      try
      {
         socket.getOutputStream().flush();
      }
      catch (IOException e)
      {}
      try
      {
         server.onWebsocketClosing(this, code, message, remote);
      }
      catch (RuntimeException e)
      {
         server.onWebsocketError(this, e);
      }
      // Stopping the raw thread ends its loop, and it then calls eot, which closes with the values
      // recorded here.
      stop();
      if (draft != null)
         draft.reset();
   }

   protected HandshakeState isFlashEdgeCase(WebSocketRawInput input) throws 
         IncompleteHandshakeException
   {
      // With a request of N bytes: fewer than N bytes throws incomplete with N, more than N cannot
      // be the request, and exactly N equal bytes are consumed and matched.
      byte[] inputBytes = input.peekInput();
      if (inputBytes.length < Draft.FLASH_POLICY_REQUEST.length)
         throw new IncompleteHandshakeException(
               Draft.FLASH_POLICY_REQUEST.length);
      if (inputBytes.length > Draft.FLASH_POLICY_REQUEST.length)
         return HandshakeState.NOT_MATCHED;
      for (int index = 0; index < Draft.FLASH_POLICY_REQUEST.length; index++)
      {
         if (Draft.FLASH_POLICY_REQUEST[index] != inputBytes[index])
            return HandshakeState.NOT_MATCHED;
      }
      input.consumeInput(inputBytes);
      return HandshakeState.MATCHED;
   }

   protected boolean isKeepAlive(Framedata frame)
   {
   	// True only for a TEXT frame whose payload decodes to exactly keepalive; a payload that is not
   	// valid UTF-8 counts as not.
   	if (frame.getOpcode() != Opcode.TEXT) return false;
   	try
   	{
   		String payload = Charsetfunctions.stringUtf8(frame.getPayloadData());
   		return payload.equals("keepalive");
   	}
  		catch (InvalidDataException e)
  		{
  			return false;
  		}
   }
   
   protected boolean isSetTimeLabel(Framedata frame)
   {
   	if (frame.getOpcode() != Opcode.TEXT) return false;
   	try
   	{
   		String payload = Charsetfunctions.stringUtf8(frame.getPayloadData());
   		// Matches setTimeLabel: anywhere in the payload, not only at its start.
   		return payload.indexOf("setTimeLabel:")>=0;
   	}
  		catch (InvalidDataException e)
  		{
  			return false;
  		}
   }
   
   protected void open(Handshakedata d)
   {
   	LOGGER.info("open using draft: " + draft.getClass().getSimpleName());
      // The state is set before onWebsocketOpen runs, so the callback already sees isOpen as true.
      readystate = ReadyState.OPEN;
      try
      {
         server.onWebsocketOpen(this, d);
      }
      catch (RuntimeException e)
      {
         server.onWebsocketError(this, e);
      }
   }

   protected void write(byte[] bytes) throws IOException
   {
      if (LOGGER.isLoggable(Level.FINER))
      {
         String text = null;
         try
         {
            text = Charsetfunctions.stringUtf8(bytes);
         }
         catch (InvalidDataException e)
         {
            text = "Couldn't be translated";
         }
         LOGGER.finer("write("+ bytes.length +"): {" + text + "}");
      }
      try
      {
         socket.getOutputStream().write(bytes);
         // The stream is flushed after every write, so each frame or handshake reply is pushed out
         // at once.
         socket.getOutputStream().flush();
      }
      catch (IOException e)
      {
         // Write failures go to Utilities.checkSwallow instead of reaching the caller.
         Utilities.checkSwallow(e);
      }
   }

   public static Logger LOGGER = Logger.getLogger(WebSocket.class.getName());

   /**
    * List order sets which draft decodeHandshake tries first, so Draft_17 comes first.
    */
   public static final List<Draft> defaultdraftlist = new ArrayList<Draft>(4);

   static
   {
      defaultdraftlist.add(new Draft_17());
      defaultdraftlist.add(new Draft_10());
      defaultdraftlist.add(new Draft_76());
      defaultdraftlist.add(new Draft_75());
   }
}
