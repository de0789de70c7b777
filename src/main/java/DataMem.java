// jeden kanal dat prvku: pole polozek (slov PLC) od adresy pointer.memaddr v PLC cislo pointer.plc
public class DataMem
{
	enum DIRECTION { ReadData, WriteData }

	static class Pointer
	{
		byte plc;
		int memaddr;
	}

	// jak se jedno slovo PLC prevede na cislo: S = se znamenkem, U = bez znamenka, cislice = pocet desetinnych mist
	static class Format
	{
		boolean signed;
		int decimal;

		Format(String text)
		{
			signed = text.toUpperCase().startsWith("S");
			decimal = text.length() > 1 ? Integer.parseInt(text.substring(1)) : 0;
		}
	}

	Pointer pointer = new Pointer();
	Format[] format;
	byte bitsPerItem;
	byte[] data;

	int styleREAD = 2;             // 2 cist kazdy cyklus, 1 jednou, 0 necist
	DIRECTION direction = DIRECTION.ReadData;
	boolean channelInProcess = false;  // probiha zapis a zpetne cteni

	public DataMem(MyBase prvek, byte plc, int memaddr, int pocet, byte bity, Format f)
	{
		pointer.plc = plc;
		pointer.memaddr = memaddr;
		bitsPerItem = bity;
		format = new Format[pocet];
		java.util.Arrays.fill(format, f);
		data = new byte[pocet * (bity / 8)];
	}

	public DataMem(DataMem dm)
	{
		this(null, dm.pointer.plc, dm.pointer.memaddr, dm.format.length, dm.bitsPerItem, null);
		format = dm.format.clone();
		data = dm.data.clone();
		styleREAD = dm.styleREAD;
	}

	public static DataMem IndirectPole(MyBase prvek, byte plc, int memaddr, int pocet, byte bity)
	{
		return new DataMem(prvek, plc, memaddr, pocet, bity, new Format("U0"));
	}

	public int getCelkovaDelkaVBajtech()
	{
		return data.length;
	}

	public double getDataREAL(int i)
	{
		int bajtu = bitsPerItem / 8;
		long slovo = 0;
		for (int b = 0; b < bajtu; b++)
		{
			slovo = (slovo << 8) | (data[i * bajtu + b] & 0xff);
		}
		if (format[i].signed && slovo >= (1L << (bitsPerItem - 1)))
		{
			slovo -= 1L << bitsPerItem;
		}
		return slovo / Math.pow(10, format[i].decimal);
	}

	public void setDataREAL(int i, double value)
	{
		int bajtu = bitsPerItem / 8;
		long slovo = Math.round(value * Math.pow(10, format[i].decimal));
		for (int b = bajtu - 1; b >= 0; b--)
		{
			data[i * bajtu + b] = (byte) slovo;
			slovo >>= 8;
		}
	}
}
