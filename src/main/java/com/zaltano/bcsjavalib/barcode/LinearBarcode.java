/*
 * Draws one barcode element from a string of drawing codes in one of three styles fixed at
 * construction: bars whose width and vertical place come from digits and letters, cells of small
 * six-point marks capped by six concentric circles, or narrow and wide bars alternating with gaps.
 * Each style reads the text once with a pen that moves right per character, skips '\r', and on
 * '\n' goes back to the left edge one row lower. Each returns the horizontal distance used: the
 * last row's in the bar and narrow-wide styles, the widest row's in the mark style.
 */
package com.zaltano.bcsjavalib.barcode;

import com.zaltano.bcsjavalib.graphics.DrawException;
import com.zaltano.bcsjavalib.graphics.Renderer;

/**
 * 线性条码实现类
 */
public class LinearBarcode extends com.zaltano.bcsjavalib.BarcodeElement {
    /**
     * Drawing codes, set only by the constructors; each style draws nothing and returns 0 when it
     * is empty.
     */
    private String text;
    /**
     * Style selector with no range check, so any value other than 1 or 2, such as the default 0 or
     * a 3, falls to drawNarrowWide.
     */
    private int mode;

    /**
     * 构造函数
     * @param text 条码字符串
     */
    public LinearBarcode(String text) {
        super(new int[0]);
        this.text = text;
        // Mode 0 has no case in draw, so this constructor always yields the narrow-wide style.
        mode = 0;
    }
    /**
     * 构造函数
     * @param text 条码字符串
     * @param mode 绘制模式：1为drawMarks，2为drawPatterns，其他为drawNarrowWide
     */
    public LinearBarcode(String text, int mode) {
        super(new int[0]);
        this.text = text;
        this.mode = mode;
    }
    /**
     * 实现基类中的虚函数，根据不同的模式，调用不同的函数来画条码
     * @param g2d
     * @param x 条码区域的x坐标
     * @param y 条码区域的y坐标
     * @param width 条码区域的宽度
     * @param height 条码区域的高度
     * @throws DrawException
     * @return 绘制过程消耗的宽度
     */
    @Override
    protected int draw(Renderer g2d,int x,int y,int width,int height) throws
            DrawException {
    	// The chosen style's return value passes straight back as the width this element consumed;
    	// renderer failures surface as DrawException.
    	switch (this.mode) {
    	case 1:
    		return this.drawMarks(g2d, x, y, width, height);
    	case 2:
    		return this.drawPatterns(g2d, x, y, width, height);
    	default:
    		return this.drawNarrowWide(g2d, x, y, width, height);
    	}
    }
    /**
     * 用竖线来绘制条码。
     * @param g2d
     * @param x 条码区域的x坐标
     * @param y 条码区域的y坐标
     * @param width 条码区域的宽度
     * @param height 条码区域的高度
     * @throws DrawException
     * @return 绘制过程消耗的宽度
     */
    protected int drawMarks(final Renderer g2d, final int x, final int y, final int width, final int height) throws DrawException {
        // Empty text draws nothing and reports zero width.
        if (this.text.length() == 0) {
            return 0;
        }
        // n, three widths, is both the drop of the A..I bars below the row top and the extra gap
        // between rows: with width 2 and height 40, n is 6 and each new row starts 46 lower.
        final int n = 3 * width;
        int i = 0;
        int y2 = y;
        // y2 is the current row top and n3 the pen; both start at the area corner.
        int n3 = x;
        while (i<this.text.length()) {
            // '\r' is skipped without moving the pen, so a CR LF pair acts as one line break.
            if (this.text.charAt(i) != '\r') {
                if (this.text.charAt(i) == '\n') {
                    // A line feed returns the pen to x, so the width of earlier rows is not kept
                    // and the result measures only the last row.
                    n3 = x;
                    y2 += height + n;
                }
                else {
                    // Digits are blank gaps of that many widths; '0' moves nothing and '7' with
                    // width 2 moves 14.
                    if (this.text.charAt(i) >= '0' && this.text.charAt(i) <= '9') {
                        n3 += (this.text.charAt(i) - '0') * width;
                    }
                    else if (this.text.charAt(i) >= 'A' && this.text.charAt(i) <= 'I') {
                        final int n4 = this.text.charAt(i) - 'A' + 1;
                        g2d.drawRect(n3, y2 + n, width * n4, height, true);
                        n3 += n4 * width;
                    }
                    else {
                        // Every other character draws at most one width-wide column and then
                        // advances exactly one width, so a character with no case leaves a
                        // one-width gap.
                        switch (this.text.charAt(i)) {
                            case 'J':
                                // J to O split the height into thirteenths, rounded down: with
                                // height 13 the spans from the row top are J 6..13, K 5..6, L
                                // 0..5, M 5..13, N 0..6, and O both 0..5 and 6..13, leaving only
                                // K's band empty.
                                g2d.drawRect(n3, y2 + 6 * height / 13, width, 7 * height / 13, true);
                                break;
                            case 'K':
                                g2d.drawRect(n3, y2 + 5 * height / 13, width, 1 * height / 13, true);
                                break;
                            case 'L':
                                g2d.drawRect(n3, y2, width, 5 * height / 13, true);
                                break;
                            case 'M':
                                g2d.drawRect(n3, y2 + 5 * height / 13, width, 8 * height / 13, true);
                                break;
                            case 'N':
                                g2d.drawRect(n3, y2, width, 6 * height / 13, true);
                                break;
                            case 'O':
                                g2d.drawRect(n3, y2, width, 5 * height / 13, true);
                                g2d.drawRect(n3, y2 + 6 * height / 13, width, 7 * height / 13, true);
                                break;
                            case 'P':
                                // P to V fill width-sized squares in three slots from the row top,
                                // slot 0 at y2, slot 1 at y2+width, slot 2 at y2+2*width: P 2, Q
                                // 1, R 0, S 1-2, T 0 and 2, U 0-1, V all three. These slots lie in
                                // the three-width band (n) that the A..I bars leave above
                                // themselves.
                                g2d.drawRect(n3, y2 + 2 * width, width, width, true);
                                break;
                            case 'Q':
                                g2d.drawRect(n3, y2 + width, width, width, true);
                                break;
                            case 'R':
                                g2d.drawRect(n3, y2, width, width, true);
                                break;
                            case 'S':
                                g2d.drawRect(n3, y2 + width, width, 2 * width, true);
                                break;
                            case 'T':
                                g2d.drawRect(n3, y2, width, width, true);
                                g2d.drawRect(n3, y2 + 2 * width, width, width, true);
                                break;
                            case 'U':
                                g2d.drawRect(n3, y2, width, 2 * width, true);
                                break;
                            case 'V':
                                g2d.drawRect(n3, y2, width, 3 * width, true);
                                break;
                            // W, X and Y fill slots 1, 0 and 0-1 and add a one-height bar starting
                            // three widths down, the same span as an A..I bar; Z covers both in
                            // one rectangle from y2 to y2 plus three widths plus height.
                            case 'W':
                                g2d.drawRect(n3, y2 + width, width, width, true);
                                g2d.drawRect(n3, y2 + 3 * width, width, height, true);
                                break;
                            case 'X':
                                g2d.drawRect(n3, y2, width, width, true);
                                g2d.drawRect(n3, y2 + 3 * width, width, height, true);
                                break;
                            case 'Y':
                                g2d.drawRect(n3, y2, width, 2 * width, true);
                                g2d.drawRect(n3, y2 + 3 * width, width, height, true);
                                break;
                            case 'Z':
                                g2d.drawRect(n3, y2, width, height + 3 * width, true);
                                break;
                        }
                        n3 += width;
                    }
                }
            }
            ++i;
        }
        // Example: "A2B" with width 3 draws a 3-wide bar, skips 6, draws a 6-wide bar and returns
        // 15.
        return n3 - x;
    }

