/**
 * Keeps the current mode in a static field, so each new GameScreen replaces the mode for every
 * screen, and modes 0 and 32 also play the jingle. Static helpers load and drop the tile image and
 * set menu button labels.
 */
public class GameScreen {

    private static int mode;
    private static final String ON = "\u5f00";
    private static final String OFF = "\u5173";

    public GameScreen(int mode) {
        GameScreen.mode = mode;
        if (mode == 0 || mode == 32) {
            Basketball.playJingle();
        }
    }

    public static int getMode() {
        return mode;
    }

    public static boolean loadImages() {
        Basketball.tileImage = Basketball.loadImage("/tiles.png");
        return Basketball.tileImage != null;
    }

    public static void unloadImages() {
        Basketball.tileImage = null;
    }

    // Menu buttons 0-5 get their label, with the current setting, and a colour by focus; tactic ids get no text.
    public static void prepareItem(FileStore item, int index) {
        switch (index) {
        case 0:
            item.text = "\u8fdb\u653b\u6218\u672f";
            break;
        case 1:
            item.text = "\u9632\u5b88\u6218\u672f";
            break;
        case 2:
            item.text = "\u58f0\u97f3\uff1a" + (Basketball.soundOn ? ON : OFF);
            break;
        case 3:
            item.text = "\u63d0\u793a\uff1a" + (Basketball.hintsOn ? ON : OFF);
            break;
        case 4:
            // Minutes are truncated, e.g. 180000 ms gives 3.
            item.text = "\u65f6\u95f4\uff1a" + Basketball.gameTimeLimit / 60000 + "\u5206\u949f";
            break;
        case 5:
            item.text = "\u9000\u51fa";
            break;
        default:
            return;
        }
        // Focused items (bit 0x2000) turn white and others grey 0xC0C0C0; the default case returns
        // before this, so tactic ids keep their colour.
        item.foregroundColor = (item.flags & 0x2000) != 0 ? 0xffffff : 0xc0c0c0;
    }
}
