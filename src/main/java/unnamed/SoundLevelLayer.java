package unnamed;

import com.superscape.aliboxing3d.App;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SoundLevelLayer extends BaseLayer {
	public byte selectedIndex;

	public SoundLevelLayer() {
		// The starting selection comes from Sound.getLevel(), so it can be any byte; paint falls
		// back to Strings.table[0] for values outside 0 to 3.
		this.selectedIndex = Sound.getLevel();
		this.backgroundColor = Theme.backgroundColor;
		 Assets.loadGroup((byte)17);
		Sound.unsubscribe();

		Sound.releaseAll();
		Sound.load(new byte[]{6});
		Sound.play((byte)6);
	}
	
    public final void resume()
    {
      // Records the last reached step for the error report.
      int i = 0;
      try
      {
        if ((!Sound.isPlaying((byte)12)) && (!Sound.isPlaying((byte)6))) {
          i = 1;
          Sound.releaseAll();
          i = 2;
          Sound.load(new byte[] {12});
          i = 3;
          Sound.play((byte)12);
        }
        i = 4;
      }
      catch (Throwable error) {
        App.logError(new String[] {
          "MainMenuLayer.resume()", "" + i }, error);
      }
      super.resume();
    }  
	public final void update() {
	}

	public final boolean handleKey(int keyCode) {
		switch (keyCode) {
			case 3 : // LEFT arrow
				// Steps down by 1 and wraps from 0 to 3.
				this.selectedIndex = (byte) (this.selectedIndex - 1);
				if (this.selectedIndex < 0) {
					this.selectedIndex = 3;
				}
				Sound.stop((byte)6);
				Sound.setLevel(this.selectedIndex);
				Sound.play((byte)6);
				return true;
			case 4 : // RIGHT arrow
			case 5 :
			case 7 :
				// Steps up by 1 and wraps from 3 to 0.
				this.selectedIndex = (byte) (this.selectedIndex + 1);
				if (this.selectedIndex > 3) {
					this.selectedIndex = 0;
				}
				Sound.stop((byte)6);
				Sound.setLevel(this.selectedIndex);
				Sound.play((byte)6);
				return true;
			case 8 :
				// Applies the current selection, saves it in record 1, then releases assets
				// before this layer closes.
				Sound.stop((byte)6);
				Sound.setLevel(this.selectedIndex);
				Sound.applyLevel();
				GameState.save((byte) 1);
				Assets.releaseGroup();
				App.popLayer();
				return true;
			default :
				return false;
		}
	}

	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 132, 176);
		g.drawImage(Assets.getImage((byte)85), 132, 18, 24);
		g.setColor(0xffffff);
		g.setFont(Theme.titleFont);
		g.drawString(Strings.table[134], 66, 2, 17);
		g.drawImage(Assets.getImage((byte)86), 93, 56, 6);
		// An imgIdx of 0 means no picture is drawn; only choice 0 has none.
		int imgIdx = 0;
		int str = 0;
		switch (this.selectedIndex) {
			case 0 :
				str = 139;
				break;
			case 1 :
				str = 136;
				imgIdx = 87;
				break;
			case 2 :
				str = 137;
				imgIdx = 88;
				break;
			case 3 :
				str = 140;
				imgIdx = 89;
				break;
		}
		if (imgIdx != 0) {
			g.drawImage(Assets.getImage((byte)imgIdx), 109, 57, 6);
		}
		String text = Strings.table[str];
		int textX = 36;
		int textY = 88;
		g.setFont(Theme.bodyFont);
		g.drawString(text, textX, textY, 65);
		Image arrows = Assets.getImage((byte)57);
		// The arrow sits 3 px right of the centred text, bottom-aligned on its baseline; the
		// mirrored copy (transform 2) sits 3 px left of it.
		g.drawImage(arrows, textX + Theme.bodyFont.stringWidth(text) / 2 + 3, textY, 36);
		g.drawRegion(arrows, 0, 0, arrows.getWidth(), arrows.getHeight(), 2, textX - Theme.bodyFont.stringWidth(text) / 2 - 3, textY, 40);
		TextDrawer.drawSoftKeys(g, Strings.table[46], Strings.table[45]);
	}
}
