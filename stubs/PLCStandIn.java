// STAND-IN for the PLC (a device that this machine lacks). It keeps each PLC number's memory
// as bytes and serves the link's reads and writes (see PLCLink) on a loopback port; anyone may
// set memory through the same protocol while it runs. It computes no PLC program.
//   java -cp target/classes PLCStandIn PORT
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

public class PLCStandIn
{
	static final int VELIKOST = 65536;  // bajtu pameti jednoho PLC

	final Map<Byte, byte[]> pamet = new HashMap<Byte, byte[]>();
	final ServerSocket server;

	public PLCStandIn(int port) throws IOException
	{
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try
			{
				while (true)
				{
					Socket s = server.accept();
					new Thread(() -> obsluz(s)).start();
				}
			}
			catch (IOException e)
			{
				// server zavren
			}
		}).start();
	}

	private void obsluz(Socket s)
	{
		try (s; BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "US-ASCII"));
				PrintWriter out = new PrintWriter(s.getOutputStream(), true))
		{
			for (String radek = in.readLine(); radek != null; radek = in.readLine())
			{
				out.println(povel(radek.trim().split(" +")));
			}
		}
		catch (IOException e)
		{
			// klient odpojen
		}
	}

	private synchronized String povel(String[] p)
	{
		try
		{
			byte[] mem = pamet.computeIfAbsent(Byte.parseByte(p[1]), k -> new byte[VELIKOST]);
			int adresa = Integer.parseInt(p[2]);
			if (p[0].equals("R"))
			{
				return HexFormat.of().formatHex(mem, adresa, adresa + Integer.parseInt(p[3]));
			}
			if (p[0].equals("W"))
			{
				byte[] data = HexFormat.of().parseHex(p[3]);
				System.arraycopy(data, 0, mem, adresa, data.length);
				return "OK";
			}
			return "ERR unknown command " + p[0];
		}
		catch (RuntimeException e)
		{
			return "ERR " + e;
		}
	}

	public static void main(String[] args) throws IOException
	{
		PLCStandIn plc = new PLCStandIn(Integer.parseInt(args[0]));
		System.out.println("PLC stand-in on " + plc.server.getLocalSocketAddress());
	}
}
