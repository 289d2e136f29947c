package com.zaltano.bcsjavalib.barcode;

import com.zaltano.bcsjavalib.BarcodeElement;
import com.zaltano.bcsjavalib.graphics.DrawException;
import com.zaltano.bcsjavalib.graphics.Renderer;

/**
 * 2d条码实现类。可以直接将二维数组传递得到矩阵。
 */
public class MatrixBarcode extends BarcodeElement {
    private char[][] cells;
    /**
     * 构造函数
     * @param cells
     */
    public MatrixBarcode(char[][] cells) {
        super(new int[0]);
        this.cells = cells;
    }
    /**
     * 实现基类中的虚函数，按二维数组画二维码，值为1的单元格为实心。
     * @param g2d
     * @param x 条码区域的x坐标
     * @param y 条码区域的y坐标
     * @param moduleWidth 每个单元格的宽度
     * @param moduleHeight 每个单元格的高度
     * @return 消耗的宽度
     */
    @Override
    protected int draw(Renderer g2d, int x, int y,
                    int moduleWidth, int moduleHeight) throws DrawException {
        if(cells==null||cells.length==0)
            return 0;
        int startX = x;
        int rowCount = this.cells.length;
        int columnCount = this.cells[0].length;

        for (int i = 0; i < rowCount; i++) {
            x = startX;
            for (int j = 0; j < columnCount; j++) {
                g2d.drawRect(x, y, moduleWidth, moduleHeight, this.cells[i][j] == '\u0001');
                x += moduleWidth;
            }
            y += moduleHeight;
        }
        return x - startX;
}
}
