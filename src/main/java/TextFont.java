/*
 * Bitmap font drawn from a horizontal strip of equal-width cells, one per character 33-116, with a
 * width table giving each glyph's advance; other characters fall back to a system font of the same
 * size class. recolour builds a copy whose strip pixels take a new RGB but keep their alpha. Text
 * is drawn left-aligned or centred on x.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextFont {

    private Image strip;
    private int cellWidth, cellHeight, spacing, colour;
    private byte[] widths;
    private Font systemFont;

    public TextFont(Image strip, int cellWidth, int cellHeight, int spacing, byte[] widths, int size) {
        this.strip = strip;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.spacing = spacing;
        this.widths = widths;
        // Colour for system-font characters; white to match the uncoloured strip.
        this.colour = 0xffffff;
        this.systemFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, size);
    }

    public TextFont recolour(int newColour) {
        int width = strip.getWidth();
        int height = strip.getHeight();
        int[] pixels = new int[width * height];
        strip.getRGB(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // Keep alpha, replace RGB: 0x80FFFFFF with colour 0xFF0000 becomes 0x80FF0000.
            pixels[i] = (pixels[i] & 0xff000000) | newColour;
        }
        TextFont font = new TextFont(Image.createRGBImage(pixels, width, height, true),
                cellWidth, cellHeight, spacing, widths, systemFont.getSize());
        font.colour = newColour;
        return font;
    }

    public void drawText(Graphics g, int x, int y, String text, int length, int anchor) {
        draw(g, x, y, text, length, anchor, true);
    }

    public void drawMarker(Graphics g, int x, int y, String text, int length, int anchor) {
        draw(g, x, y, text, length, anchor, false);
    }

    // Glyphs '!' to 't' come from the strip; other characters from the system font when withSystemFont is set.
    private void draw(Graphics g, int x, int y, String text, int length, int anchor, boolean withSystemFont) {
        if (length == -1) {
            length = text.length();
        }
        // Anchor 2 centres: x moves left by half the total advance, e.g. 60 px of text at x 120
        // starts at 90.
        if (anchor == 2) {
            x -= width(text, length, withSystemFont) / 2;
        }
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.setFont(systemFont);
        g.setColor(colour);
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            if (c >= 33 && c <= 116) {
                // clipRect only narrows the clip, so the saved clip is restored after every glyph.
                g.clipRect(x, y, cellWidth, cellHeight);
                // Shift the strip left so cell c-33 lands at x, e.g. 'A' (65) uses cell 32.
                g.drawImage(strip, x - (c - 33) * cellWidth, y, 0);
                g.setClip(clipX, clipY, clipWidth, clipHeight);
            } else if (withSystemFont) {
                // Putting the baseline at the cell bottom lines system glyphs up with strip
                // glyphs.
                g.drawChar(c, x, y + cellHeight, Graphics.BASELINE | Graphics.LEFT);
            }
            x += advance(c, withSystemFont);
        }
    }

    private int width(String text, int length, boolean withSystemFont) {
        int total = 0;
        for (int i = 0; i < length; i++) {
            total += advance(text.charAt(i), withSystemFont);
        }
        return total;
    }

    private int advance(char c, boolean withSystemFont) {
        if (c >= 33 && c <= 116) {
            return widths[c - 33] + spacing;
        }
        // Markers give other characters no width, so they take no space.
        return withSystemFont ? systemFont.charWidth(c) : 0;
    }
}
