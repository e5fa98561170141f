/*
 * Runs a thread that listens on one port, over TLS when an SSLContext is given, and wraps each
 * accepted socket in a WebSocket bound to this server and its client. The onWebsocket* entry
 * points forward to the on* handlers, which track the single current socket used for sending and
 * pass events to the WebSocketServerClient. A keepalive thread sends "keepalive" every 5 seconds
 * and reports a failure after two minutes without an incoming message. An idle thread adds up time
 * spent disconnected. Confirm replies are matched to waiting semaphores in arrival order.
 * shouldStop tears all of this down once.
 */
package xpass.websocket;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLContext;

import xpass.bootstrap.Utilities;

public class WebSocketServer extends Thread {
		
	/**
	 * Length of one idle-thread tick, and also the amount added to idleTime for each tick spent
	 * disconnected.
	 */
	public static long IDLE_THREAD_SLEEP_PERIOD = 5 * 1000; // 5 seconds.
  /**
   * With 5000 ms ticks, idleTime first exceeds 240000 at 245000 ms, so idleTimeExceeded fires on
   * the 49th disconnected tick.
   */
  public static long IDLE_TIME_LIMIT = 4 * 60 * 1000; // 4 minutes.
  
	protected ServerSocket serverSocket;
	/**
	 * Guarded by locking on the list itself in addWebSocket, removeConnection and shouldStop.
	 */
	protected List<WebSocket> webSockets = new ArrayList<WebSocket>();
	protected int port;
	/**
	 * Never null after construction; an empty list stands in when none is given.
	 */
	protected List<Draft> drafts;
	
	/**
	 * Set to true when shouldStop is called. If true, when an attempt
	 * is made to open a new connection the connection will be immediately
	 * closed.
	 */
	protected AtomicBoolean isclosed = new AtomicBoolean(false);

	/**
	 * Set by onOpen and cleared by onClose; keepAlive sends only while it is true, and the idle
	 * thread counts only while it is false.
	 */
	protected boolean isConnected = false;
	
	public static Logger LOGGER = Logger.getLogger(WebSocketServer.class.getName());
	
	protected WebSocketServerClient client;
	
	/**
	 * The most recently opened socket, which sendMessage and keepAlive write to.
	 */
	protected WebSocket webSocket;
	
	protected Thread keepAliveThread;
	
	/**
	 * Keepalive ticks since the last incoming text message; onMessage resets it.
	 */
	protected int keepAliveCount = 0;
	
	protected boolean keepAliveDone = false;
	
	protected Thread idleThread;

	protected long idleTime = 0;
	
	protected boolean idleThreadDone = false;

	protected SSLContext sslContext;

	protected boolean shouldStop = false;
	
	/**
	 * Set at construction and on each close; onOpen reports the seconds elapsed since then.
	 */
	protected long waitingForConnectionStartTime;
	
	public WebSocketServer(WebSocketServerClient client, int port) {
		this(client, port, null);
	}
	
	public WebSocketServer(WebSocketServerClient client, int port, SSLContext sslContext) {
		this(client, port, sslContext, null);
	}

	/**
	 * The port is bound here, not in run, so a busy port surfaces as an Error from the
	 * constructor: the IOException is swallowed and the null socket is turned into the Error.
	 */
	public WebSocketServer(WebSocketServerClient client, int port, SSLContext sslContext,
			List<Draft> drafts) {
		this.client = client;
		this.port = port;
		this.sslContext = sslContext;
		if (drafts == null) {
			this.drafts = Collections.emptyList();
		} else {
			this.drafts = drafts;
		}
		serverSocket = null;
		try {
			if(sslContext != null) {
				serverSocket = sslContext.getServerSocketFactory().createServerSocket(port);
			} else {
				serverSocket = ServerSocketFactory.getDefault().createServerSocket(port);
			}
		} catch (IOException e) {
			Utilities.swallow(e);
		}
		if (serverSocket == null) {
			throw new Error("Couldn't open server socket on " + port);
		}
		// Idle counting therefore begins at construction, even before run is started.
		startIdleThread();
		waitingForConnectionStartTime = System.currentTimeMillis();
	}
	
	/**
	 * Returns the live list that addWebSocket and removeConnection lock on, not a copy.
	 */
	public Collection<WebSocket> webSockets() {
		return webSockets;
	}
	
