/*
 * Covers choosing a surah by number and from the surah list, the alerts for bad numbers and
 * unavailable surahs, and stepping through verses with Next and Prev. Expected texts come from the
 * bundled resources through Phone.line. They are compared with Phone.words, so line wrapping on
 * the screen does not matter.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.IOException;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class SurahTest {

    @Test
    public void goToSurahNumberShowsItsFirstVerseAndTranslation() throws IOException {
        Phone phone = new Phone();
        phone.surah("112");
        phone.assertVerse("112", 1);
        assertEquals(Phone.words(Phone.line("/trans/112.dat", 0)),
                Phone.words(phone.midlet.get_txtTranslation().getText()));
        // The test texts hold surah 103 with no translation: none is shown, not the last one.
        phone.press("Go2 Main Menu");
        phone.menu("Go2By Surah No");
        phone.waitFor(phone.midlet.get_frmGotoSura());
        phone.midlet.get_txtSuraNo().setString("103");
        phone.press("Ok");
        // Without a translation, the alert goes to the main menu, yet the verse screen behind it
        // already holds surah 103, and Back reaches it.
        assertEquals("maybe currently unavailable", phone.alert(phone.midlet.get_lstMain()));
        phone.press("Back");
        phone.verses();
        phone.assertVerse("103", 1);
        // The translation text is blank, so 112's text did not carry over.
        assertEquals("", Phone.words(phone.midlet.get_txtTranslation().getText()));
    }

    @Test
    public void goToSurahNumberAlertsOnEmptyOutOfRangeAndMissingSurahs() {
        Phone phone = new Phone();
        phone.surah("112");
        phone.press("Go2 Main Menu");
        phone.menu("Go2By Surah No");
        Form form = phone.midlet.get_frmGotoSura();
        phone.waitFor(form);
        phone.midlet.get_txtSuraNo().setString("");
        phone.press("Ok");
        // An empty number and 115, one past the top of the range, each alert and return to the
        // form.
        assertEquals("Enter a Surah Number", phone.alert(form));
        phone.midlet.get_txtSuraNo().setString("115");
        phone.press("Ok");
        assertEquals("Number should be between 1 and 114", phone.alert(form));
        // A missing surah stays missing when asked for again.
        for (int i = 0; i < 2; i++) {
            // Surah 2 is not bundled, and its alert lands on the main menu, so each round reopens
            // the form.
            phone.midlet.get_txtSuraNo().setString("2");
            phone.press("Ok");
            assertEquals("maybe currently unavailable", phone.alert(phone.midlet.get_lstMain()));
            phone.menu("Go2By Surah No");
            phone.waitFor(form);
        }
        // None of these changed the surah that is read.
        phone.press("Back");
        // Back from the form reaches the main menu, whose Back returns to the verse; Next then
        // shows 112:2, so 112:1 was still current.
        phone.waitFor(phone.midlet.get_lstMain());
        phone.press("Back");
        phone.verses();
        phone.press("Next");
        assertEquals("112:2", phone.label());
    }

    @Test
    public void surahListListsTheBundledSurahsAndOpensOne() {
        Phone phone = new Phone();
        phone.menu("Open Surah List");
        List list = (List) phone.waitFor(phone.midlet.get_lstSura());
        String[] entries = new String[list.size()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = list.getString(i);
        }
        // Only five surahs are bundled, listed in number order as "number. name".
        assertArrayEquals(new String[]{"1. Al-Fatihah", "103. Al-Asr", "112. Al-Ikhlas",
            "113. Al-Falaq", "114. Al-Nas"}, entries);
        phone.press("Back");
        phone.menu("Open Surah List");
        // Reopening shows the same List object, as waitFor(list) checks.
        phone.waitFor(list);
        phone.select("113. Al-Falaq");
        phone.press("Ok");
        phone.verses();
        assertEquals("113:1", phone.label());
    }

    @Test
    public void nextWrapsPrevStopsAtTheFirstAndTheMainMenuReturnsToTheVerse()
            throws IOException {
        Phone phone = new Phone();
        phone.surah("112");
        // Surah 112 has four verses here: Next from 112:4 wraps to 112:1.
        String[] labels = {"112:2", "112:3", "112:4", "112:1", "112:2"};
        for (int i = 0; i < labels.length; i++) {
            phone.press("Next");
            assertEquals(labels[i], phone.label());
        }
        phone.press("Prev");
        assertEquals("112:1", phone.label());
        phone.press("Prev");
        // Prev on verse 1 stays on verse 1, with no wrap backwards.
        assertEquals("112:1", phone.label());
        phone.press("Next");
        phone.press("Go2 Main Menu");
        phone.waitFor(phone.midlet.get_lstMain());
        phone.press("Back");
        phone.verses();
        // Returning from the main menu shows 112:2 again, with its text.
        phone.assertVerse("112", 2);
    }
}
