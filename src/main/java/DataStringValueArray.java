/*
 * Built on DataStringArray: each numbered entry is split at its first comma into a number in
 * hodnoty and text left in texty at the same index, plus an optional fallback text under the key
 * with ".default".
 */
import java.util.ArrayList;
import java.util.Map;

// dvojice hodnota/text z INI: klice value0=1,text ... a nepovinny value.default=text
// text muze mit casti oddelene |, napr. popis|zapnuto|vypnuto
public class DataStringValueArray
{
	ArrayList<Double> hodnoty = new ArrayList<Double>();
	DataStringArray texty;
	String defaultString;

	public DataStringValueArray(Map<String, String> sekce, String klic)
	{
		texty = new DataStringArray(sekce, klic);
		for (int i = 0; i < texty.pole.size(); i++)
		{
			// Limit 2 keeps later commas in the text, so "1,on, off" gives value 1 and text "on,
			// off"; a non-numeric value part throws.
			String[] dvojice = texty.pole.get(i).split(",", 2);
			hodnoty.add(Double.parseDouble(dvojice[0].trim()));
			texty.pole.set(i, dvojice.length > 1 ? dvojice[1] : "");
		}
		defaultString = sekce.get(klic + ".default");
	}

	public int getSizeValue()
	{
		return hodnoty.size();
	}

	public double getValue(int i)
	{
		return i < hodnoty.size() ? hodnoty.get(i) : 0;
	}

	public String getString(int i)
	{
		return texty.getString(i);
	}

	public String getStringSub(int i, int k)
	{
		// "popis|zapnuto|vypnuto" with k 1 gives "zapnuto"; k 3 gives "".
		String[] casti = getString(i).split("\\|");
		return k < casti.length ? casti[k] : "";
	}

	public boolean IsDefaultString()
	{
		return defaultString != null;
	}

	public String getDefaultString()
	{
		return defaultString;
	}
}
