package xpass.websocket;

import java.io.IOException;
import java.io.InputStream;

import xpass.bootstrap.Utilities;

public class WebSocketRawReadThread extends Thread
{
	/** Size of buffer used to read the input stream. */
	public static final int BUFFER_SIZE = 65536;
			
	protected WebSocket webSocket;
	
	protected WebSocketRawInput input;
	
	protected boolean shouldStop = false;
	
	public WebSocketRawReadThread(WebSocket webSocket, 
			WebSocketRawInput input)
	{
		this.webSocket = webSocket;
		this.input = input;
	}

	public void doStop()
	{
		shouldStop = true;
		this.interrupt();
	}
	
	@Override
	public void run()
	{
		// One buffer is reused for every read; addInput copies the bytes out before the next read.
		byte[] inputBuffer = new byte[BUFFER_SIZE];
		while (!shouldStop)
		{
			try
			{
				// The interrupt flag is checked before the blocking read so doStop is noticed.
				if(interrupted()) throw new InterruptedException();
				InputStream in = webSocket.getSocket().getInputStream();
				int bytesRead = in.read(inputBuffer);
				if (bytesRead != -1)
				{
					input.addInput(inputBuffer, 0, bytesRead);
				}
				else
				{
					// Both end of stream and a read error stop this thread, which then ends the
					// connection through eot.
					shouldStop = true;
					break;
				}
			}
			catch (IOException e)
			{
				Utilities.swallow(e);
				shouldStop = true;
			}
			catch (InterruptedException e) {}
		}
		// A stop from flushAndClose can end the loop before a read returns -1, so eot comes after
		// the loop, whichever way it ended.
		webSocket.eot();
	}
}
