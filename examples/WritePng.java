import com.zaltano.bcsjavalib.graphics.Renderer;
import com.zaltano.bcsjavalib.qrcode.QrSymbol;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/**
 * Draws a QR code of args[0] into the PNG file args[1], on white with a quiet margin.
 */
public class WritePng {
    public static void main(String[] args) throws Exception {
        QrSymbol symbol = new QrSymbol(args[0]);
        int margin = 40;
        BufferedImage image = new BufferedImage(symbol.getWidth() + 2 * margin, symbol.getHeight() + 2 * margin,
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        symbol.draw(new Renderer(g), margin, margin);
        ImageIO.write(image, "png", new File(args[1]));
    }
}
