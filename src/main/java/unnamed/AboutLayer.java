/*
 * Scrolls a version-stamped text through a window below a fixed title, either automatically or
 * under key control. update moves scrollY from its start above the text toward the end, where
 * auto-scroll stops and canScroll turns false. After that, keys 2 and 1 move it down or back up at
 * double speed, and key 7 toggles auto-scroll. paint passes scrollY to the text box each frame and
 * shows the indicator images that match titleVisible and canScroll.
 */
package unnamed;

import com.superscape.aliboxing3d.App;

import javax.microedition.lcdui.Graphics;

public final class AboutLayer extends BaseLayer {
   public ScrollableTextBox textPanel;
   public float scrollY;
   public int lineHeight;
   public boolean scrolling = true;
   public boolean started = false;
   public boolean reversing = false;
   public boolean scrollingDown = false;
   public boolean titleVisible = false;
   public boolean canScroll = true;
   public int viewHeight;

   public AboutLayer() {
      this.backgroundColor = Theme.backgroundColor;
      String text = Strings.table[133];
      int versionIndex = text.indexOf("#VERSION#");
      // The placeholder is nine characters long, so the text resumes just after it, with the
      // MIDlet-Version attribute spliced in.
      text = text.substring(0, versionIndex) + App.midlet.getAppProperty("MIDlet-Version") + text.substring(versionIndex + 9);
      this.viewHeight = 176;
      // The window is the 176-pixel screen height less 40, i.e. 136 pixels, and the text box
      // starts 20 pixels down, below the title.
      this.viewHeight -= 40;
      this.textPanel = new ScrollableTextBox(0, 20, 132, this.viewHeight, text, Theme.textFont, 16777215);
      this.textPanel.setScrollable(true);
      // scrollY starts at -136 and only turns titleVisible on once update carries it past -3.
      this.scrollY = (float)(-this.viewHeight);
      this.lineHeight = 0 + Theme.textFont.getHeight();
      Assets.loadGroup((byte)18);
   }

   public final void resume() {
      this.scrollingDown = false;
      this.reversing = false;
      int step = 0;

      try {
         if (!Sound.isPlaying((byte)12)) {
            step = 1;
            Sound.releaseAll();
            step = 2;
            Sound.load(new byte[]{12});
            step = 3;
            Sound.play((byte)12);
         }

         step = 4;
      } catch (Throwable t) {
         // step records how far the sound calls got before a failure.
         App.logError(new String[]{"MainMenuLayer.resume()", "" + step}, t);
      }

      // This call sits outside the try block, so the base resume runs even when a sound call
      // throws.
      super.resume();
   }

   public final boolean handleKey(int key) {
      switch (key) {
         case 1:
            // Moving back up is only accepted once scrollY is past -3, the same test that sets
            // titleVisible.
            if (this.titleVisible) {
               this.scrolling = false;
               this.reversing = true;
               this.scrollingDown = false;
            }

            return true;
         case 2:
            if (this.canScroll) {
               this.scrolling = false;
               this.scrollingDown = true;
               this.reversing = false;
            }

            return true;
         case 7:
            if (this.canScroll) {
               this.scrolling = !this.scrolling;
            }

            return true;
         case 8:
            App.popLayer();
            return true;
         default:
            return false;
      }
   }

   /**
    * Clears both manual directions and leaves auto-scroll as it was.
    */
   public final void reset(int key) {
      this.scrollingDown = false;
      this.reversing = false;
   }

   public final void paint(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, 132, 176);
      g.setFont(Theme.titleFont);
      g.setColor(16777215);
      g.drawString(Strings.table[36].toUpperCase(), 66, 2, 17);
      if (this.titleVisible) {
         g.drawImage(Assets.getImage((byte)80), 66, 165, 33);
      }

      if (this.canScroll) {
         g.drawImage(Assets.getImage((byte)81), 66, 167, 17);
         // Image 32 is shown while auto-scrolling and 33 while paused; anchor 40 (RIGHT|BOTTOM)
         // pins it to the screen's bottom-right corner.
         g.drawImage(Assets.getImage(this.scrolling ? (byte)32 : (byte)33), 129, 176, 40);
      }

      TextDrawer.drawSoftKeys(g, (String)null, Strings.table[45]);
      this.textPanel.drawWithScroll(g, (int)this.scrollY, this.viewHeight);
   }

   public final void update() {
      // The first call only sets started, so movement begins on the second update.
      if (!this.started) {
         this.started = true;
      } else {
         if (this.scrolling) {
            // Auto-scroll advances one line height per 500 units of deltaTime; with lineHeight 12
            // and deltaTime 50 that is 1.2 pixels.
            this.scrollY += (float)this.deltaTime * (float)this.lineHeight / 500.0F;
            // contentHeight - viewHeight is the last offset that still fills the window. Reaching
            // it stops auto-scroll and sets canScroll false, which blocks keys 2 and 7 until
            // reversing sets it again.
            if (this.scrollY >= (float)(this.textPanel.contentHeight - this.viewHeight)) {
               this.scrollY = (float)(this.textPanel.contentHeight - this.viewHeight);
               this.scrolling = false;
               this.canScroll = false;
            }
         } else {
            // Manual movement divides by 250 instead of 500, so it runs twice as fast as
            // auto-scroll.
            float step = (float)this.deltaTime * (float)this.lineHeight / 250.0F;
            if (this.scrollingDown) {
               this.scrollY += step;
               if (this.scrollY > (float)(this.textPanel.contentHeight - this.viewHeight)) {
                  this.scrollY = (float)(this.textPanel.contentHeight - this.viewHeight);
                  this.canScroll = false;
               }
            } else if (this.reversing) {
               this.scrollY -= step;
               this.canScroll = true;
            }
         }

         // Once reversing reaches -3, scrollY is held there and titleVisible stays false, so key 1
         // no longer has any effect.
         if (this.scrollY > -3.0F) {
            this.titleVisible = true;
         } else {
            this.titleVisible = false;
            if (this.reversing) {
               this.scrollY = -3.0F;
            }
         }
      }
   }
}
