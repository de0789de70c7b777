/*
 * Starts the example applet for a test. It brings up PLCStandIn on a free port, a PLCLink of the
 * test's own to it, and BrowserStandIn.main with the INI path and a plcport parameter, then picks
 * out the new Frame and the applet inside it. Static helpers run code on the Swing event thread,
 * poll conditions for at most 5 s, click controls and search component trees. Standard output is
 * captured into vystup so tests can check what the program printed.
 */
import static org.junit.Assert.fail;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

// the program as README starts it: the PLC stand-in and BrowserStandIn on an example screen
class Program
{
	static final StringBuffer vystup = new StringBuffer();   // what the program printed

	static
	{
		// System.out is replaced once, when the class loads, so all later output of every test
		// lands in vystup.
		System.setOut(new PrintStream(new OutputStream()
		{
			public void write(int b)
			{
				vystup.append((char) b);
			}
		}, true));
	}

	PLCStandIn plc;
	PLCLink link;
	Frame frame;
	VisXPort applet;

	Program(String ini) throws Exception
	{
		// Port 0 lets the system choose a free port, which is then read back from the server.
		plc = new PLCStandIn(0);
		int port = plc.server.getLocalPort();
		link = new PLCLink("localhost", port);
		// The frames that existed before the start are noted, so the one frame added afterwards is
		// taken as the applet's window.
		List<Frame> pred = Arrays.asList(Frame.getFrames());
		BrowserStandIn.main(new String[] { "example/" + ini, "plcport=" + port });
		for (Frame f : Frame.getFrames())
		{
			if (!pred.contains(f)) frame = f;
		}
		applet = (VisXPort) frame.getComponent(0);
	}

	void close() throws IOException
	{
		applet.stop();
		// Disposing every window also closes dialogs a test left open.
		for (Window w : Window.getWindows()) w.dispose();
		plc.server.close();
	}

	<T extends MyBase> T prvek(Class<T> typ)
	{
		for (MyBase p : applet.prvky)
		{
			if (typ.isInstance(p)) return typ.cast(p);
		}
		return null;
	}

	void zapis(int adresa, int... slova) throws IOException
	{
		byte[] data = new byte[slova.length * 2];
		for (int i = 0; i < slova.length; i++)
		{
			// Words are big-endian: 1112 = 0x0458 becomes the bytes 0x04 and 0x58.
			data[2 * i] = (byte) (slova[i] >> 8);
			data[2 * i + 1] = (byte) slova[i];
		}
		link.write((byte) 1, adresa, data);
	}

	int slovo(int adresa) throws IOException
	{
		byte[] data = link.read((byte) 1, adresa, 2);
		return ((data[0] & 0xff) << 8) | (data[1] & 0xff);
	}

	static void cekej(String co, BooleanSupplier podminka) throws Exception
	{
		long konec = System.currentTimeMillis() + 5000;
		boolean[] ok = { false };
		// The condition is first checked after 50 ms and is evaluated on the event thread. A
		// one-element array carries the result out of the lambda.
		while (!ok[0])
		{
			if (System.currentTimeMillis() > konec) fail("waited in vain: " + co);
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> ok[0] = podminka.getAsBoolean());
		}
	}

	static void naEDT(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	// a click, later on the UI thread: a modal dialog it opens does not stop the test
	static void klik(Component b)
	{
		SwingUtilities.invokeLater(() -> {
			if (b instanceof AbstractButton) ((AbstractButton) b).doClick();
			else b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ((Button) b).getLabel()));
		});
	}

	static Dialog dialog(String titulek) throws Exception
	{
		Dialog[] d = { null };
		cekej("dialog " + titulek, () -> {
			for (Window w : Window.getWindows())
			{
				// If several showing dialogs have the title, the last one in the window list is
				// returned.
				if (w instanceof Dialog && w.isShowing() && ((Dialog) w).getTitle().equals(titulek)) d[0] = (Dialog) w;
			}
			return d[0] != null;
		});
		return d[0];
	}

	static <T extends Component> T najdi(Container c, Class<T> typ, Predicate<T> jaky)
	{
		// Searches depth-first and returns the first match, or null.
		for (Component k : c.getComponents())
		{
			if (typ.isInstance(k) && jaky.test(typ.cast(k))) return typ.cast(k);
			if (k instanceof Container)
			{
				T t = najdi((Container) k, typ, jaky);
				if (t != null) return t;
			}
		}
		return null;
	}

	Button tlacitko(String text)
	{
		return najdi(applet, Button.class, b -> b.getLabel().equals(text));
	}
}
