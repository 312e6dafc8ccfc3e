/*
 * MIDlet that on first start builds one shared GameCanvas, gives it OK and BACK commands that it
 * also listens to, shows it and runs it on its own thread.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class ESM extends MIDlet {
    static GameCanvas mainCanvas = null;
	static Command okCommand, backCommand;

	protected void destroyApp(boolean unconditional) {
		Display.getDisplay(this).setCurrent(null);
		notifyDestroyed();
	}

	protected void pauseApp() {
	}

	protected void startApp() {
		try {
			// The null check keeps a restart after a pause from creating a second canvas and
			// thread.
			if (mainCanvas == null) {
				mainCanvas = new GameCanvas(this);
				okCommand = new Command(" ", Command.OK, 1); 
				backCommand = new Command(" ", Command.BACK, 2);
				mainCanvas.addCommand(okCommand);
				mainCanvas.addCommand(backCommand);
				mainCanvas.setCommandListener(mainCanvas);
				
				Display.getDisplay(this).setCurrent(mainCanvas);
				(new Thread(mainCanvas)).start();
			}
		} catch (Exception e) {
			destroyApp(false);
			notifyDestroyed();
		}
	}
}
