/*
 * Plays a keypad puzzle round without a canvas: a right answer, then a wrong one with rejected and
 * late keys.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class BaseScreenTest {

	private static KeypadPuzzle started() {
		KeypadPuzzle p = new KeypadPuzzle(null);
		p.setup();
		p.start();
		return p;
	}

	@Test
	public void roundPlayedRight() {
		KeypadPuzzle p = started();
		int next[] = p.numbers[2];
		int score = p.score;
		p.keyInput(p.expected.substring(0, 1));
		p.keyInput(p.expected.substring(1));
		assertEquals(7, p.numbers[1][6]);
		assertEquals(score, p.total);
		// Steps just short of timeLimit: with 500 it makes nine steps, 450 ms, so the level is
		// still 0 until the next step.
		for (int t = 50; t < p.timeLimit; t += 50) {
			p.step(50);
		}
		assertEquals(0, p.level);
		p.step(50);
		assertEquals(1, p.level);
		assertSame(next, p.numbers[1]);
		assertEquals("", p.input);
		assertEquals(11, p.mode);
	}

	@Test
	public void wrongOtherAndLateKeys() {
		KeypadPuzzle p = started();
		p.keyInput("5");
		assertEquals("", p.input);
		// The first key already differs from expected, so the answer is wrong whatever the second
		// key is.
		String wrong = p.expected.startsWith("2") ? "88" : "22";
		p.keyInput(wrong.substring(0, 1));
		p.keyInput("5");
		assertEquals(wrong.substring(0, 1), p.input);
		p.keyInput(wrong.substring(1));
		assertEquals(8, p.numbers[1][6]);
		assertEquals(0, p.total);
		// During the slide keys are ignored.
		p.keyInput(p.expected.substring(0, 1));
		assertEquals(wrong, p.input);
		assertEquals(0, p.total);
	}
}
