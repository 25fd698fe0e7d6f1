/*
 * Builds the game screen, loads its key images and the digit sheet, then runs a loop that steps
 * the round with the real time between frames and repaints. run, paint and keyPressed all lock the
 * head, so stepping, painting and key handling never overlap.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's canvas: loads the screen's images, steps its round about every 50 ms and paints it
 * under a score line.
 */
public class DCHead extends Canvas implements Runnable {

	public static int screenWidth, screenHeight, keyCount;
	public BaseScreen screen;

	public DCHead() {
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		screen = new KeypadPuzzle(this);
		// setup runs before the loop below, which reads screen.keys and keyCount.
		screen.setup();
		screen.images = new Image[keyCount];
		try {
			for (int i = 0; i < keyCount; i++) {
				screen.images[i] = Image.createImage("/" + screen.keys[i] + ".png");
			}
			RandomSource.digitSheet = Image.createImage("/digits.png");
		} catch (IOException e) {
			// A missing image ends construction with an unchecked exception.
			throw new RuntimeException(e.toString());
		}
		// Leaves room for the score line at the top, drawn from y = 1 in the default font.
		screen.offsetY = Font.getDefaultFont().getHeight() + 2;
		screen.areaHeight = screenHeight - screen.offsetY;
		screen.start();
	}

	public void run() {
		long last = System.currentTimeMillis();
		while (true) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
			long now = System.currentTimeMillis();
			synchronized (this) {
				// Passes the measured gap, not 50, so a late wake-up moves the round on by more.
				screen.step((int) (now - last));
			}
			last = now;
			repaint();
		}
	}

	protected synchronized void paint(Graphics g) {
		g.setColor(0xffffb2);
		g.fillRect(0, 0, screenWidth, screenHeight);
		screen.paintBackground(g);
		screen.paint(g);
		screen.paintOverlay(g);
		// The hooks may leave a narrower clip; the score is drawn last, over the screen.
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(0x000000);
		g.drawString("" + screen.total, screenWidth / 2, 1, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Number keys give "0".."9"; the joystick gives "2", "4", "8", "6" as on the keypad.
	 */
	protected synchronized void keyPressed(int keyCode) {
		String k = "";
		// KEY_NUM0 to KEY_NUM9 are consecutive codes, so the difference is the digit.
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
			k = "" + (keyCode - KEY_NUM0);
		} else {
			int action = getGameAction(keyCode);
			if (action == UP) {
				k = "2";
			} else if (action == LEFT) {
				k = "4";
			} else if (action == DOWN) {
				k = "8";
			} else if (action == RIGHT) {
				k = "6";
			}
		}
		// Keys with no mapping stay "" and are still passed on.
		screen.keyInput(k);
	}
}
