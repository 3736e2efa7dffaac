/*
 * Paints a black screen with text entry 32 centred once loaded is true; every paint call sets
 * frameDone, whether anything was drawn or not.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LoadingLayer extends BaseLayer {
   public boolean frameDone = false;
   public boolean loaded = false;

   public final void paint(Graphics g) {
      if (!this.loaded) {
         this.frameDone = true;
      } else {
         g.setColor(0);
         g.fillRect(0, 0, 132, 176);
         TextDrawer.draw(g, Strings.table[32], 66, 88);
         this.frameDone = true;
      }
   }
}
