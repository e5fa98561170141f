package xpass.websocket;

/**
 * A close frame: the status code and the reason its body carries.
 */
public interface CloseFrame extends Framedata {
	int GOING_AWAY = 1001;
	int PROTOCOL_ERROR = 1002;
	/** The frame carries no status code; this code is never sent. */
	int NOCODE = 1005;
	/** The connection ended without a close frame; this code is never sent. */
	int ABNORMAL_CLOSE = 1006;
	int NO_UTF8 = 1007;
	int TOOBIG = 1009;

	int getCloseCode();
	String getMessage();
}
