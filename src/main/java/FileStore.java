/*
 * Holds one drawable button (position, id, flags, colours, label) plus static state all screens
 * share: the window the canvas paints and sends keys to, a small and a big bitmap font with a
 * cache of recoloured copies, and one open record store. loadFonts must run before getFont. Store
 * access goes openStore, seek, then read or write, and closeStore; the record and offset set by
 * seek hold until the next seek.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class FileStore {

    /**
     * Bit 0x2000 of flags marks the focused item; MenuScreen sets it and GameScreen.prepareItem
     * tests it.
     */
    public int x, y, id, flags;
    public int foregroundColor, backgroundColor;
    public String text;
    private static GameWindow currentWindow;
    private static TextFont smallFont, bigFont;
    private static Hashtable fonts = new Hashtable();
    private static RecordStore store;
    private static int recordId, position;

    public FileStore(int x, int y, int id) {
        this.x = x;
        this.y = y;
        this.id = id;
    }

    public void paint(Graphics g) {
        Basketball.drawButtonRow(g, this);
        if (text != null) {
            getFont(foregroundColor, false).drawText(g, x + 44, y + 5, text, -1, 2);
        }
        // Reset the clip to the whole 240x320 screen so no clip left by drawing this row carries
        // over to the next item drawn.
        g.setClip(0, 0, 240, 320);
    }

    public static GameWindow getCurrentWindow() {
        return currentWindow;
    }

    public static void setCurrentWindow(GameWindow window) {
        currentWindow = window;
        window.active = true;
    }

    public static void loadFonts(String smallPath, int smallWidth, int smallHeight, int smallSpacing, byte[] smallWidths,
            String bigPath, int bigWidth, int bigHeight, int bigSpacing, byte[] bigWidths) {
        smallFont = new TextFont(Basketball.loadImage(smallPath), smallWidth, smallHeight, smallSpacing, smallWidths,
                Font.SIZE_SMALL);
        bigFont = new TextFont(Basketball.loadImage(bigPath), bigWidth, bigHeight, bigSpacing, bigWidths,
                Font.SIZE_LARGE);
    }

    // The strips hold white glyphs; each colour asked for is made once and kept.
    public static TextFont getFont(int colour, boolean big) {
        // Big fonts set bit 24 so both sizes of one colour get separate keys, e.g. small white is
        // 0xFFFFFF and big white 0x1FFFFFF; colours must fit in 24 bits for this.
        Integer key = new Integer(big ? colour | 0x1000000 : colour);
        TextFont font = (TextFont) fonts.get(key);
        if (font == null) {
            font = (big ? bigFont : smallFont).recolour(colour);
            fonts.put(key, font);
        }
        return font;
    }

    public static boolean openStore(String name, boolean create) {
        try {
            store = RecordStore.openRecordStore(name, create);
            return true;
        } catch (RecordStoreException ex) {
            return false;
        }
    }

    public static void seek(int record, int offset) {
        // RMS record IDs start at 1, so record 0 maps to ID 1.
        recordId = record + 1;
        position = offset;
    }

    public static void read(byte[] buffer, int length) throws RecordStoreException {
        System.arraycopy(store.getRecord(recordId), position, buffer, 0, length);
    }

    public static void write(byte[] buffer, int length) throws RecordStoreException {
        // Append empty records until the target ID exists, since setRecord needs an existing ID.
        while (store.getNextRecordID() <= recordId) {
            store.addRecord(null, 0, 0);
        }
        byte[] data = store.getRecord(recordId);
        // An empty record reads back as null; either way the data grows to position + length, e.g.
        // offset 10 and 4 bytes on a 12-byte record give 14 bytes with the first 12 kept.
        if (data == null || data.length < position + length) {
            byte[] grown = new byte[position + length];
            if (data != null) {
                System.arraycopy(data, 0, grown, 0, data.length);
            }
            data = grown;
        }
        System.arraycopy(buffer, 0, data, position, length);
        store.setRecord(recordId, data, 0, data.length);
    }

    public static void closeStore() {
        try {
            store.closeRecordStore();
        } catch (RecordStoreException ex) {
        }
    }
}
