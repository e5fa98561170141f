/*
 * Unchecked exception with no members beyond RuntimeException's.
 */
package xpass.websocket;

public class WebsocketNotConnectedException extends RuntimeException {

}
