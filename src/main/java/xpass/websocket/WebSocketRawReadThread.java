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
					// Both end of stream and a read error end the connection through eot and stop
					// this thread.
					webSocket.eot();
					shouldStop = true;
					break;
				}
			}
			catch (IOException e)
			{
				Utilities.swallow(e);
				webSocket.eot();
				shouldStop = true;
			}
			catch (InterruptedException e) {}
		}
	}
}