    /**
     * 画三角标
     * @param g2d
     * @param shape_id 三角形位置ID
     * @param x 条码区域的x坐标
     * @param y 条码区域的y坐标
     * @param width 条码区域的宽度
     * @param height 条码区域的高度
     * @param fill 是否是实心三角
     */
    private void drawTriangle(final int shape_id, final Renderer g2d, int x, int y, final int width, final int height, final boolean fill) {
        // shape_id shifts the mark from (x, y): 1 none, 2 one width right, 3 half a width left and
        // 3/4 height down, 4 half a width right and 3/4 down, 5 one and a half widths right and
        // 3/4 down, 6 one and a half heights down, 7 one width right and 1.5 heights down; any
        // other id draws unshifted like 1. Example: width and height 8, id 4 draws at x+4, y+6.
        switch (shape_id) {
            case 1: {
                break;
            }
            case 2: {
                x += width;
                break;
            }
            case 3: {
                x -= width / 2;
                y += 3 * height / 4;
                break;
            }
            case 4: {
                x += 1 * width / 2;
                y += 3 * height / 4;
                break;
            }
            case 5: {
                x += 3 * width / 2;
                y += 3 * height / 4;
                break;
            }
            case 6: {
                y += 3 * height / 2;
                break;
            }
            case 7: {
                x += width;
                y += 3 * height / 2;
                break;
            }
        }
        // The polygon has six vertices inset one pixel left and right, and its height depends on
        // width alone, since height only moves it. Example: width 12 at (0,0) gives (1,4), (1,9),
        // (6,12), (11,9), (11,4), (6,1), from width*sqrt(3)/6 = 3.46, /2 = 10.39 and *2/3 = 13.86
        // with the one-pixel insets and truncation.
        g2d.drawPolygon(new int[] { x + 1, x + 1, x + width / 2, x + width - 1, x + width - 1, x + width / 2 }, new int[] { (int)(y + width * Math.sqrt(3.0) / 6.0) + 1, (int)(y + width * Math.sqrt(3.0) / 2.0 - 1), (int)(y + width * Math.sqrt(3.0) * 2.0 / 3.0 - 1), (int)(y + width * Math.sqrt(3.0) / 2.0 - 1), (int)(y + width * Math.sqrt(3.0) / 6.0 + 1), y + 1 }, 6, fill);
    }