	/**
	 * FIFO of confirm answers: onMessage appends to the tail and getConfirmAnswer takes from the
	 * head. confirmWaiters is matched the same way, oldest first.
	 */
	protected List<Boolean> confirmAnswers = new ArrayList<Boolean>();
	
	protected List<Semaphore> confirmWaiters = new ArrayList<Semaphore>();
	
	/**
	 * Meant to be called once the semaphore given to registerConfirmWaiter is released; returns
	 * false with a severe log when no answer is queued.
	 */
	public boolean getConfirmAnswer() {
		synchronized(confirmAnswers) {
			if(confirmAnswers.isEmpty()) {
				LOGGER.severe("Attempt to retrieve a confirm answer from an empty queue.");
				return false;
			}
			return confirmAnswers.remove(0);
		}
	}
	
	public SSLContext getSslContext() {
		return sslContext;
	}
	
	/**
	 * The flag is set before the interrupt, so a loop woken from its sleep sees it and exits;
	 * nulling the reference makes a second call do nothing.
	 */
	public void endKeepAlive() {
		LOGGER.finer("\n\n\nEND KEEP ALIVE\n\n\n");
		if(keepAliveThread != null) {
			try {
				keepAliveDone = true;
				keepAliveThread.interrupt();
				keepAliveThread = null;
			} catch(Throwable t) {
				Utilities.check(t);
			}
		}
	}
	
	public List<Draft> getDraft() {
		return Collections.unmodifiableList(drafts);
	}
	
	/**
	 * The policy names the port the socket is bound to locally and ends with a NUL character; for
	 * port 8887 it reads ...to-ports="8887" /></cross-domain-policy> followed by the NUL.
	 */
	public String getFlashPolicy(WebSocket webSocket) throws InvalidDataException {
		SocketAddress adr = webSocket.getLocalSocketAddress();
		if(null == adr){
			throw new InvalidHandshakeException("socket not bound");
		}
		InetSocketAddress inetAddress = (InetSocketAddress) adr;
		StringBuffer sb = new StringBuffer( 90 );
		sb.append("<cross-domain-policy><allow-access-from domain=\"*\" to-ports=\"");
		sb.append(inetAddress.getPort());
		sb.append("\" /></cross-domain-policy>\0");
		return sb.toString();
	}
	
	public int getPort() {
		return port;
	}
		
	public boolean isConnected() {
		return isConnected;
	}
	
	/**
	 * Called once per 5-second keepalive tick; the count rises on every tick, even when nothing
	 * was sent.
	 */
	public void keepAlive() {
		try {
			LOGGER.finer("\n\n\nSENDING KEEPALIVE\n\n\n");
			if(webSocket == null) {
				LOGGER.severe("    WEB SOCKET IS NULL");
			} else if(isConnected) {
				webSocket.send("keepalive");
			}
		} catch(Throwable t) {
			Utilities.check(t);
		}
		keepAliveCount++;
		// One count per 5-second keepalive since the page last sent a message: two minutes fail.
		if(keepAliveCount * 5 * 1000 >= 2 * 60 * 1000) {
			// Resetting before the callback means a page that stays silent triggers
			// handleFailedKeepAlive again every 24 ticks (24 × 5000 = 120000 ms).
			keepAliveCount = 0;
			client.handleFailedKeepAlive(this);
		}
	}

	public void onClose(WebSocket webSocket, int code, String reason, boolean remote) {
		LOGGER.info(
			"Server got onClose event\n\tcode = " + code + "\n\treason = " +
      reason + "\n\tremote = " + remote
    );
		// Only the socket being closed is forgotten, so a close event for an older socket leaves a
		// newer current one in place.
		if(this.webSocket == webSocket) {
			this.webSocket = null;
		}
		isConnected = false;
		idleTime = 0;
		waitingForConnectionStartTime = System.currentTimeMillis();
		client.webSocketClosed(this, webSocket);
	}

  public void onClosing(WebSocket webSocket, int code, String reason, boolean remote) {}

  public void onCloseInitiated(WebSocket webSocket, int code, String reason) {}

	public void onError(WebSocket webSocket, Exception e) {
		LOGGER.severe("Server got onError event " + e);
		e.printStackTrace();
		client.webSocketError(this, webSocket, e);
	}

