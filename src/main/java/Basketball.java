/*
 * Runs as the MIDlet for a basketball game and holds its shared static state: display, canvas,
 * current screens, sound flags and per-team score, skill and roster tables. startApp runs initGame
 * once; initGame loads fonts, the two binary data resources, the arrays and the menu images, then
 * reads saved settings and picks the opening GameScreen from that outcome. Later startApp calls
 * only resume the canvas and sound. Settings are kept in a 7-byte record in the "savegame.dat"
 * store, and cached MIDI players handle sound. Other classes read and write these statics
 * directly, so initGame must have run before any of them are used.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class Basketball extends MIDlet {

    public static Image backImage = null;
    public static Display display = null;
    public static GameCanvas canvas = null;
    public static Random random = null;
    /**
     * Set to 12 columns by 7 rows in initGame.
     */
    public static int gridCols, gridRows;
    public static int gameState;
    public static int frameCounter;
    public static int selectedIndex;
    public static int gameTimeLimit;
    public static boolean inGame;
    public static boolean soundOn;
    public static boolean ready;
    public static boolean hintsOn;
    public static boolean tutorialDone;
    public static boolean smallFont = false;
    public static boolean resourcesLoaded = false;
    public static int[] scores;
    public static int[] points;
    public static int[] timeouts;
    public static byte[][][] offenseGrid;
    public static byte[][][] defenseGrid;
    public static byte[][] passSkill;
    public static byte[][] shootSkill;
    public static byte[][] dribbleSkill;
    public static byte[][] defenseSkill;
    public static byte[][] reboundSkill;
    public static byte[][] speedStat;
    public static byte[][] heightStat;
    public static String[][] rosterNames;
    public static String[][] rosterRoles;
    public static String[] teamNames;
    public static String[] teamCodes;
    public static String[] teamCoaches;
    public static String title;
    public static String subtitle;
    public static String footer;
    public static String prompt;
    public static String hint;
    public static String[] startingLineup;
    public static String[][] rosterDetails;
    public static int quarter;
    public static GameWindow currentScreen;
    public static GameScreen gameScreen;
    public static Image buttonImage = null;
    public static Image tileImage;
    public static Player jingle;
    public static int frameTick;
    public static byte[] statsData;
    public static byte[] gameData;
    /**
     * Stays at 0 until the back image has been tried once on this instance, so it is not reloaded.
     */
    private int backImageState = 0;
    public static MenuScreen menu;

    /**
     * A non-null display means initGame already ran, so this is a return from pause: only the
     * canvas and the jingle are resumed.
     */
    public void startApp() {
        if (display != null) {
            GameCanvas.resume();
            resumeGame();
            return;
        }
        display = Display.getDisplay(this);
        if (backImageState == 0) {
            // A failed load is ignored here and backImage is left null.
            try {
                backImage = loadImage("/back.png");
            } catch (Exception ex) {
            }
            backImageState = 1;
        }
        initGame();
    }

    /**
     * Initialises in a fixed order. Screens and canvas come first, then fonts, then the two data
     * resources, arrays and menu images, and last the saved settings. A failed required step calls
     * destroyApp(true), which saves settings and drops images.
     */
    public final void initGame() {
        menu = new MenuScreen(this);
        new IntroScreen(this);
        canvas = new GameCanvas(this);
        random = new Random();
        // The small font uses 8x9 cells and the big font 11x11. Each comes with its own width
        // table, declared further down this class.
        FileStore.loadFonts("/fs.png", 8, 9, 0,
                smallFontWidths,
                "/fb.png", 11, 11, -1, bigFontWidths);
        currentScreen = null;
        gameScreen = null;
        gridCols = 0xc;
        gridRows = 0x7;
        gameState = 0;
        ready = true;
        inGame = false;
        gameData = readResource("/Basketball.rsg");
        if (gameData == null) {
            destroyApp(true);
        }
        statsData = readResource("/bball.stats");
        if (statsData == null) {
            destroyApp(true);
        }
        if (!allocateArrays()) {
            destroyApp(true);
        }
        if (!loadMenuImages()) {
            destroyApp(true);
        }
        System.gc();
        System.out.println("StartApp() GC");
        // loadGame returns false only when the store can be neither opened nor created. The
        // opening screen is then built with argument 32 instead of 0.
        if (!loadGame()) {
            gameScreen = new GameScreen(32);
            display.setCurrent(canvas);
            return;
        }
        System.out.println("font  000000");
        gameScreen = new GameScreen(0);
        display.setCurrent(canvas);
    }

    public void pauseApp() {
        silenceAudio();
        // The current screen is paused only when FileStore also reports it as the current window
        // and it is active.
        if (currentScreen == FileStore.getCurrentWindow() && currentScreen.active) {
            currentScreen.pause();
        }
        if (canvas != null) {
            GameCanvas.pause();
        }
        stopJingle();
        System.gc();
    }

    /**
     * The jingle is restarted only when no game window is open. playSound still skips it when
     * sound is off or a start is pending.
     */
    public static void resumeGame() {
        if (currentScreen == null) {
            System.out.println("Trying to load jingle BasketballJava ResumeApp()");
            playSound(jingle);
        } else {
            System.out.println("resumeApp gamewnd not null");
        }
    }

    /**
     * Settings are saved before images and sounds are released, so a shutdown keeps the current
     * hint, sound and time-limit choices.
     */
    public void destroyApp(boolean unconditional) {
        saveGame();
        releaseResources();
        gameScreen = null;
        currentScreen = null;
        System.gc();
        System.out.println("destroyApp() GC");
    }

    public final void quit() {
        destroyApp(false);
        notifyDestroyed();
    }

    /**
     * Catching Throwable also catches OutOfMemoryError. Any failure shows an error alert and
     * returns null, so every caller must check for null.
     */
    public static Image loadImage(final String path) {
        try {
            return Image.createImage(path);
        } catch (Throwable t) {
            Runtime.getRuntime().freeMemory();
            display.setCurrent(new Alert("ERROR",
                    "Sorry - Not enough memory to continue", null, AlertType.ERROR));
            return null;
        }
    }

    /**
     * Defaults: hints off, sound on, time limit 180000. loadGame also uses these as the fallback
     * for a missing or unreadable record.
     */
    private static void resetSettings() {
        hintsOn = false;
        gameTimeLimit = 180000;
        soundOn = true;
    }

    /**
     * The first openStore passes false and the retry passes true. If the first call fails,
     * defaults are set before the second attempt, so a new store starts with default settings.
     */
    private static boolean loadGame() {
        if (!FileStore.openStore("savegame.dat", false)) {
            resetSettings();
            if (!FileStore.openStore("savegame.dat", true)) {
                return false;
            }
        } else {
            try {
                // The record is 7 bytes at offset 2155: three booleans of one byte each, then a
                // 4-byte int. The read order must match the write order in saveGame.
                byte[] buffer = new byte[7];
                FileStore.seek(0, 2155);
                FileStore.read(buffer, 7);
                ByteArrayInputStream byteStream = new ByteArrayInputStream(buffer);
                DataInputStream dataStream = new DataInputStream(byteStream);
                hintsOn = dataStream.readBoolean();
                soundOn = dataStream.readBoolean();
                tutorialDone = dataStream.readBoolean();
                gameTimeLimit = dataStream.readInt();
                dataStream.close();
            } catch (Exception exception) {
                resetSettings();
            }
            // Any stored limit below 180000 resets all three settings, not just the time limit.
            if (gameTimeLimit < 180000) {
                resetSettings();
            }
        }
        FileStore.closeStore();
        // Turning sound off here stops any cached players. Turning it on changes nothing until
        // playSound is next called.
        if (soundOn) {
            setSoundEnabled(true);
        } else {
            setSoundEnabled(false);
        }
        return true;
    }

    public static void saveGame() {
        // The store is opened without the create flag first and with it second; if both fail,
        // nothing is saved.
        if (!FileStore.openStore("savegame.dat", false) && !FileStore.openStore("savegame.dat", true)) {
            return;
        }
        try {
            // DataOutputStream writes booleans as one byte and the int as four big-endian bytes,
            // giving the 7 bytes that loadGame reads back.
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream(7);
            DataOutputStream dataStream = new DataOutputStream(byteStream);
            dataStream.writeBoolean(hintsOn);
            dataStream.writeBoolean(soundOn);
            dataStream.writeBoolean(tutorialDone);
            dataStream.writeInt(gameTimeLimit);
            FileStore.seek(0, 2155);
            FileStore.write(byteStream.toByteArray(), 7);
            dataStream.close();
        } catch (Exception exception) {
        }
    }

    /**
     * An already loaded button image is reused. releaseResources clears it, so the next call
     * reloads it.
     */
    public static boolean loadMenuImages() {
        System.out.println("LoadMenuImages!!!!!");
        if (buttonImage == null) {
            buttonImage = loadImage("/button.png");
        } else {
            System.out.println("No Menu image unloaded needed");
        }
        if (buttonImage == null) {
            return false;
        }
        if (!GameScreen.loadImages()) {
            return false;
        }
        return true;
    }

    /**
     * The theme player is created once and cached through loadSound. The method returns true even
     * when loading failed and jingle is null.
     */
    public static boolean playJingle() {
        if (jingle == null) {
            jingle = loadSound("/theme.mid");
            System.out.println("LoadedSnd LoadFrontEndOnlyJingle() + Repeat -1");
        }
        playSound(jingle);
        System.out.println("Play LoadFrontEndOnlyJingle()");
        return true;
    }

    /**
     * Clearing buttonImage makes the next loadMenuImages load it again from the resource.
     */
    public static void releaseResources() {
        stopJingle();
        GameScreen.unloadImages();
        buttonImage = null;
    }

    /**
     * Nothing is stopped until the jingle has been loaded. After that, every cached player is
     * stopped, not just the jingle.
     */
    public static void stopJingle() {
        if (jingle == null) {
            return;
        } else {
            stopAllSounds();
            return;
        }
    }

    /**
     * Newton's method in integers: each step sets estimate to (value/previous + previous)/2. It
     * stops when the estimate repeats the last value or the one before it. For 10, the steps give
     * 1, 5, 3, 3 and it returns 3. For 3, they give 1, 2, 1, and the check against beforePrevious
     * stops the swing with result 1. For 0, it returns 0 after one step.
     */
    public static int integerSqrt(int value) {
        int estimate = 1;
        int previous = 0;
        for (int beforePrevious = 0; estimate != previous && estimate != beforePrevious;) {
            beforePrevious = previous;
            previous = estimate;
            estimate = (value / previous + previous) / 2;
        }
        return estimate;
    }

    /**
     * Negating Integer.MIN_VALUE overflows back to itself, so that single input comes back
     * negative.
     */
    public static int absoluteValue(int i) {
        if (i < 0) {
            return -i;
        } else {
            return i;
        }
    }

    /**
     * Draws a button 88 pixels wide from one row of the button image, stretched by repeating its
     * middle strip. Tactic screens (modes 40 and 41) use the narrower labelled variant instead.
     * The clip is left on the button rectangle for whatever the caller draws next.
     */
    public static void drawButtonRow(Graphics g, FileStore item) {
        // Both colours are set to 0xff00ff before prepareItem runs.
        item.foregroundColor = 0xff00ff;
        item.backgroundColor = 0xff00ff;
        int x = item.x;
        int y = item.y;
        int index = item.id;
        int flags = item.flags;
        GameScreen.prepareItem(item, index);
        if (gameScreen != null && (GameScreen.getMode() == 40 || GameScreen.getMode() == 41)) {
            GameCanvas.trace += "g";
            drawTacticLabel(g, index, flags, x, y);
            return;
        }
        GameCanvas.trace += "m";
        int row;
        // Flag 0x2000 selects image row 1 and 0x4000 row 2; otherwise row 0 is used. When both
        // flags are set, 0x2000 wins because it is tested first.
        if (0x2000 == (flags & 0x2000)) {
            row = 1;
        } else if (0x4000 == (flags & 0x4000)) {
            row = 2;
        } else {
            row = 0;
        }
        int srcY = clipSizes[row][1];
        int height = clipSizes[row][3];
        // clipRect only intersects with the current clip, so the clip is reset to the full 240x320
        // screen before each piece.
        g.setClip(0, 0, 240, 320);
        g.clipRect(x, y, 4, height);
        g.drawImage(buttonImage, x, y - srcY, 0);
        g.setClip(0, 0, 240, 320);
        // The image is shifted left by 14 so that its columns 14 to 17 (the right cap) land in the
        // 4-pixel slot at x+84.
        g.clipRect(x + 84, y, 4, height);
        g.drawImage(buttonImage, x + 84 - 14, y - srcY, 0);
        // Eight strips of 10 pixels fill x+4 to x+84. Each strip is drawn with the image shifted
        // by 4, so image columns 4 to 13 repeat: 4 + 80 + 4 = 88 pixels.
        for (int segment = 0; segment < 8; segment++) {
            int xPos = x + 4 + segment * 10;
            g.setClip(0, 0, 240, 320);
            g.clipRect(xPos, y, 10, height);
            g.drawImage(buttonImage, xPos - 4, y - srcY, 0);
        }
        g.setClip(0, 0, 240, 320);
        g.clipRect(x, y, 88, height);
    }

    /**
     * Draws a labelled button only for items flagged 0x2000, using image row 1. It is 58 pixels
     * wide: a 4-pixel cap, five 10-pixel strips, then a 4-pixel cap at x+54. The label is centred
     * at x+29, half of 58.
     */
    public static void drawTacticLabel(Graphics g, int index, int flags, int x, int y) {
        if (0x2000 != (flags & 0x2000)) {
            return;
        }
        int srcY = clipSizes[1][1];
        int height = clipSizes[1][3];
        g.setClip(0, 0, 240, 320);
        g.clipRect(x, y, 4, height);
        g.drawImage(buttonImage, x, y - srcY, 0);
        g.setClip(0, 0, 240, 320);
        g.clipRect(x + 54, y, 4, height);
        g.drawImage(buttonImage, (x + 54) - 14, y - srcY, 0);
        for (int segment = 0; segment < 5; segment++) {
            int xPos = x + 4 + segment * 10;
            g.setClip(0, 0, 240, 320);
            g.clipRect(xPos, y, 10, height);
            g.drawImage(buttonImage, xPos - 4, y - srcY, 0);
        }
        g.setClip(0, 0, 240, 320);
        TextFont font = FileStore.getFont(0xffffff, false);
        // Item ids map to labels from 28 on: id 28 gives tacticNames[0] and id 40 gives the last
        // of its 13 entries.
        font.drawText(g, x + 29, y + 4 - 3, tacticNames[index - 28], -1, 2);
        // "*" is drawn 6 pixels above and "+" 14 pixels below, depending on id and mode. In mode
        // 40, id 28 gets only "+" and id 33 only "*". In the other mode the limits are 38 and 40.
        if (GameScreen.getMode() == 40) {
            if (index > 28) {
                font.drawMarker(g, x + 29, y - 6, "*", -1, 2);
            }
            if (index < 33) {
                font.drawMarker(g, x + 29, y + 14, "+", -1, 2);
            }
        } else {
            if (index > 38) {
                font.drawMarker(g, x + 29, y - 6, "*", -1, 2);
            }
            if (index < 40) {
                font.drawMarker(g, x + 29, y + 14, "+", -1, 2);
            }
        }
    }

    /**
     * Two slots per team in each array. Each team gets 4x4 offence and defence grids and five
     * entries per skill, stat and roster table. startingLineup holds five names. The method always
     * returns true.
     */
    private static boolean allocateArrays() {
        scores = new int[2];
        points = new int[2];
        timeouts = new int[2];
        offenseGrid = new byte[2][][];
        defenseGrid = new byte[2][][];
        defenseGrid[0] = new byte[4][4];
        defenseGrid[1] = new byte[4][4];
        offenseGrid[0] = new byte[4][4];
        offenseGrid[1] = new byte[4][4];
        passSkill = new byte[2][5];
        shootSkill = new byte[2][5];
        dribbleSkill = new byte[2][5];
        defenseSkill = new byte[2][5];
        reboundSkill = new byte[2][5];
        speedStat = new byte[2][5];
        heightStat = new byte[2][5];
        rosterNames = new String[2][5];
        rosterRoles = new String[2][5];
        teamNames = new String[2];
        teamCodes = new String[2];
        teamCoaches = new String[2];
        startingLineup = new String[5];
        rosterDetails = new String[2][5];
        return true;
    }

    public static void repaintCanvas() {
        canvas.repaint();
    }

    /**
     * The value from nextInt is folded to be non-negative through absoluteValue, with the same
     * Integer.MIN_VALUE edge case.
     */
    public static int randomInt() {
        return absoluteValue(random.nextInt());
    }

    // Measures the resource length by skipping to its end, then reads it from a fresh stream.
    private static byte[] readResource(String name) {
        InputStream in = name.getClass().getResourceAsStream(name);
        DataInputStream dataStream = new DataInputStream(in);
        int size = 0;
        try {
            // skip returns how many bytes were actually skipped, and that count sizes the buffer.
            // If this pass throws, size stays 0 and a zero-length array comes back.
            size = (int) dataStream.skip(Integer.MAX_VALUE);
            dataStream.close();
        } catch (Exception exception) {
        }
        in = name.getClass().getResourceAsStream(name);
        dataStream = new DataInputStream(in);
        byte[] data = new byte[size];
        try {
            dataStream.readFully(data, 0, size);
            dataStream.close();
            in.close();
        } catch (Exception exception) {
        }
        return data;
    }

    /**
     * Width table for the big font, passed with "/fb.png" to FileStore.loadFonts in initGame.
     */
    public static byte[] bigFontWidths = {
        5, 8, 10, 6, 11, 8, 3, 8, 8, 11, 11, 3, 8, 4, 6, 8, 6, 8, 8, 8, 8, 8, 8,
        8, 8, 4, 3, 5, 7, 5, 8, 8, 10, 8, 8, 8, 8, 7, 9, 9, 5, 8, 8, 7, 10, 8,
        9, 8, 9, 8, 8, 8, 8, 10, 12, 8, 8, 7, 8, 8, 8, 8, 8, 6, 8, 8, 4, 6, 7,
        4, 10, 8, 8, 8, 8, 6, 8, 6, 8, 9, 12, 8, 8, 7
    };
    /**
     * Width table for the small font, passed with "/fs.png" to FileStore.loadFonts in initGame.
     */
    public static byte[] smallFontWidths = {
        2, 4, 7, 8, 8, 7, 2, 8, 8, 8, 8, 3, 4, 3, 5, 5, 4, 5, 5, 5, 5, 5, 5,
        5, 5, 2, 3, 5, 6, 5, 5, 8, 6, 5, 6, 6, 5, 5, 6, 6, 2, 3, 6, 5, 6, 6,
        7, 5, 7, 5, 5, 6, 6, 6, 6, 6, 6, 6, 5, 5, 4, 5, 5, 5, 5, 5, 2, 3, 5,
        2, 6, 5, 5, 5, 5, 4, 4, 4, 5, 6, 6, 6, 6, 5
    };
    /**
     * Each row is {x, y, width, height} in the button image. drawButtonRow reads only y and
     * height, from rows 0 to 2.
     */
    public static final int[][] clipSizes = {
        {
            0, 0, 80, 22}, {
            0, 22, 80, 22}, {
            0, 44, 80, 22}, {
            80, 0, 50, 22}, {
            80, 22, 50, 22}, {
            80, 44, 50, 22}
    };
    /**
     * Label table for the tactic buttons, read by drawTacticLabel at index id minus 28.
     */
    private static final String[] tacticNames = {
        "\u62c9\u5f00\u5355\u6253", "\u9ad8\u4f4d\u63a9\u62a4", "\u4f4e\u4f4d\u63a9\u62a4", "\u9ad8\u4f4d\u5355\u6253", "\u4f4e\u4f4d\u5355\u6253", "\u6863\u5dee",
        "\u53cc\u91cd\u63a9\u62a4", "\u4f20\u5207\u914d\u5408", "3\u5206\u6218\u672f", "\u6295\u7bee", "\u4e00\u5bf9\u4e00", "\u8054\u9632", "\u7d27\u903c\u9632\u5b88"};
    public static String[] playerFirstNames = {
        "\u8fc8\u514b ", "\u4e54", "\u7ea6\u4ec0", "\u9a6c\u5c14", "\u827e\u5c14", "\u62c9\u7b80 ", "\u96f7", "\u4fdd\u7f57", "\u51ef\u6587", "\u91cc\u514b", "DJ ", "\u96f7\u8499", "\u6770\u62c9 ", "\u9c8d\u91cc", "\u8010\u6cfd",
        "\u672c", "\u5fb7\u91cc", "\u7ea6\u7ff0 ", "\u6cf0\u9c81", "\u4e54\u91d1 ", "\u5fb7\u9686 ", "\u83ab\u91cc\u65af", "\u5e03\u6717", "\u5fb7\u68ee", "\u4f0a\u5c14", "\u6770\u68ee", "\u6770\u68ee", "\u5fb7\u514b ", 
        "\u7ea6\u4ec0", "\u57c3\u91cc", "\u660c\u897f ", "\u9093\u53f0 ", "\u6885\u9686", "\u80af\u626c", "J", "\u963f\u4f26", "\u7406\u67e5", "\u6cf0\u5b89", "\u62c9\u5e0c", "\u5938\u6885", "\u5b89\u4e1c", "C.J.", "\u79d1\u4f26", "\u4e1c\u5c3c ",
        "\u7f57\u5c3c", "\u963f\u9686", "\u5e0c\u6069 ", "\u8def\u6613", "\u7f57\u6069", "\u59da", "\u5e03\u5170 ", "\u52a0\u745e", "\u4e39\u5c3c", "\u7279\u6d1b", "\u7f57\u4f0a", "\u57c3\u91cc", "\u62dc\u4f26", "\u5f17\u96f7", "\u9a6c\u5e93",
        "\u514b\u91cc ", "\u79d1\u6bd4", "\u5b59", "\u7279\u6c83 ", "\u5b89\u5fb7", "\u4fdd\u7f57", "O.J ", "\u8fc8\u514b", "\u9c81\u8fea ", "\u8fbe\u745e", "\u9a6c\u514b", "\u5fb7\u6587", "\u9a6c\u91cc ", "\u8a79\u59c6", "C",
        "\u6770\u6885", "\u8fc8\u514b", "\u67e5\u7406", "\u7406\u67e5 ", "\u963f ", "\u4e39 ", "\u8fc8\u514b ", "E", "\u7f57\u5fb7", "\u91cc\u5b89 ", "\u514b\u83b1", "\u514b\u91cc ", "\u80af\u626c", "\u6587\u65af", "\u6613",
        "\u5e03\u9c81 ", "\u514b\u91cc", "\u62c9\u82cf", "\u65af\u6258 ", "\u5927\u536b", "\u6cf0\u68ee ", "\u5185\u7279", "\u5a01\u5c14", "\u5927\u536b ", "\u827e\u5c14", "\u8d3e\u91cc", "\u8003\u7279 ", "\u62c9\u83f2", "C",
        "\u5e0c\u987f", "\u5fb7\u6000", "\u5b89\u5fb7", "\u5a01\u5229", "A", "\u8d5b\u8fea", "B", "O", "\u6770\u68ee ", "\u683c\u5170", "W", "\u6c99\u514b", "\u5e03\u5170", "\u53f2\u8482", "C", "\u5c3c\u53e4",
        "\u683c\u96f7 ", "\u672c\u8bfa", "T", "\u5b89\u8fea", "\u6770\u68ee ", "\u57c3\u514b", "\u6258\u5c3c", "\u66fc\u52aa", "\u8fc8\u514b", "\u5e03\u9c81", "\u8482\u59c6", "U", "\u8096\u6069", "\u51ef\u6587 ", "\u6770\u592b",
        "\u5185\u7eb3", "\u4f55\u585e ", "\u5b89\u4e1c", "\u8096\u6069 ", "\u514b\u91cc", "C", "\u5fb7\u9686 ", "\u7f57\u5c3c", "\u5361\u6d1b", "\u5b89\u5fb7", "\u8d3e\u4f26 ", "\u4f2f\u7279 ", "D",
        "\u5361\u9686 ", "\u8fbe\u67f3", "\u8d3e\u74e6 ", "151", "152"};
    public static String[] playerSurnames = {
        "\u6bd5\u6bd4",
        "\u7ea6\u7ff0\u900a", "\u53f2\u5bc6\u65af", "\u5a01\u5ec9\u59c6\u65af", "\u970d\u798f\u5fb7", "\u6717\u591a", "\u963f\u4f26", "\u76ae\u5c14\u65af", "\u52a0\u5185\u7279", "\u5e15\u91d1\u65af", "\u5965\u53e4\u65af\u4e01", "\u8d39\u5c14\u987f ", "\u534e\u83b1\u58eb",
        "\u8fea\u5965 ",
        "\u7a46\u54c8\u9ed8\u5fb7 ", "\u6208\u767b", "\u7f57\u65af", "\u8428\u5c14\u8499\u65af", "\u6258\u9a6c\u65af", "\u8bfa\u963f", "\u97e6\u65af\u7279", "\u5a01\u5ec9\u59c6\u65af ", "\u8a79\u59c6\u65af", "\u74e6\u83b1\u4e54 ", "\u683c\u65af\u5361\u65af", "\u57fa\u5fb7 ", "\u7279\u91cc",
        "\u8bfa\u7ef4\u8328\u57fa",
        "\u970d\u534e\u5fb7 ", "\u4e39\u76ae\u5c14", "\u6bd4\u5362\u666e\u65af", "\u743c\u65af", "\u5b89\u4e1c\u5c3c ", "\u9a6c\u4e01 ", "\u5185\u5185 ", "\u827e\u5f17\u68ee", "\u6c49\u5bc6\u5c14\u987f", "\u666e\u6797\u65af", "\u534e\u83b1\u58eb",
        "\u5e03\u6717",
        "\u83ab\u82e5", "\u6c83\u7279\u68ee", "\u963f\u7956\u5e03\u514b ", "\u5170\u591a\u592b", "\u56fe\u91cc\u4e9a\u592b ", "\u5e03\u9c81\u514b\u65af ", "\u5df4\u8482\u5c14", "\u65af\u79d1\u62c9 ", "\u963f\u6cf0\u65af\u7279", "\u660e", "\u62c9\u4ec0", "\u6770\u514b",
        "\u683c\u5170\u6770", "\u9ed8\u83f2", "\u5e0c\u4f2f\u7279 ",
        "\u6208\u767b", "\u6234\u7ef4\u65af ", "\u743c\u65af", "\u574e\u6bd4 ", "\u5361\u66fc", "\u5e03\u83b1\u6069\u7279 ", "\u60a6", "\u963f\u91cc\u624e", "\u62dc\u7eb3\u59c6 ", "\u52a0\u7d22\u5c14 ", "\u6885\u5965", "\u5eb7\u5229", "\u76d6\u4f0a",
        "\u4e9a\u745f ", "\u52a0\u7d22\u5c14 ", "\u97e6\u5fb7 ", "\u67e5\u83ab\u65af", "\u743c\u65af ", "\u54c8\u65af\u52d2\u59c6 ",
        "\u5965\u5c3c\u5c14 ", "\u91cc\u5fb7", "\u8d1d\u5c14", "\u6770\u5f17\u68ee", "\u83ab\u7279 ", "\u52a0\u7956\u91cc\u5947", "\u7c73\u52d2", "\u7279\u5c14\u8d39\u5c14 ", "\u5361\u5c3c ", "\u6208\u9ea6\u65af", "\u53f2\u5bc6\u65af",
        "\u7f57\u4f2f\u8328",
        "\u675c\u6797 ", "\u5361\u7279 ", "\u5efa\u8054", "\u6d1b\u4f69\u5179", "\u4fdd\u7f57 ", "\u5df4\u7279\u52d2 ", "\u8d3e\u79d1\u7ef4\u5947", "\u97e6\u65af\u7279 ",
        "\u94b1\u5fb7\u52d2", "\u7f57\u5bbe\u900a", "\u94b1\u5fb7\u52d2 ", "\u674e", "\u54c8\u7075\u987f ",
        "\u6770\u5f17\u91cc\u65af", "\u674e", "\u963f\u5c14\u65af\u901a ",
        "\u5218\u6613\u65af", "\u7279\u514b\u683c\u9c81", "\u970d\u534e\u5fb7 ", "\u7c73\u52d2", "\u683c\u6797 ", "\u4f0a\u6208", "\u6768 ", "\u6234\u52d2\u59c6",
        "\u7eb3\u4ec0", "\u7406\u67e5\u5fb7\u68ee", "\u5e0c\u5c14", "\u65af\u7279\u5fb7\u8fc8\u5c14",
        "\u5965\u5c3c\u5c14 ",
        "\u7f57\u4f0a", "\u5e03\u83b1\u514b ",
        "\u5965\u5c14\u5fb7\u91cc\u5947 ",
        "\u5df4\u56fe\u59c6 ",
        "\u5965\u767b", "\u5c24\u5fb7\u91cc ",
        "\u52a0\u897f\u4e9a ",
        "\u8bfa\u897f\u5965\u5c3c",
        "\u6851\u666e\u68ee", "\u8fea\u5965\u53e4 ", "\u5e15\u514b", "\u5409\u8bfa\u6bd4\u5229", "\u82ac\u5229", "\u9c8d\u6587", "\u9093\u80af", "\u97e6\u65af\u7279\u5e03\u9c81\u514b", "\u5229\u6587\u65af\u987f ",
        "\u675c\u5170\u7279",
        "\u683c\u6797 ",
        "\u79d1\u65af\u8482\u5947",
        "\u5361\u5c14\u5fb7\u9686",
        "\u5e15\u514b ", "\u9a6c\u91cc\u6602", "\u6ce2\u4ec0 ", "\u5965\u5e03\u83b1\u6069\u7279 ", "\u5a01\u5ec9\u59c6\u65af", "\u5e03\u9c81\u5c14 ", "\u5e03\u6cfd\u5c14 ", "\u57fa\u91cc\u8fde\u79d1 ", "\u79d1\u6797\u65af",
        "\u963f\u91cc\u7eb3\u65af", "\u79d1\u91cc\u5766\u987f ", "\u5df4\u7279\u52d2", "\u6851\u76d6\u62c9 ", "\u9ea6\u594e\u96f7", "151", "152"};
    /**
     * Players keyed by resource path. Only players that were created are stored, so a failed load
     * is tried again on the next request.
     */
    public static Hashtable soundCache = new Hashtable();
    private static int playbackState;
    /**
     * Used only for its class, to reach getResourceAsStream in loadSound.
     */
    public static Object resourceOwner = new Object();
    public static Player activeJingle = null;
    public static boolean jingleActive = false;

    /**
     * A cached player is returned at once. Otherwise the whole resource is copied into memory byte
     * by byte and a MIDI player is built over that buffer.
     */
    public static Player loadSound(String soundFile) {
        if (soundCache.containsKey(soundFile) && soundCache.get(soundFile) != null) {
            return (Player) soundCache.get(soundFile);
        }
        Player sndFromFile = null;
        byte[] midiData = null;
        ByteArrayOutputStream audioStream = new ByteArrayOutputStream();
        System.out.println("Load sound trying to load file: " + soundFile);
        if (soundFile != null) {
            try {
                InputStream stream = resourceOwner.getClass().getResourceAsStream(soundFile);
                int c = 0;
                // Reads one byte at a time until read returns -1 at end of stream.
                while ((c != -1) && ((c = stream.read()) != -1)) {
                    audioStream.write(c);
                }
                midiData = audioStream.toByteArray();
                audioStream.close();
                stream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.println("loadTune : Exception while loading audio from stream");
            }
        }

        // Bytes 8 to 10 are read as a three-letter tag. A read failure leaves midiData null, and a
        // file under 11 bytes makes the indexing throw. Either case lands in the catch, so null is
        // returned and nothing is cached.
        try {
            String sndFormat = new String(new byte[]{
                        midiData[8], midiData[9], midiData[10]
                    });
            if (sndFormat.equals("WAV")) {
                sndFromFile = Manager.createPlayer(new ByteArrayInputStream(midiData), "audio/midi");
            } else {
                sndFromFile = Manager.createPlayer(new ByteArrayInputStream(midiData), "audio/midi");
            }
            System.out.println("Created player");
        } catch (Exception e) {
            System.out.println("uh oh: " + e.getMessage());
        }
        if (sndFromFile != null) {
            soundCache.put(soundFile, sndFromFile);
        }
        return sndFromFile;
    }

    /**
     * Returns at once when sound is off, the player is null, or a start is already pending (state
     * -2). Setting -2 here, before the thread exists, makes repeated calls ignored until that
     * thread's stopAllSounds resets the state.
     */
    public static void playSound(Player player) {
        try {
            if (!soundOn) {
                return;
            }
            if (player == null) {
                return;
            }
            if (playbackState == -2) {
                return;
            }
            // jingleActive records whether the latest track is the theme. resumeJingle only
            // restarts it in that case.
            jingleActive = false;
            playbackState = -2;
            if (player == jingle) {
                System.out.println("Jingle Goodness");
                jingleActive = true;
            }
            // Starting on a separate thread keeps stop and start off the caller's thread. The
            // thread stops every cached player before starting the new track, so only one plays at
            // a time.
            new Thread() {
                private final Player track = player;

                public final void run() {
                    try {
                        stopAllSounds();
                        Thread.yield();
                        if (track != null) {
                            track.start();
                        }
                    } catch (Exception e) {
                        System.out.println("uh oh: " + e.getMessage());
                    }
                }
            }.start();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void stopAllSounds() {
        try {
            // playbackState is set back to 0 in the loop update, so after each stopped player.
            // With an empty cache it is not reset. An exception from any stop ends the loop
            // silently, so players after it are not stopped.
            for (Enumeration elements = soundCache.elements(); elements.hasMoreElements(); playbackState = 0) {
                ((Player) elements.nextElement()).stop();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Restarts only the theme, and only when the last playSound call was for it.
     */
    public static void resumeJingle() {
        if (jingle != null && jingleActive) {
            try {
                jingle.start();
            } catch (Exception ex) {
            }
        }
    }

    public static void silenceAudio() {
        stopAllSounds();
    }

    /**
     * -2 from a playSound call until its thread has stopped at least one cached player; 0 after
     * stopAllSounds has stopped one.
     */
    public static int getPlaybackState() {
        return playbackState;
    }

    /**
     * Enabling does nothing here. playSound checks soundOn itself, so callers must also set that
     * flag.
     */
    public static void setSoundEnabled(boolean enabled) {
        if (!enabled) {
            stopAllSounds();
        }
    }
}
