/*
 * Runs one round of a puzzle whose levels come from a subclass's hooks. keyInput collects keys in
 * mode 11 and judges the full answer; step then times the slide against timeLimit and calls
 * advance for the next level.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A game screen and its round: the head feeds it keys and time, the screen's hooks make and draw
 * the puzzles. Mode 11 takes the player's answer; any other mode is the slide to the next puzzle.
 */
public abstract class BaseScreen {

	public DCHead head;
	public int keys[];
	public Image images[];
	public boolean enabled, finished;
	public int timeLimit, elapsed, tickCounter, mode, level, score, offsetY, areaHeight;
	public String expected, input = "";
	// Sum of the scores of right answers, shown by the head.
	public int total;

	public BaseScreen(DCHead d) {
		head = d;
	}

	public abstract void setup();

	public abstract void tick(int ms, int time);

	public abstract void advance();

	public abstract void setInput(boolean right);

	public abstract void paint(Graphics g);

	public abstract void paintOverlay(Graphics g);

	public abstract void paintBackground(Graphics g);

	public abstract boolean onKeyInput(String k);

	/**
	 * Starts the round at level 0, after setup.
	 */
	public void start() {
		level = 0;
		input = "";
		advance();
		// Set after advance, so mode is 11 whatever advance leaves in it.
		mode = 11;
	}

	/**
	 * Takes a key in mode 11. Once input is as long as expected, it is judged and the slide begins.
	 */
	public void keyInput(String k) {
		if (!enabled || mode != 11 || !onKeyInput(k)) {
			return;
		}
		input += k;
		// Judging waits for the full length, so a wrong first key is only caught with the last
		// one.
		if (input.length() >= expected.length()) {
			boolean right = input.equals(expected);
			setInput(right);
			if (right) {
				total += score;
			}
			mode = 12;
			// The slide's clock is reset here, not in step, so each slide runs its full timeLimit.
			elapsed = 0;
		}
	}

	/**
	 * Moves the round on by ms milliseconds. The slide ends at timeLimit with the next puzzle.
	 */
	public void step(int ms) {
		tickCounter += ms;
		tick(ms, tickCounter);
		if (mode != 11) {
			elapsed += ms;
			// With timeLimit 500 and 50 ms steps, the tenth step after the answer reaches 500 and
			// starts the next level.
			if (elapsed >= timeLimit) {
				level++;
				input = "";
				advance();
				mode = 11;
			}
		}
	}

	/**
	 * "0".."9" give 0..9, anything else -1.
	 */
	public int keyNumber(String k) {
		if (k.length() == 1 && k.charAt(0) >= '0' && k.charAt(0) <= '9') {
			return k.charAt(0) - '0';
		}
		return -1;
	}

	/**
	 * sheet is a 5-by-2 grid of digits, and digit d is column d % 5, row d / 5. The clip is reset
	 * to the full screen afterwards.
	 */
	public void drawDigit(Graphics g, int digit, Image sheet, int x, int y) {
		g.setClip(x, y, sheet.getWidth() / 5, sheet.getHeight() / 2);
		// Shifting the sheet puts the wanted cell under the clip: on a 100-by-40 sheet, digit 7 is
		// drawn at x - 40, y - 20 within a 20-by-20 clip.
		g.drawImage(sheet, x - ((digit % 5) * sheet.getWidth() / 5),
				y - ((digit / 5) * sheet.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, DCHead.screenWidth, DCHead.screenHeight);
	}
}
