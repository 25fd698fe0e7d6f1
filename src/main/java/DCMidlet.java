import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet: shows the head and starts its loop.
 */
public class DCMidlet extends MIDlet {

	protected void startApp() {
		DCHead head = new DCHead();
		Display.getDisplay(this).setCurrent(head);
		new Thread(head).start();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
