/*
 * Frame kinds as plain enum constants, with no numeric wire codes.
 */
package xpass.websocket;

public enum Opcode {
	CONTINUOUS, TEXT, BINARY, PING, PONG, CLOSING
}
