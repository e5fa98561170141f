package xpass.websocket;

/**
 * A frame that ended too early; WebSocket.decodeFrame closes the connection with 1002 on it.
 */
public class IncompleteException extends RuntimeException {
}
