import java.util.Map;

// vzhled prvku z INI: noborder=1 bez ramecku
public class DataLook
{
	boolean printNoBorder;

	public DataLook(Map<String, String> sekce)
	{
		printNoBorder = "1".equals(sekce.get("noborder"));
	}
}
