/*
 * Drives the bookmark feature through Phone the way a user would: reach a verse, press Add
 * Bookmark, open Goto Bookmarks from the main menu, then act on the rows. The helpers bookmark and
 * bookmarks each start on the verse screen, so tests can chain them. bookmark returns the alert
 * text, and bookmarks returns the rows in the order the list shows them.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.IOException;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class BookmarkTest {

    /** Add Bookmark on the verse screen; returns the alert's text. */
    static String bookmark(Phone phone) {
        // The verse Form is caught before the press, because phone.alert waits for the alert and
        // then for this same screen to come back.
        Form verses = phone.verses();
        phone.press("Add Bookmark");
        return phone.alert(verses);
    }

    /** Goto Bookmarks from the verse screen; returns the list's rows. */
    static String[] bookmarks(Phone phone) {
        phone.press("Go2 Main Menu");
        phone.menu("Goto Bookmarks");
        // waitFor returns the screen it waited for, so the cast applies to the midlet's bookmark
        // List itself.
        List list = (List) phone.waitFor(phone.midlet.get_lstBookmarks());
        String[] rows = new String[list.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.getString(i);
        }
        return rows;
    }

    @Test
    public void addBookmarkThenLoadIt() throws IOException {
        Phone phone = new Phone();
        // Surah 112 opens on verse 1, and one Next makes 112:2 the verse that gets bookmarked.
        phone.surah("112");
        phone.press("Next");
        assertEquals("Bookmark Added", bookmark(phone));
        // A second Add on the same verse alerts differently, and the single row below shows no
        // duplicate was stored.
        assertEquals("Bookmark already Present", bookmark(phone));
        // Moving on to 112:3 first means Load must really jump back to 112:2.
        phone.press("Next");
        assertArrayEquals(new String[]{"112:2"}, bookmarks(phone));
        phone.select("112:2");
        phone.press("Load");
        phone.verses();
        phone.assertVerse("112", 2);
    }

    @Test
    public void bookmarksAreListedBySurahThenVerseAndKeepTheirRange() {
        Phone phone = new Phone();
        phone.surah("113");
        phone.press("Next");
        bookmark(phone);
        phone.press("Go2 Main Menu");
        phone.surah("1");
        phone.press("Next");
        phone.press("Next");
        bookmark(phone);
        RangeTest.search(phone, "5", "6");
        bookmark(phone);
        phone.press("Go2 Main Menu");
        phone.surah("112");
        bookmark(phone);
        // Saved as 113:2, 1:3, 1:(5-5-6) and 112:1, they come back ordered by surah number as a
        // number (1, 112, 113), then by verse (3 before 5).
        assertArrayEquals(new String[]{"1:3", "1:(5-5-6)", "112:1", "113:2"}, bookmarks(phone));
        phone.select("1:(5-5-6)");
        phone.press("Load");
        Form verses = phone.verses();
        // Loading a range bookmark restores the range, not just its verse: the label, the
        // SearchSettings command, and Next cycling 5 to 6 and back to 5.
        assertEquals("1:(5-5-6)", phone.label());
        assertNotNull(Phone.command(verses, "SearchSettings"));
        phone.press("Next");
        phone.press("Next");
        assertEquals("1:(5-5-6)", phone.label());
    }

    @Test
    public void noBookmarksAlertsAndGoesBackToTheMainMenu() {
        Phone phone = new Phone();
        phone.menu("Goto Bookmarks");
        // With nothing saved, the alert returns to the main menu rather than to the bookmark list.
        assertEquals("No Bookmarks found", phone.alert(phone.midlet.get_lstMain()));
    }

    @Test
    public void removeAndLoadAndRemoveDeleteTheBookmark() {
        Phone phone = new Phone();
        phone.surah("114");
        // Bookmarks 114:1, 114:2 and 114:3, one verse per Next.
        for (int i = 0; i < 3; i++) {
            bookmark(phone);
            phone.press("Next");
        }
        bookmarks(phone);
        phone.select("114:2");
        phone.press("Remove");
        List list = phone.midlet.get_lstBookmarks();
        // Remove leaves the list on display with the row gone, so 114:3 moves up to index 1.
        assertEquals(2, list.size());
        assertEquals("114:3", list.getString(1));
        phone.select("114:3");
        // Load and Remove opens the verse and deletes its bookmark, so only 114:1 is left when the
        // list is reopened.
        phone.press("Load and Remove");
        phone.verses();
        assertEquals("114:3", phone.label());
        assertArrayEquals(new String[]{"114:1"}, bookmarks(phone));
        // Once the last one is removed, Load on the empty list does nothing, and Back leaves it.
        phone.press("Remove");
        // The List fetched earlier is the same object, so it shows the removal.
        assertEquals(0, list.size());
        phone.press("Load");
        phone.press("Back");
        phone.waitFor(phone.midlet.get_lstMain());
    }
}
