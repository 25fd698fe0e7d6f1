/*
 * Creates the head and its loop thread on the first start only, so a resume neither builds a new
 * game nor starts a second loop.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet: shows the head and starts its loop, once; a resume shows the same head.
 */
public class DCMidlet extends MIDlet {

	private DCHead head;

	protected void startApp() {
		if (head == null) {
			head = new DCHead();
			new Thread(head).start();
		}
		Display.getDisplay(this).setCurrent(head);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