	public void onFragment(WebSocket webSocket, Framedata fragment) {
		LOGGER.warning("received fragment: " + fragment);
	}

  public void onMessage(WebSocket webSocket, byte[] message) {}

	/**
	 * The message is split at its first colon: "setTime:12:30" gives command "setTime" and
	 * parameters "12:30", and a message with no colon has null parameters. Any text message resets
	 * the keepalive count, including unknown commands.
	 */
	public void onMessage(WebSocket webSocket, String message) {
		if(message != null && !message.equals("keepalive")) {
			LOGGER.info("Server got onMessage event: [" + message + "]");
		}
		String command = message;
		String parameterString = null;
		int index = message.indexOf(":");
		if(index >= 0) {
			command = message.substring(0, index);
			parameterString = message.substring(index + 1);
		}
		keepAliveCount = 0;
		// Commands are matched without regard to case.
		if(command.equalsIgnoreCase("keepalive")) {
			LOGGER.finer("\n\n\nKEEPALIVE RECEIVED\n\n\n");
		} else if(command.equalsIgnoreCase("confirmno")) {
			LOGGER.finer("\n\n\nCONFIRMNO RECEIVED\n\n\n");
			// The oldest waiter is taken, the answer is queued, and only then is the waiter
			// released, so a woken thread calling getConfirmAnswer finds its answer. A reply with
			// no waiter still queues its answer.
			Semaphore waiter = null;
			synchronized(confirmWaiters) {
				if(confirmWaiters.isEmpty()) {
					LOGGER.severe("Received confirmno with no confirm waiters");
				} else {
					waiter = confirmWaiters.remove(0);
				}
			}
			synchronized(confirmAnswers) {
				confirmAnswers.add(false);
			}
			if(waiter != null) {
				waiter.release();
			}
		} else if(command.equalsIgnoreCase("confirmyes")) {
			LOGGER.finer("\n\n\nCONFIRMYES RECEIVED\n\n\n");
			Semaphore waiter = null;
			synchronized(confirmWaiters) {
				if(confirmWaiters.isEmpty()) {
					LOGGER.severe("Received confirmyes with no confirm waiters");
				} else {
					waiter = confirmWaiters.remove(0);
				}
			}
			synchronized(confirmAnswers) {
				confirmAnswers.add(true);
			}
			if(waiter != null) {
				waiter.release();
			}
		} else {
			// Each other command runs on its own new thread, so onMessage returns without waiting
			// for the client; anything the client throws goes to checkSwallow.
			final WebSocketServer me = this;
			final String thisCommand = command;
			final String thisParameterString = parameterString;
			Runnable runnable = new Runnable() {
				public void run() {
        	try {
						client.dispatchCommand(me, thisCommand, thisParameterString);
        	} catch(Throwable t) {
        		Utilities.checkSwallow(t);
        	}
				}
			};
			new Thread(runnable).start();
		}
	}

	public void onOpen(WebSocket webSocket, ClientHandshake handshake) {
		LOGGER.info("Server got onOpen event");
		this.webSocket = webSocket;
		isConnected = true;
		idleTime = 0;
		long waitingForConnectionEndTime = System.currentTimeMillis();
		// Whole seconds, truncated: a wait of 2999 ms reports 2.
		long waitTime = (waitingForConnectionEndTime - waitingForConnectionStartTime) / 1000;
		System.out.println("\n\n\n\nTime for connection = " + waitTime + " seconds.\n\n\n\n");
		client.webSocketOpened(this, webSocket);
	}
	
	/**
	 * onClose runs only if the socket was still in the list, so a repeated close event, or one for
	 * a socket never added, does not reach the client.
	 */
	public void onWebsocketClose( WebSocket webSocket, int code, String reason, boolean remote ) {
		if (removeConnection(webSocket)) {
			onClose(webSocket, code, reason, remote);
		}
	}

  public void onWebsocketCloseInitiated(WebSocket webSocket, int code, String reason) {
		onCloseInitiated(webSocket, code, reason);
  }

  public void onWebsocketClosing(WebSocket webSocket, int code, String reason,
      boolean remote) {
		onClosing(webSocket, code, reason, remote);
  }

  public void onWebsocketError( WebSocket webSocket, Exception ex ) {
		onError(webSocket, ex);
  }

