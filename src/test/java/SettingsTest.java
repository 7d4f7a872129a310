/*
 * Tests display settings. Ok on the settings form stores the choices, so a later loadSettings
 * shows them again. The display choice and the Special Fonts flag decide which items the verse
 * form holds and whether their text has newlines. The display helper goes main menu, settings, Ok,
 * then Back to the verse screen.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class SettingsTest {

    /** Chooses Display and Special Fonts in Display Settings, then goes back to the verse. */
    static Form display(Phone phone, int display, boolean specialFonts) {
        phone.press("Go2 Main Menu");
        phone.menu("Display Settings");
        phone.waitFor(phone.midlet.get_frmSettings());
        // From the test below, index 0 shows only the verse, 1 shows only the translation, and 2
        // shows both.
        phone.midlet.get_cmbDisplay().setSelectedIndex(display, true);
        // Only flag 2 of this group is set or cleared here; the other flags are left as they were.
        phone.midlet.get_chkSettingsOthers().setSelectedIndex(2, specialFonts);
        phone.press("Ok");
        phone.waitFor(phone.midlet.get_lstMain());
        // Ok lands on the main menu, and its Back returns to the verse being read.
        phone.press("Back");
        return phone.verses();
    }

    @Test
    public void okSavesTheChoicesAndTheNextStartShowsThem() throws Exception {
        Phone phone = new Phone();
        RazaMahi midlet = phone.midlet;
        phone.menu("Display Settings");
        phone.waitFor(midlet.get_frmSettings());
        midlet.get_cmbDisplay().setSelectedIndex(1, true);
        midlet.get_chkSettingsFontSize().setSelectedIndex(0, true);
        midlet.get_chkSettingsFontFace().setSelectedIndex(1, true);
        midlet.get_chkSettingsOthers().setSelectedFlags(new boolean[]{true, false, false});
        phone.press("Ok");
        phone.waitFor(midlet.get_lstMain());

        // The next start reads them back from the record store.
        Method loadSettings = RazaMahi.class.getDeclaredMethod("loadSettings");
        loadSettings.setAccessible(true);
        loadSettings.invoke(midlet);
        phone.menu("Display Settings");
        phone.waitFor(midlet.get_frmSettings());
        // Each value read back is the one chosen before Ok, not one set afresh after loadSettings.
        assertEquals(1, midlet.get_cmbDisplay().getSelectedIndex());
        assertEquals(0, midlet.get_chkSettingsFontSize().getSelectedIndex());
        assertEquals(1, midlet.get_chkSettingsFontFace().getSelectedIndex());
        boolean[] others = new boolean[3];
        midlet.get_chkSettingsOthers().getSelectedFlags(others);
        assertArrayEquals(new boolean[]{true, false, false}, others);
    }

    @Test
    public void theDisplayChoiceAndSpecialFontsShapeTheVerseScreen() throws IOException {
        Phone phone = new Phone();
        RazaMahi midlet = phone.midlet;
        Form verses = phone.surah("112");
        phone.press("Next");
        // At the start of this test the form holds two items, and the verse text has a newline in
        // it.
        assertEquals(2, verses.size());
        assertTrue(midlet.get_txtVerse().getText().contains("\n"));

        display(phone, 0, true);
        // Display 0 leaves only the verse item, and it keeps the label 112:2.
        assertEquals(1, verses.size());
        assertSame(midlet.get_txtVerse(), verses.get(0));
        assertEquals("112:2", phone.label());

        display(phone, 1, false);
        assertEquals(1, verses.size());
        assertSame(midlet.get_txtTranslation(), verses.get(0));
        assertEquals("112:2", midlet.get_txtTranslation().getLabel());
        assertEquals(Phone.line("/trans/112.dat", 1), midlet.get_txtTranslation().getText());
        // With Special Fonts off, the verse text holds no newline.
        assertFalse(midlet.get_txtVerse().getText().contains("\n"));

        display(phone, 2, true);
        assertEquals(2, verses.size());
        // Display 2 with Special Fonts on shows both items again, and the translation text has a
        // newline.
        assertTrue(midlet.get_txtTranslation().getText().contains("\n"));
    }
}
