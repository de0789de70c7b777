/*
 * Applet that shows screens described by INI files and polls a PLC for their data. init opens a
 * PLCLink from plchost (default localhost) and plcport and shows the main INI; start launches a
 * thread that every 500 ms calls DataMemREADcyklus on each element in ctenePrvky. showINI swaps
 * the main screen's elements in and out of that list, DialogPack adds and removes its own, and
 * reloadMainINI keeps a stack of earlier screens for going back.
 */
import java.applet.Applet;
import java.awt.Container;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

// applet: ukazuje obrazovky popsane INI soubory a cte k nim data z PLC
// parametry: ini = INI hlavni obrazovky (vuci document base), plchost, plcport = kde je PLC
public class VisXPort extends Applet implements Runnable
{
	private static final int CYKLUS = 500;  // ms mezi cteni dat

	static class ListBackPath extends Stack<String>
	{
		boolean isBackPath()
		{
			return !isEmpty();
		}
	}

	ListBackPath listBackPath = new ListBackPath();
	/**
	 * Copy-on-write lets the read thread iterate while the UI thread adds or removes elements.
	 */
	List<MyBase> ctenePrvky = new CopyOnWriteArrayList<MyBase>();  // prvky zobrazene obrazovky a otevrenych DialogPack
	List<MyBase> prvky = new ArrayList<MyBase>();                  // prvky hlavni obrazovky
	String aktualniINI;
	PLCLink plc;
	Thread cteni;

	public void init()
	{
		setLayout(null);
		plc = new PLCLink(getParameter("plchost") != null ? getParameter("plchost") : "localhost",
				Integer.parseInt(getParameter("plcport")));
		showINI(getParameter("ini"));
	}

	public void start()
	{
		cteni = new Thread(this);
		cteni.start();
	}

	public void stop()
	{
		// run checks this field each pass, so clearing it ends the loop after the current pass and
		// sleep.
		cteni = null;
	}

	public void run()
	{
		while (cteni == Thread.currentThread())
		{
			for (MyBase prvek : ctenePrvky)
			{
				try
				{
					prvek.DataMemREADcyklus();
				}
				catch (IOException e)
				{
					// A failing element is logged and the rest of the pass continues.
					System.out.println("PLC ERROR " + prvek.getNameWithID() + ": " + e.getMessage());
				}
			}
			try
			{
				Thread.sleep(CYKLUS);
			}
			catch (InterruptedException e)
			{
				// Interruption ends the thread at once.
				return;
			}
		}
	}

	public URL getAbsUrl(String odkaz) throws MalformedURLException
	{
		// Relative names resolve against the document base, e.g. "next.ini" beside the page.
		return new URL(getDocumentBase(), odkaz);
	}

	// s nazvem: zapamatuje aktualni obrazovku a ukaze obrazovku z INI; s null: vrati se na posledni zapamatovanou
	public void reloadMainINI(String ini)
	{
		if (ini != null)
		{
			listBackPath.push(aktualniINI);
			showINI(ini);
		}
		else if (listBackPath.isBackPath())
		{
			// With an empty stack a null request does nothing.
			showINI(listBackPath.pop());
		}
	}

	private void showINI(String ini)
	{
		// Only the main screen's elements are dropped, so those of open dialogs keep being read.
		ctenePrvky.removeAll(prvky);
		removeAll();
		aktualniINI = ini;
		// A failed INI read leaves an empty screen that is still shown.
		prvky = nactiObrazovku(ini, this);
		ctenePrvky.addAll(prvky);
		validate();
		repaint();
	}

	// obrazovka z INI: sekce [screen] s velikosti, dalsi sekce jsou prvky
	List<MyBase> nactiObrazovku(String ini, Container plocha)
	{
		List<MyBase> noveprvky = new ArrayList<MyBase>();
		try
		{
			for (Map.Entry<String, Map<String, String>> sekce : readINI(getAbsUrl(ini)).entrySet())
			{
				Map<String, String> klice = sekce.getValue();
				if (sekce.getKey().equals("screen"))
				{
					String[] size = klice.get("size").split(",");
					plocha.setPreferredSize(new Dimension(Integer.parseInt(size[0].trim()), Integer.parseInt(size[1].trim())));
					continue;
				}
				String typ = klice.getOrDefault("type", "");
				// Factories are tried in turn and the first non-null result wins; an unknown type
				// is logged and skipped.
				MyBase prvek = MyButtonURL.getNewObjectByName(typ, this);
				if (prvek == null) prvek = MyLabelMulty.getNewObjectByName(typ, this);
				if (prvek == null) prvek = MyKalendar.getNewObjectByName(typ, this);
				if (prvek == null)
				{
					System.out.println("INI " + ini + ": unknown type '" + typ + "' in [" + sekce.getKey() + "]");
					continue;
				}
				// IDs count from 1 in load order, skipping the screen section and unknown types.
				prvek.mujID = noveprvky.size() + 1;
				plocha.add(prvek.Init(klice));
				noveprvky.add(prvek);
			}
		}
		catch (IOException e)
		{
			System.out.println("INI ERROR " + ini + ": " + e);
		}
		return noveprvky;
	}

	// sekce INI v poradi souboru, kazda s klici v poradi souboru
	static Map<String, Map<String, String>> readINI(URL url) throws IOException
	{
		// Keeps file order; a repeated section name replaces the earlier map but keeps its first
		// position, and repeated keys keep the later value.
		Map<String, Map<String, String>> sekce = new LinkedHashMap<String, Map<String, String>>();
		Map<String, String> klice = null;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)))
		{
			for (String radek = in.readLine(); radek != null; radek = in.readLine())
			{
				radek = radek.trim();
				if (radek.startsWith("[") && radek.endsWith("]"))
				{
					klice = new LinkedHashMap<String, String>();
					sekce.put(radek.substring(1, radek.length() - 1).trim(), klice);
				}
				else if (klice != null && radek.contains("=") && !radek.startsWith(";"))
				{
					// Splits at the first '=', so "a=b=c" gives key a and value "b=c".
					int rovnitko = radek.indexOf('=');
					klice.put(radek.substring(0, rovnitko).trim(), radek.substring(rovnitko + 1).trim());
				}
			}
		}
		return sekce;
	}
}
