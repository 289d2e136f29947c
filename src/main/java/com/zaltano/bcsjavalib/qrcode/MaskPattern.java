/*
 * Scores and applies the eight mask patterns on a square module matrix, where 1 is dark and 0 is
 * light. selectBestMask reserves the format areas in barcodeBitmap, plus the version areas from
 * version 7, and writes version info. It then, per pattern, copies the matrix, writes format info,
 * masks the unreserved cells and sums three penalties, and the lowest total is written onto the
 * caller's matrix. writeWithMask does the same for a given mask. size, level and version must be
 * set first, as every loop and reserved position derives from them.
 */
package com.zaltano.bcsjavalib.qrcode;

public class MaskPattern {

	int size;
	EccLevel level;
	int version;

	char dark = 1;
	char light = 0;

	public MaskPattern() {

	}

	public MaskPattern(int size, EccLevel level, int version) {
		this.size = size;
		this.level = level;
		this.version = version;
	}

	int penaltyRuns(char[][] matrix) {
		int y;

		int Penalty = 0;
		int DarkSum = 0;

		for (y = 0; y < size; y++) {
			int x;

			int length = 0;
			// color starts at -1 so the first cell always opens a new run. length counts cells
			// after the first, so a run of 6 adds 5-2 = 3.
			int color = -1;
			int ylen = 0;
			int ycol = -1;

			for (x = 0; x < size; x++) {
				if (matrix[y][x] == 1) {
					DarkSum++;
				}

				if (matrix[y][x] == color) {
					length++;
				} else {
					if (length >= 5) {
						Penalty += (length - 2);
					}

					color = matrix[y][x];
					length = 0;
				}

				// The same loop reads matrix[x][y], scoring columns alongside rows.
				if (matrix[x][y] == ycol) {
					ylen++;
				} else {
					if (ylen >= 5) {
						Penalty += (ylen - 2);
					}

					ycol = matrix[x][y];
					ylen = 0;
				}
			}
		}

		// Dark share is rounded to a whole percent, taken in 5% steps, then measured as distance
		// from 50%: 300 dark of 441 gives 68%, step 13, distance 3, adding 20.
		DarkSum = ((DarkSum * 1000 / (size * size)) + 5) / 10 / 5;

		DarkSum = Math.abs((10 - DarkSum));

		if (DarkSum != 0) {
			Penalty += (DarkSum - 1) * 10;
		}

		return Penalty;
	}

	/**
	 * Greedily claims the largest one-color rectangle from each unclaimed cell. A w by h rectangle
	 * adds 3*(w-1)*(h-1), so 2x2 adds 3. The taken map is fixed at 180x180, so size must not exceed
	 * 180.
	 */
	int penaltyBlocks(char[][] matrix) {
		int Penalty;
		int y;

		Penalty = 0;

		boolean[][] taken = new boolean[180][180];

		for (y = 0; y < size; y++) {
			int x;

			for (x = 0; x < size; x++) {
				if (taken[y][x] == false) {

					int bestWidth = 1;
					int bestHeight = 1;

					int xx2;
					xx2 = size;

					// Extends downward. xx2 limits later rows to the width of the narrowest row so
					// far.
					for (int yy = y; yy < size;) {
						if (taken[yy][x] == true) {
							break;
						}

						if (matrix[yy][x] != matrix[y][x]) {
							break;
						}

						int xx;

						for (xx = x; xx < xx2;) {
							if (taken[yy][xx] == true) {
								break;
							}

							if (matrix[yy][xx] != matrix[y][x]) {
								break;
							}

							xx++;
						}

						// Only a strictly larger area replaces the best, so ties keep the first,
						// shorter rectangle.
						if ((yy - y + 1) * (xx - x) > bestWidth
								* bestHeight) {

							bestWidth = xx - x;
							bestHeight = yy - y + 1;
						}
						xx2 = xx;

						yy++;
					}

					Penalty += (3 * (bestWidth - 1) * (bestHeight - 1));

					// Claimed cells are skipped as later starting points and stop later rectangles
					// from growing through them.
					for (int i = y; i < y + bestHeight; i++) {
						for (int j = x; j < x + bestWidth; j++) {
							taken[i][j] = true;
						}
					}
				}
			}
		}

		return Penalty;
	}

