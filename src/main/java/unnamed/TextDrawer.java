package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Text on the 132x176 screen: soft-key labels, panels, outlined and highlighted text, text
 * rendered to an image, and numbers drawn with a digit sprite.
 */
public final class TextDrawer {
	/** The soft keys' labels at the bottom corners, left and right; a null label is left out. */
	public static void drawSoftKeys(Graphics g, String left, String right) {
		g.setFont(Theme.labelFont);
		g.setColor(16777215);
		if (left != null) {
			g.drawString(left, 2, 175, 36);
		}
		if (right != null) {
			g.drawString(right, 130, 175, 40);
		}
	}

	/** Text centred on x and y. */
	public static void draw(Graphics g, String text, int x, int y) {
		g.setFont(Theme.textFont);
		g.setColor(16777215);
		g.drawString(text, x, y - Theme.textFont.getHeight() / 2, 17);
	}

	/**
	 * The box's lines on a panel in the drill panel's body colour and rounded outline, from the
	 * box's text top, 124 px wide at x 4 as every caller places its box.
	 */
	public static void draw(Graphics g, ScrollableTextBox box) {
		int top = box.getTextTop();
		int height = box.contentHeight + 4;
		g.setColor(3214602);
		g.fillRoundRect(4, top, 124, height, 8, 8);
		g.setColor(0);
		g.drawRoundRect(4, top, 124, height, 8, 8);
		g.drawRoundRect(3, top - 1, 126, height + 2, 8, 8);
		box.drawLines(g);
	}

	/** Text in color with a one pixel outline around it. */
	public static void drawOutlined(Graphics g, String text, int x, int y, int anchor, Font font, int color, int outline) {
		g.setFont(font);
		g.setColor(outline);
		for (int dx = -1; dx <= 1; ++dx) {
			for (int dy = -1; dy <= 1; ++dy) {
				if (dx != 0 || dy != 0) {
					g.drawString(text, x + dx, y + dy, anchor);
				}
			}
		}
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}

	/** Text in color over a copy of it in the highlight colour, one pixel down and right. */
	public static void drawHighlightedText(Graphics g, String text, int x, int y, int anchor, Font font, int color, int highlightColor) {
		g.setFont(font);
		g.setColor(highlightColor);
		g.drawString(text, x + 1, y + 1, anchor);
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}

	/** An image just large enough for the text, outlined, on a background of backgroundColor. */
	public static Image renderText(String text, int backgroundColor) {
		Font font = Theme.labelFont;
		Image image = Image.createImage(font.stringWidth(text) + 2, font.getHeight() + 2);
		Graphics g = image.getGraphics();
		g.setColor(backgroundColor);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		drawOutlined(g, text, 1, 1, 20, font, 16777215, 0);
		return image;
	}

	/**
	 * The number's decimal digits with the digit sprite, one frame a digit, from the sprite's
	 * position rightwards, spacing px apart.
	 */
	public static void drawNumber(Graphics g, int number, FrameSprite digits, int spacing) {
		String text = String.valueOf(number);
		int x = digits.posX;
		for (int i = 0; i < text.length(); ++i) {
			digits.frame = text.charAt(i) - '0';
			digits.paint(g);
			digits.posX += spacing;
		}
		digits.posX = x;
	}
}
