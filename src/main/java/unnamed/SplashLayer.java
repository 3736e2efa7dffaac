/*
 * Plays a timed intro sequence driven by the elapsed frameTime. Phase 0 renders the splash 3D
 * world until 2700, and phase 1 shows the logo image on white until 4700. Phase 3 then renders the
 * intro world until 16700, when leaveSplash switches to layer 3; in phase 3, key 5 or 7 skips
 * straight there. The constructor loads both worlds and the first track, and onMessage chains the
 * following tracks as each one ends.
 */
package unnamed;

import com.superscape.aliboxing3d.App;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.World;

public final class SplashLayer extends BaseLayer {
   private byte phase = 0;
   private Image logoImage;
   private World currentWorld;
   private World splashWorld;
   private World introWorld;

   public SplashLayer() {
      this.backgroundColor = Theme.backgroundColor;

      try {
         this.splashWorld = (World)Loader.load("/superscape.m3g")[0];
         this.introWorld = (World)Loader.load("/intro.m3g")[0];
         // Aspect 0.75 matches the 132 × 176 viewport, and both worlds get the same 56-degree
         // field of view.
         this.splashWorld.getActiveCamera().setPerspective(56.0F, 0.75F, 0.15F, 30.0F);
         this.introWorld.getActiveCamera().setPerspective(56.0F, 0.75F, 0.15F, 30.0F);
      } catch (IOException e) {
         // A failed load is only printed, leaving the worlds null.
         System.out.println("SplashLayer::SplashLayer = " + e);
      }

      Assets.loadGroup((byte)3);
      this.logoImage = Assets.getImage((byte)62);
      Assets.releaseGroup();
      Sound.subscribe(this);
      // Starts the music chain: when 14 ends, onMessage plays 13, and when 13 ends, 12.
      Sound.load(new byte[]{14});
   }

   public final boolean handleKey(int key) {
      // Skipping is only allowed during the intro world, not during the splash or logo phases.
      if ((key == 5 || key == 7) && this.phase == 3) {
         this.leaveSplash();
         return true;
      } else {
         return false;
      }
   }

   public final void paint(Graphics g) {
      switch (this.phase) {
         case 0:
         case 3:
            // The render target is released in finally, so it is unbound even when render throws.
            this.renderer.bindTarget(g);
            this.renderer.setViewport(0, 0, 132, 176);

            try {
               this.renderer.render(this.currentWorld);
            } finally {
               this.renderer.releaseTarget();
            }

            if (this.phase == 3) {
               TextDrawer.drawSoftKeys(g, Strings.table[47], (String)null);
            }
            break;
         case 1:
            g.setColor(16777215);
            g.fillRect(0, 0, 132, 176);
            g.drawImage(this.logoImage, 66, 88, 3);
            break;
         default:
            break;
      }

   }

   public final void update() {
      try {
         switch (this.phase) {
            case 0:
               this.currentWorld = this.splashWorld;
               // Phase 0 reassigns the splash world on every update and animates it at the
               // absolute frameTime.
               this.currentWorld.animate(this.frameTime);
               if (this.frameTime > 2700) {
                  this.phase = 1;
               }
               break;
            case 1:
               if (this.frameTime > 4700) {
                  this.currentWorld = this.introWorld;
                  this.phase = 3;
                  // Track 14 was loaded in the constructor and starts together with the intro
                  // world.
                  Sound.play((byte)14);
               }
               break;
            case 2:
            default:
               break;
            case 3:
               // Subtracting 4700 starts the intro animation at its time 0 when phase 3 begins.
               this.currentWorld.animate(this.frameTime - 4700);
               if (this.frameTime > 16700) {
                  this.leaveSplash();
               }
         }
      } catch (Exception e) {
         System.out.println("SplashLayer::update [" + this.phase + "] = " + e + ", world = " + this.currentWorld);
      }
   }

   private final void leaveSplash() {
      // Stops listening for sound ends before leaving, both on timeout and on key skip.
      Sound.unsubscribe();
      App.switchLayer((byte)3, true);
   }

   public final void onMessage(byte message) {
      if (message == 14) {
         Sound.releaseAll();
         Sound.load(new byte[]{13});
         Sound.play((byte)13);
      } else if (message == 13) {
         // After track 13 ends, track 12 is played with no listener left subscribed.
         Sound.unsubscribe();
         Sound.releaseAll();
         Sound.load(new byte[]{12});
         Sound.play((byte)12);
      }

   }
}
