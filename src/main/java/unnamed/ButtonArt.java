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
		int lines = 1;
		for (int i = text.indexOf('\n'); i >= 0; i = text.indexOf('\n', i + 1)) {
			++lines;
		}
		int lineY = y + (height - lines * font.getHeight() - (lines - 1) * lineGap) / 2;
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			TextDrawer.drawOutlined(g, text.substring(start, end), x + width / 2, lineY, 17, font, 16777215, 0);
			lineY += font.getHeight() + lineGap;
			start = end + 1;
		}
	}
}
