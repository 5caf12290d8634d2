/**
 * Base screen the canvas paints and forwards game actions to; ignores keys.
 */
public class GameWindow extends FileStore {

    public boolean active;

    public GameWindow() {
        super(0, 0, -1);
    }

    public void pause() {
        active = false;
    }

    public void keyPressed(int gameAction) {
    }
}
