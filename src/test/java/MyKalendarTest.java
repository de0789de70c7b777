/*
 * Drives the MyKalendar element on the example screens through Program. Each test writes words
 * into the PLC over PLCLink, acts on controls on the Swing event thread, and waits for labels or
 * PLC words to change. A, STAV, MODE and B are word addresses of the element's channels, and
 * profil and cas compute profile addresses and time words. Each test starts its own Program, and
 * close ends it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

import org.junit.After;
import org.junit.Test;

public class MyKalendarTest
{
	static final int A = 110;           // main.ini: channel 0 of the kalendar (mem address + 10)
	static final int STAV = A + 348;    // channel 1
	static final int MODE = STAV + 14;  // channel 2
	static final int B = 1010;          // second.ini: channel 0

	Program p;
	MyKalendar k;

	void start(String ini) throws Exception
	{
		p = new Program(ini);
		k = p.prvek(MyKalendar.class);
		// When isModeA is false, the test waits until isDisable clears before acting.
		if (!k.isModeA()) Program.cekej("first read", () -> !k.isDisable);
	}

	@After
	public void close() throws Exception
	{
		p.close();
	}

	static int profil(int j, int i)
	{
		// Example: profil(1, 2) = (28 + (8 + 2) × 4) × 2 = 136. Each line is 4 words, and a
		// profile has 8 lines.
		return (28 + (j * 8 + i) * 4) * 2;
	}

	static int cas(int h, int m)
	{
		// The hour goes in the high byte and the minute in the low byte. For example, cas(9, 30) =
		// 9 × 256 + 30 = 2334.
		return h * 256 + m;
	}

	// a click of the mouse on an arrow button, as AutoIncrement sees it
	static void sipka(Component b) throws Exception
	{
		// Press and release are sent at point (1, 1) with button 1 inside one event-thread task,
		// so the value has changed once naEDT returns.
		Program.naEDT(() -> {
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
			{
				b.dispatchEvent(new MouseEvent(b, id, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	// the up (2) or down (1) arrow of a profile line's time
	static Component casSipka(MyKalendar.PanelProfily.lineProfil line, int ktera)
	{
		return ((Container) line.getComponent(1)).getComponent(ktera);
	}

	@Test
	public void statusFollowsPlc() throws Exception
	{
		start("main.ini");
		// zapis writes consecutive 16-bit words from STAV on. The labels must then show what the
		// element read from them.
		p.zapis(STAV, 1112, cas(9, 30), 6, 1, 1, 1, 215);
		Program.cekej("status", () -> k.label_time.getText().equals("09:30"));
		assertEquals("pátek", k.label_den.getText());
		assertEquals("11.12. ", k.label_datum.getText());
		assertEquals("21.5, Komfort, Čerpadlo[běží],Ventil[zavřen],Alarm[-]", k.panelStav.panel_automat_hodnota.textLabel.getText());
		// Only the second word, the time, changes. The label must follow it within the cycles
		// cekej waits for.
		p.zapis(STAV + 2, cas(23, 5));
		Program.cekej("next cycle", () -> k.label_time.getText().equals("23:05"));
	}

	@Test
	public void automatAndManual() throws Exception
	{
		start("main.ini");
		Program.klik(k.panelStav.button_manual);
		// Choosing manual must show the manual panel and write 1 into the MODE word.
		Program.cekej("manual written", () -> k.panelStav.manual_panel.isVisible() && slovo(MODE) == 1);
		assertFalse(k.panelStav.panel_automat.isVisible());

		Program.klik(k.panelStav.manual_panel_hodnota.buttonLabel);
		// The first call only waits for the dialog to open. The second fetches it again to find
		// the save button.
		Program.dialog("Nastavení výstupní hodnoty");
		sipka(k.panelStav.manual_panel_hodnota.edit_hodnota.up);
		Program.klik(Program.najdi(Program.dialog("Nastavení výstupní hodnoty"), JButton.class, b -> b.getText().equals("Uložit")));
		// The stored word carries one decimal place: 51 in the PLC is shown as 5.1 on the button.
		Program.cekej("manual value written", () -> slovo(MODE + 6) == 51
				&& k.panelStav.manual_panel_hodnota.buttonLabel.getText().equals("5.1, Útlum, Čerpadlo[stojí],Ventil[zavřen],Alarm[-]"));

		Program.klik(k.panelStav.button_automat);
		Program.cekej("automat written", () -> k.panelStav.panel_automat.isVisible() && slovo(MODE) == 0);
		// A mode word changed in the PLC from outside must switch the panels back on the next
		// read.
		p.zapis(MODE, 1);
		Program.cekej("mode from outside", () -> k.panelStav.manual_panel.isVisible());
	}

	int slovo(int adresa)
	{
		try
		{
			return p.slovo(adresa);
		}
		catch (Exception e)
		{
			// The checked exception is wrapped, so slovo can be used inside BooleanSupplier
			// lambdas.
			throw new RuntimeException(e);
		}
	}

	@Test
	public void settingsInDialogReadEditWrite() throws Exception
	{
		start("main.ini");
		p.zapis(A, 2, 0x180, 0, 100, 0, 0, 0, 150);  // switch bits 7 and 8 stay as read
		p.zapis(A + profil(1, 0), cas(6, 0), 1, 1, 210, cas(8, 0), 0, 0, 180);
		for (int i = 2; i < 8; i++) p.zapis(A + profil(1, i), cas(17, 0), 3, 1, 220);
		// 156 * 2 addresses word 156 of channel 0, like the final × 2 in profil.
		p.zapis(A + 156 * 2, 2412, 201, 0, 0x180, 1, 150);
		assertTrue(k.isDisable);  // "Pracuji..." until channel 0 is read

		Program.klik(k.panelStav.button_vlastnosti);
		Dialog d = Program.dialog("Topení");
		assertTrue(d.isModal());
		// klik queues the click with invokeLater, so the modal dialog does not block the test
		// thread here.
		Program.cekej("read", () -> !k.isDisable && k.tabbedPane.getParent() == k.plochaKalendar);
		assertEquals(2, k.panelTyden.pondeli.prepinacprofilu.getProfil());
		assertEquals(0, k.panelTyden.utery.prepinacprofilu.getProfil());
		assertTrue(k.panelTyden.utery.zhodnota.buttonLabel.isVisible());
		assertFalse(k.panelTyden.pondeli.zhodnota.buttonLabel.isVisible());
		assertEquals("15.0, Útlum, Čerpadlo[stojí],Ventil[zavřen],Alarm[-]", k.panelTyden.utery.zhodnota.buttonLabel.getText());
		assertEquals("24.12.", k.panelDovolena.DOVOLENA1.oddo.dateOD.getText());
		assertEquals("2.1.", k.panelDovolena.DOVOLENA1.oddo.dateDO.getText());

		MyKalendar.PanelProfily.celyProfil profil2 = k.panelProfil.celyprofil[1];
		assertEquals(1, k.panelProfil.celyprofil[0].zobrazenychprofilu);
		assertEquals(3, profil2.zobrazenychprofilu);
		assertTrue(profil2.lineprofil[2].isVisible());
		assertFalse(profil2.lineprofil[3].isVisible());
		assertEquals("17:00", ((MyKalendar.miniLabelSHOW) ((Container) profil2.lineprofil[2].getComponent(1)).getComponent(0)).getText());

		sipka(casSipka(profil2.lineprofil[2], 2));
		Program.naEDT(() -> profil2.showPlus());
		assertTrue(profil2.lineprofil[3].isVisible());
		sipka(casSipka(profil2.lineprofil[3], 2));
		Program.klik(k.tlacitkoUloz);
		Program.cekej("written", () -> slovo(A + profil(1, 2)) == cas(17, 15) && slovo(A + profil(1, 7)) == cas(17, 30));
		// The switch bits 0x180 written at A + 2 and at word 159 must come back unchanged after
		// the write.
		assertEquals(0x180, slovo(A + 2));
		assertEquals(0x180, slovo(A + 159 * 2));
		Program.cekej("read back", () -> !k.isDisable);
		assertEquals(4, profil2.zobrazenychprofilu);

		// This edit is only local. Reading again must restore 6:00, and the PLC word never
		// changes.
		sipka(casSipka(profil2.lineprofil[0], 2));
		assertEquals(cas(6, 15), profil2.lineprofil[0].getCas(), 0);
		Program.klik(k.tlacitkoPrecti);
		Program.cekej("edits dropped", () -> profil2.lineprofil[0].getCas() == cas(6, 0));
		assertEquals(cas(6, 0), slovo(A + profil(1, 0)));
	}

	@Test
	public void timeArrowsStepAndWrap() throws Exception
	{
		start("second.ini");
		MyKalendar.PanelProfily.lineProfil line = k.panelProfil.celyprofil[0].lineprofil[0];
		// Each row holds a start time, an arrow (2 up, 1 down) and the expected time. 23:45 up
		// wraps to 0:00, 0:00 down wraps to 23:45, and 10:07 goes down to 10:00 and up to 10:15.
		int[][] kroky = { { cas(23, 45), 2, cas(0, 0) }, { cas(0, 0), 1, cas(23, 45) }, { cas(10, 7), 1, cas(10, 0) },
				{ cas(10, 7), 2, cas(10, 15) }, { cas(10, 0), 1, cas(9, 45) } };
		for (int[] krok : kroky)
		{
			Program.naEDT(() -> line.setCas(krok[0]));
			sipka(casSipka(line, krok[1]));
			assertEquals(krok[2], line.getCas(), 0);
		}
	}

	@Test
	public void linesShownAfterRead() throws Exception
	{
		start("second.ini");
		for (int i = 0; i < 8; i++) p.zapis(B + profil(2, i), cas(i, 0), 0, 0, 100);
		p.zapis(B + profil(3, 0), cas(1, 0), 0, 0, 100, cas(1, 0), 0, 0, 100, cas(2, 0), 0, 0, 100);
		Program.klik(k.tlacitkoPrecti);
		Program.cekej("read", () -> k.panelProfil.celyprofil[2].zobrazenychprofilu == 8);
		assertEquals(1, k.panelProfil.celyprofil[0].zobrazenychprofilu);
		assertEquals(4, k.panelProfil.celyprofil[3].zobrazenychprofilu);
	}

	@Test
	public void holidayDateWrittenAndRead() throws Exception
	{
		start("second.ini");
		// Words 2412 and 101 are shown as "24.12." and "1.1.". In the same way, "15.8." is written
		// back as 1508 at word 163.
		p.zapis(B + 162 * 2, 2412, 101);
		Program.klik(k.tlacitkoPrecti);
		MyKalendar.miniDatumOdDo oddo = k.panelDovolena.DOVOLENA2.oddo;
		Program.cekej("read", () -> oddo.dateOD.getText().equals("24.12."));
		assertEquals("1.1.", oddo.dateDO.getText());
		Program.naEDT(() -> {
			oddo.dateDO.setText("15.8.");
			try
			{
				oddo.dateDO.commitEdit();
			}
			catch (java.text.ParseException e)
			{
				throw new RuntimeException(e);
			}
		});
		Program.klik(k.tlacitkoUloz);
		Program.cekej("written", () -> slovo(B + 163 * 2) == 1508);
	}

	@Test
	public void valueKeptWithinMinAndMax() throws Exception
	{
		start("main.ini");
		MyKalendar.miniTeplotaOvladac hodnota = k.panelTyden.utery.zhodnota.edit_hodnota;
		// The test expects 35 to be held at 30, an up arrow at 30 to stay at 30.0, and two down
		// arrows from 5.1 to stop at 5.
		Program.naEDT(() -> hodnota.setTeplota(35));
		assertEquals(30, hodnota.getTeplota(), 0);
		sipka(hodnota.up);
		assertEquals("30.0", hodnota.getOvladacText());
		Program.naEDT(() -> hodnota.setTeplota(5.1));
		sipka(hodnota.down);
		sipka(hodnota.down);
		assertEquals(5, hodnota.getTeplota(), 1e-9);
	}

	@Test
	public void switchesBitmaskAndText() throws Exception
	{
		start("main.ini");
		MyKalendar.miniPrepinacOvladac prepinac = k.panelTyden.utery.zhodnota.edit_prepinac;
		// Bit 0 is Čerpadlo. Checking its box turns 0b1010 into 0b1011.
		Program.naEDT(() -> prepinac.setPrepinac((short) 0b1010));
		assertEquals("Čerpadlo[stojí],Ventil[otevřen],Alarm[x]", prepinac.getOvladacText());
		Checkbox cerpadlo = Program.najdi(prepinac, Checkbox.class, c -> c.getLabel().equals("Čerpadlo"));
		Program.naEDT(() -> {
			cerpadlo.setState(true);
			prepinac.itemStateChanged(new ItemEvent(cerpadlo, ItemEvent.ITEM_STATE_CHANGED, cerpadlo, ItemEvent.SELECTED));
		});
		assertEquals(0b1011, prepinac.getPrepinac());
	}
}
