package com.zaltano.bcsjavalib.qrcode;

/**
 * Draws the fixed patterns of a QR symbol into a char grid and marks every cell it draws in a
 * parallel reserved grid. It then fills the unreserved cells with codeword bits. Cells hold
 * darkValue (1) or lightValue (0).
 */
public class QrMatrixBuilder {

    public int version;
    public QrModel model;
    public int size;
    public int codewordCount;
    char darkValue = 1;
    char lightValue = 0;
    BitBuffer bitUtil = new BitBuffer();

    public QrMatrixBuilder() {
    }


    public QrMatrixBuilder(QrModel model, int size, int version, int codewordCount) {
        this.model = model;
        this.version = version;
        this.size = size;
        this.codewordCount = codewordCount;
    }

    /**
     * Draws a hollow square
     *
     * @param data 2D matrix array
     * @param row  index of the matrix row
     * @param col  index of the matrix column
     * @param size size of the square
     * @param val  drawing value
     * @return true if the operation succeeds
     */
    boolean drawSquareOutline(char[][] data, int row, int col, int size, char val, boolean[][] reserved) {
        int i;

        // The limit is the side of a symbol of this version, 17 + 4 * version (version 1 gives
        // 21), not the size field. A square out of range draws nothing and returns false.
        if (row < 0 || col < 0 || row + size > 17 + (version * 4) || col + size > 17 + (version * 4)) {
            //This should never happen, but just in case we check if we're in bounds
            return false;
        }
        // Each pass sets one cell on each of the four sides. Corners are written twice with the
        // same value, and size 1 sets a single cell.
        for (i = 0; i < size; i++) {   //For every place in the square
            data[row][col + i] = val;           //Set the top to val
            data[row + i][col] = val;           //Set the left side to val
            data[row + size - 1][col + i] = val; //Set the bottom to val
            data[row + i][col + size - 1] = val; //Set the right side to val
            reserved[row][col + i] = true;
            reserved[row + i][col] = true;
            reserved[row + size - 1][col + i] = true;
            reserved[row + i][col + size - 1] = true;
        }
        return true;
    }

    /**
     * Fill a square
     *
     * @param data 2D matrix array
     * @param row  index of the matrix row
     * @param col  index of the matrix column
     * @param size size of the square
     * @param val  drawing value
     * @return true if the operation succeeds
     */
    boolean fillSquare(char[][] data, int row, int col, int size, char val, boolean[][] reserved) {
        int i, j;

        if (row < 0 || col < 0 || row + size > 17 + (version * 4) || col + size > 17 + (version * 4)) {
            //This should never happen, but just in case we check if we're in bounds
            return false;
        }
        for (i = 0; i < size; i++) {
            for (j = 0; j < size; j++) {
                data[row + i][col + j] = val;
                reserved[row + i][col + j] = true;
            }
        }
        return true;
    }

    /**
     * Draws the finder patterns
     *
     * @param data 2D matrix array
     * @return true if the operation succeeds
     */
    boolean drawFinderPatterns(char[][] data, boolean[][] reserved) {
        // Each finder is a dark 7-module ring, a light 5-module ring inside it and a dark 3x3
        // core. They sit at offsets 0, 1 and 2, so none overlaps another.
        drawSquareOutline(data, 0, 0, 7, darkValue, reserved); //Upper left
        drawSquareOutline(data, 1, 1, 5, lightValue, reserved);
        fillSquare(data, 2, 2, 3, darkValue, reserved);
        drawSquareOutline(data, size - 7, 0, 7, darkValue, reserved); //Lower left
        drawSquareOutline(data, size - 6, 1, 5, lightValue, reserved);
        fillSquare(data, size - 5, 2, 3, darkValue, reserved);
        drawSquareOutline(data, 0, size - 7, 7, darkValue, reserved); //Upper right
        drawSquareOutline(data, 1, size - 6, 5, lightValue, reserved);
        fillSquare(data, 2, size - 5, 3, darkValue, reserved);
        return true;
    }

    /**
     * Draws the timing patterns
     *
     * @param data 2D matrix array
     * @return true if the operation succeeds
     */
    boolean drawTimingPatterns(char[][] data, boolean[][] reserved) {
        int i = 8;
        // Runs between the separators, from index 8 to size - 9. With an odd side such as 21 that
        // is cells 8 to 12: dark, light, dark, light, dark.
        while (i < size - 8) { //Alternate light/dark, every other square. Starts and ends with dark
            data[6][i] = data[i][6] = (char) ((i + 1) % 2);
            reserved[6][i] = true;
            reserved[i][6] = true;
            i++;
        }
        return true;
    }

    /**
     * Draws light lines along row and column 7 and along size - 8 next to each finder (7 and 13
     * for size 21), and reserves them.
     */
    boolean drawSeparators(char[][] data, boolean[][] reserved) {
        int i;
        //Light rows and columns bordering the three finder patterns
        for (i = 0; i < 8; i++) {
            data[7][i] = lightValue;
            data[i][7] = lightValue;
            data[size - 8][i] = lightValue;
            data[size - 8 + i][7] = lightValue;
            data[7][size - 8 + i] = lightValue;
            data[i][size - 8] = lightValue;

            reserved[7][i] = true;
            reserved[i][7] = true;
            reserved[size - 8][i] = true;
            reserved[size - 8 + i][7] = true;
            reserved[7][size - 8 + i] = true;
            reserved[i][size - 8] = true;

        }
        return true;
    }