	int penaltyFinder(char[][] matrix) {
		int Penalty = 0;

		int y;

		// the 1:1:3:1:1 finder pattern at module widths 1 to 4
		int pattern1 = 0x5d;
		int pattern2 = 0x33f3;
		int pattern3 = 0x1c7fc7;
		int pattern4 = 0x0f0fff0f;
		int finder;
		int finder2;

		finder = 0;
		finder2 = 0;

		for (y = 0; y < size; y++) {
			int x;

			for (x = 0; x < size; x++) {
				// Each register shifts in one module per step and is not reset between rows or
				// columns.
				finder = (finder << 1) + matrix[y][x];
				finder2 = (finder2 << 1) + matrix[x][y];

				// Shifting left by 25, 18, 11 or 4 keeps the low 7, 14, 21 or 28 bits, so each
				// test matches the latest modules. The x guard requires that many modules read in
				// this line.
				if (x > 5 && ((finder ^ pattern1) << 0x19) == 0) {
					Penalty += 40;
				}
				if (x > 12 && ((finder ^ pattern2) << 0x12) == 0) {
					Penalty += 40;
				}
				if (x > 19 && ((finder ^ pattern3) << 0x0b) == 0) {
					Penalty += 40;
				}
				if (x > 26 && ((finder ^ pattern4) << 0x04) == 0) {
					Penalty += 40;
				}

				if (x > 5 && ((finder2 ^ pattern1) << 0x19) == 0) {
					Penalty += 40;
				}
				if (x > 12 && ((finder2 ^ pattern2) << 0x12) == 0) {
					Penalty += 40;
				}
				if (x > 19 && ((finder2 ^ pattern3) << 0x0b) == 0) {
					Penalty += 40;
				}
				if (x > 26 && ((finder2 ^ pattern4) << 0x04) == 0) {
					Penalty += 40;
				}
			}
		}
		return Penalty;
	}

	int computePenalty(char[][] matrix) {
		int Sum = 0;

		Sum += penaltyRuns(matrix);
		Sum += penaltyBlocks(matrix);
		Sum += penaltyFinder(matrix);

		return Sum;
	}

	boolean isMasked(int y, int x, int mask) {
		char r_y_x;

		// Returns true where the pattern's condition is zero, and an unknown mask number masks
		// nothing.
		switch (mask) {
		case 0:
			if ((x + y) % 2 == 0) {
				return true;
			} else {
				return false;
			}
		case 1:
			if (y % 2 == 0) {
				return true;
			} else {
				return false;
			}
		case 2:
			if (x % 3 == 0) {
				return true;
			} else {
				return false;
			}

		case 3:
			if ((x + y) % 3 == 0) {
				return true;
			} else {
				return false;
			}

		case 4:
			if ((x / 3 + y / 2) % 2 == 0) {
				return true;
			} else {
				return false;
			}

		case 5:
			r_y_x = (char) ((y * x) % 3 + (y * x) % 2);
			if (r_y_x == 0) {
				return true;
			} else {
				return false;
			}

		case 6:
			r_y_x = (char) (((y * x) % 3 + (y * x) % 2) % 2);
			if (r_y_x == 0) {
				return true;
			} else {
				return false;
			}

		case 7:
			r_y_x = (char) (((y * x) % 3 + (x + y) % 2) % 2);
			if (r_y_x == 0) {
				return true;
			} else {
				return false;
			}

		default:
			break;
		}
		return false;
	}

