/*
 * Base of the screen elements. Init reads the element's INI section into the Data* helpers and its
 * colours. From the mem key it builds one read channel and a separate copy of it as the write
 * channel. It then places a JPanel and calls the subclass hooks. Read and write channels share the
 * index k, and DataMemREADcyklus skips a channel while its write copy is in process. Read results
 * reach the subclass through fillDataREAD on the Swing event thread.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

// zaklad vsech prvku obrazovky: data ze sekce INI, panel na miste prvku a kanaly dat z PLC
public abstract class MyBase
{
	VisXPort visXPort;
	int mujID;              // cislo prvku na jeho obrazovce
	JPanel panel;

	DataStringArray dataStringArray;
	DataStringValueArray dataStringValueArray;
	DataStringValueArray dataStringValueArray1;
	DataStringValueArray dataStringValueArray2;
	DataStringValueArray dataColorArray;     // hodnota,popredi|pozadi
	DataFormatPrint dataFormatPrint1;
	DataMinMax dataMinMax1;
	DataMem.Format dataMemFormat1;
	DataFont dataFont;
	DataPlacement dataPlacement;
	DataLook dataLook;
	Color colorForeground;
	Color colorBackground;

	/**
	 * Index k in both lists is the same channel. The W list holds separate DataMem copies, so the
	 * bytes fillDataWRITE prepares do not overwrite the last read data.
	 */
	ArrayList<DataMem> poleDataMem = new ArrayList<DataMem>();
	ArrayList<DataMem> poleDataMemW = new ArrayList<DataMem>();

	public MyBase(VisXPort visxport)
	{
		visXPort = visxport;
	}

	abstract void AddComponentsToPanel(JPanel panel);
	abstract void RegisterMyListeners();
	abstract void initUpdate();
	abstract void setColorBackground(Color colorBackground);
	abstract void setColorForeground(Color colorForeground);
	abstract void setEnabled(boolean b);
	abstract void updateFont();
	abstract void setVisible(boolean b);
	abstract String getNameWithID();
	protected abstract void fillDataREAD(int kanal, DataMem dm4read);
	protected abstract void fillDataWRITE(int kanal, DataMem dm4write);

	// precte svou sekci INI a vrati panel prvku na jeho miste
	JPanel Init(Map<String, String> sekce)
	{
		dataStringArray = new DataStringArray(sekce, "string");
		dataStringValueArray = new DataStringValueArray(sekce, "value");
		dataStringValueArray1 = new DataStringValueArray(sekce, "list");
		dataStringValueArray2 = new DataStringValueArray(sekce, "switch");
		dataColorArray = new DataStringValueArray(sekce, "color");
		dataFormatPrint1 = sekce.containsKey("print1") ? new DataFormatPrint(sekce.get("print1")) : new DataFormatPrint();
		dataMinMax1 = new DataMinMax(sekce.get("minmax1"));
		dataMemFormat1 = new DataMem.Format(sekce.getOrDefault("memformat1", "U0"));
		dataFont = new DataFont(sekce);
		dataPlacement = new DataPlacement(sekce.get("place"));
		dataLook = new DataLook(sekce);
		// The foreground defaults to black.
		colorForeground = getColor(sekce.getOrDefault("foreground", "#000000"), null);
		// With no background key, the empty text makes getColor return null.
		colorBackground = getColor(sekce.getOrDefault("background", ""), null);

		String mem = sekce.get("mem");   // plc,adresa,pocet polozek,bitu na polozku,format
		if (mem != null)
		{
			String[] c = mem.split(",");
			// Example "3,20,2,8,S1" gives PLC 3, address 20, 2 items of 8 bits, so 2 data bytes,
			// with format S1 for every item. A value with fewer than five parts throws.
			DataMem dm = new DataMem(this, Byte.parseByte(c[0].trim()), Integer.parseInt(c[1].trim()),
					Integer.parseInt(c[2].trim()), Byte.parseByte(c[3].trim()), new DataMem.Format(c[4].trim()));
			poleDataMem.add(dm);
			// The copy constructor gives the write channel its own Pointer, format array and data
			// array.
			poleDataMemW.add(new DataMem(dm));
		}

		panel = new JPanel(new BorderLayout());
		// The panel gets its bounds before AddComponentsToPanel receives it. The colour and font
		// hooks run only after the subclass has added its components.
		panel.setBounds(dataPlacement.rect);
		AddComponentsToPanel(panel);
		RegisterMyListeners();
		initUpdate();
		setColorForeground(colorForeground);
		setColorBackground(colorBackground);
		updateFont();
		return panel;
	}

	private static Color getColor(String text, Color vychozi)
	{
		// Empty text gives the fallback. Any other text goes to Color.decode, which throws
		// NumberFormatException on text it cannot parse.
		return text.isEmpty() ? vychozi : Color.decode(text);
	}

	// barvy nastavene pro hodnotu, jinak vlastni barvy prvku
	void UpdateColor(double value)
	{
		Color foreground = colorForeground;
		Color background = colorBackground;
		// The first entry whose value equals the value exactly wins. A sub-colour left empty falls
		// back to the element's own colour. If nothing matches, the element's own colours are set,
		// as for word 7 in labelFollowsPlcWord.
		for (int i = 0; i < dataColorArray.getSizeValue(); i++)
		{
			if (dataColorArray.getValue(i) == value)
			{
				foreground = getColor(dataColorArray.getStringSub(i, 0), colorForeground);
				background = getColor(dataColorArray.getStringSub(i, 1), colorBackground);
				break;
			}
		}
		setColorForeground(foreground);
		setColorBackground(background);
	}

	Frame findParentFrame()
	{
		Component c = panel;
		while (c != null && !(c instanceof Frame))
		{
			c = c.getParent();
		}
		// Returns null when the panel is not inside any Frame.
		return (Frame) c;
	}

	Dimension getDimension()
	{
		return dataPlacement.getDimension();
	}

	// jeden cyklus cteni: kanaly se styleREAD 2 vzdy, 1 jednou
	void DataMemREADcyklus() throws IOException
	{
		for (int k = 0; k < poleDataMem.size(); k++)
		{
			DataMem dm = poleDataMem.get(k);
			// While a write and its read-back run on their own thread, the cycle does not read
			// that channel too.
			if (dm.styleREAD > 0 && !poleDataMemW.get(k).channelInProcess)
			{
				DataMemREAD(k);
				// If DataMemREAD throws, this line is not reached, so a style-1 channel stays 1
				// and is tried again in the next cycle.
				if (dm.styleREAD == 1) dm.styleREAD = 0;
			}
		}
	}

	private void DataMemREAD(final int kanal) throws IOException
	{
		final DataMem dm = poleDataMem.get(kanal);
		// The data array is replaced by the bytes the PLC returned, so its length is what the PLC
		// sent.
		dm.data = visXPort.plc.read(dm.pointer.plc, dm.pointer.memaddr, dm.getCelkovaDelkaVBajtech());
		// dm is captured now, and the subclass gets it later on the event thread.
		SwingUtilities.invokeLater(() -> fillDataREAD(kanal, dm));
	}

	void DataMemREADasynchron(final int kanal)
	{
		new Thread(() -> {
			try
			{
				DataMemREAD(kanal);
			}
			catch (IOException e)
			{
				// The error is only printed. The channel is read again on the next request.
				System.out.println("PLC ERROR " + getNameWithID() + ": " + e.getMessage());
			}
		}).start();
	}

	// zapise kanal do PLC a precte ho zpet
	void DataMemWRITEasynchron(final int kanal)
	{
		final DataMem dm = poleDataMemW.get(kanal);
		// The flag is set before the thread starts, so a cycle running at the same time already
		// skips this channel.
		dm.channelInProcess = true;
		new Thread(() -> {
			try
			{
				// fillDataWRITE runs on this new thread, not on the event thread.
				fillDataWRITE(kanal, dm);
				visXPort.plc.write(dm.pointer.plc, dm.pointer.memaddr, dm.data);
				DataMemREAD(kanal);
			}
			catch (IOException e)
			{
				System.out.println("PLC ERROR " + getNameWithID() + ": " + e.getMessage());
			}
			finally
			{
				// finally clears the flag even when the write or the read-back fails, so cyclic
				// reading of the channel resumes.
				dm.channelInProcess = false;
			}
		}).start();
	}
}
