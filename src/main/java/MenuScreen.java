/*
 * Main menu window: it fills the screen with the tile image, then draws either the six buttons,
 * with focus taken from Basketball.selectedIndex, or, in modes 40 and 41, only the offence or
 * defence tactic picker. UP and DOWN move the focus or the picker's id within bounds. FIRE runs
 * the focused entry or, in a picker mode, returns to mode 0 keeping the chosen id. The hint line
 * shows only while hints are on.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MenuScreen extends GameWindow {

    private Basketball midlet;
    private FileStore[] buttons = new FileStore[6];
    /**
     * Picker ids run 28-33 for offence and 38-40 for defence; keyPressed keeps them inside these
     * bounds.
     */
    FileStore offensePicker = new FileStore(91, 200, 28);
    FileStore defensePicker = new FileStore(91, 200, 38);

    public MenuScreen(Basketball midlet) {
        this.midlet = midlet;
        Basketball.hint = "\u4e0a\u4e0b\u952e\u9009\u62e9\uff0c\u786e\u5b9a\u952e\u6267\u884c";
        for (int i = 0; i < buttons.length; i++) {
            // Rows are 25 px apart from y 146, so button 2 sits at y 196.
            buttons[i] = new FileStore(76, 146 + i * 25, i);
        }
        // Pickers are always drawn with the focus bit set.
        offensePicker.flags = 0x2000;
        defensePicker.flags = 0x2000;
    }

    public void paint(Graphics g) {
        int tileWidth = Basketball.tileImage.getWidth();
        int tileHeight = Basketball.tileImage.getHeight();
        // Tiles are laid edge to edge, gridRows by gridCols, from the top-left corner.
        for (int row = 0; row < Basketball.gridRows; row++) {
            for (int col = 0; col < Basketball.gridCols; col++) {
                g.drawImage(Basketball.tileImage, col * tileWidth, row * tileHeight, 0);
            }
        }
        int mode = GameScreen.getMode();
        if (mode == 40) {
            offensePicker.paint(g);
        } else if (mode == 41) {
            defensePicker.paint(g);
        } else {
            for (int i = 0; i < buttons.length; i++) {
                // Flags are rewritten on every paint, so focus follows selectedIndex with no other
                // bookkeeping.
                buttons[i].flags = i == Basketball.selectedIndex ? 0x2000 : 0;
                buttons[i].paint(g);
            }
        }
        if (Basketball.hintsOn) {
            getFont(0xffffff, false).drawText(g, 120, 300, Basketball.hint, -1, 2);
        }
    }

    public void keyPressed(int gameAction) {
        int mode = GameScreen.getMode();
        if (mode == 40 || mode == 41) {
            FileStore picker = mode == 40 ? offensePicker : defensePicker;
            int first = mode == 40 ? 28 : 38;
            int last = mode == 40 ? 33 : 40;
            if (gameAction == Canvas.UP && picker.id > first) {
                picker.id--;
            } else if (gameAction == Canvas.DOWN && picker.id < last) {
                picker.id++;
            } else if (gameAction == Canvas.FIRE) {
                Basketball.gameScreen = new GameScreen(0);
            }
            return;
        }
        if (gameAction == Canvas.UP && Basketball.selectedIndex > 0) {
            Basketball.selectedIndex--;
        } else if (gameAction == Canvas.DOWN && Basketball.selectedIndex < buttons.length - 1) {
            Basketball.selectedIndex++;
        } else if (gameAction == Canvas.FIRE) {
            select(Basketball.selectedIndex);
        }
    }

    private void select(int index) {
        switch (index) {
        case 0:
            Basketball.gameScreen = new GameScreen(40);
            break;
        case 1:
            Basketball.gameScreen = new GameScreen(41);
            break;
        case 2:
            Basketball.soundOn = !Basketball.soundOn;
            Basketball.setSoundEnabled(Basketball.soundOn);
            if (Basketball.soundOn) {
                Basketball.playJingle();
            }
            break;
        case 3:
            Basketball.hintsOn = !Basketball.hintsOn;
            break;
        case 4:
            // Cycles the limit a minute at a time: 540000 goes to 600000, and 600000 or more wraps
            // to 180000.
            Basketball.gameTimeLimit = Basketball.gameTimeLimit >= 600000 ? 180000 : Basketball.gameTimeLimit + 60000;
            break;
        case 5:
            midlet.quit();
            break;
        }
    }
}
