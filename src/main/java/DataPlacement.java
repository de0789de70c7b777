/*
 * Turns an INI place value into a Rectangle and returns its size on request.
 */
import java.awt.Dimension;
import java.awt.Rectangle;

// kde prvek stoji na obrazovce, z INI: place=x,y,sirka,vyska
public class DataPlacement
{
	Rectangle rect = new Rectangle();

	public DataPlacement(String text)
	{
		String[] casti = text.split(",");
		// Each part is trimmed, so "10, 20, 100, 30" gives x 10, y 20, width 100, height 30.
		rect.setBounds(Integer.parseInt(casti[0].trim()), Integer.parseInt(casti[1].trim()),
				Integer.parseInt(casti[2].trim()), Integer.parseInt(casti[3].trim()));
	}

	public Dimension getDimension()
	{
		return rect.getSize();
	}
}
