package xpass.websocket;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.http.HttpClient;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import xpass.client.util.general.ByteArrayUtils;

/**
 * A WebSocketServer on a free port, talked to by the JDK's RFC 6455 client and by plain sockets
 * speaking the older drafts.
 */
class WebSocketServerTest {
	final BlockingQueue<String> commands = new LinkedBlockingQueue<String>();
	final CountDownLatch closed = new CountDownLatch( 1 );
	final BlockingQueue<String> opened = new LinkedBlockingQueue<String>();
	final BlockingQueue<String> closings = new LinkedBlockingQueue<String>();
	final AtomicInteger failedKeepAlives = new AtomicInteger();
	volatile WebSocket openedSocket;
	volatile WebSocket closedSocket;
	WebSocketServer server;
	int port;

	@BeforeEach
	void start() {
		WebSocketServerClient client = new WebSocketServerClient() {
			public void dispatchCommand( WebSocketServer s, String command, String parameterString ) {
				commands.add( command + "|" + parameterString );
			}
			public void handleFailedKeepAlive( WebSocketServer s ) {
				failedKeepAlives.incrementAndGet();
			}
			public void idleTimeExceeded() {}
			public void webSocketClosed( WebSocketServer s, WebSocket webSocket ) {
				closedSocket = webSocket;
				closed.countDown();
			}
			public void webSocketError( WebSocketServer s, WebSocket webSocket, Throwable e ) {}
			public void webSocketOpened( WebSocketServer s, WebSocket webSocket ) {
				openedSocket = webSocket;
				opened.add( webSocket.getDraft().getClass().getSimpleName() );
			}
		};
		server = new WebSocketServer( client, 0 ) {
			public void onClosing( WebSocket webSocket, int code, String reason, boolean remote ) {
				closings.add( code + " " + reason );
			}
		};
		port = server.serverSocket.getLocalPort();
		server.start();
	}

	@AfterEach
	void stop() throws Exception {
		server.shouldStop();
		server.serverSocket.close();
	}

	@Test
	void rfc6455ClientTalksWithTheServer() throws Exception {
		BlockingQueue<String> received = new LinkedBlockingQueue<String>();
		CompletableFuture<String> closeReply = new CompletableFuture<String>();
		java.net.http.WebSocket.Listener listener = new java.net.http.WebSocket.Listener() {
			StringBuilder text = new StringBuilder();
			public CompletionStage<?> onText( java.net.http.WebSocket ws, CharSequence data, boolean last ) {
				text.append( data );
				if ( last ) {
					received.add( text.toString() );
					text.setLength( 0 );
				}
				ws.request( 1 );
				return null;
			}
			public CompletionStage<?> onPong( java.net.http.WebSocket ws, ByteBuffer message ) {
				received.add( "pong:" + UTF_8.decode( message ) );
				ws.request( 1 );
				return null;
			}
			public CompletionStage<?> onClose( java.net.http.WebSocket ws, int statusCode, String reason ) {
				closeReply.complete( statusCode + " " + reason );
				return null;
			}
		};
		java.net.http.WebSocket ws = HttpClient.newHttpClient().newWebSocketBuilder()
				.buildAsync( URI.create( "ws://localhost:" + port + "/" ), listener ).get( 5, SECONDS );
		assertEquals( "Draft_17", opened.poll( 5, SECONDS ) );
		// 7-, 16- and 64-bit lengths, both ways where the client's frames allow it
		String param = "é".repeat( 100 );
		ws.sendText( "acceptanceRequest:" + param, true ).get( 5, SECONDS );
		assertEquals( "acceptanceRequest|" + param, commands.poll( 5, SECONDS ) );
		// setTimeLabel messages are kept out of the log
		String big = "setTimeLabel:" + "y".repeat( 70000 );
		server.sendMessage( big );
		assertEquals( big, received.poll( 5, SECONDS ) );
		server.startKeepAlive();
		assertEquals( "keepalive", received.poll( 5, SECONDS ) );
		server.endKeepAlive();
		ws.sendPing( ByteBuffer.wrap( "are you there".getBytes( UTF_8 ) ) ).get( 5, SECONDS );
		assertEquals( "pong:are you there", received.poll( 5, SECONDS ) );

		Semaphore answered = new Semaphore( 1 );
		server.registerConfirmWaiter( answered );
		server.sendMessage( "confirm:Title:Sure?" );
		assertEquals( "confirm:Title:Sure?", received.poll( 5, SECONDS ) );
		ws.sendText( "confirmyes", true );
		assertTrue( answered.tryAcquire( 5, SECONDS ) );
		assertTrue( server.getConfirmAnswer() );

		ws.sendClose( 1000, "bye" ).get( 5, SECONDS );
		assertEquals( "1000 bye", closeReply.get( 5, SECONDS ) );
		assertTrue( closed.await( 5, SECONDS ) );
		assertFalse( server.isConnected() );
		// the client is handed the closed connection, and nothing is sent to it any more
		assertSame( openedSocket, closedSocket );
		assertNull( server.webSocket );
		assertNull( commands.poll() );
	}

