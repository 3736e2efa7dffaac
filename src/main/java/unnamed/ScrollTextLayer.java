/*
 * Screen layer with two views: a fixed page of five heading and value pairs, and a scrolling text
 * page opened from it. handleKey switches state between the views and sets the scroll direction
 * flags. update turns those flags into a pixel offset scaled by deltaTime and keeps the arrow
 * flags in step. paint draws the title and the active view, passing the truncated offset to the
 * text box. The decoration images are loaded as one asset group in the constructor and released
 * when the layer closes.
 */
package unnamed;

import com.superscape.aliboxing3d.App;

import javax.microedition.lcdui.Graphics;

public final class ScrollTextLayer extends BaseLayer {
	/**
	 * Wrapped text for the scrolling view; its contentHeight is compared with viewHeight to decide
	 * whether scrolling down is possible.
	 */
	public ScrollableTextBox textBox;
	/**
	 * Visible height of the text window in pixels, used for the clip, the down-scroll limit and
	 * the scroll bar.
	 */
	public int viewHeight;
	/**
	 * Static switch gating the asset group load, its release and every decoration image; with it
	 * off, list labels centre on 66 instead of 36.
	 */
	private static boolean decorEnabled = true;
	// 1 shows the list page, any other value the scrolling text view
	public byte state = 1;
	/**
	 * Pixels scrolled from the top, with -3 as the resting top value; kept as a float so sub-pixel
	 * steps from update accumulate, and truncated only when painted.
	 */
	public float scrollOffset;
	/**
	 * Direction flags are set by an arrow key and stay set until the other arrow, resume, reset or
	 * entering the text view changes them.
	 */
	public boolean scrollingUp;
	public boolean scrollingDown;
	public boolean showTopArrow;
	public boolean showBottomArrow;

	public ScrollTextLayer() {
		this.backgroundColor = Theme.backgroundColor;
		this.viewHeight = 136;
		// The height passed here is replaced at once, since wrapping sets contentHeight to the
		// line count times the font height.
		this.textBox = new ScrollableTextBox(0, 20, 132, this.viewHeight, Strings.table[142], Theme.bodyFont, 16777215);
		// Narrows the box by 3 pixels for the scroll bar and rewraps the text.
		this.textBox.setScrollable(true);
		if (decorEnabled) {
		  Assets.loadGroup((byte) 16);
		}
	}

	public final void resume() {
		this.scrollingDown = false;
		this.scrollingUp = false;
		super.resume();
	}

	public final boolean handleKey(int keyCode) {
		switch (this.state) {
			case 1 :
				if (keyCode == 8) {
					if (decorEnabled) {
						// Releases the group loaded in the constructor, so load and release must
						// stay under the same flag.
						Assets.releaseGroup();
					}
					App.popLayer();
					return true;
				}
				// Entering the text view restarts it at the top each time; the down arrow appears
				// only when the wrapped text is taller than the window.
				if (keyCode == 7 || keyCode == 5) {
					this.state = 2;
					this.scrollOffset = -3.0f;
					this.scrollingDown = false;
					this.scrollingUp = false;
					this.showTopArrow = false;
					this.showBottomArrow = this.viewHeight < this.textBox.contentHeight;
				}
				break;
			default :
				switch (keyCode) {
					case 1 : // UP arrow
						// An arrow key only starts scrolling when its arrow is shown, but the key
						// is consumed either way.
						if (this.showTopArrow) {
							this.scrollingUp = true;
							this.scrollingDown = false;
						}
						return true;
					case 2 : // DOWN arrow
						if (this.showBottomArrow) {
							this.scrollingDown = true;
							this.scrollingUp = false;
						}
						return true;
					case 8 :
						// Leaving keeps scrollOffset and the flags; they are reset on the next
						// entry.
						this.state = 1;
						return true;
				}
				break;
		}
		return false;
	}

	public final void paint(Graphics g) {
		g.setColor(0);
		// Clears the full 132 by 176 screen before each frame.
		g.fillRect(0, 0, 132, 176);
		this.drawTitle(g);
		switch (this.state) {
			case 1 :
				this.drawList(g);
				break;
			default :
				this.drawScrollView(g);
				break;
		}
	}

