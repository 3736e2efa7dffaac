/*
 * Turns an Image into an alpha-enabled copy in which one key colour becomes fully transparent,
 * then draws it at x,y, or hands position and drawing to a FrameSprite when animated is set.
 * Nothing is drawn while visibility is 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteImage {
  private int width;
  private int height;
  private int[] pixels = null;
  public boolean animated;
  private FrameSprite animation;
  private Image image;
  public int x;
  public int y;
  public int visibility = 0;

  public SpriteImage(Image image, int x, int y) {
    this.x = x;
    this.y = y;
    this.width = image.getWidth();
    this.height = image.getHeight();
    this.pixels = new int[this.width * this.height];
    image.getRGB(this.pixels, 0, this.width, 0, 0, this.width, this.height);
    // Pixels of this colour lose their alpha and become fully transparent
    for (int i = 0; i < this.pixels.length; i++) {
      if ((this.pixels[i] & 0xFFFFFF) == 63736)
        this.pixels[i] = 63736;
    }
    // With processAlpha true, createRGBImage honours the zeroed alpha bytes; the pixel buffer is
    // dropped afterwards.
    this.image = Image.createRGBImage(this.pixels, this.width, this.height, true);
    this.pixels = null;
    this.animated = false;
  }

  public final void draw(Graphics graphics) {
    if (this.visibility == 0)
      return;
    if (this.animated) {
      { this.animation.posX = this.x; this.animation.posY = this.y; this.animation.paint(graphics); }
    } else
      graphics.drawImage(this.image, this.x, this.y, 20);
  }
}