	@Test
	void handshakeSplitOverReadsIsWaitedFor() throws Exception {
		String request = "GET /chat HTTP/1.1\r\nHost: server.example.com\r\nUpgrade: websocket\r\n"
				+ "Connection: Upgrade\r\nSec-WebSocket-Key: dGhlIHNhbXBsZSBub25jZQ==\r\nSec-WebSocket-Version: 13\r\n\r\n";
		try ( Socket socket = connect( request.substring( 0, 40 ) ) ) {
			socket.setSoTimeout( 5000 );
			Thread.sleep( 300 );
			socket.getOutputStream().write( request.substring( 40 ).getBytes( ISO_8859_1 ) );
			expectAnswer( socket, "Draft_17", "HTTP/1.1 101 Switching Protocols", "Sec-WebSocket-Accept: s3pPLMBiTxaQ9kYGzzhZRbK+xOo=" );
			assertNull( closings.poll() );
		}
	}

	@Test
	void keepalivesUnansweredForTwoMinutesFail() {
		// one keepalive each 5 seconds
		for ( int i = 1; i < 24; i++ )
			server.keepAlive();
		assertEquals( 0, failedKeepAlives.get() );
		server.keepAlive();
		assertEquals( 1, failedKeepAlives.get() );
	}

	@Test
	void shouldStopEndsTheServerWaitingForConnections() throws Exception {
		Thread.sleep( 200 );
		server.shouldStop();
		server.join( 5000 );
		assertFalse( server.isAlive() );
		assertTrue( server.serverSocket.isClosed() );
	}

	@Test
	void rawInputMatchesTheGivenRangeAndKeepsBytesAddedWhileReturning() throws Exception {
		WebSocketRawInput input = new WebSocketRawInput();
		input.addInput( "abd".getBytes( ISO_8859_1 ), 0, 3 );
		assertFalse( input.matchInput( "xabc".getBytes( ISO_8859_1 ), 1, 3 ) );
		assertTrue( input.matchInput( "xabd".getBytes( ISO_8859_1 ), 1, 3 ) );
		input.consumeInput( "xabd".getBytes( ISO_8859_1 ), 1, 3 );
		assertTrue( input.isEmpty() );
		// the frame thread hands bytes back while the raw read thread adds
		for ( int round = 0; round < 30; round++ ) {
			WebSocketRawInput shared = new WebSocketRawInput();
			Thread adder = new Thread( () -> {
				for ( int i = 0; i < 500; i++ )
					shared.addInput( new byte[64], 0, 64 );
			} );
			adder.start();
			while ( adder.isAlive() )
				shared.returnInput( shared.getInput() );
			assertEquals( 500 * 64, shared.size() );
		}
	}

	@Test
	void rfc6455FramesReadBackOnlyWhenComplete() throws Exception {
		Draft draft = new Draft_17();
		WebSocketRawInput input = new WebSocketRawInput();
		for ( int length : new int[] { 125, 126, 65536 } ) {
			byte[] payload = new byte[length];
			Arrays.fill( payload, (byte) length );
			byte[] wire = draft.createBinaryFrame( draft.createFrame( payload, true ) );
			input.addInput( wire, 0, wire.length - 1 );
			assertNull( draft.translateFrame( input ) );
			assertEquals( wire.length - 1, input.size() );
			input.addInput( wire, wire.length - 1, 1 );
			Framedata frame = draft.translateFrame( input );
			assertEquals( Opcode.BINARY, frame.getOpcode() );
			assertArrayEquals( payload, frame.getPayloadData() );
			assertTrue( input.isEmpty() );
		}
		byte[] wire = draft.createBinaryFrame( new CloseFrameBuilder( CloseFrame.GOING_AWAY, "away" ) );
		input.addInput( wire, 0, wire.length );
		CloseFrame close = (CloseFrame) draft.translateFrame( input );
		assertEquals( CloseFrame.GOING_AWAY, close.getCloseCode() );
		assertEquals( "away", close.getMessage() );
		byte[] badCode = { (byte) 0x88, 2, 0x03, (byte) 0xED };
		input.addInput( badCode, 0, badCode.length );
		assertEquals( CloseFrame.PROTOCOL_ERROR, assertThrows( InvalidFrameException.class, () -> draft.translateFrame( input ) ).getCloseCode() );
	}

