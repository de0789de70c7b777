// rozsah hodnoty z INI: min,max
public class DataMinMax
{
	/**
	 * The defaults span every finite double, so null text means no limit.
	 */
	double min = -Double.MAX_VALUE;
	double max = Double.MAX_VALUE;

	public DataMinMax(String text)
	{
		if (text != null)
		{
			String[] casti = text.split(",");
			// "0, 100" gives min 0 and max 100; both parts are required.
			min = Double.parseDouble(casti[0].trim());
			max = Double.parseDouble(casti[1].trim());
		}
	}

	public double getMin()
	{
		return min;
	}

	public double getMax()
	{
		return max;
	}
}
