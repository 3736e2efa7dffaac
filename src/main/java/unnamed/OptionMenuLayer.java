/*
 * One menu layer serves four modes chosen at construction; the mode picks the asset group and
 * title image, the layout coordinates and the list of string ids shown. handleKey moves a wrapping
 * selection and passes keys 5 and 7 to activate, which acts on the selected row according to mode.
 * Mode 0 sets the sound level, and mode 1 returns or exits the application. Modes 2 and 3 share an
 * in-game menu that differs only in row 3, where mode 3 first opens a confirmation popup. While
 * that popup is set, paint and handleKey deal only with it.
 */
package unnamed;

import com.superscape.aliboxing3d.App;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OptionMenuLayer extends BaseLayer {
   public byte mode;
   public int selected;
   public Image leftIcon;
   public Image backgroundImage;
   public Image titleImage;
   public Image cursorImage;
   public int rowHeight;
   public int optionCount;
   public int listX;
   public int listY;
   public int backgroundY;
   public int leftX;
   public int leftY;
   public int titleX;
   public int titleY;
   public int[] optionIds;
   private ScrollableTextBox popup = null;

   public OptionMenuLayer(byte mode) {
      this.backgroundColor = Theme.backgroundColor;
      this.mode = mode;
      switch (mode) {
         case 0:
            // Only the title image depends on the mode; the three shared images below are fetched
            // after the mode's group is loaded and before releaseGroup.
            Assets.loadGroup((byte)9);
            this.titleImage = Assets.getImage((byte)58);
            break;
         case 1:
            Assets.loadGroup((byte)8);
            this.titleImage = Assets.getImage((byte)59);
            break;
         case 2:
         case 3:
            Assets.loadGroup((byte)7);
            this.titleImage = Assets.getImage((byte)60);
      }

      this.leftIcon = Assets.getImage((byte)8);
      this.backgroundImage = Assets.getImage((byte)19);
      this.cursorImage = Assets.getImage((byte)57);
      Assets.releaseGroup();
      this.selected = 0;
      switch (mode) {
         case 0:
            this.listX = 93;
            this.listY = 99;
            this.backgroundY = 84;
            this.leftX = 0;
            this.leftY = 44;
            this.titleX = 29;
            this.titleY = 81;
            // Mode 1 lists the same two ids in reverse order, so row 0 means id 40 there but id 39
            // here.
            this.optionIds = new int[]{39, 40};
            break;
         case 1:
            this.listX = 93;
            this.listY = 99;
            this.backgroundY = 84;
            this.leftX = 0;
            this.leftY = 44;
            this.titleX = 60;
            this.titleY = 81;
            this.optionIds = new int[]{40, 39};
            break;
         case 2:
         case 3:
            this.listX = 70;
            this.listY = 67;
            this.backgroundY = 50;
            this.leftX = 36;
            this.leftY = 17;
            this.titleX = 64;
            this.titleY = 50;
            this.optionIds = new int[]{41, 37, 35, 42, 38};
      }

      this.optionCount = this.optionIds.length;
      // Rows are a quarter taller than the menu font: a 16-pixel font gives 20-pixel rows.
      this.rowHeight = Theme.menuFont.getHeight() * 5 / 4;
   }

   public final void paint(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, 132, 176);
      if (this.popup != null) {
         TextDrawer.draw(g, this.popup);
         TextDrawer.drawSoftKeys(g, Strings.table[39], Strings.table[40]);
      } else {
         g.drawImage(this.backgroundImage, 0, this.backgroundY, 20);
         g.drawImage(this.leftIcon, this.leftX, this.leftY, 20);
         g.drawImage(this.titleImage, this.titleX, this.titleY + 0, 20);
         // The cursor is vertically centred on the selected row (anchor 6, VCENTER|LEFT), with its
         // left edge 1.2 cursor widths left of listX. A 10-pixel cursor therefore starts at listX
         // - 12, leaving a 2-pixel gap.
         g.drawImage(this.cursorImage, this.listX - this.cursorImage.getWidth() * 6 / 5, this.listY + this.selected * this.rowHeight + Theme.menuFont.getHeight() / 2, 6);

         for(int row = 0; row < this.optionCount; ++row) {
            TextDrawer.drawOutlined(g, Strings.table[this.optionIds[row]], this.listX, this.listY + row * this.rowHeight, 20, Theme.menuFont, 16777215, 0);
         }

         TextDrawer.drawSoftKeys(g, Strings.table[46], (String)null);
      }
   }

   public final boolean activate() {
      switch (this.mode) {
         case 0:
            if (this.selected == 0) {
               GameState.load((byte)1);
               // Row 0 loads the saved sound level (record 1); if that level is 0 (off) it
               // becomes 3 and is saved straight away.
               if (Sound.getLevel() == 0) {
                  Sound.setLevel((byte)3);
                  GameState.save((byte)1);
               }
            } else {
               // Row 1 turns sound off (level 0) and saves it to record 1.
               Sound.setLevel((byte)0);
               GameState.save((byte)1);
            }

            // Both rows end by switching to layer 11.
            App.switchLayer((byte)11, false);
            break;
         case 1:
            if (this.selected == 0) {
               App.popLayer();
            } else {
               App.exitApp();
            }
            break;
         case 2:
            switch (this.selected) {
               case 0:
                  App.popLayer();
                  break;
               case 1:
                  App.pushLayer((byte)6);
                  break;
               case 2:
                  App.pushLayer((byte)4);
                  break;
               case 3:
                  // Mode 2 abandons the game and goes to layer 3 without asking.
                  App.abandonGame();
                  App.switchLayer((byte)3, true);
                  break;
               case 4:
                  App.pushLayer((byte)7);
            }
            break;
         case 3:
            switch (this.selected) {
               case 0:
                  App.popLayer();
                  break;
               case 1:
                  App.pushLayer((byte)6);
                  break;
               case 2:
                  App.pushLayer((byte)4);
                  break;
               case 3:
                  int textIndex = 143;
                  // The popup shows text 143, or 144 for the full version; the game is only
                  // abandoned if the user then confirms with key 7 in handleKey.
                  if (GameState.isFullVersion()) {
                     textIndex = 144;
                  }

                  this.popup = new ScrollableTextBox(0, 0, 124, 0, Strings.table[textIndex], Theme.textFont, 16777215);
                  this.popup.setPosition(4, (176 - this.popup.contentHeight) / 2);
                  break;
               case 4:
                  App.pushLayer((byte)7);
            }
      }

      // Returns false on every path; handleKey passes this back for keys 5 and 7.
      return false;
   }

   public final boolean handleKey(int key) {
      if (this.popup != null) {
         // Key 7 confirms, abandoning the game and going to layer 3 as mode 2 does directly; key 8
         // closes the popup and returns to the list.
         if (key == 7) {
            App.abandonGame();
            App.switchLayer((byte)3, true);
            return true;
         } else if (key == 8) {
            this.popup = null;
            return true;
         } else {
            return false;
         }
      } else {
         switch (key) {
            case 1:
               // Selection wraps at both ends of the optionCount rows.
               this.selected = this.selected == 0 ? this.optionCount - 1 : this.selected - 1;
               return true;
            case 2:
               this.selected = this.selected == this.optionCount - 1 ? 0 : this.selected + 1;
               return true;
            case 5:
            case 7:
               return this.activate();
            case 3:
            case 4:
            case 6:
            default:
               return false;
         }
      }
   }
}
