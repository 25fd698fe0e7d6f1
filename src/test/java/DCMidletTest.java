/*
 * Starts the MIDlet in a headless emulator, answers the first puzzle through the canvas key
 * handler and checks that a pause and resume keep the same head.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class DCMidletTest {

	@Test
	public void startsPlaysAndPaintsInTheEmulator() throws InterruptedException {
		System.setProperty("java.awt.headless", "true");
		org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "DCMidlet"});
		// The emulator starts the MIDlet on a thread of its own.
		Object current = null;
		// Polls up to 100 times, 100 ms apart, until the head is the current displayable.
		for (int i = 0; i < 100 && !(current instanceof DCHead); i++) {
			Thread.sleep(100);
			MIDlet midlet = MIDletBridge.getCurrentMIDlet();
			current = midlet == null ? null : Display.getDisplay(midlet).getCurrent();
		}
		DCHead head = (DCHead) current;
		Image offscreen = Image.createImage(DCHead.screenWidth, DCHead.screenHeight);
		// Holding the head's lock keeps the game loop from stepping the round between these calls.
		synchronized (head) {
			head.paint(offscreen.getGraphics());
			head.keyPressed(Canvas.KEY_NUM5);
			assertEquals("", head.screen.input);
			for (int i = 0; i < 2; i++) {
				// Turns each expected character back into a key code, so the canvas key mapping is
				// exercised too.
				head.keyPressed(Canvas.KEY_NUM0 + head.screen.keyNumber(head.screen.expected.substring(i, i + 1)));
			}
			assertEquals(head.screen.score, head.screen.total);
			assertTrue(head.screen.mode != 11);
			head.paint(offscreen.getGraphics());
		}
		// A resume shows the same head and game, not a new one.
		DCMidlet midlet = (DCMidlet) MIDletBridge.getCurrentMIDlet();
		midlet.pauseApp();
		midlet.startApp();
		assertTrue(Display.getDisplay(midlet).getCurrent() == head);
	}
}
