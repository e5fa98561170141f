/*
 * Callbacks a WebSocketServer makes for page commands, missed keepalives, idle timeouts, and
 * socket open, close and error events.
 */
package xpass.websocket;

public interface WebSocketServerClient {

	public void dispatchCommand(WebSocketServer webSocketServer, String command,
			String parameterString);
	
	public void handleFailedKeepAlive(WebSocketServer webSocketServer);
	
	public void idleTimeExceeded();
	
	public void webSocketClosed(WebSocketServer webSocketServer, WebSocket webSocket);
	
	public void webSocketError(WebSocketServer webSocketServer, WebSocket webSocket, Throwable e);
	
	public void webSocketOpened(WebSocketServer webSocketServer, WebSocket webSocket);
}