	private final void drawTitle(Graphics g) {
		g.setFont(Theme.titleFont);
		g.setColor(0xffffff);
		g.drawString(Strings.table[37].toUpperCase(), 66, 2, 17);
	}

	private final void drawList(Graphics g) {

		if (this.decorEnabled) {
			// Anchor 24 is RIGHT|TOP and 20 is LEFT|TOP, so these images sit on the right side,
			// beside labels centred at x 36.
			g.drawImage(Assets.getImage((byte)85), 132, 18, 24);
			g.drawImage(Assets.getImage((byte)90), 91, 39, 20);
			g.drawImage(Assets.getImage((byte)91), 121, 106, 24);
		}

		int labelX = this.decorEnabled ? 36 : 66;
		int footerY = 0;
		int arrowY = 0;
		g.setColor(0xfcce06);
		g.setFont(Theme.titleFont);
		// Headings sit 28 pixels apart from y 21, each value drawn 12 pixels below its heading;
		// anchor 17 is HCENTER|TOP, so labelX is the centre of each string.
		g.drawString(Strings.table[124], labelX, 21, 17);
		g.drawString(Strings.table[125], labelX, 49, 17);
		g.drawString(Strings.table[126], labelX, 77, 17);
		g.drawString(Strings.table[127], labelX, 105, 17);
		g.drawString(Strings.table[128], labelX, 133, 17);

		g.setColor(0xffffff);
		g.setFont(Theme.listFont);
		g.drawString(Strings.table[129], labelX, 33, 17);
		g.drawString(Strings.table[130], labelX, 61, 17);
		g.drawString(Strings.table[131], labelX, 89, 17);
		g.drawString(Strings.table[131], labelX, 117, 17);
		g.drawString(Strings.table[132], labelX, 145, 17);

		TextDrawer.drawSoftKeys(g, Strings.table[49], Strings.table[45]);
	}

	private final void drawScrollView(Graphics g) {

		if (this.decorEnabled) {
			if (this.showTopArrow) {
				// Anchor 33 (HCENTER|BOTTOM) puts the up arrow just above y 165 and anchor 17 puts
				// the down arrow just below y 167, both centred at x 66.
				g.drawImage(Assets.getImage((byte)80), 66, 165, 33);
			}
			if (this.showBottomArrow) {
				g.drawImage(Assets.getImage((byte)81), 66, 167, 17);
			}
		}

		TextDrawer.drawSoftKeys(g, null, Strings.table[45]);
		// Text is drawn last; the box clips itself to its own window.
		this.textBox.drawWithScroll(g, (int) this.scrollOffset, this.viewHeight);
	}

	public final void reset(int state) {
		this.scrollingDown = false;
		this.scrollingUp = false;
	}

	public final void update() {
		if (this.state != 2) {
			return;
		}
		int lineHeight = Theme.bodyFont.getHeight() + 0;
		// Moves one line height per 250 units of deltaTime; for example a 12 pixel font and a
		// deltaTime of 50 give 2.4 pixels this frame.
		float scrollAmount = (float) deltaTime * (float) lineHeight / 250.0f;
		if (this.scrollingDown) {
			this.scrollOffset += scrollAmount;
			// Clamps to the last full window and hides the down arrow at the bottom.
			if (this.scrollOffset > (float) (this.textBox.contentHeight - this.viewHeight)) {
				this.scrollOffset = (float) (this.textBox.contentHeight - this.viewHeight);
				this.showBottomArrow = false;
			}
		} else if (this.scrollingUp) {
			this.scrollOffset -= scrollAmount;
			this.showBottomArrow = true;
		}
		// The up arrow shows whenever the view has left its top value; an upward overshoot past -3
		// is snapped back.
		if (this.scrollOffset > -3.0f) {
			this.showTopArrow = true;
		} else {
			this.showTopArrow = false;
			if (this.scrollingUp) {
				this.scrollOffset = -3.0f;
			}
		}
	}
}
