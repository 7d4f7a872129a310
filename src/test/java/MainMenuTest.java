/*
 * Checks the main menu on a fresh start: its entries in order, the About form behind
 * "reader.portal.example" and its Ok, and that Close Application ends the MIDlet in the host. Each
 * test builds its own Phone, which returns only once the main menu is on display.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MainMenuTest {

    @Test
    public void startShowsTheMainMenu() {
        // Right after construction the current screen is the main menu, because the Phone
        // constructor waited for it.
        List menu = (List) new Phone().current();
        String[] entries = new String[menu.size()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = menu.getString(i);
        }
        assertArrayEquals(new String[]{"Go2By Surah No", "Open Surah List", "Goto Bookmarks",
            "Display Settings", "reader.portal.example", "Close Application"}, entries);
    }

    @Test
    public void aboutShowsTheTitleAndTextOfMahiDat() {
        Phone phone = new Phone();
        phone.menu("reader.portal.example");
        // Item 0 of the About form is the StringItem whose label and text are checked.
        StringItem about = (StringItem) ((Form) phone.waitFor(phone.midlet.get_frmAbout())).get(0);
        assertEquals("About", about.getLabel());
        assertEquals("Surah verses with their Urdu translation, verse search and bookmarks,"
                + " for reading on a phone.", about.getText());
        phone.press("Ok");
        // Ok on About leads back to the main menu.
        phone.waitFor(phone.midlet.get_lstMain());
    }

    @Test
    public void closeApplicationDestroysTheMIDletInTheHost() {
        Phone phone = new Phone();
        phone.menu("Close Application");
        // notifyDestroyed makes the host drop the MIDlet and show its own launcher.
        phone.await("the MIDlet's end", () -> MIDletBridge.getCurrentMIDlet() != phone.midlet);
    }
}
