/*
 * Connection lifecycle states, declared in order from unconnected to closed.
 */
package xpass.websocket;

public enum ReadyState {
	NOT_YET_CONNECTED, CONNECTING, OPEN, CLOSING, CLOSED
}
