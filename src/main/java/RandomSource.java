/*
 * Keeps one shared Random for the game and the digit sheet the head loads.
 */
import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * The game's random numbers, and the digit sheet that the head loads.
 */
public class RandomSource {

	public static Image digitSheet;
	private static Random random = new Random();

	/**
	 * Uniform in 0..n-1, and 0 when n is 0.
	 */
	public static int nextInt(int n) {
		// Random.nextInt rejects a bound below 1, so such n returns 0.
		if (n <= 0) {
			return 0;
		}
		return random.nextInt(n);
	}
}
