/*
 * A byte list shared by the raw read thread, which appends to it, and the frame read thread, which
 * peeks, consumes and restores bytes. Most methods lock on the list itself. addInput releases one
 * semaphore permit per call, so the frame thread wakes once for each chunk read from the socket.
 */
package xpass.websocket;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.logging.Logger;

public class WebSocketRawInput
{
	protected List<Byte> input;
	
	protected Semaphore semaphore;
	
	
	public WebSocketRawInput()
	{
		input = new ArrayList<Byte>(65536);
		// It starts with zero permits, so the frame thread's first acquire blocks until addInput
		// runs.
		semaphore = new Semaphore(0);
	}
	
	
	public void addInput(byte[] bytes, int startIndex, int length)
	{
		synchronized (input)
		{
			LOGGER.fine("WebSocketRawInput.addInput() adding " + length
					+ " bytes");
			LOGGER.finer("    input.size() before = " + input.size());
			for (int i = 0; i < length; i++)
				input.add(bytes[startIndex + i]);
			LOGGER.finer("    input.size() after = " + input.size());
		}
		semaphore.release();
	}
	
	public void consumeInput(byte[] bytes)
	{
		consumeInput(bytes, 0, bytes.length);
	}
	
	public void consumeInput(byte[] bytes, int startIndex, int length)
	{
		synchronized (input)
		{
			// Only bytes that equal the head of the buffer can be removed, and a mismatch throws
			// Error. For example, consuming [1,2] from [1,2,3] leaves [3].
			if (!matchInput(bytes, startIndex, length))
				throw new Error("current input buffer doesn't start with given input");
			LOGGER.fine("WebSocketRawInput.consumeInput() extracting "
					+ length + " bytes");
			LOGGER.finer("    input.size() before = " + input.size());
			// Each removal at index 0 shifts the remaining elements.
			for (int i = 0; i < length; i++)
				input.remove(0);
			LOGGER.finer("    input.size() after = " + input.size());
		}
	}
	
	public byte getByte()
	{
		byte answer;
		synchronized (input)
		{
			if (input.size() == 0)
				throw new Error("Attempt to ready fromm an empty WebSocketRawInput");
			LOGGER.fine("WebSocketRawInput.getByte() extracting 1 byte");
			LOGGER.finer("    input.size() before = " + input.size());
			answer = input.remove(0);
			LOGGER.finer("    input.size() after = " + input.size());
		}
		return answer;
	}

	/**
	 * Returns a copy of every byte and empties the buffer.
	 */
	public byte[] getInput()
	{
		byte[] answer = null;
		synchronized (input)
		{
			answer = new byte[input.size()];
			LOGGER.fine("WebSocketRawInput.getInput() extracting " + input.size()
					+ " bytes");
			LOGGER.finer("    input.size() before = " + input.size());
			for (int i=0; i<input.size(); i++)
				answer[i] = input.get(i);
			input.clear();
			LOGGER.finer("    input.size() after = " + input.size());
		}
		return answer;
	}
	
	public Semaphore getSemaphore()
	{
		return semaphore;
	}
	
	public boolean isEmpty()
	{
		return input.isEmpty();
	}
	
	public boolean matchInput(byte[] bytes, int startIndex, int length)
	{
		synchronized (input)
		{
			// A buffer shorter than length cannot match; a length of 0 always matches.
			if (input.size() < length)
				return false;
			for (int i = 0; i < length; i++)
			{
				if (input.get(i) != bytes[startIndex + i])
					return false;
			}
		}
		return true;
	}
	
	/**
	 * Copies the buffer without changing it; callers use this for snapshots.
	 */
	public byte[] peekInput()
	{	
		byte[] answer = null;
		synchronized (input)
		{
			answer = new byte[input.size()];
			for (int i=0; i<input.size(); i++)
				answer[i] = input.get(i);
		}
		return answer;
	}
	
	public void returnInput(byte b)
	{
		synchronized (input)
		{
			LOGGER.fine("WebSocketRawInput.returnInput() re-adding 1 byte");
			LOGGER.finer("    input.size() before = " + input.size());
			// The byte goes back to the front, to be read again first.
			input.add(0, b);
			LOGGER.finer("    input.size() after = " + input.size());
		}
	}
	
	public void returnInput(byte bytes[])
	{
		returnInput(bytes, 0, bytes.length);
	}

	public void returnInput(byte bytes[], int startIndex)
	{
		returnInput(bytes, startIndex, bytes.length - startIndex);
	}

	public void returnInput(byte bytes[], int startIndex, int length)
	{
		// A start index past the end or a zero length returns without change.
		if (startIndex >= bytes.length || length == 0) return;
		// The copy is built outside the lock to keep the locked section short.
		List<Byte> newInput = new ArrayList<Byte>(bytes.length + input.size());
		for (int i=0; i<length; i++)
			newInput.add(bytes[startIndex + i]);
		synchronized (input)
		{
			LOGGER.fine("WebSocketRawInput.returnInput() re-adding " + length
					+ " bytes");
			LOGGER.finer("    input.size() before = " + input.size());
			// The returned bytes go in front of the existing input, in the same list, so every
			// synchronized block keeps locking the list the other thread uses.
			input.addAll(0, newInput);
			LOGGER.finer("    input.size() after = " + input.size());
		}
	}
	
	public void setInput(byte[] bytes)
	{
		synchronized (input)
		{
			LOGGER.fine("WebSocketRawInput.setInput() setting input to " + bytes.length
					+ " bytes");
			LOGGER.finer("    input.size() before = " + input.size());
			// Replaces the whole content, including bytes appended after the caller's snapshot was
			// taken.
			input.clear();
			for (int i=0; i<bytes.length; i++)
				input.add(bytes[i]);
			LOGGER.finer("    input.size() before = " + input.size());
		}
	}
	
	public int size()
	{
		return input.size();
	}

	/**
	 * It uses WebSocket's logger name, so one logging setting covers both classes.
	 */
	public static Logger LOGGER = Logger.getLogger(WebSocket.class.getName());
}
