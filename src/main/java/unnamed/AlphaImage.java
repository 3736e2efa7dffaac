/*
 * Holds an image as an ARGB pixel array whose alpha is rewritten at construction. paint draws it
 * at offsetX, offsetY, clipped to the 132×176 screen, so callers set the offsets before each
 * paint.
 */
package unnamed;

import com.superscape.aliboxing3d.App;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AlphaImage {
   public int[] pixels;
   public int offsetX;
   public int offsetY;
   public int width;
   public int height;
   private Image sourceImage = null;

   public AlphaImage(Image image, int alpha) {
      try {
         this.width = image.getWidth();
         this.height = image.getHeight();
         // One row more than the image is allocated; getRGB fills only the first height rows and
         // leaves the last row zero.
         this.pixels = new int[this.width * (this.height + 1)];
         image.getRGB(this.pixels, 0, this.width, 0, 0, this.width, this.height);
         // XOR with this mask flips bits of each pixel's alpha byte: an opaque pixel (0xFF) with
         // alpha 0x40 ends at 0xBF.
         int alphaMask = (alpha << 24 ^ 0) & -16777216;

         // only pixels that already have some alpha are changed
         for(int index = 0; index < this.pixels.length; ++index) {
            if ((this.pixels[index] & -16777216) != 0) {
               this.pixels[index] ^= alphaMask;
            }
         }
      } catch (Throwable t) {
         App.logError("AlphaImage.ctor1", t);
      }

   }

   public AlphaImage(Image image) {
      try {
         this.width = image.getWidth();
         this.height = image.getHeight();
         this.pixels = new int[this.width * (this.height + 1)];
         image.getRGB(this.pixels, 0, this.width, 0, 0, this.width, this.height);

         // alpha is taken from the pixel's mean brightness
         for(int index = 0; index < this.pixels.length; ++index) {
            // For RGB (90, 120, 150) the mean is 120, so the pixel's alpha becomes 120 and its
            // colour is kept.
            int alpha = ((this.pixels[index] & 255) + (this.pixels[index] >> 8 & 255) + (this.pixels[index] >> 16 & 255)) / 3 << 24;
            this.pixels[index] &= 16777215;
            this.pixels[index] |= alpha;
         }
      } catch (Throwable t) {
         App.logError("AlphaImage.ctor2", t);
      }

   }

   public final void paint(Graphics g) {
      this.paint(g, 0);
   }

   public final void paint(Graphics g, int transform) {
      try {
         if (this.pixels != null) {
            int srcOffset = 0;
            int drawWidth = this.width;
            int drawHeight = this.height;
            // The right and bottom edges are trimmed first: with offsetX 120 and width 40, only 12
            // columns are drawn.
            if (this.width + this.offsetX > 132) {
               drawWidth = 132 - this.offsetX;
            }

            if (this.height + this.offsetY > 176) {
               drawHeight = 176 - this.offsetY;
            }

            int drawX;
            // A negative offset skips source columns instead: offsetX -10 with width 40 gives
            // srcOffset 10, drawWidth 30 and drawX 0.
            if (this.offsetX < 0) {
               srcOffset = 0 - this.offsetX;
               drawWidth += this.offsetX;
               drawX = 0;
            } else {
               drawX = this.offsetX;
            }

            int drawY;
            if (this.offsetY < 0) {
               // Skipped rows advance the source offset by whole scanlines of width pixels.
               srcOffset -= this.offsetY * this.width;
               drawHeight += this.offsetY;
               drawY = 0;
            } else {
               drawY = this.offsetY;
            }

            // The scanline length stays width even when fewer columns are drawn, and processAlpha
            // true blends the pixels with what is already on screen.
            g.drawRGB(this.pixels, srcOffset, this.width, drawX, drawY, drawWidth, drawHeight, true);
         } else {
            // Only reached when pixels is null; this is the one branch that uses transform.
            g.drawRegion(this.sourceImage, 0, 0, this.width, this.height, transform, this.offsetX, this.offsetY, 20);
         }
      } catch (Throwable t) {
         App.logError("AlphaImage.draw", t);
      }

   }
}