	public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(
			WebSocket webSocket, Draft draft, ClientHandshake request) throws InvalidDataException {
		return new HandshakeImpl1Server();
	}

  public void onWebsocketMessage(WebSocket webSocket, byte[] blob) {
		onMessage(webSocket, blob);
	}
  
	public void onWebsocketMessage(WebSocket webSocket, String message) {
		onMessage(webSocket, message);
  }
  
	public void onWebsocketMessageFragment(WebSocket webSocket, Framedata frame) {
		onFragment(webSocket, frame);
      }

  /**
   * addWebSocket also returns true when the server is closing, after it has closed the socket, so
   * onOpen still runs in that case.
   */
  public void onWebsocketOpen(WebSocket webSocket, Handshakedata handshake) {
		if(addWebSocket(webSocket)) {
			onOpen(webSocket, (ClientHandshake) handshake);
		}
	}

  public void onWebsocketPing(WebSocket webSocket, Framedata f) {
		// The pong copies the ping frame and changes only its opcode, so it echoes the ping's
		// payload.
		FramedataImpl1 resp = new FramedataImpl1(f);
		resp.setOptcode(Opcode.PONG); // get the required opcode
		webSocket.sendFrame(resp);
	}

  public void onWebsocketPong(WebSocket webSocket, Framedata f) {}
	
	/**
	 * tryAcquire takes the one available permit, if there is one, so that the caller's later
	 * acquire blocks until a confirm reply releases it. This relies on the semaphore holding at
	 * most one permit.
	 */
	public void registerConfirmWaiter(Semaphore semaphore) {
		semaphore.tryAcquire();
		synchronized(confirmWaiters) {
			confirmWaiters.add(semaphore);
		}
	}
	
	/**
	 * accept blocks, so the loop only ends after shouldStop closes the server socket: accept then
	 * throws an IOException, which is swallowed, and the flag is checked. A pending interrupt is
	 * cleared by interrupted() and ignored.
	 */
	public void run() {
		while (!shouldStop) {
			try {
				if(interrupted()) {
					throw new InterruptedException();
				}
				if(serverSocket == null) {
					throw new Error("Server socket is null");
				}
				Socket socket = serverSocket.accept();
				WebSocket webSocket = new WebSocket(this, client, drafts, socket);
				webSocket.start();
			} catch (InterruptedException e) {
			} catch (IOException e) {
				Utilities.swallow(e);
			}
		}

		try {
			// If shouldStop already closed the socket, this second close has no effect.
			serverSocket.close();
		} catch (IOException e) {
			Utilities.swallow(e);
		}
	}
	
	public void sendMessage(String message) throws IOException {
		// Messages containing "setTimeLabel:" are left out of the log; when there is no current
		// socket the message is logged and dropped.
		if(message.indexOf("setTimeLabel:") < 0) {
			LOGGER.info("MyWebSocketServer sendMessage called with " + message);
		}
		if(webSocket == null) {
			LOGGER.severe("\n\n\nWEB SOCKET IS NULL\n\n\n");
		} else {
			webSocket.send(message);
		}
	}
	
	/**
	 * Returns null on success, or the throwable after passing it to checkSwallow.
	 */
	public Throwable sendMessageSafe(String message) {
		try {
			sendMessage(message);
			return null;
		} catch(Throwable t) {
			Utilities.checkSwallow(t);
			return t;
		}
	}

	/**
	 * Each call builds a new thread. Its loop calls keepAlive and then sleeps 5 seconds; an
	 * interrupt during the sleep only leads to a recheck of keepAliveDone.
	 */
	public void startKeepAlive() {
  	keepAliveDone = false;
  	keepAliveThread = new Thread(new Runnable() {
  		public void run() {
  			LOGGER.finer("\n\n\nKeep alive starting\n\n\n");
  			try {
	  			while(!keepAliveDone) {
	  				try {
	  					keepAlive();
	  					Thread.sleep(5 * 1000);
	  				} catch(InterruptedException e) {}
	  			}
  			} catch(Throwable t) {
  				Utilities.checkSwallow(t);
  			}
  			LOGGER.finer("\n\n\nKeep alive ending\n\n\n");
  		}
  	});
  	keepAliveThread.start();
  }
	
