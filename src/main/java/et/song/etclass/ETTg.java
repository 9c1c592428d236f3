/*
 * Wraps one TCP socket to the transmitter. Open connects and takes the socket's streams. write
 * queues a copy of the bytes on one background thread, which writes and flushes them. Read does a
 * blocking read with a short timeout that it reports as 0. Close stops the writer and closes the
 * socket. Open must succeed before write or Read is called, because both use the streams it sets.
 */
package et.song.etclass;

import et.song.value.GlobalValue;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The channel to the IR transmitter over WiFi (TCP). The screens write on the UI thread, so write
 * hands the bytes to the channel's own thread.
 */
public class ETTg
{
	private Socket mSocket;
	private InputStream mIn;
	private OutputStream mOut;
	/**
	 * A single thread sends frames in the same order that write was called.
	 */
	private ExecutorService mWriter = Executors.newSingleThreadExecutor();
	
	/**
	 * Connects to the ip and port that info holds, or to GlobalValue.HOST and PORT while its ip is
	 * empty. It blocks, so it runs off the UI thread.
	 */
	public void Open(ETTgInfo info) throws IOException
	{
		boolean set = info.GetIp().length() > 0;
		mSocket = new Socket();
		// The connect waits at most 5000 ms. A failure reaches the caller as IOException.
		mSocket.connect(new InetSocketAddress(set ? info.GetIp() : GlobalValue.HOST,
				set ? info.GetPort() : GlobalValue.PORT), 5000);
		// Read waits this long at a time, so a reader can stop between waits.
		mSocket.setSoTimeout(200);
		mIn = mSocket.getInputStream();
		mOut = mSocket.getOutputStream();
	}
	
	public void write(byte[] data, int length)
	{
		// Copies the first length bytes at once, so the caller may reuse data. A length beyond
		// data pads the copy with zeros.
		final byte[] bytes = Arrays.copyOf(data, length);
		mWriter.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					mOut.write(bytes);
					mOut.flush();
				}
				catch (IOException e)
				{
					// A failed write is printed here and is not reported to the caller.
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Reads the transmitter's reply into buffer, at most length bytes from offset. Returns how
	 * many came, 0 when none came within the wait; throws once the transmitter has closed.
	 */
	public int Read(byte[] buffer, int offset, int length) throws IOException
	{
		try
		{
			// A wait longer than 200 ms surfaces as SocketTimeoutException, which is mapped to 0
			// below.
			int count = mIn.read(buffer, offset, length);
			if (count < 0)
			{
				throw new EOFException("the transmitter closed the channel");
			}
			return count;
		}
		catch (SocketTimeoutException e)
		{
			return 0;
		}
	}
	
	public void Close()
	{
		// Already queued writes may still run. Later write calls are rejected by the executor.
		mWriter.shutdown();
		try
		{
			mSocket.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
