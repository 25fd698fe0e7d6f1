/*
 * Runs an arithmetic puzzle in which each row is an equation with two hidden operators and the
 * player enters them as direction digits. advance shifts a four-row window of rows built by
 * genNumbers and derives the expected answer and score from the current row. setInput writes the
 * player's digits back into that row. paint then draws the rows and the arrow pad from the shared
 * numbers array, input, mode and timing fields. onKeyInput and tick drive the short highlight of
 * the last pressed arrow.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class KeypadPuzzle extends BaseScreen {

	public final static int keyCodes[] = {65555, 65556, 65554, 65558, 65557, 65560};
	// row: operand, operator, operand, operator, operand, result, state
	public int numbers[][] = new int[4][7];
	/**
	 * Player input padded with "?" to two characters, e.g. "2" becomes "2?".
	 */
	public String x;
	/**
	 * Milliseconds left on the arrow highlight; set by onKeyInput, counted down by tick, and may
	 * go below zero.
	 */
	public int highlightTime = 0;

	public KeypadPuzzle(DCHead d) {
		super(d);
	}

	public final void setup() {
		DCHead.keyCount = keyCodes.length;
		keys = keyCodes;
		x = "??";
		enabled = true;
		finished = false;
		// Also the divisor in drawBoard's scroll animation.
		timeLimit = 1000;
	}

	public final void tick(int ms, int time) {
		if (highlightTime > 0) {
			highlightTime -= ms;
		}
	}

	public final void advance() {
		// At level 0 all three visible rows are generated fresh and row 0's operands are marked
		// -1.
		if (level == 0) {
			numbers[0][0] = -1;
			numbers[0][2] = -1;
			numbers[1] = genNumbers(level);
			numbers[2] = genNumbers(level + 1);
			numbers[3] = genNumbers(level + 2);
		} else {
			// Rows move up by reference, so each row array is reused, not copied.
			numbers[0] = numbers[1];
			numbers[1] = numbers[2];
			numbers[2] = numbers[3];
			numbers[3] = genNumbers(level + 2);
		}
		// The answer is the two operators of row 1 as direction digits, e.g. minus then plus gives
		// "82".
		expected = "" + keyToDirection(numbers[1][1]) + keyToDirection(numbers[1][3]);

		// Score is 2 plus min(15, (a+b+c+result/10)/7) plus min(5, sum of operator codes); for
		// 5+3+4=12 that is 2 + (13/7=1) + 0 = 3.
		score = 2;
		int lscore = 0;
		lscore += numbers[1][0];
		lscore += numbers[1][2];
		lscore += numbers[1][4];
		lscore += numbers[1][5] / 10;
		lscore = lscore / 7;
		score += Math.min(15, lscore);
		lscore = numbers[1][1] + numbers[1][3];
		score += Math.min(5, lscore);
		highlightTime = 0;
	}

	private static String keyToDirection(int k) {
		//0 - 2, 1 - 8, 2 - 4, 3 - 6		
		String s = "";
		if (k == 0) {
			s = "2";
		} else if (k == 1) {
			s = "8";
		} else if (k == 2) {
			s = "4";
		} else if (k == 3) {
			s = "6";
		}
		return s;
	}

	private static int directionToKey(String s) {
		// Unknown strings give 9, which drawSymbol renders as a blank cell; "?" gives 6, also
		// blank.
		int d_k = 9;
		if (s.equals("2")) {
			d_k = 0;
		} else if (s.equals("4")) {
			d_k = 2;
		} else if (s.equals("6")) {
			d_k = 3;
		} else if (s.equals("8")) {
			d_k = 1;
		} else if (s.equals("?")) {
			d_k = 6;
		} else if (s.equals("_")) {
			d_k = 5;
		}
		return d_k;
	}

	public final void setInput(boolean right) {
		if (right) {
			// Column 6 becomes 7 for a right answer and 8 for a wrong nonempty one; an empty wrong
			// answer keeps the old state.
			numbers[1][6] = 7;
		} else if (!input.equals("")) {
			numbers[1][6] = 8;
		}
		x = input;
		if (x.length() < 1) {
			x = "?";
		}
		if (x.length() < 2) {
			x += "?";
		}
		if (input.length() > 0) {
			// Overwrites row 1's operator codes with the player's choice so the board shows what
			// was entered; missing digits become 6 (blank).
			numbers[1][1] = directionToKey(input.charAt(0) + "");
		} else {
			numbers[1][1] = 6;
		}
		if (input.length() > 1) {
			numbers[1][3] = directionToKey(input.charAt(1) + "");
		} else {
			numbers[1][3] = 6;
		}
	}

	private int[] genNumbers(int level) {
		int result[] = new int[7];
		// Caps the random operand range, e.g. level 3 gives 2..10 for plus operands.
		int stop = Math.min(25, 6 + level);
		result[1] = 0 + RandomSource.nextInt(4);
		if (level < 4) {
			// Below level 4 only plus and minus are used for the first operator.
			result[1] = 0 + RandomSource.nextInt(2);
		}
		int res = 0;
		if (result[1] == 2) {
			result[0] = 2 + RandomSource.nextInt(8);
			result[2] = 2 + RandomSource.nextInt(10);
			res = result[0] * result[2];
		} else if (result[1] == 3) {
			result[0] = 2 + RandomSource.nextInt(10);
			result[2] = 2 + RandomSource.nextInt(8);
			// For divide, the dividend is built as quotient times divisor so the division is
			// exact, e.g. 4 and 3 give 12/3=4.
			res = result[0];
			result[0] = result[0] * result[2];
		} else if (result[1] == 0) {
			result[0] = 2 + RandomSource.nextInt(stop);
			result[2] = 2 + RandomSource.nextInt(stop);
			res = result[0] + result[2];
		} else if (result[1] == 1) {
			result[0] = 5 + RandomSource.nextInt(stop);
			// The subtrahend is 1 to result[0]-1, so the difference stays at least 1.
			result[2] = result[0] - 1 - RandomSource.nextInt(result[0] - 1);
			res = result[0] - result[2];
		}
		result[3] = 0 + RandomSource.nextInt(2);
		if (level < 2) {
			// Below level 2 both operators are the same.
			result[3] = result[1];
		}
		if (result[3] == 0) {
			result[4] = 2 + RandomSource.nextInt(stop);
			// The last operand is capped at 9 before the result is computed, so result[5] still
			// matches.
			result[4] = Math.min(9, result[4]);
			result[5] = res + result[4];
		} else if (result[3] == 1) {
			result[4] = res - 1 - RandomSource.nextInt(res - 1);
			result[4] = Math.min(9, result[4]);
			result[5] = res - result[4];
		}
		result[6] = 6;
		if (!isValidRow(result)) {
			// Rows that fail the check are rebuilt by recursion until one passes.
			return genNumbers(level);
		}
		return result;
	}

	/**
	 * Accepts a row only if exactly one of the eight operator pairs (first of * / + -, second of +
	 * -) yields the result with integer arithmetic, so the answer is unique. Example 3,4,2 = 9:
	 * only 3+4+2 gives 9, so it is valid. The operand cap uses the screen's level field, not the
	 * level passed to genNumbers.
	 */
	private boolean isValidRow(int n[]) {
		int k = 0;
		if (n[0] * n[2] + n[4] == n[5]) {
			k++;
		}
		if (n[0] * n[2] - n[4] == n[5]) {
			k++;
		}
		if (n[0] / n[2] + n[4] == n[5]) {
			k++;
		}
		if (n[0] / n[2] - n[4] == n[5]) {
			k++;
		}
		if (n[0] + n[2] + n[4] == n[5]) {
			k++;
		}
		if (n[0] + n[2] - n[4] == n[5]) {
			k++;
		}
		if (n[0] - n[2] + n[4] == n[5]) {
			k++;
		}
		if (n[0] - n[2] - n[4] == n[5]) {
			k++;
		}
		int lev = 8 + level;
		if (level < 8) {
			if (n[0] > lev || n[2] > lev || n[4] > lev) {
				k = 0;
			}
		}
		// Operands under 2 or results over 99 are rejected; results then fit in two digits for
		// drawing.
		if (n[0] < 2 || n[2] < 2 || n[4] < 2 || n[5] > 99) {
			k = 0;
		}
		return k == 1;
	}

	public final void paint(Graphics g) {
		drawBoard(g);
		if (keyCodes[5] != -1) {
			drawArrowImages(g);
		} else {
			drawArrowLines(g);
		}
	}

	/**
	 * images[5] is read as a 2-column, 4-row sheet; clipping to one cell and shifting the draw
	 * position picks the sheet row (up 0, left 1, down 2, right 3) and the column (1 when
	 * highlighted, else 0).
	 */
	private void drawArrowImages(Graphics g) {
		// up arrow
		int h = images[5].getHeight() / 4;
		int w = images[5].getWidth() / 2;
		g.setClip(DCHead.screenWidth / 2 - w / 2, offsetY + areaHeight + 4 - 2 * h + 0, w, h);
		// Highlight only applies to the last entered digit, and input is read only while
		// highlightTime is positive.
		if (highlightTime > 0 && input.substring(input.length() - 1).equals("2")) {
			g.drawImage(images[5], DCHead.screenWidth / 2 - 3 * w / 2, offsetY + areaHeight + 4 - 2 * h + 0, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawImage(images[5], DCHead.screenWidth / 2 - 1 * w / 2, offsetY + areaHeight + 4 - 2 * h + 0, Graphics.TOP | Graphics.LEFT);
		}
		// down arrow
		g.setClip(DCHead.screenWidth / 2 - w / 2, offsetY + areaHeight + 4 - 1 * h + 0, w, h);
		if (highlightTime > 0 && input.substring(input.length() - 1).equals("8")) {
			g.drawImage(images[5], DCHead.screenWidth / 2 - 3 * w / 2, offsetY + areaHeight + 4
					- 1 * h - 2 * h + 0, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawImage(images[5], DCHead.screenWidth / 2 - 1 * w / 2, offsetY + areaHeight + 4
					- 1 * h - 2 * h + 0, Graphics.TOP | Graphics.LEFT);
		}
		// left arrow
		g.setClip(DCHead.screenWidth / 2 - 3 * w / 2, offsetY + areaHeight + 4 - 3 * h / 2 + 0, w, h);
		if (highlightTime > 0 && input.substring(input.length() - 1).equals("4")) {
			g.drawImage(images[5], DCHead.screenWidth / 2 - 5 * w / 2, offsetY + areaHeight + 4
					- 3 * h / 2 - 1 * h + 0, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawImage(images[5], DCHead.screenWidth / 2 - 3 * w / 2, offsetY + areaHeight + 4
					- 3 * h / 2 - 1 * h + 0, Graphics.TOP | Graphics.LEFT);
		}
		// right arrow
		g.setClip(DCHead.screenWidth / 2 + w / 2, offsetY + areaHeight + 4 - 3 * h / 2 + 0, w, h);
		if (highlightTime > 0 && input.substring(input.length() - 1).equals("6")) {
			g.drawImage(images[5], DCHead.screenWidth / 2 - w / 2, offsetY + areaHeight + 4
					- 3 * h / 2 - 3 * h + 0, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawImage(images[5], DCHead.screenWidth / 2 + w / 2, offsetY + areaHeight + 4 - 3 * h / 2
					- 3 * h + 0, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Vector fallback: each arrow is grey, or black while its digit is the last one pressed and
	 * the highlight lasts.
	 */
	private void drawArrowLines(Graphics g) {
		if (highlightTime > 0 && input.substring(input.length() - 1).equals("2")) {
			g.setColor(0x000000);
		} else {
			g.setColor(0x666666);
		}
		g.drawLine(DCHead.screenWidth / 2 - 12, offsetY + areaHeight - 60, DCHead.screenWidth / 2 - 0, offsetY + areaHeight - 72);
		g.drawLine(DCHead.screenWidth / 2 + 12, offsetY + areaHeight - 60, DCHead.screenWidth / 2 - 0, offsetY + areaHeight - 72);
		g.drawLine(DCHead.screenWidth / 2 - 6, offsetY + areaHeight - 54, DCHead.screenWidth / 2 + 6, offsetY + areaHeight - 54);
		g.drawLine(DCHead.screenWidth / 2 - 0, offsetY + areaHeight - 60, DCHead.screenWidth / 2 + 0, offsetY + areaHeight - 48);
		if (highlightTime > 0 && input.substring(input.length() - 1).equals("8")) {
			g.setColor(0x000000);
		} else {
			g.setColor(0x666666);
		}
		g.drawLine(DCHead.screenWidth / 2 - 12, offsetY + areaHeight - 12, DCHead.screenWidth / 2 - 0, offsetY + areaHeight - 0);
		g.drawLine(DCHead.screenWidth / 2 + 12, offsetY + areaHeight - 12, DCHead.screenWidth / 2 - 0, offsetY + areaHeight - 0);
		g.drawLine(DCHead.screenWidth / 2 - 6, offsetY + areaHeight - 18, DCHead.screenWidth / 2 + 6, offsetY + areaHeight - 18);
		if (highlightTime > 0 && input.substring(input.length() - 1).equals("4")) {
			g.setColor(0x000000);
		} else {
			g.setColor(0x666666);
		}
		g.drawLine(DCHead.screenWidth / 2 - 24, offsetY + areaHeight - 24, DCHead.screenWidth / 2 - 36, offsetY + areaHeight - 36);
		g.drawLine(DCHead.screenWidth / 2 - 24, offsetY + areaHeight - 48, DCHead.screenWidth / 2 - 36, offsetY + areaHeight - 36);
		g.drawLine(DCHead.screenWidth / 2 - 22, offsetY + areaHeight - 40, DCHead.screenWidth / 2 - 14, offsetY + areaHeight - 32);
		g.drawLine(DCHead.screenWidth / 2 - 22, offsetY + areaHeight - 32, DCHead.screenWidth / 2 - 14, offsetY + areaHeight - 40);
		if (highlightTime > 0 && input.substring(input.length() - 1).equals("6")) {
			g.setColor(0x000000);
		} else {
			g.setColor(0x666666);
		}
		g.drawLine(DCHead.screenWidth / 2 + 24, offsetY + areaHeight - 24, DCHead.screenWidth / 2 + 36, offsetY + areaHeight - 36);
		g.drawLine(DCHead.screenWidth / 2 + 24, offsetY + areaHeight - 48, DCHead.screenWidth / 2 + 36, offsetY + areaHeight - 36);
		g.drawLine(DCHead.screenWidth / 2 + 24, offsetY + areaHeight - 40, DCHead.screenWidth / 2 + 18, offsetY + areaHeight - 32);
	}

	public final void paintOverlay(Graphics g) {
	}

	public final void paintBackground(Graphics g) {
	}

	/**
	 * Lays out rows centred in the area above the arrow pad; each row is drawn right to left from
	 * anchor xx for the operands and left to right from xx for the result.
	 */
	private void drawBoard(Graphics g) {
		int h = 2 + Math.max(images[0].getHeight(), images[4].getHeight());
		int xy = offsetY;
		int bh = 3 * RandomSource.digitSheet.getHeight();
		if (keyCodes[5] != -1) {
			bh = 3 * images[5].getHeight() / 4;
		}
		bh += 53;
		// Centres two row heights plus the pad height bh, but never above offsetY.
		int startOffset = xy + (areaHeight - bh - (2 * (h + 2))) / 2;
		xy = Math.max(offsetY, startOffset);
		int xx = 10 + 6 * images[0].getWidth() / 5 + 3 * images[2].getWidth() / 3;
		int xw = 2 * images[0].getWidth() / 5 + 6;
		xx = (DCHead.screenWidth - (xx + xw)) / 4 + xx;
		for (int y = 1; y < 4; y++) {
			if (numbers[y][2] == -1) {
				y++;
			}
			int xp = xx;
			// Row 2 rests at xy and row 1 one row lower; outside mode 11 every row starts one row
			// lower and slides up as elapsed goes from 0 to timeLimit.
			int yp = xy + (2 - y) * (h + 2);
			if (mode != 11) {
				yp += h + 2 - elapsed * (h + 2) / timeLimit;
			}
			Image signs = images[1];
			Image symbols = images[3];
			// The active row uses the alternate images: row 1 when at rest, row 2 while sliding
			// into row 1's place.
			if ((y == 1 && mode == 11) || (y == 2 && mode != 11)) {
				signs = images[0];
				symbols = images[2];
			}
			xp -= 2 + images[2].getWidth() / 3;
			int yp2 = yp + (h - images[2].getHeight() / 2) / 2;
			// Symbol cell 4 sits between the last operand and the result.
			drawSymbol(g, 4, xp, yp2, symbols);
			xp -= signs.getWidth() / 5 + 1;
			int digitY = yp + (h - signs.getHeight() / 2) / 2;
			// Ones digit is drawn first and the tens digit to its left, since xp decreases.
			drawDigit(g, numbers[y][4] % 10, signs, xp, digitY);
			if (numbers[y][4] / 10 > 0) {
				xp -= signs.getWidth() / 5 + 1;
				drawDigit(g, numbers[y][4] / 10, signs, xp, digitY);
			}
			xp -= 2 + images[2].getWidth() / 3;
			g.setClip(xp, yp2,
					images[2].getWidth() / 3, images[2].getHeight() / 2);
			if (y == 1) {
				if (input.length() == 2) {
					drawSymbol(g, directionToKey("" + input.charAt(1)), xp, yp2, symbols);
				} else if (tickCounter % 500 < 250 && input.length() == 1 && mode == 11) {
					drawSymbol(g, 5, xp, yp2, symbols);
				} else if (input.length() == 0) {
					drawSymbol(g, 6, xp, yp2, symbols);
				}
			} else if (y == 0) {
				drawSymbol(g, numbers[0][3], xp, yp2, symbols);
			} else {
				drawSymbol(g, 6, xp, yp2, symbols);
			}
			xp -= signs.getWidth() / 5 + 1;
			drawDigit(g, numbers[y][2] % 10, signs, xp, digitY);
			if (numbers[y][2] / 10 > 0) {
				xp -= signs.getWidth() / 5 + 1;
				drawDigit(g, numbers[y][2] / 10, signs, xp, digitY);
			}
			xp -= 2 + images[2].getWidth() / 3;
			g.setClip(xp, yp2,
					images[2].getWidth() / 3, images[2].getHeight() / 2);
			if (y == 1) {
				if (input.length() > 0) {
					drawSymbol(g, directionToKey("" + input.charAt(0)), xp, yp2, symbols);
				} else if (tickCounter % 500 < 250 && mode == 11) {
					drawSymbol(g, 5, xp, yp2, symbols);
				}
			} else if (y == 0) {
				drawSymbol(g, numbers[0][1], xp, yp2, symbols);
			} else {
				drawSymbol(g, 6, xp, yp2, symbols);
			}
			xp -= signs.getWidth() / 5 + 1;
			drawDigit(g, numbers[y][0] % 10, signs, xp, digitY);
			if (numbers[y][0] / 10 > 0) {
				xp -= signs.getWidth() / 5 + 1;
				drawDigit(g, numbers[y][0] / 10, signs, xp, digitY);
			}
			xp = xx;
			if (y != 1) {
				int j = numbers[y][5];
				if (j / 10 > 0) {
					drawDigit(g, j / 10, signs, xp, digitY);
					xp += signs.getWidth() / 5 + 1;
					drawDigit(g, j % 10, signs, xp, digitY);
				} else {
					drawDigit(g, j % 10, signs, xp, digitY);
				}
			} else if (y == 1) {
				int j = numbers[1][5];
				if (j / 10 > 0) {
					drawDigit(g, j / 10, signs, xp, digitY);
					xp += signs.getWidth() / 5 + 1;
					drawDigit(g, j % 10, signs, xp, digitY);
				} else {
					drawDigit(g, j % 10, signs, xp, digitY);
				}
				if (input.length() != 0) {
					xp += signs.getWidth();
				}
			}
			if (mode == 11 && y == 2) {
				// In mode 11 the loop ends after row 2, so only two rows are drawn.
				y = 3;
			}
		}
		g.setColor(0xffffb2);
		// Fills over rows that scroll outside the two-row window.
		g.fillRect(0, 0, DCHead.screenWidth, xy);
		g.fillRect(0, xy + 2 * h + 4, DCHead.screenWidth, h * 3);
	}

	/**
	 * Picks cell i from a 3-by-2 sheet at column i%3, row i/3; e.g. 4 is column 1, row 1. Index 6
	 * or more falls below the sheet, leaving the clip empty. The clip is reset to the full screen
	 * afterwards.
	 */
	private void drawSymbol(Graphics g, int i, int ix, int iy, Image img) {
		g.setClip(ix, iy, img.getWidth() / 3, img.getHeight() / 2);
		g.drawImage(img, ix - ((i % 3) * img.getWidth() / 3),
				iy - ((i / 3) * img.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, DCHead.screenWidth, DCHead.screenHeight);
	}

	public final boolean onKeyInput(String k) {
		boolean accepted = false;
		int keyNum = keyNumber(k);
		// Only keys 2, 4, 6 and 8 are accepted, and each starts a 350 ms highlight.
		if (keyNum != 2 && keyNum != 4 && keyNum != 6 && keyNum != 8) {
			accepted = false;
		} else {
			accepted = true;
			highlightTime = 350;
		}
		return accepted;
	}
}
