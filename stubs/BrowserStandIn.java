// STAND-IN for the browser that hosts the applet (a host program this machine lacks). It does the
// host's part and no more: a window holding the applet; an AppletStub whose document base is the
// folder of the INI named on the command line and whose parameters come from the command line
// (ini = that INI's name, then name=value pairs); an AppletContext whose showDocument prints the
// URL and the target; then init() and start().
//   java -cp target/classes BrowserStandIn example/main.ini plcport=5010
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class BrowserStandIn
{
	public static void main(String[] args) throws Exception
	{
		File ini = new File(args[0]).getAbsoluteFile();
		URL base = ini.getParentFile().toURI().toURL();
		Map<String, String> param = new HashMap<String, String>();
		param.put("ini", ini.getName());
		for (int i = 1; i < args.length; i++)
		{
			String[] dvojice = args[i].split("=", 2);
			param.put(dvojice[0], dvojice[1]);
		}

		AppletContext context = (AppletContext) Proxy.newProxyInstance(BrowserStandIn.class.getClassLoader(),
				new Class<?>[] { AppletContext.class }, (proxy, m, a) -> {
					if (m.getName().equals("showDocument"))
					{
						System.out.println("showDocument " + a[0] + (a.length > 1 ? " " + a[1] : ""));
					}
					return null;
				});
		AppletStub stub = (AppletStub) Proxy.newProxyInstance(BrowserStandIn.class.getClassLoader(),
				new Class<?>[] { AppletStub.class }, (proxy, m, a) -> switch (m.getName()) {
					case "getDocumentBase", "getCodeBase" -> base;
					case "getParameter" -> param.get(a[0]);
					case "getAppletContext" -> context;
					case "isActive" -> true;
					default -> null;
				});

		VisXPort applet = new VisXPort();
		applet.setStub(stub);
		Frame frame = new Frame("VisXPort - " + args[0]);
		frame.add(applet);
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		applet.init();
		frame.pack();
		frame.setVisible(true);
		applet.start();
	}
}
