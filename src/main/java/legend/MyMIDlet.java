/*
 * MIDP entry point: it records itself for the static exit, shows the GameCanvas on start and
 * forwards pause to hideNotify. exit destroys the app, notifies the platform and clears the
 * instance.
 */
package legend;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MyMIDlet extends MIDlet {
    static MyMIDlet instance;
    GameCanvas canvas = new GameCanvas();

    public MyMIDlet() {
      instance = this;
    }

    public void startApp() {
      Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp() {
       canvas.hideNotify();
    }

    public void destroyApp(boolean unconditional) {}
    public static void exit(){
      instance.destroyApp(true);
      instance.notifyDestroyed();
      instance = null;
    }
  }
