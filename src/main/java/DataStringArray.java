/*
 * Collects an INI section's numbered strings in index order; reads past the end give empty text
 * and unparsable numbers give 0.
 */
import java.util.ArrayList;
import java.util.Map;

// retezce prvku z INI: klice string0, string1, ...
public class DataStringArray
{
	ArrayList<String> pole = new ArrayList<String>();

	public DataStringArray(Map<String, String> sekce, String klic)
	{
		// Stops at the first missing index, so string0 and string2 without string1 keeps only
		// string0.
		for (int i = 0; sekce.containsKey(klic + i); i++)
		{
			pole.add(sekce.get(klic + i));
		}
	}

	public String getString(int i)
	{
		return i < pole.size() ? pole.get(i) : "";
	}

	public double getReal(int i)
	{
		try
		{
			return Double.parseDouble(getString(i));
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
