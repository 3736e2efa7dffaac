/*
 * Static fonts and colours shared across layers. Fonts come from MIDP Font.getFont(face, style,
 * size): 0,0,8 is a plain small system font, 0,1,8 bold small, 64,1,8 bold small proportional.
 * Role fonts such as titleFont or bodyFont alias these, and statics initialise in textual order,
 * so the base fonts must stay declared above them.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public abstract class Theme {
	public static final int[] softKeyMap = new int[]{-59, 1, 50, 1, -60, 2, 56, 2, -61, 3, 52, 3, -62, 4, 54, 4, -26, 5, 53, 5, -1, 8, -4, 7};
	public static final int[] keyMapLong = new int[]{-59, 1, 50, 1, -60, 2, 56, 2, -61, 3, 52, 3, -62, 4, 54, 4, -26, 6, 53, 6, 49, 9, 51, 10, 55, 11, 57, 12, 48, 2, 42, 2, 35, 2, -1, 8, -4, 7};
	public static Font tinyFont = Font.getFont(0, 0, 0);
	public static int highlightColor = 0xff5f0a;
	public static int backgroundColor = 0x000000;
	public static Font mediumFont = Font.getFont(0, 0, 8);
	public static Font smallFont = Font.getFont(0, 0, 8);
	public static Font boldFont = Font.getFont(0, 1, 8);
	public static final Font boldLargeFont = Font.getFont(64, 1, 8);
	public static Font textFont = mediumFont;
	public static Font titleFont = boldLargeFont;
	public static Font listFont = boldFont;
	public static Font menuFont = boldFont;
	public static Font bodyFont = smallFont;
	public static Font labelFont = boldFont;
	/**
	 * Copies the int value at class load; later changes to highlightColor do not reach titleColor.
	 */
	public static int titleColor = highlightColor;
	public static int titleOutline = backgroundColor;

}