	public void shouldStop() throws IOException, InterruptedException {
    shouldStop(0);
  }

  /**
   * The idle thread is stopped on every call, but compareAndSet lets the rest run only once. Open
   * sockets are closed from a copy taken under the lock, so the lock is not held while closing.
   */
  public void shouldStop(int timeout) throws InterruptedException {
		endIdleThread();
		if (!isclosed.compareAndSet(false, true)) {
			return;
		}
		endKeepAlive();
		List<WebSocket> socketsToClose = null;
		synchronized (webSockets) {
			socketsToClose = new ArrayList<WebSocket>(webSockets);
		}
		for (WebSocket webSocket : socketsToClose) {
			webSocket.close(CloseFrame.GOING_AWAY);
		}
    shouldStop = true;
    interrupt();
		// An interrupt does not end a blocking accept; closing the server socket does.
		try {
			serverSocket.close();
		} catch (IOException e) {
			Utilities.swallow(e);
		}
	}
	
  protected boolean addWebSocket(WebSocket webSocket) {
    // Once closed, a new socket is closed with GOING_AWAY instead of being tracked, and true is
    // still returned.
    if (!isclosed.get()) {
      synchronized (webSockets) {
        boolean succ = webSockets.add(webSocket);
        assert (succ);
        return succ;
  		}
    } else {
      webSocket.close(CloseFrame.GOING_AWAY);
      return true;
    }
  }
	
  /**
   * Works like endKeepAlive: the flag is set before the interrupt, and clearing the reference
   * makes repeat calls do nothing.
   */
  protected void endIdleThread() {
  	LOGGER.finer("\n\n\nEND IDLE THREAD\n\n\n");
  	if(idleThread != null) {
  		try {
  			idleThreadDone = true;
  			idleThread.interrupt();
  			idleThread = null;
  		} catch(Throwable t) {
  			Utilities.check(t);
  		}
  	}
  }
	
	/**
	 * The same policy as getFlashPolicy, but it uses the configured port and has no trailing NUL.
	 */
	protected String getFlashSecurityPolicy() {
		return
			"<cross-domain-policy><allow-access-from domain=\"*\" to-ports=\"" +
      getPort() + "\" /></cross-domain-policy>";
  }
	
	/**
	 * Reports the error, then stops the whole server; an interruption during the stop restores the
	 * thread's interrupt status before it is reported.
	 */
	protected void handleFatal(WebSocket webSocket, Exception e) {
		onError(webSocket, e);
		try {
			shouldStop();
		} catch(IOException e1) {
			onError(null, e1);
		} catch(InterruptedException e1) {
			Thread.currentThread().interrupt();
			onError(null, e1);
		}
	}
	
	protected void handleIOException(WebSocket webSocket, IOException ex) {
		if(webSocket != null) {
 			webSocket.closeConnection(CloseFrame.ABNORMAL_CLOSE, ex.getMessage());
		}
	}

	/**
	 * Returns false when the socket was not in the list.
	 */
	protected boolean removeConnection(WebSocket webSocket) {
		synchronized (webSockets) {
			boolean removed = webSockets.remove(webSocket);
			assert (removed);
			return removed;
		}
	}
	
  protected void startIdleThread() {
  	idleThreadDone = false;
  	idleThread = new Thread(new Runnable() {
  		public void run() {
  			LOGGER.finer("\n\n\nIdle thread starting\n\n\n");
  			try {
	  			// Each tick sleeps first and then adds time only while disconnected; after the
	  			// client is notified the count restarts from zero, so the callback repeats every
	  			// 49 ticks while the server stays disconnected.
	  			while(!idleThreadDone) {
	  				try {
              Thread.sleep(IDLE_THREAD_SLEEP_PERIOD);
              if(!isConnected) {
              	idleTime += IDLE_THREAD_SLEEP_PERIOD;
	  					LOGGER.warning("idle time = " + idleTime);
              	if(idleTime > IDLE_TIME_LIMIT) {
              		client.idleTimeExceeded();
              		idleTime = 0;
              	}
              }
	  				} catch(InterruptedException e) {}
	  			}
  			} catch(Throwable t) {
  				Utilities.checkSwallow(t);
  			}
  			LOGGER.finer("\n\n\nIdle thread ending\n\n\n");
  		}
  	});
  	idleThread.start();
  }
}
