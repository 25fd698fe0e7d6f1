/*
 * Checks the rows that KeypadPuzzle makes at each level, and the answer and score of one set row.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KeypadPuzzleTest {

	// Counts the operator pairs (*, /, + or - first, then + or -) that reach the row's result.
	private static int pairsReaching(int n[]) {
		int first[] = {n[0] + n[2], n[0] - n[2], n[0] * n[2], n[0] / n[2]};
		int k = 0;
		for (int i = 0; i < 4; i++) {
			k += (first[i] + n[4] == n[5] ? 1 : 0) + (first[i] - n[4] == n[5] ? 1 : 0);
		}
		return k;
	}

	private static void checkRow(int n[], int level) {
		assertEquals(1, pairsReaching(n));
		assertTrue(n[0] >= 2 && n[2] >= 2 && n[4] >= 2 && n[5] <= 99);
		if (level < 4) {
			assertTrue(n[1] < 2 && n[3] < 2);
		}
		if (level < 2) {
			assertEquals(n[1], n[3]);
		}
	}

	@Test
	public void rowsKeepTheRulesOfTheirLevel() {
		int twoSubtractions = 0;
		for (int round = 0; round < 200; round++) {
			KeypadPuzzle p = new KeypadPuzzle(null);
			p.setup();
			// made[y] is the level that row y was made at.
			int made[] = {0, 0, 1, 2};
			for (int level = 0; level < 6; level++) {
				p.level = level;
				p.advance();
				if (level > 0) {
					made = new int[] {0, made[2], made[3], level + 2};
				}
				for (int y = 1; y < 4; y++) {
					checkRow(p.numbers[y], made[y]);
					if (made[y] < 2 && p.numbers[y][1] == 1) {
						twoSubtractions++;
					}
				}
				// The answer is the keypad keys of row 1's two operator indices, in order.
				assertEquals("" + "2846".charAt(p.numbers[1][1]) + "2846".charAt(p.numbers[1][3]), p.expected);
			}
		}
		// Over 200 rounds at least one early row must have both operator indices 1.
		assertTrue(twoSubtractions > 0);
	}

	@Test
	public void scoreOfTheCommentsExample() {
		KeypadPuzzle p = new KeypadPuzzle(null);
		p.setup();
		p.advance();
		p.numbers[2] = new int[] {12, 2, 3, 0, 4, 40, 6};
		p.level = 1;
		p.advance();
		assertEquals("42", p.expected);
		assertEquals(7, p.score);
	}
}
