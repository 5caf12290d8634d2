/*
 * A full-screen canvas whose own thread ticks every 100 ms, bumping Basketball.frameCounter and
 * repainting unless paused. Each paint draws the background image, or black, and then the current
 * window, and key codes reach that window as game actions.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas implements Runnable {

    public static String trace = "";
    private static boolean paused = false;

    public GameCanvas(Basketball midlet) {
        setFullScreenMode(true);
        new Thread(this).start();
    }

    public static void pause() {
        paused = true;
    }

    public static void resume() {
        paused = false;
    }

    public void run() {
        while (true) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
            }
            // Pausing only stops the ticks; key presses still repaint.
            if (!paused) {
                Basketball.frameCounter++;
                repaint();
            }
        }
    }

    protected void paint(Graphics g) {
        trace = "";
        if (Basketball.backImage == null) {
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
        } else {
            g.drawImage(Basketball.backImage, 0, 0, 0);
        }
        FileStore.getCurrentWindow().paint(g);
    }

    protected void keyPressed(int keyCode) {
        FileStore.getCurrentWindow().keyPressed(getGameAction(keyCode));
        repaint();
    }
}
