/*
 * Runs the title menu: a cached backdrop, an animated 3D actor and a list of string-table ids,
 * with two full-screen overlays for a confirmation popup and an info text. The list is fullMenu or
 * reducedMenu, depending on GameState.isUnlocked at construction. Each entry serves both as the
 * label index and as the action chosen in handleKey. paint sets menuReady after the first menu
 * frame, and handleKey ignores every key until then. update cycles the actor between a looping
 * idle animation and a randomly picked one-shot animation.
 */
package unnamed;

import com.superscape.aliboxing3d.App;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuLayer extends BaseLayer {
   /**
    * State 1 sets up the first idle loop; update then moves to state 2 for the ongoing cycle.
    */
   private byte menuState = 1;
   private boolean actionDone;
   /**
    * Time left in the current animation spell, reduced by deltaTime on each update.
    */
   private int animTimer;
   private boolean showingPopup = false;
   private boolean showingInfo = false;
   private ScrollableTextBox popupText;
   private int selectedIndex;
   private static final int[] fullMenuIds;

   private static final int[] reducedMenuIds = new int[]{33, 35, 37, 36, 38};
   private static final int[] fullMenu;
   private static final int[] reducedMenu;
   private int[] activeMenu = null;
   private int menuCount;
   private Drawable[] actors;
   private Actor actor;
   private Image background;
   private Image rowBackground;
   public boolean menuReady = false;

   private Random random = new Random();
   public static String versionInfo;
   public static String buildInfo;
   public static String contactInfo;
   public static String friend1Name;
   public static String friend2Name;
   public static String friend3Name;
   public static String friend1Value;
   public static String friend2Value;
   public static String friend3Value;

   public MainMenuLayer() {
      this.backgroundColor = Theme.backgroundColor;
      App.midlet.getAppProperty("Friend-Text");
      App.midlet.getAppProperty("SiteURL");
      this.activeMenu = GameState.isUnlocked() ? fullMenu : reducedMenu;
      this.menuCount = this.activeMenu.length;
      GameState.mode = 0;
      GameState.stage = 0;
      // The actor uses the last entry of the model table.
      ModelData modelData = ModelData.models[ModelData.models.length - 1];
      this.actor = new Actor(modelData, this.camera);
      this.actor.setOffset(0.2F, 1.6F, -1.4F);
      this.actors = new Drawable[]{this.actor};
      // Images are fetched after loadGroup and composed into new images before releaseGroup runs
      // at the end of the constructor.
      Assets.loadGroup((byte)10);
      Image logo = Assets.getImage((byte)61);
      Image rowLeft = Assets.getImage((byte)82);
      Image rowMiddle = Assets.getImage((byte)83);
      Image rowRight = Assets.getImage((byte)84);
      this.background = Image.createImage(132, 176);
      Graphics backgroundGraphics = this.background.getGraphics();
      // The logo sits 8 pixels from the top on black, and the gradient fills from its bottom edge
      // to the bottom of the screen.
      int gradientTop = 8 + logo.getHeight();
      backgroundGraphics.setColor(0);
      backgroundGraphics.fillRect(0, 0, 132, gradientTop);
      backgroundGraphics.drawImage(logo, 66, 8, 17);

      // vertical gradient below the logo
      for(int y = gradientTop; y < 176; ++y) {
         // Red rises linearly toward 56 across the gradient: with gradientTop 48 (a span of 128),
         // row 112 gets 64 × 56 / 128 = 28.
         byte red = (byte)((y - gradientTop) * 56 / (176 - gradientTop));
         byte green = (byte)((y - gradientTop) * 0 / (176 - gradientTop));
         byte blue = (byte)((y - gradientTop) * 1 / (176 - gradientTop));
         int color = 0 | red << 16;
         color |= green << 8;
         color |= blue;
         backgroundGraphics.setColor(color);
         backgroundGraphics.drawLine(0, y, 132, y);
      }

      // Builds a 68-pixel-wide row bar from a left cap, repeated middle tiles and a right cap.
      this.rowBackground = Image.createImage(68, Assets.getImage((byte)83).getHeight());
      Graphics rowGraphics = this.rowBackground.getGraphics();
      rowGraphics.drawImage(rowLeft, 0, 0, 20);
      int startX = rowLeft.getWidth();
      int endX = 68 - rowRight.getWidth();

      // Because the test is <=, the last tile can start at endX and reach into the cap area; the
      // right cap is drawn afterwards on top of it.
      for(int x = startX; x <= endX; x += rowMiddle.getWidth()) {
         rowGraphics.drawImage(rowMiddle, 0 + x, 0, 20);
      }

      // Anchor 24 (TOP|RIGHT) puts the cap's right edge at x 68.
      rowGraphics.drawImage(rowRight, 68, 0, 24);
      Assets.releaseGroup();
   }

   public final void resume() {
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
         // This call is inside the try, so the base resume is skipped if a sound call throws; step
         // in the log shows which call failed.
         super.resume();
      } catch (Throwable t) {
         App.logError(new String[]{"MainMenuLayer.resume()", "" + step}, t);
      }

   }

   public final boolean handleKey(int key) {
      if (!this.menuReady) {
         return false;
      } else if (this.showingPopup) {
         // In the popup, keys 5 and 7 confirm by switching to layer 12 and key 8 dismisses it;
         // other keys are left unhandled.
         if (key != 7 && key != 5) {
            if (key == 8) {
               this.showingPopup = false;
               return true;
            } else {
               return false;
            }
         } else {
            App.switchLayer((byte)12, true);
            return true;
         }
      } else if (this.showingInfo) {
         // The info text closes on key 5, 7 or 8.
         if (key != 7 && key != 5 && key != 8) {
            return false;
         } else {
            this.showingInfo = false;
            return true;
         }
      } else {
         switch (key) {
            case 1:
               // Up and down wrap around: from row 0, key 1 goes to the last row, and from the
               // last row, key 2 goes to row 0.
               --this.selectedIndex;
               if (this.selectedIndex < 0) {
                  this.selectedIndex = this.menuCount - 1;
               }
               break;
            case 2:
               ++this.selectedIndex;
               if (this.selectedIndex >= this.menuCount) {
                  this.selectedIndex = 0;
               }
               break;
            case 5:
            case 7:
               // Dispatch is on the string id stored in the row, not on the row number, so both
               // menu arrays share these cases.
               switch (this.activeMenu[this.selectedIndex]) {
                  case 33:
                     // When unlocked, id 33 first asks for confirmation with text 43; when locked,
                     // it switches to layer 12 at once.
                     if (GameState.isUnlocked()) {
                        this.showingPopup = true;
                        this.popupText = new ScrollableTextBox(0, 0, 124, 0, Strings.table[43], Theme.textFont, 16777215);
                        // Centres the popup vertically: content 80 pixels high gives y (176 - 80)
                        // / 2 = 48, and x 4 with width 124 leaves 4-pixel side margins.
                        this.popupText.setPosition(4, (176 - this.popupText.contentHeight) / 2 + 0);
                     } else {
                        App.switchLayer((byte)12, true);
                     }
                     break;
                  case 34:
                     // The reduced menu lacks id 34, and this check also blocks it when locked.
                     // Before switching to layer 2, it clears the practice, tutorial and demo
                     // flags and loads record 0.
                     if (GameState.isUnlocked()) {
                        GameState.practiceMode = false;
                        GameState.showTutorial = false;
                        GameState.demoMode = false;
                        GameState.load((byte)0);
                        App.switchLayer((byte)2, true);
                     }
                     break;
                  case 35:
                     App.pushLayer((byte)4);
                     break;
                  case 36:
                     App.pushLayer((byte)5);
                     break;
                  case 37:
                     App.pushLayer((byte)6);
                     break;
                  case 38:
                     App.pushLayer((byte)7);
                     break;
                  case 170:
                     this.showingInfo = true;
                     String info = Strings.table[165] + " " + Strings.table[166] + " " + versionInfo + " " + Strings.table[167] + " " + buildInfo + "\n" + Strings.table[169] + " " + contactInfo;
                     // The friend section is added only if at least one friend name is set, and
                     // each friend line only for a name that is set.
                     if (friend1Name != null || friend2Name != null || friend3Name != null) {
                        info = info + "\n" + Strings.table[168] + " " + buildInfo + "\n";
                        if (friend1Name != null) {
                           info = info + "\n" + friend1Name + " : " + friend1Value;
                        }

                        if (friend2Name != null) {
                           info = info + "\n" + friend2Name + " : " + friend2Value;
                        }

                        if (friend3Name != null) {
                           info = info + "\n" + friend3Name + " : " + friend3Value;
                        }
                     }

                     this.popupText = new ScrollableTextBox(0, 0, 124, 0, info, Theme.textFont, 16777215);
                     this.popupText.setPosition(4, (176 - this.popupText.contentHeight) / 2 + 0);
               }
         }

         return false;
      }
   }

   public final void paint(Graphics g) {
      if (!this.showingPopup && !this.showingInfo) {
         g.drawImage(this.background, 0, 0, 20);
         this.drawScenes(g, this.actors);
         int textOffset = 0 + 0;
         g.setFont(Theme.listFont);

         for(int row = 0; row < this.menuCount; ++row) {
            // Rows are 20 pixels apart starting at y 55. The bar is 68 wide at x 2, so its centre
            // is x 36, where the text is centred (anchor 17, HCENTER|TOP) 3 pixels below the bar's
            // top.
            g.drawImage(this.rowBackground, 2, 55 + row * 20, 20);
            if (this.selectedIndex == row) {
               // The selected row is drawn yellow and the others white.
               g.setColor(16776960);
            } else {
               g.setColor(16777215);
            }

            g.drawString(Strings.table[this.activeMenu[row]].toUpperCase(), 36, 55 + row * 20 + 3 + textOffset + 0, 17);
         }

         TextDrawer.drawSoftKeys(g, Strings.table[46], (String)null);
         // Set only after a full menu frame, which is what unlocks handleKey.
         this.menuReady = true;
      } else {
         g.setColor(0);
         g.fillRect(0, 0, 132, 176);
         TextDrawer.draw(g, this.popupText);
         if (this.showingPopup) {
            TextDrawer.drawSoftKeys(g, Strings.table[39], Strings.table[40]);
         } else {
            TextDrawer.drawSoftKeys(g, Strings.table[45], "");
         }
      }

   }

   public final void update() {
      switch(this.menuState) {
         case 1:
            // On the next update in state 2, actionDone is true and the timer is at or below 0, so
            // three idle loops are scheduled at once.
            this.actor.play(0, this.frameTime, true);
            this.animTimer = 0;
            this.actionDone = true;
            this.menuState = 2;
            break;
         case 2:
            this.animTimer -= this.deltaTime;
            // When an idle spell runs out, a one-shot animation, 9 or 3, is picked at even odds
            // and timed by its duration.
            if (!this.actionDone && this.animTimer <= 0) {
               this.actionDone = true;
               if (this.random.nextInt(2) == 0) {
                  this.actor.play(9, this.frameTime, false);
               } else {
                  this.actor.play(3, this.frameTime, false);
               }

               this.animTimer = this.actor.duration();
            }

            // After the one-shot ends, idle animation 0 loops for three of its durations before
            // the next pick.
            if (this.actionDone && this.animTimer <= 0) {
               this.actionDone = false;
               this.actor.play(0, this.frameTime, true);
               this.animTimer = this.actor.duration() * 3;
            }

            this.actor.update(this.frameTime);
      }
   }

   static {
      fullMenuIds = new int[]{34, 33, 35, 37, 36, 38};
      int[] fullMenuWithInfo = new int[]{170, 34, 33, 35, 37, 36, 38};
      int[] reducedMenuWithInfo = new int[]{170, 33, 35, 37, 36, 38};
      // The full menu has six entries; the reduced one leaves out id 34.
      fullMenu = fullMenuIds;
      reducedMenu = reducedMenuIds;
   }
}
