/*
 * A thread that waits on the buffer's semaphore. On each permit it calls WebSocket.decode
 * repeatedly until no further handshake or frame can be handled.
 */
package xpass.websocket;

public class WebSocketFrameReadThread extends Thread
{
	protected WebSocket webSocket;
	
	protected WebSocketRawInput input;
	
	protected boolean shouldStop = false;
	
	public WebSocketFrameReadThread(WebSocket webSocket, 
			WebSocketRawInput input)
	{
		this.webSocket = webSocket;
		this.input = input;
	}

	public void doStop()
	{
		// The interrupt wakes the thread from acquire, and the flag then ends the loop.
		shouldStop = true;
		this.interrupt();
	}
	
	@Override
	public void run()
	{
		while (!shouldStop)
		{
			try
			{
				input.getSemaphore().acquire();
				boolean frameRead = false;
				do
				{
					frameRead = webSocket.decode(input);
				} while (frameRead);
			}
			catch (InterruptedException e) {}
		}
	}
}