    boolean reserveFormatInfoCells(char[][] data, boolean[][] reserved) {
        int i;
        // Only reserves cells in row 8 and column 8 beside the finders, writing no value: nine
        // beside the upper left one, eight beside each other one. These are the cells
        // FormatInfo.writeFormatInfo fills, so placeDataBits must skip them.
        for (i = 0; i < 9; i++) {
            if (!reserved[i][8])
                reserved[i][8] = true;
            if (!reserved[8][i])
                reserved[8][i] = true;
            if (i < 8 && !reserved[size - 8 + i][8])
                reserved[size - 8 + i][8] = true;
            if (i < 8 && !reserved[8][size - 8 + i])
                reserved[8][size - 8 + i] = true;
        }
        return true;
    }

    /**
     * Steps from row by bias while both cells of the two-column strip at that row are reserved.
     * Returns the first row with a free cell, or -1 once it leaves the grid. column + 1 must be
     * below size.
     */
    int findNextFreeRow(char[][] data, int column, int row, int bias, boolean[][] reserved) {
        while (row >= 0 && row < size) {
            if (reserved[row][column] && reserved[row][column + 1])
                row += bias;                    //We are going in the same direction
            else
                return row;
        }
        return -1;
    }

    /**
     * Places bits in two-column strips from the right edge, alternating upward and downward, right
     * cell before left in each row. Each codeword is read at bit positions 8 down to 1 in turn.
     * Returns false if the free cells run out first.
     */
    boolean placeDataBits(final short[] data, char[][] grid, boolean[][] reserved) {
        //Direction we insert into-- -1 = up, 1 = down
        int col, row, bias = -1;
        int bitC = 0;

        for (col = size - 2; col >= 0 && bitC / 8 < codewordCount; col -= 2) {
            // The strip at column 5 would cover the timing column 6, so it shifts to columns 4 and
            // 5. With size 21 the strips start at 19, 17, ..., 7, then 4, 2, 0.
            if (col == 5)                                 //Vertical timing line
                col--;                                    //Skip it
            if (bias == -1) {                              //Start at the bottom and go up
                row = findNextFreeRow(grid, col, size - 1, bias, reserved); //Find the next free spot
            } else {                                      //Start at the top and go down
                row = findNextFreeRow(grid, col, 0, bias, reserved);        //Find the next free spot
            }
            while (row >= 0 && bitC / 8 < codewordCount) {
                if (!reserved[row][col + 1]) {             //This isn't used for something else
                    grid[row][col + 1] = (char) BitBuffer.bitAt(data[bitC / 8], (8 - (bitC % 8)));
                    bitC++;
                }
                // Checked between the two cells so that placing the last codeword's final bit does
                // not lead to reading data[codewordCount].
                if (bitC / 8 >= codewordCount)           //We're done transfering code-words
                    break;
                if (!reserved[row][col]) {
                    grid[row][col] = (char) BitBuffer.bitAt(data[bitC / 8], (8 - (bitC % 8)));
                    bitC++;
                }
                row = findNextFreeRow(grid, col, row + bias, bias, reserved);
            }
            // The direction flips after every strip, even one with no free cell.
            bias *= -1;                                   //Change direction
        }
        // On false, the grid already holds the bits placed so far.
        if (bitC / 8 != codewordCount) {                   //We aren't done with data, but we're out of room
            return false;
        }
        return true;
    }

    boolean drawAlignmentPatterns(char[][] data, boolean[][] reserved) {
        //Version 1 QR Codes have no alignment patterns, skip this step
        if (version == 1)
            return true;
        //All other QR Codes have at least one alignment pattern and follow these rules
        int step = (size - 13) / (version / 7 + 1);
        //Odd sized Step values don't work with calculating the Alignment pattern
        //To correct for this the step size gets increased by 1.
        if (step % 2 == 1)
            step++;
        else if (step * (version / 7 + 1) < size - 13)
            step += 2;
        // Version 32 is the one version these rules get wrong.
        if (version == 32)
            step = 26;
        // Worked step values: version 7, size 45 gives (45 - 13) / 2 = 16, with patterns at 36 and
        // 20. Version 15, size 77 gives 64 / 3 = 21, odd, so 22. Version 16, size 81 gives 68 / 3
        // = 22 with a remainder, so 24. Positions are top-left corners; each centre is 2 further
        // in.
        int startingPos = size - 9 - version / 7 * step;
        // draw starting from bottom right and proceed to upper left
        for (int row = size - 9; row >= startingPos; row -= step) {
            for (int col = size - 9; col >= startingPos; col -= step) {
                drawSquareOutline(data, row, col, 5, darkValue, reserved);
                drawSquareOutline(data, row + 1, col + 1, 3, lightValue, reserved);
                fillSquare(data, row + 2, col + 2, 1, darkValue, reserved);
            }
        }
        // draw the alignment patterns lying on the timing pattern row and column
        int skipStartRowAndColumn = size - 9 - version / 7 * step;
        // Draws the patterns whose centre lies on row or column 6 (index + 2 = 22 for version 7).
        // Position 6, 6 and the positions reaching the other finders are never generated. Versions
        // 2 to 6 draw none here.
        for (int index = skipStartRowAndColumn; index <= size - 9 - step; index += step) {
            drawSquareOutline(data, index, 4, 5, darkValue, reserved);
            drawSquareOutline(data, index + 1, 5, 3, lightValue, reserved);
            fillSquare(data, index + 2, 6, 1, darkValue, reserved);
            drawSquareOutline(data, 4, index, 5, darkValue, reserved);
            drawSquareOutline(data, 5, index + 1, 3, lightValue, reserved);
            fillSquare(data, 6, index + 2, 1, darkValue, reserved);
        }
        return true;
    }

