/*
 * Modal dialog showing either a screen built from an INI file or a given panel. Both public
 * constructors go through the private one, which registers a listener: on open the dialog's
 * elements join VisXPort.ctenePrvky so the read thread polls them, and on close they are removed
 * again. With a given panel the element list stays empty, so nothing is polled.
 */
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

// modalni dialog: obrazovka z INI (jeji prvky se ctou, dokud je otevreny), nebo dany panel
public class DialogPack extends Dialog
{
	VisXPort visXPort;
	List<MyBase> prvky = new ArrayList<MyBase>();

	public DialogPack(Frame frame, VisXPort visXPort, String titulek, String ini)
	{
		this(frame, visXPort, titulek);
		Panel plocha = new Panel(null);
		prvky = visXPort.nactiObrazovku(ini, plocha);
		add(plocha);
		// pack sizes the dialog from the preferred size that nactiObrazovku set from the screen
		// section.
		pack();
		setLocationRelativeTo(frame);
	}

	public DialogPack(Frame frame, VisXPort visXPort, String titulek, Panel panel, Dimension size)
	{
		this(frame, visXPort, titulek);
		add(panel);
		setSize(size);
		setLocationRelativeTo(frame);
	}

	private DialogPack(Frame frame, VisXPort visxport, String titulek)
	{
		super(frame, titulek, true);
		visXPort = visxport;
		addWindowListener(new WindowAdapter()
		{
			public void windowOpened(WindowEvent e)
			{
				// The listener reads prvky only when fired, after the INI constructor has replaced
				// the list, so the loaded elements are the ones added.
				visXPort.ctenePrvky.addAll(prvky);
			}

			public void windowClosing(WindowEvent e)
			{
				// dispose leads to windowClosed, which takes the elements back out of polling.
				dispose();
			}

			public void windowClosed(WindowEvent e)
			{
				visXPort.ctenePrvky.removeAll(prvky);
			}
		});
	}
}
