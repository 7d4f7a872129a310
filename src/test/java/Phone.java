import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.impl.ui.CommandManager;

/**
 * Test harness: starts RazaMahi in MicroEmulator's Headless host, as a phone starts it, and
 * delivers commands to the screen on display, as the host does when a key is pressed.
 */
public class Phone {

    /**
     * The instance the host started; tests reach its screens and fields through it directly.
     */
    public final RazaMahi midlet;

    public Phone() {
        // Noted first, so a MIDlet left running by an earlier test is not taken for this one.
        Object before = MIDletBridge.getCurrentMIDlet();
        // --usesystemclassloader takes the MIDlet from the test's class path, so the instance
        // that the host starts is one the test can hold.
        Headless.main(new String[]{"--usesystemclassloader", "RazaMahi"});
        Object started = MIDletBridge.getCurrentMIDlet();
        assertTrue("RazaMahi did not start", started instanceof RazaMahi && started != before);
        midlet = (RazaMahi) started;
        // The constructor returns only once the main menu is on display.
        waitFor(midlet.get_lstMain());
    }

    public Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Display switches land a moment after setCurrent: this waits for one. */
    public void await(String what, BooleanSupplier condition) {
        // Polls every 10 ms for at most 10 s; the failure message names the screen on display.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("waited for " + what + "; on display: " + current());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown unchecked, so that callers and lambdas need no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    public Displayable waitFor(Displayable screen) {
        // Compared by identity: another screen with the same content does not count.
        await(String.valueOf(screen), () -> current() == screen);
        return screen;
    }

    /** Waits for the verse screen, without get_frmVerseDisplay, which sets its commands. */
    public Form verses() {
        // The first item is the verse or the translation, depending on the display setting, so
        // either one counts. size() > 0 keeps get(0) from running on an empty form.
        await("the verse screen", () -> current() instanceof Form && ((Form) current()).size() > 0
                && (((Form) current()).get(0) == midlet.get_txtVerse()
                || ((Form) current()).get(0) == midlet.get_txtTranslation()));
        return (Form) current();
    }

    /** Waits for the alert and then for the screen after it; returns the alert's text. */
    public String alert(Displayable next) {
        // Not get_frmAlert(): the alert is made on the host's event thread.
        await("an alert", () -> current() instanceof Alert);
        // Read before waiting, because the alert leaves the display once its time is up.
        String text = ((Alert) current()).getString();
        waitFor(next);
        return text;
    }

    /** Chooses an entry of the main menu, as its select key does. */
    public void menu(String entry) {
        // select works on the list on display, so the main menu must be current first.
        waitFor(midlet.get_lstMain());
        select(entry);
        deliver(List.SELECT_COMMAND, midlet.get_lstMain());
    }

    /** Highlights an entry of the list on display. */
    public void select(String entry) {
        // Fails with a ClassCastException if the screen on display is not a List.
        List list = (List) current();
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(entry)) {
                list.setSelectedIndex(i, true);
                return;
            }
        }
        fail(entry + " is not listed");
    }

    /**
     * Presses a command of the screen on display as the host does: from its soft key, or else
     * from the host's own Menu list.
     */
    public void press(String label) {
        Displayable screen = current();
        // Only the first command whose label matches is used.
        Command command = command(screen, label);
        if (command == null) {
            fail("no command " + label + " on " + screen);
        }
        if (onSoftKey(command)) {
            deliver(command, screen);
            return;
        }
        // A command without a soft key sits in the host's Menu list. That list is opened here, the
        // label is selected in it, and its Select is pressed.
        run(() -> CommandManager.getInstance().commandAction(CommandManager.CMD_MENU));
        await("the host's Menu", () -> current() != screen && current() instanceof List);
        Displayable menu = current();
        select(label);
        deliver(command(menu, "Select"), menu);
        // Waits until the Menu closes, so the next call sees the program's screen and not the
        // host's.
        await("the host's Menu to close", () -> current() != menu);
    }

    private static boolean onSoftKey(Command command) {
        for (Object button : DeviceFactory.getDevice().getSoftButtons()) {
            // Compared by identity, so a different Command with the same label does not count.
            if (((SoftButton) button).getCommand() == command) {
                return true;
            }
        }
        return false;
    }

    /** Hands a command to the screen's listener, as the host does for a key. */
    public void deliver(Command command, Displayable screen) {
        run(() -> MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(command,
                screen));
    }

    /**
     * Runs on the host's event thread, where the host runs key presses, and waits for it; what
     * the task throws is thrown here.
     */
    private void run(Runnable task) {
        AtomicBoolean done = new AtomicBoolean();
        AtomicReference<RuntimeException> thrown = new AtomicReference<>();
        // Only RuntimeExceptions are carried back; done is set in every case, so the wait below
        // ends.
        Display.getDisplay(midlet).callSerially(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                thrown.set(e);
            } finally {
                done.set(true);
            }
        });
        await("the host's event thread", done::get);
        if (thrown.get() != null) {
            throw thrown.get();
        }
    }

    /** The screen's command with this label, or null; MIDP has no public call that lists them. */
    public static Command command(Displayable screen, String label) {
        try {
            // Looked up on Displayable itself, so subclasses such as Form and List share the
            // lookup; any reflection failure is rethrown unchecked.
            Method commands = Displayable.class.getDeclaredMethod("getCommands");
            commands.setAccessible(true);
            for (Object command : (Vector) commands.invoke(screen)) {
                if (((Command) command).getLabel().equals(label)) {
                    return (Command) command;
                }
            }
            return null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Goes to a surah by its number and waits for its first verse. */
    public Form surah(String number) {
        menu("Go2By Surah No");
        waitFor(midlet.get_frmGotoSura());
        // Set directly, as if typed, before the form's Ok is pressed.
        midlet.get_txtSuraNo().setString(number);
        press("Ok");
        return verses();
    }

    /** The verse screen's label, "surah:verse" or "surah:(start-verse-end)". */
    public String label() {
        return midlet.get_txtVerse().getLabel();
    }

    /** Asserts that the verse screen shows this verse: its label and the words of its text. */
    public void assertVerse(String surah, int verse) throws IOException {
        assertEquals(surah + ":" + verse, label());
        // Line verse-1 holds the verse, prefixed with its number and a dot: verse 2 starts with
        // "2.", so substring(2) drops the prefix. Words are compared so that wrapping does not
        // matter.
        assertEquals(words(line("/arabic/" + surah + ".html", verse - 1).substring(
                (verse + ".").length())), words(midlet.get_txtVerse().getText()));
    }

    /** Line i of a bundled text, as the program reads it. */
    public static String line(String resource, int i) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                Phone.class.getResourceAsStream(resource), "UTF-8"));
        for (int skip = 0; skip < i; skip++) {
            reader.readLine();
        }
        return reader.readLine();
    }

    /** The words of a text, whatever wrapping put between them. */
    public static String words(String text) {
        // For example " a\n  b " gives "a b".
        return text.trim().replaceAll("\\s+", " ");
    }
}
