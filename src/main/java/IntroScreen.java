/*
 * Title window: sets title and prompt, becomes current, draws them centred in the big white font,
 * adds a line in mode 32, and any key opens the menu.
 */
import javax.microedition.lcdui.Graphics;

public class IntroScreen extends GameWindow {

    public IntroScreen(Basketball midlet) {
        Basketball.title = "\u7bee\u7403";
        Basketball.prompt = "\u6309\u4efb\u610f\u952e\u7ee7\u7eed";
        setCurrentWindow(this);
    }

    public void paint(Graphics g) {
        TextFont font = getFont(0xffffff, true);
        font.drawText(g, 120, 100, Basketball.title, -1, 2);
        if (GameScreen.getMode() == 32) {
            font.drawText(g, 120, 180, "\u65e0\u6cd5\u4fdd\u5b58\u8bbe\u7f6e", -1, 2);
        }
        // Blinks on a ten-frame cycle: frames 0-4 show the prompt, 5-9 hide it.
        if (Basketball.frameCounter / 5 % 2 == 0) {
            font.drawText(g, 120, 260, Basketball.prompt, -1, 2);
        }
    }

    public void keyPressed(int gameAction) {
        setCurrentWindow(Basketball.menu);
    }
}