	int applyMask(char[][] matrix, int pattern, boolean[][] barcodeBitmap) {
		int y, x;

		for (y = 0; y < size; y++) {
			for (x = 0; x < size; x++) {
				// Only cells left false in barcodeBitmap change: masked ones flip, and any
				// non-light value elsewhere becomes dark.
				if (barcodeBitmap[y][x] == false) {
					if (isMasked(y, x, pattern)) {
						if (matrix[y][x] == dark) {
							matrix[y][x] = light;
						} else {
							matrix[y][x] = dark;
						}
					} else {
						if (matrix[y][x] == light) {
							matrix[y][x] = light;
						} else {
							matrix[y][x] = dark;
						}
					}
				}
			}
		}

		// The penalty scores the whole matrix, reserved cells included.
		return computePenalty(matrix);
	}

	/**
	 * Marks the format-information cells on row 8 and column 8 near three corners, plus the two
	 * 6x3 version blocks from version 7, so masking leaves them alone. The marks stay in the
	 * caller's bitmap.
	 */
	void reserveFormatAreas(boolean[][] barcodeBitmap) {
		for (int i = 0; i < 9; i++) {
			if (!barcodeBitmap[i][8]) {
				barcodeBitmap[i][8] = true;
			}

			if (!barcodeBitmap[8][i]) {
				barcodeBitmap[8][i] = true;
			}
		}
		for (int i = 0; i < 8; i++) {
			if (!barcodeBitmap[size - 8 + i][8]) {
				barcodeBitmap[size - 8 + i][8] = true;
			}
			if (!barcodeBitmap[8][size - 8 + i]) {
				barcodeBitmap[8][size - 8 + i] = true;
			}
		}

		if (version < 7) {
			return;
		}

		for (int y = 0; y < 6; y++) {
			for (int x = 0; x < 3; x++) {
				barcodeBitmap[size - 11 + x][y] = true;
				barcodeBitmap[y][size - 11 + x] = true;
			}
		}
	}

	/**
	 * @return the size
	 */
	public int getSize() {
		return size;
	}

	/**
	 * @param size
	 *            the size to set
	 */
	public void setSize(int size) {
		this.size = size;
	}

	public int selectBestMask(char[][] matrix, boolean[][] barcodeBitmap) {
		int BestPattern;
		int Penalty;
		int BestPenalty;

		reserveFormatAreas(barcodeBitmap);

		BestPattern = 0;
		// Starting this high lets the first pattern win, and strict < keeps the lowest index on
		// ties.
		BestPenalty = 1073741823; // (2^30)-1

		char[][] matrixTmp = new char[size][];
		for (int i = 0; i < size; i++) {
			matrixTmp[i] = new char[size];
		}

		FormatInfo fi = new FormatInfo(level, 0, size);

		VersionInfo vi = new VersionInfo(version, size);
		// Version info goes into matrix once, so every trial copy below includes it.
		vi.writeVersionInfo(matrix);

		for (int i = 0; i < 8; i++) {

			for (int j = 0; j < size; j++) {
				// A fresh copy per pattern, since writeFormatInfo and applyMask modify the matrix
				// they get.
				System.arraycopy(matrix[j], 0, matrixTmp[j], 0, size);
			}

			fi.maskPattern = i;
			fi.writeFormatInfo(matrixTmp);

			Penalty = applyMask(matrixTmp, i, barcodeBitmap);

			if (Penalty < BestPenalty) {
				BestPenalty = Penalty;
				BestPattern = i;
			}
		}

		fi.maskPattern = BestPattern;
		fi.writeFormatInfo(matrix);

		// The chosen mask is applied to the caller's matrix and its penalty returned.
		Penalty = applyMask(matrix, BestPattern, barcodeBitmap);

		return Penalty;
	}

	public int writeWithMask(char[][] matrix, int mask, boolean[][] barcodeBitmap) {
		reserveFormatAreas(barcodeBitmap);

		FormatInfo fi = new FormatInfo(level, 0, size);

		VersionInfo vi = new VersionInfo(version, size);
		vi.writeVersionInfo(matrix);

		fi.maskPattern = mask;
		fi.writeFormatInfo(matrix);

		return applyMask(matrix, mask, barcodeBitmap);
	}
}
