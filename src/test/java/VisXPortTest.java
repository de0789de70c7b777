/*
 * Runs the applet on main.ini before each test and closes it after. The tests check the main
 * screen, MyLabelMulty following PLC word 0, and the buttons that show documents, change screens
 * or open a dialog. They also cover the back path of reloadMainINI, the styleREAD modes, PLCLink's
 * timeout and reading an INI file into sections.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Label;
import java.awt.Rectangle;
import java.io.File;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class VisXPortTest
{
	Program p;

	@Before
	public void start() throws Exception
	{
		p = new Program("main.ini");
	}

	@After
	public void close() throws Exception
	{
		p.close();
	}

	@Test
	public void startShowsMainScreen() throws Exception
	{
		MyLabelMulty stav = p.prvek(MyLabelMulty.class);
		assertEquals(new Rectangle(20, 20, 300, 50), stav.panel.getBounds());
		Program.cekej("first read", () -> stav.label.getText().equals("Vypnuto"));
		assertEquals(Font.BOLD, stav.label.getFont().getStyle());
		assertEquals(new Color(0x000080), stav.label.getForeground());
		assertEquals(Color.WHITE, stav.label.getBackground());
		// A top inset of 1 means the border is drawn. With noborder=1 in iniSectionIsRead the
		// inset is 0.
		assertEquals(1, stav.border.getInsets().top);
		assertTrue(p.tlacitko("Druhá obrazovka").isEnabled());
		assertNotNull(p.prvek(MyKalendar.class).panelStav);
	}

	@Test
	public void labelFollowsPlcWord() throws Exception
	{
		MyLabelMulty stav = p.prvek(MyLabelMulty.class);
		p.zapis(0, 1);
		Program.cekej("Zapnuto", () -> stav.label.getText().equals("Zapnuto"));
		assertEquals(new Color(0x80ff80), stav.label.getBackground());
		// Word 7 has no text or colour entry, so the label shows the default text and UpdateColor
		// falls back to the element's own white background.
		p.zapis(0, 7);
		Program.cekej("default text", () -> stav.label.getText().equals("Neznámý stav"));
		assertEquals(Color.WHITE, stav.label.getBackground());
	}

	@Test(timeout = 10000)
	public void plcThatStopsAnsweringIsAnError() throws Exception
	{
		// The server socket never answers, so readLine in PLCLink waits its 3000 ms. The 10000 ms
		// test timeout keeps a hang from stopping the run.
		try (ServerSocket tiche = new ServerSocket(0))
		{
			PLCLink link = new PLCLink("localhost", tiche.getLocalPort());
			assertThrows(SocketTimeoutException.class, () -> link.read((byte) 1, 0, 2));
		}
	}

	@Test
	public void buttonTypeAShowsDocument() throws Exception
	{
		Program.klik(p.tlacitko("Web"));
		// The document request is seen only as the line the host's AppletContext prints, which
		// Program captures.
		Program.cekej("www", () -> Program.vystup.indexOf("showDocument http://www.example.com _parent") >= 0);
		Program.klik(p.tlacitko("Nápověda"));
		// A relative link is resolved against the document base, the folder of the INI.
		String napoveda = new File("example/napoveda.html").toURI().toURL() + " _parent";
		Program.cekej("relative", () -> Program.vystup.indexOf("showDocument " + napoveda) >= 0);
		Program.klik(p.tlacitko("Špatný odkaz"));
		// A link that cannot be used opens a message dialog whose text starts with "URL ERROR:".
		Dialog chyba = Program.dialog("Message");
		assertTrue(Program.najdi(chyba, JOptionPane.class, o -> true).getMessage().toString().startsWith("URL ERROR:"));
	}

	@Test
	public void buttonsBAndDChangeScreens() throws Exception
	{
		MyLabelMulty stav = p.prvek(MyLabelMulty.class);
		assertFalse(p.tlacitko("Zpět").isEnabled());
		Program.klik(p.tlacitko("Druhá obrazovka"));
		Program.cekej("second screen", () -> p.prvek(MyKalendar.class).getNadpis().equals("Ohřev vody"));
		// After the change of screen, the main screen's element is no longer in the read list.
		assertFalse(p.applet.ctenePrvky.contains(stav));
		assertTrue(p.tlacitko("Zpět").isEnabled());
		Program.klik(p.tlacitko("Zpět"));
		Program.cekej("main screen", () -> p.prvek(MyLabelMulty.class) != null);
		assertFalse(p.tlacitko("Zpět").isEnabled());
	}

	@Test
	public void buttonTypeCShowsPackInDialog() throws Exception
	{
		Program.klik(p.tlacitko("Čerpadlo 2"));
		Dialog pack = Program.dialog("Čerpadlo 2");
		assertTrue(pack.isModal());
		Label label = Program.najdi(pack, Label.class, l -> true);
		p.zapis(2, 1);
		Program.cekej("pack follows PLC", () -> label.getText().equals("Běží"));
		// Word value 9 has no entry, and this element sets no default text, so the label ends up
		// empty.
		p.zapis(2, 9);
		Program.cekej("no default: empty", () -> label.getText().isEmpty());
		Program.naEDT(() -> pack.dispose());
		// After the dialog closes, its element must leave ctenePrvky, so the read list is back to
		// the screen's elements.
		Program.cekej("pack no longer read", () -> p.applet.ctenePrvky.size() == p.applet.prvky.size());
	}

	@Test
	public void backPathReturnsInOrder() throws Exception
	{
		// All three reloads run in one event-thread task. Passing null goes back one step of the
		// path, here from pack.ini to second.ini.
		Program.naEDT(() -> {
			p.applet.reloadMainINI("second.ini");
			p.applet.reloadMainINI("pack.ini");
			p.applet.reloadMainINI(null);
		});
		assertEquals("second.ini", p.applet.aktualniINI);
		Program.naEDT(() -> {
			p.applet.reloadMainINI(null);
			p.applet.reloadMainINI(null);
		});
		assertEquals("main.ini", p.applet.aktualniINI);
		assertFalse(p.applet.listBackPath.isBackPath());
	}

	@Test
	public void styleReadOnceNeverAndEveryCycle() throws Exception
	{
		MyLabelMulty stav = p.prvek(MyLabelMulty.class);
		DataMem dm = stav.poleDataMem.get(0);
		Program.cekej("first read", () -> stav.label.getText().equals("Vypnuto"));
		// With style 1 the channel is read once and then set to 0. The later write of 2 must
		// therefore stay unseen for 1.5 s, until style 2 brings back reading in every cycle.
		dm.styleREAD = 1;
		p.zapis(0, 1);
		Program.cekej("read once", () -> stav.label.getText().equals("Zapnuto") && dm.styleREAD == 0);
		p.zapis(0, 2);
		Thread.sleep(1500);
		assertEquals("Zapnuto", stav.label.getText());
		dm.styleREAD = 2;
		Program.cekej("read every cycle", () -> stav.label.getText().equals("Porucha"));
	}

	@Test
	public void iniSectionIsRead() throws Exception
	{
		File ini = File.createTempFile("prvek", ".ini");
		ini.deleteOnExit();
		// The test expects the line before the first section to be dropped, the spaces around "
		// type = labelmulty " to be trimmed, and no key named "; komentar".
		Files.writeString(ini.toPath(), "x=1\n[screen]\nsize=10,10\n; komentar=1\n[a]\n type = labelmulty \nplace=1,2,30,40\n"
				+ "align=left\nnoborder=1\nstring0=Start\nmem=3,20,2,8,S1\nswitch0=4,Čerpadlo|běží\n");
		Map<String, Map<String, String>> sekce = VisXPort.readINI(ini.toURI().toURL());
		assertEquals("[screen, a]", sekce.keySet().toString());
		assertNull(sekce.get("screen").get("; komentar"));
		assertEquals("labelmulty", sekce.get("a").get("type"));

		// Init alone makes no PLC call, so a null VisXPort is enough here.
		MyLabelMulty l = new MyLabelMulty(null);
		l.Init(sekce.get("a"));
		assertEquals(new Rectangle(1, 2, 30, 40), l.panel.getBounds());
		assertEquals("Start", l.label.getText());
		assertEquals(Label.LEFT, l.label.getAlignment());
		assertEquals(0, l.border.getInsets().top);
		DataMem dm = l.poleDataMem.get(0);
		assertEquals(3, dm.pointer.plc);
		assertEquals(20, dm.pointer.memaddr);
		// 2 items × 8 bits give 2 bytes, and the format S1 from mem applies to every item,
		// including item 1.
		assertEquals(2, dm.getCelkovaDelkaVBajtech());
		assertEquals(2, dm.styleREAD);
		assertTrue(dm.format[1].signed);
		assertEquals(4, l.dataStringValueArray2.getValue(0), 0);
		assertEquals("běží", l.dataStringValueArray2.getStringSub(0, 1));
		// A sub-part that "switch0" lacks reads as an empty string.
		assertEquals("", l.dataStringValueArray2.getStringSub(0, 2));
		assertFalse(l.dataStringValueArray.IsDefaultString());
		// The write channel has its own Pointer, so moving its address leaves the read channel at
		// 20.
		l.poleDataMemW.get(0).pointer.memaddr += 10;
		assertEquals(20, dm.pointer.memaddr);
	}
}
