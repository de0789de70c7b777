/*
 * Shows one of several texts in a centred label, chosen by an incoming numeric value. fillDataREAD
 * looks that value up in a value-to-string table, falls back to a default string or to an empty
 * one, and then updates the text, font and colour. The label sits inside a panel that draws a
 * one-pixel frame in the label's foreground colour, unless printNoBorder is set.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

import javax.swing.JPanel;

public class MyLabelMulty extends MyBase
{
   RamovaciPanel border;

	/**
	 * The insets reserve the pixel that paint uses for the frame, so the label does not cover the
	 * rectangle.
	 */
	class RamovaciPanel extends Panel
	{
	   private static final int OKRAJ=1; //sirka ramecku
	   
	   @Override
	   public Insets getInsets()
	   {
		   int okraj;
		   if (!dataLook.printNoBorder)
		   {
	    	   okraj=OKRAJ; // 1
		   }
		   else
		   {
			  okraj=0;			   
		   }
		   return new Insets(okraj,okraj,okraj,okraj); // tlusteni okraje
	   }
	   
	   public void paint(Graphics g)
	   {
		   if (!dataLook.printNoBorder)
		   {
		    Dimension d=getSize();
            g.setColor(label.getForeground()); 
		    // The width and height are reduced by one so that the right and bottom edges fall
		    // inside the panel.
		    g.drawRect(0,0,d.width-1,d.height-1);
		   }
	   }
	}   
	Label label=new Label("",Label.CENTER);
	private static String baseName = "labelmulty";
	
    /**
     * Returns a new label only for the exact name "labelmulty", and null otherwise.
     */
    public static MyLabelMulty getNewObjectByName(String name, VisXPort visxport)
    {
    	if (name.equals(baseName))
    	{
    		return new MyLabelMulty(visxport);
    	}
		return null;
    }	
	
	public MyLabelMulty(VisXPort visxport)
	{
		super(visxport);
		
		border=new RamovaciPanel();  
		border.setLayout(new BorderLayout());
		border.add(label,BorderLayout.CENTER);
	}
	  
	void AddComponentsToPanel(JPanel panel) 
	{
		// The frame panel is added rather than the bare label, so the border and the label move
		// and hide together.
		panel.add(border,BorderLayout.CENTER);
	}	
	private void SetTextAccFont(String newtext)
	{
		String text=label.getText();
		System.out.println("--------------------------------------------------------------------------------------");
		System.out.println("stavajici >"+text+"<");
		System.out.println("novy >"+newtext+"<");
		System.out.println("--------------------------------------------------------------------------------------");
		if (newtext==null)
		{
			return;
		}
		if (text==null || newtext.compareTo(text) != 0)
		{
			label.setText(newtext);
			updateFont();
		}
	}		
	void RegisterMyListeners() 
	{
	}
	void setColorBackground(Color colorBackground)
	{
		label.setBackground(colorBackground);
	}
	void setColorForeground(Color colorForeground)
	{
		label.setForeground(colorForeground);
	}	
	void setEnabled(boolean b)
	{
		label.setEnabled(b);
	}	
	void updateFont()
	{
		label.setFont(dataFont.GetFont(label,label.getText(),dataPlacement.getDimension()));
	}	
	void setVisible(boolean b)
	{
		// Hiding the frame panel also hides the label it contains.
		border.setVisible(b);
	}
	void initUpdate()
	{
		label.setAlignment(dataFont.labelAlignment);
		// Sets the static text from slot 0 directly, without the change check or font
		// recalculation done in SetTextAccFont.
		label.setText(dataStringArray.getString(0));
	}

	public String getNameWithID()
	{
		return String.format("%s(%d)",baseName,mujID);
	}	
	
	protected void fillDataREAD(int kanal, DataMem dm4read)
	{
		// Only the first REAL value of the channel is used. The kanal argument does not affect the
		// lookup.
		double value=dm4read.getDataREAL(0);
		
        String text=null;
        // budou se prohledavat jednotlive hodnoty stringArrayValue
		for(int i=0; i<dataStringValueArray.getSizeValue();i++)
		{
			// The match uses exact double equality, and the first matching entry wins. With values
			// 0 and 1 mapped to "Off" and "On", a reading of 1.0 shows "On", while 0.999 finds no
			// match.
			if (dataStringValueArray.getValue(i)==value)
			{
				text=dataStringValueArray.getString(i);
				break;
			}
		}

		if (text==null &&  dataStringValueArray.IsDefaultString())
		{
			text=dataStringValueArray.getDefaultString();
		}
		
		// With no match and no default, the text is cleared rather than left unchanged, because
		// SetTextAccFont ignores null.
		if (text==null)
		{
			text="";
		}
		
		SetTextAccFont(text);
		
		UpdateColor(value); // barvicku updatujem tady
	}
	
	@Override
	protected void fillDataWRITE(int kanal, DataMem dm4write)
	{
		
	}		

}
