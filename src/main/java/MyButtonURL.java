/*
 * Puts a clickable AWT button on a panel and, when it is pressed, acts according to the first
 * character of a configured type string. 'A' opens a web address in the applet's parent frame, 'B'
 * and 'D' reload the main INI setup, and 'C' opens a dialog. The caption, link, dialog title and
 * type are read from slots 0 to 3 of the shared string array. The button is created with the
 * placeholder label "xxx", which initUpdate replaces; the listener takes effect only once
 * RegisterMyListeners has run.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MyButtonURL extends MyBase
{
	Button button = new Button("xxx");
	
	private static String baseName = "buttonURL";
	
    /**
     * Returns an instance only when the name equals "buttonURL" exactly, and null otherwise, so a
     * caller can try each control's factory in turn.
     */
    public static MyButtonURL getNewObjectByName(String name, VisXPort visxport)
    {
    	if (name.equals(baseName))
    	{
    		return new MyButtonURL(visxport);
    	}
		return null;
    	
    }	
	
    class ButtonUdalost implements ActionListener 
    {
     public void actionPerformed(ActionEvent e) 
     {
       System.out.println("stisknuto ButtonURL:"+getLabelOdkaz()+" typ:"+getLabelTypOdkaz() );
       // Only the first character of the type is checked. Any string starting with 'A' takes this
       // branch.
       if (getLabelTypOdkaz().charAt(0)=='A') 
       {
         try
          {
       	 	 String www;
       	 	 String Web_odkaz = getLabelOdkaz();
       	 	 // A link shorter than three characters throws here and ends up in the catch block
       	 	 // below, which shows the error dialog.
       	 	 www=Web_odkaz.substring(0,3);
       	 	 
       	 	 // pokud zacina www nebo cislo
       	 	 if (www.compareToIgnoreCase("www")==0 || ( (Web_odkaz.charAt(0)>='0') && (Web_odkaz.charAt(0)<='9')))
       	 	 {
       	 		 Web_odkaz="http://"+Web_odkaz;
       	 	 }
       	 	 else
       	 	 {
       	 		 // Any other link is resolved to an absolute URL by visXPort, so a relative path
       	 		 // such as "page.html" is supported.
       	 		 URL url=visXPort.getAbsUrl(getLabelOdkaz()); 
                 Web_odkaz=url.toString();  
       	 	 }
       	 	 
       	 	 String typ_okna="_parent";
       	 	 System.out.println("URL:"+Web_odkaz+" typ:"+typ_okna);
       	 	 URL kam =new URL(Web_odkaz);
         	 visXPort.getAppletContext().showDocument(kam,typ_okna);
          }
          catch (Exception ex)
          {
              // Both a malformed URL and a failed resolution end up here and are shown to the user
              // rather than propagated.
              JOptionPane.showMessageDialog(null, "URL ERROR:"+ex.getMessage());
        	  System.out.println("URL ERROR:"+ex.getMessage());
          }	
         }
       if (getLabelTypOdkaz().charAt(0)=='B') 
       {
       	visXPort.reloadMainINI(getLabelOdkaz());
       }  
       
       if (getLabelTypOdkaz().charAt(0)=='C') 
       {
		Frame frame=findParentFrame();
		DialogPack dialogPack=new DialogPack(frame,visXPort,getLabelDlgTitle(),getLabelOdkaz());
		dialogPack.show();
       }
       
       if (getLabelTypOdkaz().charAt(0)=='D') 
       {
       	// Type 'D' passes null instead of the link, unlike 'B'.
       	visXPort.reloadMainINI(null);
       }       
     } 
    }
	  
	public MyButtonURL(VisXPort visxport)
	{ super(visxport);
	}
	
	  
    private String getLabelDlgTitle()
    {
      return dataStringArray.getString(0);
    }
  
    private String getLabelButton()
    {
      return dataStringArray.getString(1);
    }

    private String getLabelOdkaz()
    {
      return dataStringArray.getString(2);
    }
    
    private String getLabelTypOdkaz()
    {
      return dataStringArray.getString(3);
    }
    
	void AddComponentsToPanel(JPanel panel) 
	{
		panel.add(button);
	
	}	
    ButtonUdalost buttonUdalost = new ButtonUdalost();      //deklarace procedury reagujici na klikani  
	void RegisterMyListeners() 
	{
		button.addActionListener(buttonUdalost);	
	}
	
	void initUpdate()
	{
		SetTextAccFont(getLabelButton());
		// A 'D' button is disabled when listBackPath reports no back path.
		if ((getLabelTypOdkaz().charAt(0)=='D') && !visXPort.listBackPath.isBackPath() )
	     {
		  button.setEnabled(false);
	     }
		
		setVisible(true);
	}
	void setColorBackground(Color colorBackground)
	{
		button.setBackground(colorBackground);
	}
	void setColorForeground(Color colorForeground)
	{
		button.setForeground(colorForeground);
	}
	void setEnabled(boolean b)
	{

	}	
	void updateFont()
	{
		button.setFont(dataFont.GetFont(button,button.getLabel(),getDimension()));
	}
	void setVisible(boolean b)
	{
		button.setVisible(b);
	}

	/**
	 * A null text leaves the label as it is. The font is recomputed only when the text actually
	 * changes, because its size depends on the text.
	 */
	private void SetTextAccFont(String newtext)
	{
		String text=button.getLabel();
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
			button.setLabel(newtext);
			updateFont();	
		}
	}	
	public String getNameWithID()
	{
		// For example, with mujID 3 this gives "buttonURL(3)".
		return String.format("%s(%d)",baseName,mujID);
	}


	@Override
	protected void fillDataREAD(int kanal, DataMem dm4read)
	{
		
	}
	@Override
	protected void fillDataWRITE(int kanal, DataMem dm4write)
	{
		
	}
}