    /**
     * Draws the Model 1 marker in the lower right corner of the matrix
     *
     * @param data 2D matrix array
     */
    boolean drawModel1Marker(char[][] data, boolean[][] reserved) {
        // The bottom-right 2x2 corner gets three light cells and one dark cell at size - 1, size -
        // 1, and all four are reserved.
        data[size - 2][size - 2] = lightValue;
        data[size - 1][size - 2] = lightValue;
        data[size - 2][size - 1] = lightValue;
        data[size - 1][size - 1] = darkValue;

        reserved[size - 2][size - 2] = true;
        reserved[size - 1][size - 2] = true;
        reserved[size - 2][size - 1] = true;
        reserved[size - 1][size - 1] = true;
        for (int index = 0; index < version / 2; index++) {
            drawExtensionPattern(data, size - 12 - index * 8, size - 2, reserved);
        }
        return true;
    }

    boolean drawExtensionPattern(char[][] data, int x, int y, boolean[][] reserved) {
        for (int i = 0; i < 4; i++) {
            data[x + i][y] = lightValue;
            data[x + i][y + 1] = darkValue;
            data[y][x + i] = lightValue;
            data[y + 1][x + i] = darkValue;
            reserved[x + i][y] = true;
            reserved[x + i][y + 1] = true;
            reserved[y][x + i] = true;
            reserved[y + 1][x + i] = true;
        }
        return false;
    }

    /**
     * @param shift Which bit to return. Index/Position is 1 based. (NOT 0 based)
     */
    char bitAt(int mask, int shift) {
        if (shift < 1 || shift > 32) {
            //If shift is invalid, return light
            return lightValue;
        }
        // Moves bit shift - 1 into the sign bit and arithmetic-shifts it back, giving 0 or -1. As
        // a char a set bit becomes 0xFFFF; for example, mask 4 with shift 3 gives 0xFFFF.
        return (char) (mask << (32 - (shift)) >> 31);
    }

    /**
     * Reserve the Version info regions for later
     */
    boolean reserveVersionInfoCells(boolean[][] reserved) {
        // Only symbols of version 7 or larger carry version info
        if (version < 7)
            return true;
        //Reserve space in the Matrix for Version info bits later
        for (int i = 0; i < 6; i++) {
            // Two 6x3 blocks: rows size - 11 to size - 9 in columns 0 to 5, and the same
            // transposed. For size 45 that is 34 to 36. Cells are only reserved, not written.
            for (int j = 0; j < 3; j++) {
                reserved[size - 11 + j][i] = true; //Bottom left
                reserved[i][size - 11 + j] = true; //Top right
            }
        }
        return true;
    }

    /**
     * @param data codewords to place in the matrix
     * @param grid output result from this function
     * @param reserved data model to store all what is drawn in reserved (already used) cell
     */
    public boolean buildMatrix(final short[] data, char[][] grid, boolean[][] reserved) {
        // grid and reserved must both be size by size. Any cell already true in reserved is also
        // skipped by data placement. Every pattern and reservation step must run before
        // placeDataBits, which writes into any cell not yet reserved. Returns false at the first
        // failing step.
        if (model == QrModel.Model1) { //MODEL 1 QR Codes
            if (!drawModel1Marker(grid, reserved)) { //Draw the Model 1 corner marker
                return false;
            }
        } else { //MODEL 2 QR Codes
            if (!drawAlignmentPatterns(grid, reserved)) { //Draw Alignment Pattern if there is one
                return false;
            }
        }
        if (!drawFinderPatterns(grid, reserved)) { //Draw the Finder Patterns
            return false;
        }
        if (!drawTimingPatterns(grid, reserved)) { //Draw the Timing Patterns
            return false;
        }
        if (!reserveFormatInfoCells(grid, reserved)) {
            return false;
        }
        if (!drawSeparators(grid, reserved)) {
            return false;
        }
        if (!reserveVersionInfoCells(reserved)) { //Put off filling these in until we actually have data
            return false;
        }
        if (!placeDataBits(data, grid, reserved)) { //Place the data bits
            return false;
        }

        return true;
    }
}