	@Test
	void draft10AnswersTheKeyAndClosesOnInvalidUtf8() throws Exception {
		try ( Socket socket = connect( "GET /chat HTTP/1.1\r\nHost: server.example.com\r\nUpgrade: websocket\r\n"
				+ "Connection: Upgrade\r\nSec-WebSocket-Key: dGhlIHNhbXBsZSBub25jZQ==\r\nSec-WebSocket-Version: 8\r\n\r\n" ) ) {
			expectAnswer( socket, "Draft_10", "HTTP/1.1 101 Switching Protocols", "Sec-WebSocket-Accept: s3pPLMBiTxaQ9kYGzzhZRbK+xOo=" );
			// a masked text frame holding a lone continuation byte
			socket.getOutputStream().write( new byte[] { (byte) 0x81, (byte) 0x81, 1, 2, 3, 4, (byte) ( 0x80 ^ 1 ) } );
			byte[] reply = socket.getInputStream().readNBytes( 17 );
			assertEquals( "\u0088\u000F\u0003\u00EFinvalid UTF-8", new String( reply, ISO_8859_1 ) );
			assertTrue( closings.poll( 5, SECONDS ).startsWith( "1007 " ) );
		}
	}

	@Test
	void draft76AnswersTheChallengeAndSpeaksItsFrames() throws Exception {
		// the example handshake of draft-hixie-thewebsocketprotocol-76
		try ( Socket socket = connect( "GET /demo HTTP/1.1\r\nHost: example.com\r\nConnection: Upgrade\r\n"
				+ "Sec-WebSocket-Key2: 12998 5 Y3 1  .P00\r\nSec-WebSocket-Protocol: sample\r\nUpgrade: WebSocket\r\n"
				+ "Sec-WebSocket-Key1: 4 @1  46546xW%0l 1 5\r\nOrigin: http://example.com\r\n\r\n^n:ds[4U" ) ) {
			InputStream in = socket.getInputStream();
			expectAnswer( socket, "Draft_76", "HTTP/1.1 101 WebSocket Protocol Handshake",
					"Sec-WebSocket-Location: ws://example.com/demo", "Sec-WebSocket-Origin: http://example.com" );
			assertEquals( "8jKS'y:G*Co,Wxa-", new String( in.readNBytes( 16 ), ISO_8859_1 ) );
			textFramesPass( socket );
			socket.getOutputStream().write( new byte[] { (byte) 0xFF, 0x00 } );
			assertArrayEquals( new byte[] { (byte) 0xFF, 0x00 }, in.readNBytes( 2 ) );
		}
		assertTrue( closed.await( 5, SECONDS ) );
	}

	@Test
	void draft75AnswersItsHandshakeAndSpeaksItsFrames() throws Exception {
		try ( Socket socket = connect( "GET /demo HTTP/1.1\r\nUpgrade: WebSocket\r\nConnection: Upgrade\r\n"
				+ "Host: example.com\r\nOrigin: http://example.com\r\n\r\n" ) ) {
			expectAnswer( socket, "Draft_75", "HTTP/1.1 101 Web Socket Protocol Handshake",
					"\nWebSocket-Location: ws://example.com/demo", "\nWebSocket-Origin: http://example.com" );
			textFramesPass( socket );
		}
		assertTrue( closed.await( 5, SECONDS ) );
	}

	@Test
	void requestNoDraftMatchesIsNotAnswered() throws Exception {
		String request = "GET / HTTP/1.1\r\nHost: localhost\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
				+ "Sec-WebSocket-Key: dGhlIHNhbXBsZSBub25jZQ==\r\nSec-WebSocket-Version: 99\r\n\r\n";
		try ( Socket socket = connect( request ) ) {
			assertEquals( "-1 no draft matches", closings.poll( 5, SECONDS ) );
			socket.setSoTimeout( 300 );
			assertThrows( SocketTimeoutException.class, () -> socket.getInputStream().read() );
			assertFalse( server.isConnected() );
		}
	}

	Socket connect( String request ) throws Exception {
		Socket socket = new Socket( "localhost", port );
		socket.getOutputStream().write( request.getBytes( ISO_8859_1 ) );
		return socket;
	}

	/**
	 * Reads the answer's header, which must hold each line, and checks which draft took the
	 * connection.
	 */
	void expectAnswer( Socket socket, String draft, String... lines ) throws Exception {
		byte[] header = new byte[0];
		while ( !ByteArrayUtils.endsWith( header, "\r\n\r\n".getBytes( ISO_8859_1 ) ) )
			header = ByteArrayUtils.combine( header, socket.getInputStream().readNBytes( 1 ) );
		String response = new String( header, ISO_8859_1 );
		for ( String line : lines )
			assertTrue( response.contains( line + "\r\n" ), response );
		assertEquals( draft, opened.poll( 5, SECONDS ) );
	}

	/**
	 * A command in a 0x00...0xFF frame reaches the client, and a message comes back in one.
	 */
	void textFramesPass( Socket socket ) throws Exception {
		socket.getOutputStream().write( ByteArrayUtils.combine( new byte[] { 0 }, "refreshStatus:now".getBytes( UTF_8 ), new byte[] { (byte) 0xFF } ) );
		assertEquals( "refreshStatus|now", commands.poll( 5, SECONDS ) );
		server.sendMessage( "accepted" );
		assertEquals( "\0accepted\uFFFD", new String( socket.getInputStream().readNBytes( 10 ), UTF_8 ) );
	}
}
