package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The gym stations' label art: the source image with the text on it.
 */
public final class ButtonArt {
	public static void draw(Graphics g, int x, int y, Image source, int width, int height, String text, int fontSize, boolean large) {
	}
}
