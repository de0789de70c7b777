/*
 * Sends one text command per line to the PLC over a single TCP socket that is opened on first use,
 * and returns the one reply line. read turns the hex reply into bytes, and write sends its bytes
 * as hex. Both public calls are synchronized, so commands from several threads do not interleave
 * on the socket.
 */
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.HexFormat;

// spojeni appletu s PLC po TCP, po radcich:
//   R plc adresa delka      -> bajty hexa
//   W plc adresa bajtyhexa  -> OK
// chyba -> ERR text
public class PLCLink
{
	static final int CEKANI = 3000;
	String host;
	int port;
	Socket socket;
	BufferedReader in;
	PrintWriter out;

	public PLCLink(String host, int port)
	{
		this.host = host;
		this.port = port;
	}

	public synchronized byte[] read(byte plc, int memaddr, int delka) throws IOException
	{
		return HexFormat.of().parseHex(povel("R " + plc + " " + memaddr + " " + delka));
	}

	public synchronized void write(byte plc, int memaddr, byte[] data) throws IOException
	{
		povel("W " + plc + " " + memaddr + " " + HexFormat.of().formatHex(data));
	}

	private String povel(String povel) throws IOException
	{
		try
		{
			if (socket == null)
			{
				socket = new Socket(host, port);
				// A reply that takes longer than CEKANI ms (3000) ends in SocketTimeoutException,
				// as plcThatStopsAnsweringIsAnError expects.
				socket.setSoTimeout(CEKANI);
				in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII"));
				out = new PrintWriter(socket.getOutputStream(), true);
			}
			out.println(povel);
			String odpoved = in.readLine();
			if (odpoved == null) throw new EOFException("PLC closed the link");
			if (odpoved.startsWith("ERR")) throw new IOException(odpoved);
			return odpoved;
		}
		catch (IOException e)
		{
			// After any failure the socket is closed and dropped, so the next command connects
			// again.
			if (socket != null) socket.close();
			socket = null;
			throw e;
		}
	}
}
