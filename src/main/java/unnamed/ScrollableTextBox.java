/*
 * Word-wraps a string into lines that fit the box width, stores the total height of those lines in
 * contentHeight, and draws them clipped to a window, optionally shifted by a scroll offset with a
 * 3 pixel scroll bar beside them. wrapText runs in the constructor and again whenever
 * setScrollable changes the width, so lines and contentHeight follow the current width.
 * drawWithScroll shifts top, calls drawLines and restores top, so callers see top unchanged
 * afterwards.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollableTextBox {
  private int left;
  private int top;
  private int width;
  /**
   * Starts as the height argument but is overwritten by wrapText in the constructor: line count
   * times font height, or 0 when the text is null.
   */
  public int contentHeight;
  private String text;
  private Font font;
  private int color;
  private int highlightColor;
  private String[] lines;
  private boolean visible = true;
  private boolean highlighted = false;
  private boolean scrollable = false;
  /**
   * 0 centres each line on the box, 1 aligns left, 2 aligns right; other values draw nothing.
   */
  private byte alignment = 0;

  public ScrollableTextBox(int left, int top, int width, int height, String text, Font font, int color) {
    this.left = left;
    this.top = top;
    this.width = width;
    this.contentHeight = height;
    this.text = text;
    this.font = font;
    this.color = color;
    wrapText();
  }

  public final void setScrollable(boolean scrollable) {
    if (scrollable == this.scrollable) {
      return;
    }
    // Leaves room for the 3 pixel wide scroll bar
    if (scrollable) {
      // The width changes before rewrapping so the lines are refitted to the new box width.
      this.width -= 3;
    }
    else {
      this.width += 3;
    }

    wrapText();
    this.scrollable = scrollable;
  }

  public final int getTextTop() {
    return this.top - 2;
  }

  public final void setHighlightColor(int highlightColor) {
    this.highlightColor = highlightColor;
    // From here on every line is drawn through TextDrawer.drawHighlightedText.
    this.highlighted = true;
  }

  // Splits the text at spaces and line breaks into lines that fit the box width.
  private void wrapText() {
    if (this.text != null) {
      Vector wrapped = new Vector();
      // i is the text length, j the start of the pending line, k the scan position, m the last
      // space seen in the pending line and n how many spaces that line holds, which marks whether
      // a break point exists.
      int i = this.text.length();
      int j = 0;
      int k = 0;
      int m = 0;
      int n = 0;
      Object previous = null;
      String str = null;

      while (k <= i) {
        int i1 = 0;
        // The scan skips ahead to the next space, newline or the end of the text; only those
        // positions are measured.
        if (k < i) {
          if (this.text.charAt(k) == ' ') {
            i1 = 1;
          }
          else {
            if (this.text.charAt(k) != '\n') {
              k++;
              continue;
            }
          }
        }
        int i2;
        String line;
        // Lines are kept 4 pixels narrower than the box. With a 6 pixel per character font and a
        // width of 40, the text 'ab cd ef' fits up to 'ab cd' (30 pixels) and at the end measures
        // 48, so the branch below emits 'ab cd' and 'ef'.
        if ((i2 = this.font.stringWidth(this.text.substring(j, k))) >= this.width - 4) {
          if (n > 0) {
            // Too wide at a space: emit up to the last space and keep the current space as the
            // break point for the remainder.
            if (i1 != 0) {
              line = this.text.substring(j, m);
              j = m + 1;
              m = k;
              n = 1;
            }
            else {
              // Too wide at a newline or the end: emit both the part before the last space and the
              // remainder, which takes two entries.
              str = this.text.substring(j, m);
              line = this.text.substring(m + 1, k);
              j = k + 1;
              n = 0;
            }
          }
          else
          {
            // A single word wider than the limit has no break point and is emitted whole,
            // overflowing the width.
            line = this.text.substring(j, k);
            j = k + 1;
            n = 0;
          }
        }
        else if (i1 != 0) {
          // Still fits at a space: remember it as a break point and keep scanning without
          // emitting.
          m = k;
          n++;
          k++;
          continue;
        }
        else {
          line = this.text.substring(j, k);
          j = k + 1;
          n = 0;
        }
        k++;
        // Adds str first when two lines were produced, then line, keeping text order.
        do {
          if (str != null) {
            wrapped.addElement(str);
            str = null;
          }
          else
          {
            wrapped.addElement(line);
            line = null;
          }
        }
        while (line != null);
      }

      this.lines = new String[wrapped.size()];
      for (int i3 = 0; i3 < this.lines.length; i3++)
        this.lines[i3] = ((String)wrapped.elementAt(i3));
    }
    else {
      this.lines = null;
    }
    // Each line takes exactly one font height.
    this.contentHeight = this.lines == null ? 0 : (this.lines.length * (this.font.getHeight() + 0) + 0);
  }

  public final void setPosition(int left, int top) {
    this.left = left;
    this.top = top;
  }

  public final void drawWithScroll(Graphics graphics, int offset, int viewHeight) {
    graphics.setClip(this.left, this.top, this.width, viewHeight);
    // Raising top by the offset scrolls the lines up; it is restored right after so the scroll bar
    // and later calls use the unshifted position.
    this.top -= offset;
    drawLines(graphics);
    this.top += offset;
    // Resets the clip to the full 132 by 176 screen.
    graphics.setClip(0, 0, 132, 176);
    if (this.scrollable) {
      // Thumb start and end scale the visible range to the window. For viewHeight 136,
      // contentHeight 272 and offset 68, i is 136*68/272 = 34 and j is 204*136/272 = 102. An
      // offset of -3 gives i = -1, which is clamped to 0.
      int i = viewHeight * offset / this.contentHeight;
      int j = (viewHeight + offset) * viewHeight / this.contentHeight;
      if (i < 0) {
        i = 0;
      }if (j < 0) {
        j = 0;
      }if (i > viewHeight) {
        i = viewHeight - 1;
      }if (j > viewHeight) {
        j = viewHeight;
      }graphics.setColor(5592405);
      // The track fills the window height in the strip freed by setScrollable; the thumb is drawn
      // over it.
      graphics.fillRect(this.left + this.width, this.top, 3, viewHeight);
      graphics.setColor(16777215);
      graphics.fillRect(this.left + this.width, this.top + i, 3, j - i);
    }
  }

  public final void drawLines(Graphics graphics) {
    if ((this.lines == null) || (!this.visible)) {
      return;
    }
    graphics.setColor(this.color);
    graphics.setFont(this.font);
    // Visible vertical range taken from the current clip, so lines outside the window are skipped.
    int i = graphics.getClipY();
    int j = i + graphics.getClipHeight();
    
    for (int k = 0; k < this.lines.length; k++) {
      // Line k starts at top plus k font heights plus 1.
      int m;
      // Only lines inside the clip area are drawn
      if (((m = this.top + k * (this.font.getHeight() + 0) + 0 + 1) <= j) && (m + this.font.getHeight() >= i)) {
        switch (this.alignment) {
        // Anchors: 17 is HCENTER|TOP at the box centre, 20 LEFT|TOP at left, 24 RIGHT|TOP at the
        // right edge.
        case 0:
          if (this.highlighted)
            TextDrawer.drawHighlightedText(graphics, this.lines[k], this.left + this.width / 2, m, 17, this.font, this.color, this.highlightColor);
          else {
            graphics.drawString(this.lines[k], this.left + this.width / 2, m, 17);
          }
          break;
        case 1:
            if (this.highlighted) {
                TextDrawer.drawHighlightedText(graphics, this.lines[k], this.left, m, 20, this.font, this.color, this.highlightColor);
            } else
            {
              graphics.drawString(this.lines[k], this.left, m, 20);
            }
            break;
        case 2:
            if (this.highlighted) {
                TextDrawer.drawHighlightedText(graphics, this.lines[k], this.left + this.width, m, 24, this.font, this.color, this.highlightColor);
            }
            else {
              graphics.drawString(this.lines[k], this.left + this.width, m, 24);
            }
            break;
        }
      }
    }
  }
}
