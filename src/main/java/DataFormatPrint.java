import java.math.BigDecimal;
import java.util.Locale;

// tisk cisla: floatdecimal desetinnych mist (-1 jen kolik je treba), doplneno nulami zleva na minlen znaku
public class DataFormatPrint
{
	byte floatdecimal = -1;
	int minlen = 0;

	public DataFormatPrint()
	{
	}

	// z INI: desetinna mista[,minlen]
	public DataFormatPrint(String text)
	{
		String[] casti = text.split(",");
		floatdecimal = Byte.parseByte(casti[0].trim());
		if (casti.length > 1) minlen = Integer.parseInt(casti[1].trim());
	}

	public String RealNaText(double value)
	{
		String text;
		if (floatdecimal < 0)
		{
			text = BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
		}
		else
		{
			text = String.format(Locale.ROOT, "%." + floatdecimal + "f", value);
		}
		while (text.length() < minlen)
		{
			text = "0" + text;
		}
		return text;
	}
}
