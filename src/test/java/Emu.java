import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEMutableImage;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Test harness: starts the real ESM MIDlet in MicroEmulator's headless host, on the system class
 * loader so that the tests read the same GameCanvas statics that the emulator runs, and drives it
 * as the emulator does: keys through the display's event queue, the soft keys through the OK and
 * BACK commands.
 */
class Emu {
    /**
     * The arrow keys are given as the negative codes that keyPressed receives for them; fire is
     * the 5 key.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = Canvas.KEY_NUM5, STAR = Canvas.KEY_STAR;
    /**
     * Everything written to System.err since start is kept here and never cleared, so noErrors
     * fails on any exception printed earlier in the same run.
     */
    static final ByteArrayOutputStream errors = new ByteArrayOutputStream();

    interface Cond {
        boolean ok();
    }

    /** Starts the MIDlet and waits for its loop; everything printed to System.err is kept. */
    static void start() {
        final PrintStream err = System.err;
        // The copy autoflushes and still forwards every write to the original stream, so the
        // output shows on the console as well.
        System.setErr(new PrintStream(errors, true) {
            public void write(byte[] b, int off, int len) {
                super.write(b, off, len);
                err.write(b, off, len);
            }
        });
        Headless.main(new String[] {"--usesystemclassloader", "ESM"});
        // loadMap reads its maps through the class of gameRandom. java.util.Random lies in the
        // java.base module on this JVM and finds no resources of the class path; the emulator's
        // MIDlet class loader rewrites that call, the system class loader does not. A Random of a
        // class of the class path finds them, as the phone's Random does.
        GameCanvas.gameRandom = new Random() {
        };
        // The loop is up once the canvas is the display's current screen, which must happen within
        // 10 seconds.
        waitFor("the canvas is shown", 10000, new Cond() {
            public boolean ok() {
                return ESM.mainCanvas != null && display().getCurrent() == ESM.mainCanvas;
            }
        });
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(GameCanvas.midlet).getDisplayAccess();
    }

    /** Waits until the display's event thread has handled every event queued so far. */
    static void settle() {
        serially(new Runnable() {
            public void run() {
            }
        });
    }

    /** Runs a task on the display's event thread, between two frames, and waits for it. */
    static void serially(final Runnable task) {
        final Object done = new Object();
        final boolean[] ran = {false};
        // The lock is taken before the task is queued. The task needs the same lock to set the
        // flag, so its notify cannot come before this thread waits.
        synchronized (done) {
            Display.getDisplay(GameCanvas.midlet).callSerially(new Runnable() {
                public void run() {
                    task.run();
                    synchronized (done) {
                        ran[0] = true;
                        done.notifyAll();
                    }
                }
            });
            try {
                // The loop also covers spurious wakeups. The 5 second timeout only rechecks the
                // flag, so this waits with no end if the task never runs.
                while (!ran[0]) {
                    done.wait(5000);
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The colours of a row of the game's 128x128 view, as the emulator's display shows it. */
    static int[] row(final int y) {
        final int[] rgb = new int[128];
        serially(new Runnable() {
            public void run() {
                J2SEDeviceDisplay d = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
                // The image is read on the event thread, between two frames, so the row never
                // comes from a half-painted frame.
                BufferedImage im = (BufferedImage) ((J2SEMutableImage) d.getDisplayImage()).getImage();
                Rectangle r = d.getDisplayPaintable();
                for (int x = 0; x < 128; x++) {
                    // Row y of the view lies 6 pixels below the top of the paintable area. The
                    // mask drops the alpha byte, so colours compare as 0xRRGGBB.
                    rgb[x] = im.getRGB(r.x + x, r.y + 6 + y) & 0xffffff;
                }
            }
        });
        return rgb;
    }

    static void press(int code) {
        // Each key waits for the event thread before returning, so the game state can be asserted
        // right after the call.
        display().keyPressed(code);
        settle();
    }

    static void release(int code) {
        display().keyReleased(code);
        settle();
    }

    static void key(int code) {
        press(code);
        release(code);
    }

    /** Left soft key: the OK command, which GameCanvas turns into key -6. */
    static void ok() {
        command(ESM.okCommand);
    }

    /** Right soft key: the BACK command, key -7. */
    static void back() {
        command(ESM.backCommand);
    }

    static void command(Command c) {
        display().commandAction(c, ESM.mainCanvas);
        settle();
    }

    static void waitFor(String what, long ms, Cond c) {
        long end = System.currentTimeMillis() + ms;
        while (!c.ok()) {
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("timed out waiting for " + what);
            }
            sleep(2);
        }
    }

    static void waitState(final int state, long ms) {
        waitFor("gameState " + state + " (now " + GameCanvas.gameState + ")", ms, new Cond() {
            public boolean ok() {
                return GameCanvas.gameState == state;
            }
        });
    }

    /** Waits about n frames, at the game loop's pace. */
    static void frames(int n) {
        // 20 ms is added as slack, so n frames have surely passed even if a frame runs late.
        sleep(n * GameCanvas.frameDelay + 20);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** From the start to the main menu. */
    static void toMenu() {
        start();
        // State -3 is the main menu.
        waitState(-3, 8000);
    }

    static void noErrors() {
        String s = errors.toString();
        // Any text containing "Exception" or "Error" counts, including a stack trace from the
        // emulator itself.
        assertTrue("errors printed: " + s, s.indexOf("Exception") < 0 && s.indexOf("Error") < 0);
    }
}