    /**
     * 用三角标和同心圆来绘制条码
     * @param g2d
     * @param x 条码区域的x坐标
     * @param y 条码区域的y坐标
     * @param width 条码区域的宽度
     * @param height 条码区域的高度
     * @throws DrawException
     * @return 消耗的宽度
     */
    protected int drawPatterns(final Renderer g2d, final int x, final int y, final int width, final int height) throws DrawException {
        // Empty text draws neither marks nor circles and reports zero width.
        if (this.text.length() == 0) {
            return 0;
        }
        // n, two widths, is one cell: characters that subtract it cancel the two-width step every
        // character gets, so they add marks without moving on.
        final int n = 2 * width;
        int i = 0;
        int y2 = y;
        // y2 tracks the current row top, and the circles are placed from its final value.
        int n2 = x;
        // widest keeps the longest completed row, since each line break resets the pen.
        int widest = 0;
        while (i<this.text.length()) {
            if (this.text.charAt(i) != '\r') {
                if (this.text.charAt(i) == '\n') {
                    widest = Math.max(widest, n2 - x);
                    n2 = x;
                    // Rows are 9/4 of height apart, e.g. 18 for height 8.
                    y2 += 9 * height / 4;
                    // Runs of line feeds collapse into one, so blank lines add no height; a '\r'
                    // between feeds ends the run, so CR LF CR LF still moves down twice.
                    while (i+1 < this.text.length() && this.text.charAt(i + 1) == '\n') {
                        ++i;
                    }
                }
                else {
                    // For '1' through 'O' the character minus '0' is a five-bit mask of mark
                    // positions: 1 gives 2, 2 gives 1, 4 gives 4, 8 gives 7, 16 gives 6. Example:
                    // 'K' is 27 = 16+8+2+1, so positions 6, 7, 1 and 2. '0', absent from the
                    // switch, is the empty mask and only advances.
                    switch (this.text.charAt(i)) {
                        case '!':
                            // '!' to '%' draw nothing and are gaps: net advances of 4, 8, 12, 8
                            // and 4 widths after the shared two-width step.
                            n2 += 2 * width;
                            break;
                        case '"':
                            n2 += 6 * width;
                            break;
                        case '#':
                            n2 += 10 * width;
                            break;
                        case '$':
                            n2 += 6 * width;
                            break;
                        case '%':
                            n2 += 2 * width;
                            break;
                        case '\'':
                            // An apostrophe marks position 1 and moves only one width net.
                            this.drawTriangle(1, g2d, n2, y2, width, height, true);
                            n2 -= width;
                            break;
                        case '1':
                            this.drawTriangle(2, g2d, n2, y2, width, height, true);
                            break;
                        case '2':
                            this.drawTriangle(1, g2d, n2, y2, width, height, true);
                            break;
                        case '3':
                            this.drawTriangle(1, g2d, n2, y2, width, height, true);
                            this.drawTriangle(2, g2d, n2, y2, width, height, true);
                            break;
                        case '4':
                            this.drawTriangle(4, g2d, n2, y2, width, height, true);
                            break;
                        case '5':
                            this.drawTriangle(2, g2d, n2, y2, width, height, true);
                            this.drawTriangle(4, g2d, n2, y2, width, height, true);
                            break;
                        case '6':
                            this.drawTriangle(1, g2d, n2, y2, width, height, true);
                            this.drawTriangle(4, g2d, n2, y2, width, height, true);
                            break;
                        case '7':
                            this.drawTriangle(1, g2d, n2, y2, width, height, true);
                            this.drawTriangle(2, g2d, n2, y2, width, height, true);
                            this.drawTriangle(4, g2d, n2, y2, width, height, true);
                            break;
                        case '8':
                            this.drawTriangle(7, g2d, n2, y2, width, height, true);
                            break;
                        case '9':
                            this.drawTriangle(2, g2d, n2, y2, width, height, true);
                            this.drawTriangle(7, g2d, n2, y2, width, height, true);
                            break;
                        case ':':
                            this.drawTriangle(1, g2d, n2, y2, width, height, true);
                            this.drawTriangle(7, g2d, n2, y2, width, height, true);
                            break;
                        case ';':
                            this.drawTriangle(1, g2d, n2, y2, width, height, true);
                            this.drawTriangle(2, g2d, n2, y2, width, height, true);
                            this.drawTriangle(7, g2d, n2, y2, width, height, true);
                            break;
                        case '<':
                            this.drawTriangle(4, g2d, n2, y2, width, height, true);
                            this.drawTriangle(7, g2d, n2, y2, width, height, true);
                            break;
                        case '=':
                            this.drawTriangle(2, g2d, n2, y2, width, height, true);
                            this.drawTriangle(4, g2d, n2, y2, width, height, true);
                            this.drawTriangle(7, g2d, n2, y2, width, height, true);
                            break;
                        case '>':
                            this.drawTriangle(1, g2d, n2, y2, width, height, true);
                            this.drawTriangle(4, g2d, n2, y2, width, height, true);
                            this.drawTriangle(7, g2d, n2, y2, width, height, true);
                            break;
                        case '?':
                            this.drawTriangle(1, g2d, n2, y2, width, height, true);
                            this.drawTriangle(2, g2d, n2, y2, width, height, true);
                            this.drawTriangle(4, g2d, n2, y2, width, height, true);
                            this.drawTriangle(7, g2d, n2, y2, width, height, true);
                            break;
                        case '@':
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            break;
                        case 'A':
                            this.drawTriangle(2, g2d, n2, y2, width, height, true);
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            break;
                        case 'B':
                            this.drawTriangle(1, g2d, n2, y2, width, height, true);
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            break;
                        case 'C':
                            this.drawTriangle(1, g2d, n2, y2, width, height, true);
                            this.drawTriangle(2, g2d, n2, y2, width, height, true);
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            break;
                        case 'D':
                            this.drawTriangle(4, g2d, n2, y2, width, height, true);
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            break;
                        case 'E':
                            this.drawTriangle(2, g2d, n2, y2, width, height, true);
                            this.drawTriangle(4, g2d, n2, y2, width, height, true);
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            break;
                        case 'F':
                            this.drawTriangle(1, g2d, n2, y2, width, height, true);
                            this.drawTriangle(4, g2d, n2, y2, width, height, true);
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            break;
                        case 'G':
                            this.drawTriangle(1, g2d, n2, y2, width, height, true);
                            this.drawTriangle(2, g2d, n2, y2, width, height, true);
                            this.drawTriangle(4, g2d, n2, y2, width, height, true);
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            break;
                        // '`' and 'h' to 'o' repeat the masks of 'H' to 'O'; further down, 'a' to
                        // 'g' repeat 'I' to 'O', and backslash to '_' repeat 'D' to 'G'.
                        case 'h':
                        case 'H':
                        case '`':
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            this.drawTriangle(7, g2d, n2, y2, width, height, true);
                            break;
                        case 'I':
                        case 'i':
                            this.drawTriangle(2, g2d, n2, y2, width, height, true);
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            this.drawTriangle(7, g2d, n2, y2, width, height, true);
                            break;
                        case 'j':
                        case 'J':
                            this.drawTriangle(1, g2d, n2, y2, width, height, true);
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            this.drawTriangle(7, g2d, n2, y2, width, height, true);
                            break;
                        case 'K':
                        case 'k':
                            this.drawTriangle(1, g2d, n2, y2, width, height, true);
                            this.drawTriangle(2, g2d, n2, y2, width, height, true);
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            this.drawTriangle(7, g2d, n2, y2, width, height, true);
                            break;
                        case 'L':
                        case 'l':
                            this.drawTriangle(4, g2d, n2, y2, width, height, true);
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            this.drawTriangle(7, g2d, n2, y2, width, height, true);
                            break;
                        case 'M':
                        case 'm':
                            this.drawTriangle(2, g2d, n2, y2, width, height, true);
                            this.drawTriangle(4, g2d, n2, y2, width, height, true);
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            this.drawTriangle(7, g2d, n2, y2, width, height, true);
                            break;
                        case 'N':
                        case 'n':
                            this.drawTriangle(1, g2d, n2, y2, width, height, true);
                            this.drawTriangle(4, g2d, n2, y2, width, height, true);
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            this.drawTriangle(7, g2d, n2, y2, width, height, true);
                            break;
                        case 'o':
                        case 'O':
                            this.drawTriangle(1, g2d, n2, y2, width, height, true);
                            this.drawTriangle(2, g2d, n2, y2, width, height, true);
                            this.drawTriangle(4, g2d, n2, y2, width, height, true);
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            this.drawTriangle(7, g2d, n2, y2, width, height, true);
                            break;
                        case 'P':
                            // P to Y and '~' draw one mark and cancel the step, so the next
                            // character lands in the same cell; R, S, U, V and Y draw in the
                            // previous cell, n to the left. Z only cancels the step.
                            this.drawTriangle(1, g2d, n2, y2, width, height, true);
                            n2 -= n;
                            break;
                        case 'Q':
                            this.drawTriangle(2, g2d, n2, y2, width, height, true);
                            n2 -= n;
                            break;
                        case 'R':
                            this.drawTriangle(2, g2d, n2 - n, y2, width, height, true);
                            n2 -= n;
                            break;
                        case 'S':
                            this.drawTriangle(1, g2d, n2 - n, y2, width, height, true);
                            n2 -= n;
                            break;
                        case 'T':
                            this.drawTriangle(4, g2d, n2, y2, width, height, true);
                            n2 -= n;
                            break;
                        case 'U':
                            this.drawTriangle(4, g2d, n2 - n, y2, width, height, true);
                            n2 -= n;
                            break;
                        case 'V':
                            // V and '~' are the only users of position 3, half a width left of the
                            // cell and 3/4 height down; V applies it to the previous cell, '~' to
                            // the current one.
                            this.drawTriangle(3, g2d, n2 - n, y2, width, height, true);
                            n2 -= n;
                            break;
                        case 'W':
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            n2 -= n;
                            break;
                        case 'X':
                            this.drawTriangle(7, g2d, n2, y2, width, height, true);
                            n2 -= n;
                            break;
                        case 'Y':
                            this.drawTriangle(7, g2d, n2 - n, y2, width, height, true);
                            n2 -= n;
                            break;
                        case 'Z':
                            n2 -= n;
                            break;
                        case '[':
                            // '[' nets 2*width - 3*width/2, half a width rounded up: width 3 gives
                            // 6 - 4 = 2.
                            n2 -= 3 * width / 2;
                            break;
                        case '\\':
                            this.drawTriangle(4, g2d, n2, y2, width, height, true);
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            break;
                        case ']':
                            this.drawTriangle(2, g2d, n2, y2, width, height, true);
                            this.drawTriangle(4, g2d, n2, y2, width, height, true);
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            break;
                        case '^':
                            this.drawTriangle(1, g2d, n2, y2, width, height, true);
                            this.drawTriangle(4, g2d, n2, y2, width, height, true);
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            break;
                        case '_':
                            this.drawTriangle(1, g2d, n2, y2, width, height, true);
                            this.drawTriangle(2, g2d, n2, y2, width, height, true);
                            this.drawTriangle(4, g2d, n2, y2, width, height, true);
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            break;
                        case 'a':
                            this.drawTriangle(2, g2d, n2, y2, width, height, true);
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            this.drawTriangle(7, g2d, n2, y2, width, height, true);
                            break;
                        case 'b':
                            this.drawTriangle(1, g2d, n2, y2, width, height, true);
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            this.drawTriangle(7, g2d, n2, y2, width, height, true);
                            break;
                        case 'c':
                            this.drawTriangle(1, g2d, n2, y2, width, height, true);
                            this.drawTriangle(2, g2d, n2, y2, width, height, true);
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            this.drawTriangle(7, g2d, n2, y2, width, height, true);
                            break;
                        case 'd':
                            this.drawTriangle(4, g2d, n2, y2, width, height, true);
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            this.drawTriangle(7, g2d, n2, y2, width, height, true);
                            break;
                        case 'e':
                            this.drawTriangle(2, g2d, n2, y2, width, height, true);
                            this.drawTriangle(4, g2d, n2, y2, width, height, true);
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            this.drawTriangle(7, g2d, n2, y2, width, height, true);
                            break;
                        case 'f':
                            this.drawTriangle(1, g2d, n2, y2, width, height, true);
                            this.drawTriangle(4, g2d, n2, y2, width, height, true);
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            this.drawTriangle(7, g2d, n2, y2, width, height, true);
                            break;
                        case 'g':
                            this.drawTriangle(1, g2d, n2, y2, width, height, true);
                            this.drawTriangle(2, g2d, n2, y2, width, height, true);
                            this.drawTriangle(4, g2d, n2, y2, width, height, true);
                            this.drawTriangle(6, g2d, n2, y2, width, height, true);
                            this.drawTriangle(7, g2d, n2, y2, width, height, true);
                            break;
                        case '~':
                            this.drawTriangle(3, g2d, n2, y2, width, height, true);
                            n2 -= n;
                            break;
                    }
                    // Shared step: every non-line-break character, including ones with no case,
                    // ends two widths further right.
                    n2 += 2 * width;
                }
            }
            ++i;
        }
        // Six circles share one center, 29/2 widths right of x and 49/4 heights above the last
        // row's top, so the center depends on the number of rows. They are drawn largest first,
        // alternating filled and outlined, each radius a constant times width/0.88, truncated:
        // width 8 gives an outer radius of (int)(30.96/0.88) = 35, so that circle spans 70.
        final int n3 = (int)(3.87 * width / 0.88);
        g2d.drawEllipse(x + 29 * width / 2 - n3, y2 - 49 * height / 4 - n3, 2 * n3, 2 * n3, true);
        final int n4 = (int)(3.2 * width / 0.88);
        g2d.drawEllipse(x + 29 * width / 2 - n4, y2 - 49 * height / 4 - n4, 2 * n4, 2 * n4, false);
        final int n5 = (int)(2.53 * width / 0.88);
        g2d.drawEllipse(x + 29 * width / 2 - n5, y2 - 49 * height / 4 - n5, 2 * n5, 2 * n5, true);
        final int n6 = (int)(1.86 * width / 0.88);
        g2d.drawEllipse(x + 29 * width / 2 - n6, y2 - 49 * height / 4 - n6, 2 * n6, 2 * n6, false);
        final int n7 = (int)(1.18 * width / 0.88);
        g2d.drawEllipse(x + 29 * width / 2 - n7, y2 - 49 * height / 4 - n7, 2 * n7, 2 * n7, true);
        final int n8 = (int)(0.51 * width / 0.88);
        g2d.drawEllipse(x + 29 * width / 2 - n8, y2 - 49 * height / 4 - n8, 2 * n8, 2 * n8, false);
        // Width of the widest line; the rings are not counted. Empty text returned earlier, so it
        // gets no rings.
        return Math.max(widest, n2 - x);
    }
    /**
     * 用窄条和宽条来绘制条码
     * @param g2d
     * @param x 条码区域的x坐标
     * @param y 条码区域的y坐标
     * @param width 条码区域的宽度
     * @param height 条码区域的高度
     * @return 消耗的宽度
     */
    protected int drawNarrowWide(Renderer g2d, int x, int y, int width, int height) throws
            DrawException {
        // Empty text returns zero without drawing.
        if (this.text.length() == 0) {
            return 0;
        }
        int i = 0;
        int x2 = x;
        int y2 = y;

        while (i<this.text.length()) {
            // The parity test below uses the index in the whole text, counting '\r' and '\n'. So a
            // line break changes which characters draw on later lines. Example: in "NN\nNN", index
            // 0 and index 2 are drawn.
            if (this.text.charAt(i) != '\r') {
                if (this.text.charAt(i) == '\n') {
                    // A line feed returns the pen to x and moves down exactly one height, so rows
                    // touch; the returned width is the last row's.
                    x2 = x;
                    y2 += height;
                } else {
                    // only characters at even positions, the bars, are drawn; the others, the
                    // spaces, only advance the position
                    if (i % 2 == 0) {
                        // N is one width and W three, both drawn dark. Other characters neither
                        // draw nor advance. Example: "NWNW" draws the N and the first W and returns
                        // 8 widths.
                        if (this.text.charAt(i) == 'N') {
                            g2d.drawRect(x2, y2, width, height, true);
                            x2 += width;
                        } else if (this.text.charAt(i) == 'W') {
                            g2d.drawRect(x2, y2, 3 * width, height, true);
                            x2 += 3 * width;
                        }
                    } else if (this.text.charAt(i) == 'N') {
                        x2 += width;
                    } else if (this.text.charAt(i) == 'W') {
                        x2 += 3 * width;
                    }
                }
            }
            ++i;
        }
        // Example: "NW\nN" draws one bar, resets at the line feed, then finds its second-row N at
        // odd index 3, so that row only advances and one width is returned.
        return x2 - x;
    }
}
