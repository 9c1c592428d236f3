package stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the IR transmitter, a device that the app reaches over WiFi (TCP). It listens on
 * loopback only, prints each frame it receives in hex, and answers each learn command (30 10 40)
 * with a 110-byte code that differs from one learn to the next.
 *
 * Start it with: java stubs/transmitter/stub/TransmitterStub.java [port]   (7000 if none)
 * Tests start it in-process with port 0, a free port.
 */
public class TransmitterStub implements Runnable
{
	private final ServerSocket mServer;
	private final List<byte[]> mFrames = new ArrayList<byte[]>();
	private byte[] mLastCode;
	private int mLearns = 0;
	private int mConnections = 0;
	
	public TransmitterStub(int port) throws IOException
	{
		mServer = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this, "transmitter-stub");
		thread.setDaemon(true);
		thread.start();
	}
	
	public int GetPort()
	{
		return mServer.getLocalPort();
	}
	
	public synchronized List<byte[]> GetFrames()
	{
		return new ArrayList<byte[]>(mFrames);
	}
	
	public synchronized byte[] GetLastCode()
	{
		return mLastCode;
	}
	
	public synchronized int GetConnections()
	{
		return mConnections;
	}
	
	public void Close() throws IOException
	{
		mServer.close();
	}
	
	@Override
	public void run()
	{
		while (!mServer.isClosed())
		{
			try
			{
				final Socket socket = mServer.accept();
				synchronized (this)
				{
					mConnections++;
				}
				System.out.println("linked " + socket.getRemoteSocketAddress());
				Thread thread = new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						Serve(socket);
					}
				});
				thread.setDaemon(true);
				thread.start();
			}
			catch (IOException e)
			{
				// closed
			}
		}
	}
	
	private void Serve(Socket socket)
	{
		try
		{
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) > 0)
			{
				byte[] frame = Arrays.copyOf(buffer, count);
				System.out.println("<- " + Hex(frame));
				byte[] code = null;
				synchronized (this)
				{
					mFrames.add(frame);
					if (count >= 3 && frame[0] == 0x30 && frame[1] == 0x10 && frame[2] == 0x40)
					{
						code = new byte[110];
						mLearns++;
						for (int i = 0; i < code.length; i++)
						{
							code[i] = (byte) (mLearns * 37 + i * 11);
						}
						mLastCode = code;
					}
				}
				if (code != null)
				{
					out.write(code);
					out.flush();
					System.out.println("-> learned code #" + mLearns + ": " + Hex(code));
				}
			}
			socket.close();
		}
		catch (IOException e)
		{
			System.out.println("channel closed: " + e.getMessage());
		}
	}
	
	private static String Hex(byte[] bytes)
	{
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes)
		{
			builder.append(String.format("%02X ", b & 0xFF));
		}
		return builder.toString().trim();
	}
	
	public static void main(String[] args) throws Exception
	{
		TransmitterStub stub = new TransmitterStub(args.length > 0 ? Integer.parseInt(args[0]) : 7000);
		System.out.println("transmitter stand-in listening on 127.0.0.1:" + stub.GetPort());
		Thread.currentThread().join();
	}
}
