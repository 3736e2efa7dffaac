package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The gym stations' label art: the source image with the text on it.
 */
public final class ButtonArt {
	/**
	 * Draws source at x, y and the text's lines ('\n' between them) centred on it, outlined, lineGap
	 * px apart; large picks the title font, else the label font.
	 */
	public static void draw(Graphics g, int x, int y, Image source, int width, int height, String text, int lineGap, boolean large) {
		g.drawImage(source, x, y, 20);
		Font font = large ? Theme.titleFont : Theme.labelFont;
		String[] lines = Strings.parse(text);
		int lineY = y + (height - lines.length * font.getHeight() - (lines.length - 1) * lineGap) / 2;
		for (int i = 0; i < lines.length; ++i) {
			TextDrawer.drawOutlined(g, lines[i], x + width / 2, lineY, 17, font, 16777215, 0);
			lineY += font.getHeight() + lineGap;
		}
	}
}
