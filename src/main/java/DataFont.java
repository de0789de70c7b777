/*
 * Reads a screen element's font name, style, size and label alignment from its INI section.
 * GetFont returns that font, shrunk one point at a time until the given text fits a component of
 * the given size.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Label;
import java.util.Map;

// pismo prvku z INI: font=jmeno,styl(plain/bold/italic/bolditalic),velikost  align=left/center/right
public class DataFont
{
	private static final int OKRAJ = 8; // misto pro okraje komponenty

	String jmeno = "Dialog";
	int styl = Font.PLAIN;
	int velikost = 12;
	int labelAlignment = Label.CENTER;

	public DataFont(Map<String, String> sekce)
	{
		String font = sekce.get("font");
		if (font != null)
		{
			String[] casti = font.split(",");
			jmeno = casti[0].trim();
			// Style words are matched as substrings, so "bolditalic" gives BOLD|ITALIC, while
			// "plain" or any other word gives 0, which is Font.PLAIN. A font value with fewer than
			// three comma parts throws ArrayIndexOutOfBoundsException.
			styl = (casti[1].contains("bold") ? Font.BOLD : 0) | (casti[1].contains("italic") ? Font.ITALIC : 0);
			velikost = Integer.parseInt(casti[2].trim());
		}
		String align = sekce.getOrDefault("align", "center");
		if (align.equals("left")) labelAlignment = Label.LEFT;
		if (align.equals("right")) labelAlignment = Label.RIGHT;
	}

	// nastavene pismo, zmensene tak, aby se text vesel do rozmeru
	public Font GetFont(Component c, String text, Dimension d)
	{
		Font font = new Font(jmeno, styl, velikost);
		// With velikost 12, size 12 is checked first, then 11, 10 and so on. The last font built,
		// size 2, is returned without a check, even if the text still does not fit.
		for (int size = velikost - 1; size > 1; size--)
		{
			FontMetrics fm = c.getFontMetrics(font);
			// Only the width gives up OKRAJ pixels for the component's edges. The line height must
			// fit the full height.
			if (fm.stringWidth(text) <= d.width - OKRAJ && fm.getHeight() <= d.height)
			{
				break;
			}
			font = new Font(jmeno, styl, size);
		}
		return font;
	}
}
