/*
 * Exercises verse-range search: filling From/To on the range form, a label that reads
 * surah:(start-current-end), and how Next, the SearchSettings list and a surah change move or end
 * the range. enter fills the form and presses Ok without waiting. search wraps enter so it starts
 * and ends on the verse screen. searchSettings opens the list and picks an entry, and each caller
 * waits for whichever screen that entry leads to.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class RangeTest {

    /** Fills the From/To form on display and presses its Ok. */
    static void enter(Phone phone, String from, String to) {
        // Both fields are set directly instead of typed, and then Ok reads the pair.
        phone.midlet.get_FromVerse().setString(from);
        phone.midlet.get_ToVerse().setString(to);
        phone.press("Ok");
    }

    /** Search Verses from the verse screen, back to the verse screen. */
    static void search(Phone phone, String from, String to) {
        phone.press("Search Verses");
        // Waiting here makes sure the Ok in enter is pressed on the range form, not on the verse
        // screen.
        phone.waitFor(phone.midlet.get_RangeAccept());
        enter(phone, from, to);
        phone.verses();
    }

    /** Chooses an entry of the SearchSettings list. */
    static void searchSettings(Phone phone, String entry) {
        phone.press("SearchSettings");
        phone.waitFor(phone.midlet.get_lstRange());
        phone.select(entry);
        phone.press("Ok");
    }

    @Test
    public void searchVersesShowsTheRangeAndNextCyclesInIt() {
        Phone phone = new Phone();
        phone.surah("1");
        search(phone, "2", "4");
        // A range opens on its start verse, so 2..4 reads 1:(2-2-4).
        assertEquals("1:(2-2-4)", phone.label());
        // Next steps to 3, then to 4, and from the end wraps to the start verse 2 instead of
        // leaving the range.
        String[] labels = {"1:(2-3-4)", "1:(2-4-4)", "1:(2-2-4)"};
        for (int i = 0; i < labels.length; i++) {
            phone.press("Next");
            assertEquals(labels[i], phone.label());
        }
    }

    @Test
    public void theFormRejectsBadRangesAndTakesAnEmptyToAsTheLastVerse() {
        Phone phone = new Phone();
        Form verses = phone.surah("1");
        Form form = phone.midlet.get_RangeAccept();
        phone.press("Search Verses");
        phone.waitFor(form);
        // Each bad entry alerts and returns to the same form: an empty From, From above To, To 8
        // past the end of surah 1, and From 0.
        enter(phone, "", "3");
        assertEquals("Enter Search", phone.alert(form));
        enter(phone, "5", "3");
        assertEquals("Must be greater than To Search", phone.alert(form));
        enter(phone, "1", "8");
        assertEquals("Aya no.  is greater than no. of verses in Surah", phone.alert(form));
        enter(phone, "0", "3");
        assertEquals("Search cannot less than or equal to zero", phone.alert(form));
        // Back with no accepted range leaves verse 1:1 and still offers Search Verses.
        phone.press("Back");
        phone.waitFor(verses);
        assertEquals("1:1", phone.label());
        assertNotNull(Phone.command(verses, "Search Verses"));
        search(phone, "5", "");
        // An empty To becomes the surah's last verse, so 5 to an empty To gives 1:(5-5-7).
        assertEquals("1:(5-5-7)", phone.label());
    }

    @Test
    public void searchSettingsMoveEditAndEndTheRange() {
        Phone phone = new Phone();
        Form verses = phone.surah("1");
        search(phone, "1", "3");
        // Search << stops short of verse 1 and leaves the list on display.
        searchSettings(phone, "Search <<");
        // From 1..3 there is no room to move back, so the label stays 1:(1-1-3).
        assertEquals("1:(1-1-3)", phone.label());
        List settings = phone.midlet.get_lstRange();
        assertEquals(settings, phone.current());
        phone.press("Back");
        phone.waitFor(verses);
        // Search >> shifts the range by its width of three: 1-3 to 4-6, then 7-7 cut at the last
        // verse, then back round to 1-3 and on to 4-6.
        String[] forward = {"1:(4-4-6)", "1:(7-7-7)", "1:(1-1-3)", "1:(4-4-6)"};
        for (int i = 0; i < forward.length; i++) {
            searchSettings(phone, "Search >>");
            phone.waitFor(verses);
            assertEquals(forward[i], phone.label());
        }
        searchSettings(phone, "Search <<");
        phone.waitFor(verses);
        // From 4-6, Search << moves back one width to 1-3.
        assertEquals("1:(1-1-3)", phone.label());
        searchSettings(phone, "Edit Search");
        phone.waitFor(phone.midlet.get_RangeAccept());
        // Edit Search fills the form with the current range.
        assertEquals("1", phone.midlet.get_FromVerse().getString());
        assertEquals("3", phone.midlet.get_ToVerse().getString());
        enter(phone, "2", "5");
        phone.waitFor(verses);
        assertEquals("1:(2-2-5)", phone.label());
        searchSettings(phone, "Search Off");
        phone.waitFor(verses);
        // Search Off keeps the verse on display, drops the range, and swaps SearchSettings back
        // for Search Verses.
        assertEquals("1:2", phone.label());
        assertNotNull(Phone.command(verses, "Search Verses"));
        assertNull(Phone.command(verses, "SearchSettings"));
    }

    @Test
    public void aSurahChangeEndsTheRangeAndOffersSearchVersesAgain() {
        Phone phone = new Phone();
        Form verses = phone.surah("1");
        // The range is ended here in two ways: by picking from the surah list and by Go2By Surah
        // No.
        search(phone, "2", "3");
        phone.press("Go2 Main Menu");
        phone.menu("Open Surah List");
        phone.waitFor(phone.midlet.get_lstSura());
        phone.select("112. Al-Ikhlas");
        phone.press("Ok");
        // Ok on the surah list returns to the same verse Form object.
        phone.waitFor(verses);
        assertEquals("112:1", phone.label());
        assertNotNull(Phone.command(verses, "Search Verses"));
        assertNull(Phone.command(verses, "SearchSettings"));

        search(phone, "2", "3");
        phone.press("Go2 Main Menu");
        phone.surah("113");
        assertEquals("113:1", phone.label());
        assertNotNull(Phone.command(verses, "Search Verses"));
        assertNull(Phone.command(verses, "SearchSettings"));
    }
}
