/*
 * Drives the running game through its canvas as a player would: tests set a mode and focus, send
 * game actions, then paint the whole 240x320 screen into an image and check sample pixel colours
 * or count light pixels in a band. Other tests cover saving and loading settings through the
 * "savegame.dat" record store, pausing the tick thread, the image-load error alert, button and
 * tactic-marker colours, and integer square root. Game state is static and shared, so each test
 * sets what it relies on and some put mode 0 back at the end.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MIDletRunner.class)
public class GameTest {

    /**
     * Row colours expected from drawButtonRow for an unfocused, a focused and a disabled row.
     */
    private static final int NORMAL_ROW = 0x3050a0, FOCUSED_ROW = 0xe07020, DISABLED_ROW = 0x606060;

    public static Basketball midlet;

    private static void showMenu(int focus) {
        Basketball.gameScreen = new GameScreen(0);
        FileStore.setCurrentWindow(Basketball.menu);
        Basketball.selectedIndex = focus;
    }

    private static void press(int[] gameActions) {
        for (int i = 0; i < gameActions.length; i++) {
            // Each game action makes a round trip through a key code, so the canvas's own mapping
            // is used.
            Basketball.canvas.keyPressed(Basketball.canvas.getKeyCode(gameActions[i]));
        }
    }

    private static Image paintScreen() {
        Image screen = Image.createImage(240, 320);
        // Goes through the canvas's paint, so background and current window are drawn as on the
        // device.
        Basketball.canvas.paint(screen.getGraphics());
        return screen;
    }

    private static int rgb(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xffffff;
    }

    private static int lightPixels(Image image, int x, int y, int width, int height) {
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, x, y, width, height);
        int count = 0;
        for (int i = 0; i < pixels.length; i++) {
            // Counts a pixel only if each channel has its two top bits set, i.e. is at least 0xC0:
            // grey 0xC0C0C0 and white count, 0xBFFFFF does not.
            if ((pixels[i] & 0xc0c0c0) == 0xc0c0c0) {
                count++;
            }
        }
        return count;
    }

    private static void storeRecord(byte[] data) throws Exception {
        RecordStore store = RecordStore.openRecordStore("savegame.dat", true);
        // Record ID 1 is added on an empty store, otherwise overwritten.
        if (store.getNumRecords() == 0) {
            store.addRecord(data, 0, data.length);
        } else {
            store.setRecord(1, data, 0, data.length);
        }
        store.closeRecordStore();
    }

    @Test
    public void menuOpensFromTheTitleMovesFocusAndShowsTheHint() {
        new IntroScreen(midlet);
        Basketball.gameScreen = new GameScreen(0);
        Basketball.selectedIndex = 0;
        Basketball.hintsOn = false;
        // FIRE on the title opens the menu; DOWN then moves focus from row 0 to row 1.
        press(new int[] {Canvas.FIRE, Canvas.DOWN});
        assertSame(Basketball.menu, FileStore.getCurrentWindow());
        assertEquals(1, Basketball.selectedIndex);
        Image screen = paintScreen();
        assertEquals(NORMAL_ROW, rgb(screen, 78, 148));
        assertEquals(FOCUSED_ROW, rgb(screen, 78, 173));
        // The band around y 300, where the hint is drawn, has no light pixels while hints are off.
        assertEquals(0, lightPixels(screen, 0, 298, 240, 20));
        Basketball.hintsOn = true;
        assertTrue(lightPixels(paintScreen(), 0, 298, 240, 20) > 0);
    }

    @Test
    public void tacticPickersStayWithinTheirIdsAndKeepTheChoice() {
        showMenu(0);
        press(new int[] {Canvas.FIRE, Canvas.UP});
        assertEquals(40, GameScreen.getMode());
        assertEquals(28, Basketball.menu.offensePicker.id);
        Image screen = paintScreen();
        assertEquals(FOCUSED_ROW, rgb(screen, 92, 201));
        // No light text where the first two menu rows would be, so the buttons are hidden in
        // picker mode.
        assertEquals(0, lightPixels(screen, 76, 146, 88, 44));
        // Six DOWNs from 28 stop at the last id, 33.
        press(new int[] {Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN});
        assertEquals(33, Basketball.menu.offensePicker.id);
        press(new int[] {Canvas.FIRE});
        assertEquals(0, GameScreen.getMode());
        // Focus is still 0, so FIRE reopens the offence picker with id 33 kept.
        press(new int[] {Canvas.FIRE});
        assertEquals(33, Basketball.menu.offensePicker.id);
        // FIRE leaves the picker, DOWN focuses row 1, FIRE opens defence at 38, and three DOWNs
        // stop at 40.
        press(new int[] {Canvas.FIRE, Canvas.DOWN, Canvas.FIRE, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN});
        assertEquals(41, GameScreen.getMode());
        assertEquals(40, Basketball.menu.defensePicker.id);
        press(new int[] {Canvas.UP, Canvas.UP, Canvas.UP});
        assertEquals(38, Basketball.menu.defensePicker.id);
        press(new int[] {Canvas.FIRE});
        assertEquals(0, GameScreen.getMode());
    }

    @Test
    public void settingsChangedInTheMenuAreReadAgainAtTheNextStart() {
        Basketball.soundOn = true;
        Basketball.hintsOn = false;
        Basketball.gameTimeLimit = 180000;
        showMenu(2);
        // From row 2: turn sound off, move to row 3 and turn hints on, move to row 4 and add a
        // minute, giving 240000.
        press(new int[] {Canvas.FIRE, Canvas.DOWN, Canvas.FIRE, Canvas.DOWN, Canvas.FIRE});
        Basketball.saveGame();
        // Reset the statics so the values checked can only come from the saved record.
        Basketball.soundOn = true;
        Basketball.hintsOn = false;
        Basketball.gameTimeLimit = 180000;
        midlet.initGame();
        assertFalse(Basketball.soundOn);
        assertTrue(Basketball.hintsOn);
        assertEquals(240000, Basketball.gameTimeLimit);
    }

    @Test
    public void pauseStopsTheFrameCountAndResumeGoesOn() throws InterruptedException {
        midlet.pauseApp();
        // The wait lets a tick that already passed the paused check finish before the count is
        // read.
        Thread.sleep(150);
        int paused = Basketball.frameCounter;
        Thread.sleep(300);
        assertEquals(paused, Basketball.frameCounter);
        midlet.startApp();
        Thread.sleep(300);
        assertTrue(Basketball.frameCounter > paused);
    }

    @Test
    public void exitSavesTheSettingsAndLetsTheImagesGo() throws Exception {
        Basketball.hintsOn = true;
        Basketball.soundOn = false;
        Basketball.gameTimeLimit = 420000;
        midlet.destroyApp(false);
        assertNull(Basketball.buttonImage);
        // Images are loaded again so later tests in this JVM can paint.
        Basketball.loadMenuImages();
        RecordStore store = RecordStore.openRecordStore("savegame.dat", false);
        byte[] record = store.getRecord(1);
        store.closeRecordStore();
        byte[] saved = new byte[7];
        System.arraycopy(record, 2155, saved, 0, 7);
        // The last four bytes read big-endian as 0x000668A0 = 420000, the time set above.
        assertArrayEquals(new byte[] {1, 0, 0, 0, 6, 0x68, (byte) 0xa0}, saved);
    }

    @Test
    public void modeThirtyTwoSaysOnTheTitleThatSettingsCannotBeSaved() {
        new IntroScreen(midlet);
        Basketball.gameScreen = new GameScreen(0);
        assertEquals(0, lightPixels(paintScreen(), 0, 176, 240, 24));
        Basketball.gameScreen = new GameScreen(32);
        // Only mode 32 adds light text in the band around y 180.
        assertTrue(lightPixels(paintScreen(), 0, 176, 240, 24) > 0);
        Basketball.gameScreen = new GameScreen(0);
    }

    @Test
    public void anImageThatCannotLoadGivesTheErrorAlert() throws InterruptedException {
        assertNull(Basketball.loadImage("/missing.png"));
        // Polls for up to 50 x 20 ms, since the display may switch to the alert later.
        for (int wait = 0; wait < 50 && !(Basketball.display.getCurrent() instanceof Alert); wait++) {
            Thread.sleep(20);
        }
        assertEquals("ERROR", ((Alert) Basketball.display.getCurrent()).getTitle());
        Basketball.display.setCurrent(Basketball.canvas);
    }

    @Test
    public void loadGameResetsATimeUnderThreeMinutesAndARecordTooShort() throws Exception {
        // Long enough to reach byte 2161; the last four bytes are 00 00 D4 C0, since 120000 >> 8
        // keeps 0xD4 and the low byte is 0xC0, i.e. 54464, under three minutes.
        byte[] record = new byte[2162];
        record[2155] = 1;
        record[2156] = 1;
        record[2160] = (byte) (120000 >> 8);
        record[2161] = (byte) 120000;
        storeRecord(record);
        midlet.initGame();
        assertFalse(Basketball.hintsOn);
        assertEquals(180000, Basketball.gameTimeLimit);
        // With 2160 bytes the record ends before byte 2161, so it is too short to load.
        record = new byte[2160];
        record[2155] = 1;
        record[2159] = 0x10;
        storeRecord(record);
        Basketball.hintsOn = true;
        Basketball.gameTimeLimit = 300000;
        midlet.initGame();
        assertFalse(Basketball.hintsOn);
        assertEquals(180000, Basketball.gameTimeLimit);
    }

    @Test
    public void timeWrapsFromTenMinutesToThree() {
        showMenu(4);
        Basketball.gameTimeLimit = 600000;
        press(new int[] {Canvas.FIRE});
        assertEquals(180000, Basketball.gameTimeLimit);
    }

    @Test
    public void buttonRowFollowsTheFlagsWithFocusFirst() {
        Basketball.gameScreen = new GameScreen(0);
        Image image = Image.createImage(240, 320);
        FileStore button = new FileStore(0, 0, 5);
        button.flags = 0x4000;
        Basketball.drawButtonRow(image.getGraphics(), button);
        assertEquals(DISABLED_ROW, rgb(image, 1, 1));
        // 0x6000 sets both the disabled and the focus bit; the focused colour wins.
        button.flags = 0x6000;
        Basketball.drawButtonRow(image.getGraphics(), button);
        assertEquals(FOCUSED_ROW, rgb(image, 1, 1));
    }

    @Test
    public void tacticMarkersShowOnlyWhereThePickerCanMove() {
        // Each case is mode, picker id, whether a marker shows above, and whether one shows below:
        // the first id shows only the lower marker, the last only the upper.
        int[][] cases = {{40, 28, 0, 1}, {40, 33, 1, 0}, {41, 38, 0, 1}, {41, 40, 1, 0}};
        for (int i = 0; i < cases.length; i++) {
            Basketball.gameScreen = new GameScreen(cases[i][0]);
            Image image = Image.createImage(240, 320);
            Graphics g = image.getGraphics();
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            Basketball.drawTacticLabel(g, cases[i][1], 0x2000, 100, 100);
            assertEquals(cases[i][2] == 1, lightPixels(image, 125, 95, 8, 5) > 0);
            assertEquals(cases[i][3] == 1, lightPixels(image, 125, 116, 8, 5) > 0);
        }
        Basketball.gameScreen = new GameScreen(0);
    }

    @Test
    public void integerSqrtOfZeroASquareAndANonSquare() {
        assertEquals(0, Basketball.integerSqrt(0));
        assertEquals(4, Basketball.integerSqrt(16));
        // The root is rounded down, so 10 gives 3.
        assertEquals(3, Basketball.integerSqrt(10));
    }
}
