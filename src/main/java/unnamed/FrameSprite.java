/*
 * Draws one frame of a vertical strip of equal-height frames, taken from either a plain Image or
 * an AlphaImage. It clips to a frame-sized window at posX, posY and shifts the strip up so the
 * chosen frame shows. Callers pick the frame by setting frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FrameSprite {
   public int frame;
   private Image image;
   private AlphaImage alphaImage;
   public int posX;
   public int posY;
   public int width;
   public int frameHeight;

   public FrameSprite(Image image, int x, int y, int frameCount) {
      this.posX = x;
      this.posY = y;
      this.image = image;
      this.width = image.getWidth();
      // Integer division: a 165-pixel strip with 10 frames gives 16-pixel frames, and the
      // remaining rows are never shown.
      this.frameHeight = image.getHeight() / frameCount;
   }

   public FrameSprite(Image image, int x, int y) {
      this(image, x, y, 10);
   }

   public FrameSprite(AlphaImage alphaImage, int x, int y) {
      this(alphaImage, x, y, 10);
   }

   public FrameSprite(AlphaImage alphaImage, int x, int y, int frameCount) {
      this.posX = x;
      this.posY = y;
      this.alphaImage = alphaImage;
      this.width = alphaImage.width;
      this.frameHeight = alphaImage.height / frameCount;
   }

   public final void paint(Graphics g) {
      // frame -1 hides the sprite
      if (this.frame == -1) {
         return;
      }

      if (this.image != null) {
         g.setClip(this.posX, this.posY, this.width, this.frameHeight);
         // Frame 3 with 16-pixel frames draws the strip 48 pixels higher, so its rows 48–63 land
         // inside the clip.
         g.drawImage(this.image, this.posX, this.posY - this.frameHeight * this.frame, 20);
         // The clip is reset to the full screen rather than restored, so any clip set before paint
         // is lost.
         g.setClip(0, 0, 132, 176);
      }

      if (this.alphaImage != null) {
         g.setClip(this.posX, this.posY, this.width, this.frameHeight);
         // Writes the offsets into the shared AlphaImage, overwriting whatever another user set.
         this.alphaImage.offsetX = this.posX;
         this.alphaImage.offsetY = this.posY - this.frameHeight * this.frame;
         this.alphaImage.paint(g);
         g.setClip(0, 0, 132, 176);
      }

   }
}
