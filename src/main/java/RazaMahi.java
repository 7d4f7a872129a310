/*
 * Reads surah text and a matching translation from bundled resources and shows one verse at a
 * time. The reader can step through the whole surah or through a chosen verse range. Bookmarks and
 * display settings are kept in the "bookmark" and "settings" record stores. Every screen is built
 * lazily by a get_ method and registers this object as its listener, so commandAction is the
 * single place that routes each command, telling screens and commands apart by reference. Loading
 * and display state is shared through fields: loadSurah fills arabicVerses and translationVerses
 * and sets loadedSurah and verseCount. showVerse then indexes both arrays with verseIndex, so a
 * surah must be loaded before any verse is shown.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * The MIDlet lifecycle methods and the command listener live in this one class, which also holds
 * the single reader state shared by every screen.
 */
public class RazaMahi extends MIDlet implements CommandListener {

    private Form frmVerseDisplay;
    private Command cmdBacktoIndex;
    private Command cmdNext;
    private Command cmdPrevious;
    private StringItem txtVerse;
    private List lstSura;
    private Form frmRangeAddEdit;
    private TextField txtFromVerse;
    private TextField txtToVerse;
    private Command cmdRangeAddEditOk;
    private List lstMain;
    private Form frmGotoSura;
    private Command okCommand;
    private Command okGotoCommand;
    private TextField txtSuraNo;
    private Command backCommand;
    private Form frmWait;
    private Ticker tickerLoading;
    private Command cmdBackToVerse;
    private StringItem txtLoading;
    private Alert frmAlert;
    private Form frmSettings;
    private ChoiceGroup chkSettingsFontSize;
    private ChoiceGroup chkSettingsFontFace;
    private ChoiceGroup chkSettingsOthers;
    private Command cmdSaveState;
    private ChoiceGroup cmbDisplay;
    private List lstRange;
    private Command cmdRange;
    private Command cmdRangeOk;
    private Command cmdRangeBack;
    private Command cmdRangeOn;
    private Command cmdRangeAddEditCancel;
    private List lstBookmarks;
    private Command cmdLoadBookmark;
    private Command cmdBackBookmarks;
    private Command cmdRemoveBookmark;
    private Form frmAbout;
    private StringItem txtAbout;
    private Command cmdOkAbout;
    private StringItem txtTranslation;
    private Command cmdLoadAndRemoveBookmark;
    private Command cmdEditRange;

    /**
     * This index is zero-based and points into both verse arrays at once. Labels show it plus one,
     * so index 0 appears as verse 1.
     */
    private int verseIndex; // index of verse to display
    /**
     * Holds the surah number as text, for example "12" taken from the list entry "12. Yusuf". It
     * is also the number used to build resource paths.
     */
    private String currentSurah; // current sura number
    /**
     * This names the surah whose lines are currently in the arrays. It starts as "" in startApp,
     * so the first loadSurah call always reads from the resource.
     */
    private String loadedSurah; // loaded sura number
    private String[] arabicVerses; // verses splitted in an array
    private String[] translationVerses; //translation splited in an array
    /**
     * Range bounds are zero-based and inclusive. rangeEnd can be clipped to the last verse by
     * "Search >>", while rangeAnchor keeps the unclipped end so that the window width survives the
     * clip.
     */
    private int rangeStart; // start of range (search
    private int rangeEnd; // end of range
    private int rangeAnchor; // anchor of range in managing the editing of range
    private boolean searchActive; //  is search active
    /**
     * Set by loadSurah to the number of lines in the surah text. It is used as the upper bound
     * when a range is checked and moved.
     */
    private int verseCount; // no of verses in current surah
    /**
     * When true, OK on the range form changes only the bounds and leaves searchActive as it was.
     */
    private boolean editingRange; //temp bool to know whether we are editing or creating a new range

    /**
     * This stays null until initApp runs, and startApp uses that to tell a first start from a
     * resume.
     */
    private PageInfo settings;
    private ResourceTextReader resourceReader;


    /**
     * Initilize the application.
     *
     */
    private void initApp() {
        // Settings must exist before loadSettings fills them, and before anything reads
        // settings.unicodeTranslation.
        settings = new PageInfo();
        // loadSettings fills the record-store values into this new settings object. The fields
        // read from mahi.dat are set afterwards.
        resourceReader = new ResourceTextReader();
        loadSettings();

        // The main menu is the first screen shown.
        getDisplay().setCurrent(get_lstMain());
        // get_lstMain adds the Back-to-verse command when it builds the menu. No verse has been
        // shown yet, so it is removed here, and commandAction adds it back when the user leaves
        // the verse form for the menu.
        lstMain.removeCommand(cmdBackToVerse);
        // The file's text is split on '$'. Field 0 being "1" selects a Unicode translation,
        // field 1 is the About title and field 2 is the About text.
        String info = resourceReader.readDecodedResource("/trans/mahi.dat", 23, 15);
        if (info == "") {
            exitMIDlet();
        }
        // The code below reads fields 0 to 2, so the decoded text must split into at least three
        // fields.
        String[] fields = ResourceTextReader.split(info, "$");

        if (fields[0].equals("1")) {
            System.out.println(fields[0]);
            settings.unicodeTranslation = true;
        } else {
            settings.unicodeTranslation = false;
        }
        settings.aboutTitle = fields[1];
        settings.aboutText = fields[2];
    }

    /**
     * Wraps words so that each line fits within width pixels in font f, but for a word too wide
     * for a line of its own, which still takes the new line past the edge. Every line starts with a
     * seven-space indent, and words are joined by two spaces. Lines are separated by '\n', with no
     * leading newline.
     */
    private String wrapText(String szText, int width, Font f) {
        String[] szSplitWords = ResourceTextReader.split(szText, " ");

        int len = szSplitWords.length;
        // i counts from one, so the word being placed is always szSplitWords[i - 1]. The loop ends
        // once i passes len.
        int i = 1;
        String szAppend = "", szLine = "       ";
        while (i <= len) {
            // A word joins the current line if the line plus the word and its two trailing spaces
            // measures less than width. It also joins if the line still holds only the indent, so
            // an oversized word is placed alone instead of looping forever. For example, if the
            // indent plus a long word measures 130 pixels against a width of 100, the word still
            // goes in and the next word starts a new line.
            if (f.stringWidth(szLine + szSplitWords[i - 1] + "  ") < width
                    || szLine.equals("       ")) {
                // i advances only when a word is placed. The else branch just closes the line and
                // retries the same word on a fresh indented line.
                szLine += szSplitWords[i - 1] + "  ";
                i++;
            } else {
                // The first finished line is appended without a separator, so the result never
                // begins with a newline.
                if (szAppend == "") {
                    szAppend += szLine;
                } else {
                    szAppend += "\n" + szLine;
                }
                szLine = "       ";
            }
        }
        // The last line is still pending when the loop ends, so it is flushed here with the same
        // separator rule.
        if (szAppend == "") {
            szAppend += szLine;
        } else {
            szAppend += "\n" + szLine;
        }

        return szAppend;
    }

    /**
     * Rebuilds the bookmark list from every record in the store, in the order
     * RecordOrderComparator gives. Each row label is built in the same format as in commandAction
     * and findBookmarkIndex. Rows are later matched back to records by that text alone, so all
     * three formats must stay identical.
     */
    private void loadBookmarks() {
        RecordStore rs = null;

        try {
            rs = RecordStore.openRecordStore("bookmark", true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }

        try {
            // With no records, an alert is shown that leads back to the main menu instead of to
            // the empty bookmark list.
            if (rs.getNumRecords() == 0) {
                showAlert("No Bookmarks found", get_lstMain());

            } else {
                // The list object is kept between visits, so old rows are cleared before the
                // records are read again.
                lstBookmarks.deleteAll();
                RecordEnumeration enumeration = rs.enumerateRecords(null,
                        new RecordOrderComparator(), false);
                while (enumeration.hasNextElement()) {
                    byte[] bytes = enumeration.nextRecord();

                    ByteArrayInputStream byteinputStream = new ByteArrayInputStream(bytes);
                    DataInputStream datainputStream = new DataInputStream(byteinputStream);
                    // The leading flag written by saveBookmark is read and discarded. The anchor
                    // read further down is skipped the same way, but both reads are still needed
                    // to keep the stream aligned.
                    datainputStream.readBoolean();
                    String surah = datainputStream.readUTF();
                    int verse = datainputStream.readInt();
                    boolean search = datainputStream.readBoolean();
                    int start = datainputStream.readInt();
                    int end = datainputStream.readInt();
                    datainputStream.readInt();
                    datainputStream.close();
                    String liText;
                    if (search) {
                        // A range bookmark reads as surah, range start, current verse and range
                        // end, all one-based, for example "2:(5-7-10)".
                        liText = surah + ":(" + Integer.toString(start + 1) +
                                "-" + Integer.toString(verse + 1) +
                                "-" + Integer.toString(end + 1) + ")";

                    } else {
                        liText = surah + ":" + Integer.toString(verse + 1);
                    }

                    lstBookmarks.append(liText, null);
                }
                enumeration.destroy();
            }
            rs.closeRecordStore();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A positive id loads that record and restores the full reading position, including the range
     * state, then shows the verse. Any other id deletes the record whose id is its negation. RMS
     * record IDs start at 1.
     */
    private void openBookmark(int id) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("bookmark", true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }

        try {
            if (id > 0) {
                byte[] bytes = rs.getRecord(id);

                ByteArrayInputStream byteinputStream = new ByteArrayInputStream(bytes);
                DataInputStream datainputStream = new DataInputStream(byteinputStream);
                // Fields are read in the order saveBookmark writes them. The first boolean carries
                // nothing needed here.
                datainputStream.readBoolean();
                currentSurah = datainputStream.readUTF();
                verseIndex = datainputStream.readInt();
                searchActive = datainputStream.readBoolean();
                rangeStart = datainputStream.readInt();
                rangeEnd = datainputStream.readInt();
                rangeAnchor = datainputStream.readInt();

                datainputStream.close();
                // The surah must be loaded before showVerse indexes the arrays. loadSurah skips
                // reading when this surah is already loaded.
                loadSurah(currentSurah);
                // get_frmVerseDisplay swaps the range command to match the restored searchActive
                // value before the verse is drawn.
                getDisplay().setCurrent(get_frmVerseDisplay());
                showVerse();
            } else {
                // a non-positive id means: delete the record with the negated id
                rs.deleteRecord(id * -1);
            }
            rs.closeRecordStore();
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the settings object from record 1 of the "settings" store, or from fixed defaults when
     * the store is empty. Errors are only printed, so settings keep whatever values were assigned
     * before the failure.
     */
    private void loadSettings() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("settings", true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        try {
            // An empty store means no settings were saved yet, so the defaults are used: medium
            // proportional bold font, range info on, wrapping on, and display mode 2 (verse and
            // translation).
            if (rs.getNumRecords() == 0) {
                settings.fontSize = Font.SIZE_MEDIUM;
                settings.fontFace = Font.FACE_PROPORTIONAL;
                settings.bold = true;
                settings.searchInfo = true;
                settings.specialFonts = true;
                settings.display = 2;

            } else {
                // Record 1 is the only settings record, because saveSettings creates it once and
                // then always overwrites ID 1.
                byte[] bytes = rs.getRecord(1);
                // The defaults are assigned first, so if a read below fails partway, the fields
                // not yet read keep these values.
                settings.fontSize = Font.SIZE_MEDIUM;
                settings.fontFace = Font.FACE_PROPORTIONAL;
                settings.bold = true;
                settings.searchInfo = true;
                settings.specialFonts = true;
                settings.display = 2;
                ByteArrayInputStream byteinputStream = new ByteArrayInputStream(bytes);
                DataInputStream datainputStream = new DataInputStream(byteinputStream);

                // The read order must match saveSettings: specialFonts, fontSize, fontFace, bold,
                // searchInfo, then display as one byte.
                settings.specialFonts = datainputStream.readBoolean();
                settings.fontSize = datainputStream.readInt();
                settings.fontFace = datainputStream.readInt();
                settings.bold = datainputStream.readBoolean();
                settings.searchInfo = datainputStream.readBoolean();
                settings.display = datainputStream.readByte();

                datainputStream.close();
            }
            rs.closeRecordStore();
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes the settings in the fixed field order that loadSettings expects, then stores them
     * as record 1.
     */
    private void saveSettings() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("settings", true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream byteoutputStream = new ByteArrayOutputStream();
        DataOutputStream dataoutputStream = new DataOutputStream(byteoutputStream);
        try {
            dataoutputStream.writeBoolean(settings.specialFonts);

            dataoutputStream.writeInt(settings.fontSize);

            dataoutputStream.writeInt(settings.fontFace);

            dataoutputStream.writeBoolean(settings.bold);

            dataoutputStream.writeBoolean(settings.searchInfo);

            // Display is written as a single byte, and loadSettings reads it back with readByte.
            dataoutputStream.writeByte(settings.display);

            dataoutputStream.close();
            byte[] bytes = byteoutputStream.toByteArray();

            // The first save adds the record, which takes ID 1 in a new store. Every later save
            // replaces record 1 in place.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(bytes, 0, bytes.length);
            } else {
                rs.setRecord(1, bytes, 0, bytes.length);
            }
            rs.closeRecordStore();

        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void startApp() {
        if (settings != null) {
            return; // resumed after pauseApp: the reader stays where it was
        }
        initApp();

        // Clearing the loaded surah makes the first loadSurah call read its resource instead of
        // taking the already-loaded path.
        loadedSurah = "";
    }

    public void pauseApp() {
    }

    /**
     * Called by the system to indicate that the MIDlet is about to be destroyed and must enter
     * the Destroyed state.
     *
     * @param unconditional if true then the MIDlet must cleanup and release all resources. If false
     * then MIDlet may throw MIDlet DestroyException to indicate it does not want to be destroyed at this
     * time.
     */
    public void destroyApp(boolean unconditional) {
    }

    /**
     * This method should return an instance of the display.
     */
    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    /**
     * Called by a displayable to end the MIDlet.
     */
    public void exitMIDlet() {
        // The current screen is cleared and destroyApp runs before notifyDestroyed tells the host
        // that the MIDlet has ended.
        getDisplay().setCurrent(null);
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Builds the verse form once. On every call it then rebuilds the range command, so that
     * exactly one of "Search Verses" (search off) or "SearchSettings" (search on) is offered.
     * Callers use it to refresh that menu whenever searchActive changes.
     */
    public Form get_frmVerseDisplay() {
        if (frmVerseDisplay == null) {
            frmVerseDisplay = new Form(null, new Item[]{get_txtVerse(),
                        get_txtTranslation()});
            frmVerseDisplay.addCommand(get_cmdNext());
            frmVerseDisplay.addCommand(get_cmdBacktoIndex());
            frmVerseDisplay.addCommand(get_Previous());
            frmVerseDisplay.addCommand(get_cmdRangeOn());
            frmVerseDisplay.addCommand(get_cmdRange());
            frmVerseDisplay.addCommand(get_SaveState());

            frmVerseDisplay.setCommandListener(this);
        }
        // Removing a command the form does not hold has no effect in MIDP, so both commands are
        // removed and only the one matching the current state is added back.
        frmVerseDisplay.removeCommand(cmdRangeOn);
        frmVerseDisplay.removeCommand(cmdRange);
        if (searchActive) {
            frmVerseDisplay.addCommand(get_cmdRange());
        } else {
            frmVerseDisplay.addCommand(get_cmdRangeOn());
        }

        return frmVerseDisplay;
    }

    public StringItem get_txtVerse() {
        if (txtVerse == null) {
            // The label and text here are placeholders that showVerse overwrites.
            txtVerse = new StringItem("0:0 ", "Verse ");
            // Breaking the line after this item keeps the translation below the verse.
            txtVerse.setLayout(Item.LAYOUT_EXPAND | Item.LAYOUT_NEWLINE_AFTER);
        }
        return txtVerse;
    }

    public Command get_cmdBacktoIndex() {
        if (cmdBacktoIndex == null) {
            cmdBacktoIndex = new Command("Go2 Main Menu", Command.SCREEN, 1);
        }
        return cmdBacktoIndex;
    }

    public Command get_cmdNext() {
        if (cmdNext == null) {
            cmdNext = new Command("Next", Command.BACK, 1);
        }
        return cmdNext;
    }

    public Command get_Previous() {
        if (cmdPrevious == null) {
            cmdPrevious = new Command("Prev", "Previous", Command.OK, 1);
        }
        return cmdPrevious;
    }

    /**
     * Builds the surah list once. When /arabic/raza.html is bundled, every entry is listed;
     * otherwise an entry is listed only if its /arabic/N.html resource opens. Entry i stands for
     * file i + 1.
     */
    public List get_lstSura() {
        if (lstSura == null) {
            lstSura = new List(null, Choice.IMPLICIT, new String[0], new Image[0]);
            lstSura.addCommand(get_okCommand());
            lstSura.addCommand(get_backCommand());
            lstSura.setCommandListener(this);
            // The empty flags array matches the list, which has no entries yet.
            lstSura.setSelectedFlags(new boolean[0]);
            // Choosing an entry fires okCommand, which commandAction handles for this list.
            lstSura.setSelectCommand(get_okCommand());

            // when raza.html is bundled all surahs are listed, otherwise only those present
            boolean raza = false;
            InputStream is = getClass().getResourceAsStream("/arabic/raza.html");
            if (is != null) {
                raza = true;
            }
            String szSurahs[] = {
                "1. Al-Fatihah",
                "2. Al-Baqara",
                "3. Aal-e'Imran",
                "4. An-Nisaa",
                "5. Al-Maidah",
                "6. Al-An'am",
                "7. Al-A'raf",
                "8. Al-Anfal",
                "9. At-Tauba",
                "10. Yunus",
                "11. Hud",
                "12. Yusuf",
                "13. Ar-Ra'd",
                "14. Ibrahim",
                "15. Al-Hijr",
                "16. An-Nahl",
                "17. Al-Israa",
                "18. Al-Kahf",
                "19. Maryam",
                "20. Ta-ha",
                "21. Al-Anbiyaa",
                "22. Al-Hajj",
                "23. Al-Muminoon",
                "24. An-Noor",
                "25. Al-Furqan",
                "26. Ash-Shuara",
                "27. An-Naml",
                "28. Al-Qasas",
                "29. Al-Ankabut",
                "30. Ar-Room",
                "31. Luqman",
                "32. As-Sajda",
                "33. Al-Ahzab",
                "34. Saba",
                "35. Fatir",
                "36. Ya-Seen",
                "37. As-Saaffat",
                "38. Sad",
                "39. Az-Zumar",
                "40. Al-Mu'min",
                "41. Ha-Mim",
                "42. Ash-Shura",
                "43. Az-Zukhruf",
                "44. Ad-Dukhan",
                "45. Al-Jathiya",
                "46. Al-Ahqaf",
                "47. Muhammad",
                "48. Al-Fat-h",
                "49. Al-Hujurat",
                "50. Qaf",
                "51. Az-Zariyat",
                "52. At-Tur",
                "53. An-Najm",
                "54. Al-Qamar",
                "55. Ar-Rahman",
                "56. Al-Waqi'a",
                "57. Al-Hadid",
                "58. Al-Mujadila",
                "59. Al-Hashr",
                "60. Al-Mumtahana",
                "61. As-Saff",
                "62. Al-Jumu'a",
                "63. Al-Munafiqun",
                "64. At-Tagabun",
                "65. At-Talaq",
                "66. At-Tahrim",
                "67. Al-Mulk",
                "68. Al-Qalam",
                "69. Al-Haqqa",
                "70. Al-Ma'arij",
                "71. Nooh",
                "72. Al-Jinn",
                "73. Al-Muzzammil",
                "74. Al-Muddathir",
                "75. Al-Qiyamat",
                "76. Ad-Dahr",
                "77. Al-Mursalat",
                "78. An-Naba",
                "79. An-Nazi'at",
                "80. Abasa",
                "81. At-Takwir",
                "82. Al-Infitar",
                "83. Al-Mutaffifin",
                "84. Al-Inshiqaq",
                "85. Al-Buruj",
                "86. At-Tariq",
                "87. Al-A'la",
                "88. Al-Gashiya",
                "89. Al-Fajr",
                "90. Al-Balad",
                "91. Ash-Shams",
                "92. Al-Lail",
                "93. Ad-Dhuha",
                "94. Al-Inshirah",
                "95. At-Tin",
                "96. Al-Alaq",
                "97. Al-Qadr",
                "98. Al-Baiyina",
                "99. Al-Zalzalah",
                "100. Al-Adiyat",
                "101. Al-Qari'a",
                "102. At-Takathur",
                "103. Al-Asr",
                "104. Al-Humaza",
                "105. Al-Fil",
                "106. Quraish",
                "107. Al-Ma'un",
                "108. Al-Kauthar",
                "109. Al-Kafirun",
                "110. An-Nasr",
                "111. Al-Lahab",
                "112. Al-Ikhlas",
                "113. Al-Falaq",
                "114. Al-Nas"

            };

            // Skipped entries make list positions differ from surah numbers, so commandAction
            // reads the number from the label text rather than from the selected index.
            for (int i = 0; i < szSurahs.length; i++) {
                // Each pass probes only its own surah file. The stream is opened just to test that
                // the file exists, and it is closed below.
                if (!raza) {
                    is = getClass().getResourceAsStream("/arabic/" + (i + 1) + ".html");
                }
                // In raza mode the raza.html stream is closed on the first pass, and every entry
                // is still appended because raza stays true.
                if (is != null || raza) {
                    lstSura.append(szSurahs[i], null);
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                is = null;
            }
        }
        return lstSura;
    }


    /**
     * Called by a system to indicated that a command has been invoked on a particular displayable.
     * @param command the Command that was invoked
     * @param displayable the Displayable where the command was invoked
     */
    public void commandAction(Command command, Displayable displayable) {
        // Each branch matches the screen first, then the command, by reference against the fields
        // the get_ methods created.
        if (displayable == frmVerseDisplay) {
            if (command == cmdBacktoIndex) {
                // Going to the menu from a verse adds Back-to-verse, so the reader can return to
                // the same verse.
                getDisplay().setCurrent(get_lstMain());
                lstMain.addCommand(get_BackToVerse());
            } else if (command == cmdNext) {
                // With search on, Next wraps from the range end back to its start. For example,
                // with the range at indices 4..9, Next at 9 goes to 4.
                if (searchActive) {
                    if (verseIndex < rangeEnd) {
                        verseIndex += 1;
                    } else {
                        verseIndex = rangeStart;
                    }
                } else if (this.verseIndex < arabicVerses.length - 1) {
                    this.verseIndex += 1;
                } else {
                    this.verseIndex = 0;
                }
                showVerse();
            } else if (command == cmdPrevious) {
                // Previous stops at the first verse of the surah and does not wrap.
                if (this.verseIndex != 0) {

                    this.verseIndex -= 1;
                    showVerse();
                }
            } else if (command == cmdSaveState) {
                try {
                    String liText;
                    // The label is built in the bookmark list's format, so the duplicate check
                    // below can compare it with existing records.
                    if (searchActive) {
                        liText = currentSurah + ":(" + Integer.toString(rangeStart + 1) +
                                "-" + Integer.toString(verseIndex + 1) +
                                "-" + Integer.toString(rangeEnd + 1) + ")";

                    } else {
                        liText = currentSurah + ":" + Integer.toString(verseIndex + 1);
                    }


                    // findBookmarkIndex returns -1 when no record has this label, and only then is
                    // a new bookmark written.
                    if (findBookmarkIndex(liText) == -1) {
                        saveBookmark(displayable);
                        showAlert("Bookmark Added", frmVerseDisplay);
                    } else {
                        showAlert("Bookmark already Present", frmVerseDisplay);
                    }

                } catch (RecordStoreException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (command == cmdRange) {
                getDisplay().setCurrent(get_lstRange());
                // The option texts are appended on every visit. The lstRange branch matches them
                // by this exact text.
                lstRange.deleteAll();
                if (searchActive) {
                    lstRange.append("Search >>", null);
                    lstRange.append("Search <<", null);
                    lstRange.append("Edit Search", null);
                    lstRange.append("Search Off", null);

                }
            } else if (command == cmdRangeOn) {
                getDisplay().setCurrent(get_RangeAccept());
                // A new range turns search on when its form is confirmed.
                editingRange = false;
            }
        } else if (displayable == lstSura) {
            if (command == okCommand) {
                String surah = lstSura.getString(lstSura.getSelectedIndex());
                // The surah number is the label text before its first dot, for example "114.
                // Al-Nas" gives "114".
                currentSurah = surah.substring(0, surah.indexOf("."));
                // A range belongs to the surah it was set on, so it is cleared before another
                // surah is opened.
                if (searchActive) {
                    searchActive = false;
                    rangeStart = 0;
                    rangeEnd = 0;
                    rangeAnchor = 0;
                }
                // loadSurah calls get_frmVerseDisplay, so the menu goes back to "Search Verses"
                // only because search was reset above, before this call.
                loadSurah(currentSurah);
                this.verseIndex = 0;

                showVerse();
            } else if (command == backCommand) {
                getDisplay().setCurrent(get_lstMain());
            }
        } else if (displayable == frmRangeAddEdit) {
            if (command == cmdRangeAddEditOk) {

                // From is required, while an empty To is filled in below.
                if (txtFromVerse.getString().equals("")) {

                    showAlert("Enter Search", frmRangeAddEdit);
                    return;
                }

                if (txtToVerse.getString().equals("")) {
                    // An empty To means "to the end of the surah". For example, with 7 verses,
                    // From 3 gives the range 3..7.
                    txtToVerse.setString(Integer.toString(verseCount));
                }

                int from = Integer.parseInt(txtFromVerse.getString());
                int to = Integer.parseInt(txtToVerse.getString());

                // The checks run in order: From not above To, To within the surah, From at least
                // 1. Each failure shows an alert and stays on the form.
                if (from > to) {
                    showAlert("Must be greater than To Search",
                            frmRangeAddEdit);
                    return;
                }
                if (to > verseCount) {
                    showAlert("Aya no.  is greater than no. of verses in Surah",
                            frmRangeAddEdit);
                    return;
                }
                if (from <= 0) {
                    showAlert("Search cannot less than or equal to zero",
                            frmRangeAddEdit);
                    return;
                }
                if (!editingRange) {
                    searchActive = true;
                }
                // Entered numbers are one-based and stored zero-based. The anchor starts equal to
                // the end because no clipping has happened yet.
                rangeStart = from - 1;
                rangeEnd = to - 1;
                rangeAnchor = rangeEnd;
                // Fetching the form after searchActive may have changed swaps the menu over to
                // "SearchSettings".
                getDisplay().setCurrent(get_frmVerseDisplay());
                // Reading restarts at the first verse of the new range.
                this.verseIndex = this.rangeStart;
                showVerse();
            } else if (command == cmdRangeAddEditCancel) {
                getDisplay().setCurrent(get_frmVerseDisplay());
            }
        } else if (displayable == lstMain) {
            // lstMain sets no select command of its own, so choosing an entry arrives as
            // List.SELECT_COMMAND. The case numbers follow the entry order in get_lstMain.
            if (command == List.SELECT_COMMAND) {
                switch (lstMain.getSelectedIndex()) {
                    case 0:
                        getDisplay().setCurrent(get_frmGotoSura());
                        break;
                    case 1:
                        getDisplay().setCurrent(get_lstSura());
                        break;
                    case 2:
                        // get_lstBookmarks must run first, because loadBookmarks writes straight
                        // into the lstBookmarks field.
                        getDisplay().setCurrent(get_lstBookmarks());
                        loadBookmarks();
                        break;
                    case 3:
                        // get_frmSettings creates the choice groups that are filled from settings
                        // just below.
                        getDisplay().setCurrent(get_frmSettings());
                        // settings.fontSize and settings.fontFace hold MIDP Font constants, mapped
                        // to the choice indexes used in the frmSettings branch.
                        if (settings.fontSize == Font.SIZE_SMALL) {
                            chkSettingsFontSize.setSelectedIndex(0, true);
                        } else if (settings.fontSize == Font.SIZE_MEDIUM) {
                            chkSettingsFontSize.setSelectedIndex(1, true);
                        } else if (settings.fontSize == Font.SIZE_LARGE) {
                            chkSettingsFontSize.setSelectedIndex(2, true);
                        }

                        if (settings.fontFace == Font.FACE_SYSTEM) {
                            chkSettingsFontFace.setSelectedIndex(0, true);
                        } else if (settings.fontFace == Font.FACE_MONOSPACE) {
                            chkSettingsFontFace.setSelectedIndex(1, true);
                        } else if (settings.fontFace == Font.FACE_PROPORTIONAL) {
                            chkSettingsFontFace.setSelectedIndex(2, true);
                        }
                        // The three "Other Settings" checkboxes map to bold, searchInfo (range
                        // shown in the label) and specialFonts (wrapping), in that order.
                        chkSettingsOthers.setSelectedIndex(0, settings.bold);
                        chkSettingsOthers.setSelectedIndex(1, settings.searchInfo);
                        chkSettingsOthers.setSelectedIndex(2, settings.specialFonts);
                        // The display mode is stored as the popup's index, so it is selected
                        // directly by index.
                        cmbDisplay.setSelectedIndex(settings.display, true);

                        break;
                    case 4:
                        getDisplay().setCurrent(get_frmAbout());
                        break;
                    case 5:
                        exitMIDlet();
                        break;
                }
            } else if (command == cmdBackToVerse) {
                getDisplay().setCurrent(get_frmVerseDisplay());
            }
        } else if (displayable == frmSettings) {
            if (command == okCommand) {
                // Three flags, one per "Other Settings" option, in the order the choice group
                // lists them.
                boolean flags[] = new boolean[3];

                // The selected indexes map back to MIDP font constants, the reverse of the mapping
                // in the lstMain branch.
                int i = chkSettingsFontSize.getSelectedIndex();
                if (i == 0) {
                    settings.fontSize = Font.SIZE_SMALL;
                } else if (i == 1) {
                    settings.fontSize = Font.SIZE_MEDIUM;
                } else if (i == 2) {
                    settings.fontSize = Font.SIZE_LARGE;
                }

                i = chkSettingsFontFace.getSelectedIndex();
                if (i == 0) {
                    settings.fontFace = Font.FACE_SYSTEM;
                } else if (i == 1) {
                    settings.fontFace = Font.FACE_MONOSPACE;
                } else if (i == 2) {
                    settings.fontFace = Font.FACE_PROPORTIONAL;
                }

                chkSettingsOthers.getSelectedFlags(flags);
                settings.bold = flags[0];
                settings.searchInfo = flags[1];
                settings.specialFonts = flags[2];
                settings.display = (byte) cmbDisplay.getSelectedIndex();

                // Settings are saved before the verse form is refreshed, so the stored values
                // match what is shown.
                saveSettings();

                // applyFonts and showVerse work on the verse form and its items, so they run only
                // once that form has been built.
                if (frmVerseDisplay != null) {
                    applyFonts();
                    showVerse();

                }
                getDisplay().setCurrent(get_lstMain());
            }
        } else if (displayable == frmGotoSura) {
            if (command == okGotoCommand) {
                String surah = txtSuraNo.getString();
                if (surah.equals("")) {
                    showAlert("Enter a Surah Number",
                            get_frmGotoSura());
                    return;
                }
                int surahNo = Integer.parseInt(surah);
                // The bounds match the 114 entries in the surah list.
                if (surahNo < 1 || surahNo > 114) {
                    showAlert("Number should be between 1 and 114",
                            get_frmGotoSura());
                    return;
                }
                // loadSurah returns false when the Arabic resource cannot be read. In that case
                // currentSurah and the reading position are left unchanged.
                if (loadSurah(surah)) {
                    currentSurah = surah;
                    if (searchActive) {
                        searchActive = false;
                        rangeStart = 0;
                        rangeEnd = 0;
                        rangeAnchor = 0;
                        get_frmVerseDisplay(); // offers Search Verses again
                    }
                    this.verseIndex = 0;
                    showVerse();

                }

            } else if (command == backCommand) {
                getDisplay().setCurrent(get_lstMain());
            }
        } else if (displayable == lstRange) {
            if (command == cmdRangeBack) {
                getDisplay().setCurrent(get_frmVerseDisplay());
            } else if (command == cmdRangeOk) {
                // The selected row's text decides the action.
                String str = lstRange.getString(lstRange.getSelectedIndex());
                // Options are matched by their text, so these strings must stay identical to the
                // ones appended in the cmdRange branch.
                if (str.equals("Search Off")) {
                    searchActive = false;
                    showVerse();
                    getDisplay().setCurrent(get_frmVerseDisplay());
                    return;

                } else if (str.equals("Search <<")) {
                    // o is the window width minus one. For example, with the range at indices
                    // 10..14, o is 4, and "Search <<" moves the window to 5..9.
                    int o = rangeAnchor - rangeStart;
                    // The window moves back only if it fits entirely at or above index 0.
                    // Otherwise nothing changes and the option list stays on screen.
                    if (rangeStart - o - 1 >= 0) {
                        rangeStart = rangeStart - o - 1;
                        rangeAnchor = rangeAnchor - o - 1;
                        rangeEnd = rangeAnchor;
                        this.verseIndex = rangeStart;
                        showVerse();
                        getDisplay().setCurrent(get_frmVerseDisplay());
                        return;
                    }

                } else if (str.equals("Search >>")) {
                    // "Search >>" moves the window forward by its full width. For example, with 12
                    // verses and indices 4..7 (o = 3), it moves to 8..11. From 8..11 the new start
                    // 12 is past the end, so it wraps to 0..3.
                    int o = rangeAnchor - rangeStart;
                    rangeStart = rangeStart + o + 1;
                    rangeAnchor = rangeAnchor + o + 1;
                    if (rangeStart > verseCount - 1) {
                        rangeStart = 0;
                        rangeAnchor = o;
                        rangeEnd = rangeAnchor;
                    } else if (rangeAnchor > verseCount - 1) {
                        rangeEnd = verseCount - 1;
                    } else {
                        rangeEnd = rangeAnchor;
                    }
                    this.verseIndex = rangeStart;
                    showVerse();
                    getDisplay().setCurrent(get_frmVerseDisplay());
                    return;
                } else if (str.equals("Edit Search")) {
                    getDisplay().setCurrent(get_RangeAccept());
                    editingRange = true;
                    // The range form is prefilled with the current bounds, one-based. With
                    // editingRange set, confirming it keeps search on.
                    txtFromVerse.setString(String.valueOf(rangeStart + 1));
                    txtToVerse.setString(String.valueOf(rangeEnd + 1));
                    return;
                }

            }
        } else if (displayable == lstBookmarks) {
            // Once its last row is removed, the list has no selection, so only Back acts on it.
            if (lstBookmarks.size() == 0 && command != cmdBackBookmarks) {
                return;
            }
            if (command == cmdLoadBookmark) {
                // The selected row's text is turned back into its record ID by scanning the store
                // for a record with the same label.
                openBookmark(findBookmarkIndex(lstBookmarks.getString(lstBookmarks.getSelectedIndex())));

            } else if (command == cmdBackBookmarks) {
                getDisplay().setCurrent(get_lstMain());
            } else if (command == cmdRemoveBookmark) {
                // Negating the ID makes openBookmark delete that record. The row is then removed
                // from the list so that it matches the store.
                openBookmark((findBookmarkIndex(lstBookmarks.getString(lstBookmarks.getSelectedIndex()))) * -1);
                lstBookmarks.delete(lstBookmarks.getSelectedIndex());


            } else if (command == cmdLoadAndRemoveBookmark) {
                // The bookmark is loaded first, then deleted using the same label lookup. The
                // list's selection is unchanged in between, so both lookups find the same record.
                openBookmark(findBookmarkIndex(lstBookmarks.getString(lstBookmarks.getSelectedIndex())));
                openBookmark(findBookmarkIndex(lstBookmarks.getString(lstBookmarks.getSelectedIndex())) * -1);
            }
        } else if (displayable == frmAbout) {
            if (command == cmdOkAbout) {
                getDisplay().setCurrent(get_lstMain());
            }
        }
    }

    public Form get_frmGotoSura() {
        if (frmGotoSura == null) {
            frmGotoSura = new Form(null, new Item[]{get_txtSuraNo()});
            frmGotoSura.addCommand(get_okGotoCommand());
            frmGotoSura.setCommandListener(this);
            frmGotoSura.addCommand(get_backCommand());
        }
        return frmGotoSura;
    }

    /**
     * Returns an initiliazed instance of okCommand component.
     * @return the initialized component instance
     */
    public Command get_okCommand() {
        if (okCommand == null) {
            okCommand = new Command("Ok", Command.OK, 1);
        }
        return okCommand;
    }

    /**
     * Returns an initiliazed instance of okGotoCommand component.
     * @return the initialized component instance
     */
    public Command get_okGotoCommand() {
        if (okGotoCommand == null) {
            okGotoCommand = new Command("Ok", Command.OK, 1);
        }
        return okGotoCommand;
    }

    /**
     * Returns an initiliazed instance of txtSuraNo component.
     * @return the initialized component instance
     */
    public TextField get_txtSuraNo() {
        if (txtSuraNo == null) {
            // The numeric field holds at most three digits, which is enough for every surah
            // number.
            txtSuraNo = new TextField("Enter Surah No", null, 3, TextField.NUMERIC);
        }
        return txtSuraNo;
    }

    public Command get_backCommand() {
        if (backCommand == null) {
            backCommand = new Command("Back", Command.BACK, 1);
        }
        return backCommand;
    }

    public Command get_EditRange() {
        if (cmdEditRange == null) {
            cmdEditRange = new Command("Edit Search", Command.SCREEN, 1);
        }
        return cmdEditRange;
    }

    public Form get_frmWait() {
        if (frmWait == null) {
            // loadSurah shows this form while a surah is being read.
            frmWait = new Form("please wait", new Item[]{get_txtLoading()});
            frmWait.setTicker(get_tickerLoading());
        }
        return frmWait;
    }

    public Ticker get_tickerLoading() {
        if (tickerLoading == null) {
            tickerLoading = new Ticker("Loading ...");
        }
        return tickerLoading;
    }

    public Command get_BackToVerse() {
        if (cmdBackToVerse == null) {
            cmdBackToVerse = new Command("Back", Command.BACK, 1);
        }
        return cmdBackToVerse;
    }

    /**
     * Returns an initiliazed instance of txtLoading component.
     * @return the initialized component instance
     */
    public StringItem get_txtLoading() {
        if (txtLoading == null) {
            txtLoading = new StringItem("", "Loading  sura..\n");
        }
        return txtLoading;
    }

    /**
     * Returns an initiliazed instance of frmAlert component.
     * @return the initialized component instance
     */
    public Alert get_frmAlert() {
        if (frmAlert == null) {
            // One alert object is shared by every showAlert call. Its text is replaced each time,
            // and it closes after 2000 milliseconds.
            frmAlert = new Alert(null, "<Enter Text>", null, AlertType.INFO);
            frmAlert.setTimeout(2000);
        }
        return frmAlert;
    }

    private void showAlert(final String text, final Displayable next) {
        // The host shows an alert at once but queues other screen changes, so the alert is
        // queued too, behind any screen set before it.
        getDisplay().callSerially(new Runnable() {
            public void run() {
                Alert al = get_frmAlert();
                al.setString(text);
                getDisplay().setCurrent(al, next);
            }
        });
    }


    /**
     * Returns an initiliazed instance of frmSettings component.
     * @return the initialized component instance
     */
    public Form get_frmSettings() {
        if (frmSettings == null) {
            frmSettings = new Form(null, new Item[]{get_cmbDisplay(),
                        get_chkSettingsFontSize(), get_chkSettingsFontFace(),
                        get_chkSettingsOthers()});
            frmSettings.addCommand(get_okCommand());
            frmSettings.setCommandListener(this);

        }
        return frmSettings;
    }

    /**
     * Returns an initiliazed instance of chkSettingsFontSize component.
     * @return the initialized component instance
     */
    public ChoiceGroup get_chkSettingsFontSize() {
        if (chkSettingsFontSize == null) {
            // The index order Small, Default, Large must match the size mapping in commandAction.
            chkSettingsFontSize = new ChoiceGroup("Font size", Choice.EXCLUSIVE, new String[]{"Small", "Default", "Large"}, new Image[]{null, null, null});
            chkSettingsFontSize.setSelectedFlags(new boolean[]{false, true,
                        false});
        }
        return chkSettingsFontSize;
    }

    /**
     * Returns an initiliazed instance of chkSettingsFontFace component.
     * @return the initialized component instance
     */
    public ChoiceGroup get_chkSettingsFontFace() {
        if (chkSettingsFontFace == null) {
            // The index order must match the face mapping in commandAction. An exclusive group
            // with no flag set selects its first element, and the lstMain branch overwrites that
            // selection before the form is used.
            chkSettingsFontFace = new ChoiceGroup("Font Face", Choice.EXCLUSIVE, new String[]{"Mobile", "Special", "Default"}, new Image[]{null, null, null});
            chkSettingsFontFace.setSelectedFlags(new boolean[]{false, false,
                        false});


        }
        return chkSettingsFontFace;
    }

    /**
     * Returns an initiliazed instance of chkSettingsOthers component.
     * @return the initialized component instance
     */
    public ChoiceGroup get_chkSettingsOthers() {
        if (chkSettingsOthers == null) {
            // The index order matters: 0 sets bold, 1 sets searchInfo, 2 sets specialFonts.
            chkSettingsOthers = new ChoiceGroup("Other Settings", Choice.MULTIPLE, new String[]{"Font Bold", "Search info", "Special Fonts"}, new Image[]{null, null, null});
            chkSettingsOthers.setSelectedFlags(new boolean[]{false, false,
                        false});


        }
        return chkSettingsOthers;
    }

    public Command get_SaveState() {
        if (cmdSaveState == null) {
            cmdSaveState = new Command("Add Bookmark", Command.SCREEN, 1);
        }
        return cmdSaveState;
    }

    public ChoiceGroup get_cmbDisplay() {
        if (cmbDisplay == null) {
            // The selected index is stored as settings.display and used by applyFonts: 0 verse, 1
            // translation, 2 both.
            cmbDisplay = new ChoiceGroup("Display", Choice.POPUP, new String[]{"------", "Urdu", "Urdu"}, new Image[]{null, null, null});
            // The lstMain branch sets the real selection from settings.display before the form is
            // shown.
            cmbDisplay.setSelectedFlags(new boolean[]{false, false, false});
        }
        return cmbDisplay;
    }


    /**
     * Returns an initiliazed instance of lstRange component.
     * @return the initialized component instance
     */
    public List get_lstRange() {
        if (lstRange == null) {
            lstRange = new List(null, Choice.IMPLICIT, new String[0], new Image[0]);
            lstRange.addCommand(get_RangeOk());
            lstRange.addCommand(get_RangeBack());
            lstRange.setCommandListener(this);
            lstRange.setSelectedFlags(new boolean[0]);
            // Choosing an option fires cmdRangeOk, so selecting a row and pressing Ok behave the
            // same.
            lstRange.setSelectCommand(get_RangeOk());

        }
        return lstRange;
    }

    public Command get_cmdRange() {
        if (cmdRange == null) {
            cmdRange = new Command("SearchSettings", Command.SCREEN, 1);
        }
        return cmdRange;
    }

    public Command get_RangeOk() {
        if (cmdRangeOk == null) {
            cmdRangeOk = new Command("Ok", Command.OK, 1);
        }
        return cmdRangeOk;
    }

    public Command get_RangeBack() {
        if (cmdRangeBack == null) {
            cmdRangeBack = new Command("Back", Command.BACK, 1);
        }
        return cmdRangeBack;
    }

    public Command get_cmdRangeOn() {
        if (cmdRangeOn == null) {
            cmdRangeOn = new Command("Search Verses", Command.SCREEN, 1);
        }
        return cmdRangeOn;
    }

    public Command get_cmdRangeAddEditCancel() {
        if (cmdRangeAddEditCancel == null) {
            cmdRangeAddEditCancel = new Command("Back", Command.BACK, 1);
        }
        return cmdRangeAddEditCancel;
    }

    /**
     * Returns an initiliazed instance of lstBookmarks component.
     * @return the initialized component instance
     */
    public List get_lstBookmarks() {

        if (lstBookmarks == null) {
            lstBookmarks = new List(null, Choice.IMPLICIT, new String[0], new Image[0]);
            lstBookmarks.addCommand(get_LoadBookmark());
            lstBookmarks.addCommand(get_backBookmark());
            lstBookmarks.addCommand(get_RemoveBookmark());
            lstBookmarks.addCommand(get_LoadRemoveBookmark());
            lstBookmarks.setCommandListener(this);
            lstBookmarks.setSelectedFlags(new boolean[0]);
            // Choosing a row fires Load, the same as the Load command.
            lstBookmarks.setSelectCommand(get_LoadBookmark());
        }

        return lstBookmarks;
    }

    /**
     * Returns an initiliazed instance of cmdLoadBookmark component.
     * @return the initialized component instance
     */
    public Command get_LoadBookmark() {
        if (cmdLoadBookmark == null) {
            cmdLoadBookmark = new Command("Load", Command.OK, 1);
        }
        return cmdLoadBookmark;
    }

    public Command get_backBookmark() {
        if (cmdBackBookmarks == null) {
            cmdBackBookmarks = new Command("Back", Command.BACK, 1);
        }
        return cmdBackBookmarks;
    }

    public Command get_RemoveBookmark() {
        if (cmdRemoveBookmark == null) {
            cmdRemoveBookmark = new Command("Remove", Command.ITEM, 1);
        }
        return cmdRemoveBookmark;
    }

    /**
     * Returns an initiliazed instance of frmAbout component.
     * @return the initialized component instance
     */
    public Form get_frmAbout() {
        if (frmAbout == null) {
            frmAbout = new Form(null, new Item[]{get_txtAbout()});
            frmAbout.addCommand(get_okAbout());
            frmAbout.setCommandListener(this);

            // The About title and text come from the fields initApp read from mahi.dat, so this
            // form must be built after initApp.
            txtAbout.setText(settings.aboutText);
            txtAbout.setLabel(settings.aboutTitle);

        }
        return frmAbout;
    }

    /**
     * Returns an initiliazed instance of txtAbout component.
     * @return the initialized component instance
     */
    public StringItem get_txtAbout() {
        if (txtAbout == null) {
            txtAbout = new StringItem("Application", "Presented by :Reader Team : http://studio.portal.example\n\n");
        }
        return txtAbout;
    }

    public Command get_okAbout() {
        if (cmdOkAbout == null) {
            cmdOkAbout = new Command("Ok", Command.OK, 1);
        }
        return cmdOkAbout;
    }

    /**
     * Returns an initiliazed instance of txtTranslation component.
     * @return the initialized component instance
     */
    public StringItem get_txtTranslation() {
        if (txtTranslation == null) {
            txtTranslation = new StringItem("Trans", "Trans Text");
            txtTranslation.setLayout(Item.LAYOUT_EXPAND);
        }
        return txtTranslation;
    }

    public Command get_LoadRemoveBookmark() {
        if (cmdLoadAndRemoveBookmark == null) {
            cmdLoadAndRemoveBookmark = new Command("Load and Remove", Command.ITEM, 1);

        }
        return cmdLoadAndRemoveBookmark;
    }

    /**
     * Returns the record ID of the first bookmark whose rebuilt label equals str, or -1 if none
     * matches or if any step fails. The label is the only key, so bookmarks with the same label
     * cannot be told apart, which is why commandAction refuses to add duplicates.
     */
    private static int findBookmarkIndex(String str) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("bookmark", true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        try {
            // No comparator is passed, so records come back in whatever order the store returns
            // them, and the first match wins.
            RecordEnumeration enumeration = rs.enumerateRecords(null, null, false);
            while (enumeration.hasNextElement()) {
                int recordId = enumeration.nextRecordId();
                byte[] bytes = rs.getRecord(recordId);

                ByteArrayInputStream byteinputStream = new ByteArrayInputStream(bytes);
                DataInputStream datainputStream = new DataInputStream(byteinputStream);
                datainputStream.readBoolean();
                String surah = datainputStream.readUTF();
                int verse = datainputStream.readInt();
                boolean search = datainputStream.readBoolean();
                int start = datainputStream.readInt();
                int end = datainputStream.readInt();
                datainputStream.readInt();
                datainputStream.close();
                String liText;
                if (search) {
                    liText = surah + ":(" + Integer.toString(start + 1) +
                            "-" + Integer.toString(verse + 1) +
                            "-" + Integer.toString(end + 1) + ")";

                } else {
                    liText = surah + ":" + Integer.toString(verse + 1);
                }
                if (liText.equals(str)) {
                    // The enumeration and store are released before returning early, the same as
                    // on the normal path below.
                    enumeration.destroy();
                    rs.closeRecordStore();
                    return recordId;
                }
            }

            enumeration.destroy();
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Appends one bookmark record, but only for a command from the verse form, which the host may
     * deliver while its own menu is the current screen; from any other screen nothing is written
     * and no error is raised. The field order written here (flag,
     * surah, verse index, search flag, range start, range end, range anchor) is the layout that
     * loadBookmarks, openBookmark and findBookmarkIndex read back, so all four must change
     * together.
     */
    private void saveBookmark(Displayable from) throws RecordStoreException, IOException {
        boolean onVerseDisplay = from == frmVerseDisplay;
        if (onVerseDisplay) {
            RecordStore rs = null;
            try {
                rs = RecordStore.openRecordStore("bookmark", true);
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
            ByteArrayOutputStream byteoutputStream = new ByteArrayOutputStream();
            DataOutputStream dataoutputStream = new DataOutputStream(byteoutputStream);
            try {
                // The first field is the onVerseDisplay flag, which is always true at this point.
                // The readers read it and discard it.
                dataoutputStream.writeBoolean(onVerseDisplay);
                dataoutputStream.writeUTF(currentSurah);
                dataoutputStream.writeInt(verseIndex);
                dataoutputStream.writeBoolean(searchActive);
                dataoutputStream.writeInt(rangeStart);
                dataoutputStream.writeInt(rangeEnd);
                dataoutputStream.writeInt(rangeAnchor);
                dataoutputStream.close();
                byte[] bytes = byteoutputStream.toByteArray();
                rs.addRecord(bytes, 0, bytes.length);
                rs.closeRecordStore();
            } catch (Exception e) {
                // the bookmark is silently not saved
            }
        }
    }

    /**
     * Applies the font to both text items and rebuilds the form content from settings.display: 0
     * shows the verse only, 1 the translation only, 2 both.
     */
    private void applyFonts() {
        // The font is built from the saved face, size and bold flag.
        Font f;
        if (settings.bold) {
            f = Font.getFont(settings.fontFace, Font.STYLE_BOLD, settings.fontSize);
        } else {
            f = Font.getFont(settings.fontFace, Font.STYLE_PLAIN, settings.fontSize);
        }

        // Both items share one font, and showVerse relies on that when it wraps the translation
        // with the verse item's font.
        txtVerse.setFont(f);
        txtTranslation.setFont(f);
        // Items are removed and re-added so that only the parts chosen by display stay on the form.
        frmVerseDisplay.deleteAll();
        if (settings.display == 0) {
            frmVerseDisplay.append(get_txtVerse());
        }
        if (settings.display == 1) {
            frmVerseDisplay.append(get_txtTranslation());
        }
        if (settings.display == 2) {
            frmVerseDisplay.append(get_txtVerse());
            frmVerseDisplay.append(get_txtTranslation());
        }
    }

    /**
     * Reads the surah's Arabic lines and its translation into the verse arrays, shows the verse
     * form and applies fonts. It returns true when the Arabic text was found, or when this surah
     * is already loaded, and false otherwise.
     */
    private boolean loadSurah(String surah) {
        // Reopening the loaded surah skips reading but still shows the verse form and reapplies
        // fonts, so settings changes made since take effect.
        if (!loadedSurah.equals("") && loadedSurah.equals(surah)) {
            getDisplay().setCurrent(get_frmVerseDisplay());
            applyFonts();
            return true;
        }
        // The wait form stays on screen while the resource is read.
        getDisplay().setCurrent(get_frmWait());

        String arabicSurah = readResource("/arabic/" + surah + ".html");

        // An empty string is readResource's failure result. On failure the arrays and loadedSurah
        // stay as they were, and readResource has already queued an alert that leads to the main
        // menu.
        if (arabicSurah != "") {
            loadedSurah = surah;
            // Each line of the resource is one verse, so verseCount is the line count.
            arabicVerses = ResourceTextReader.split(arabicSurah, "\n");

            // The verse form and its items must exist before applyFonts runs at the end of this
            // method.
            getDisplay().setCurrent(get_frmVerseDisplay());

            this.verseCount = arabicVerses.length;

            String translationSurah;
            if (settings.unicodeTranslation) {
                // The translation file name is the surah number left-padded to width 3. With
                // unicodeTranslation set, it is read through readResource; otherwise
                // resourceReader reads it.
                translationSurah = readResource("/trans/" + ResourceTextReader.padLeft(surah, 3) + ".dat");
            } else {
                translationSurah = resourceReader.readResource("/trans/" + ResourceTextReader.padLeft(surah, 3) + ".dat");
            }


            // When no translation is found, each verse is shown with an empty one.
            if (translationSurah != "") {
                // showVerse indexes this array with the same verseIndex as the Arabic lines, so
                // the translation needs at least as many lines.
                translationVerses = ResourceTextReader.split(translationSurah, "\n");
            } else {
                translationVerses = new String[verseCount];
                for (int i = 0; i < verseCount; i++) {
                    translationVerses[i] = "";
                }
            }

            applyFonts();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads a whole resource as UTF-8, one character at a time, into a string. Any failure,
     * including a missing resource, yields "".
     */
    private String readResource(String path) {
        InputStreamReader reader = null;
        StringBuffer buffer;
        try {
            InputStream is = getClass().getResourceAsStream(path);
            // A missing resource queues an alert that leads to the main menu. The exception then
            // sends control to the catch below, which returns "".
            if (is == null) {
                showAlert("maybe currently unavailable", get_lstMain());
                throw new Exception("File Does Not Exist");
            }
            // The reader is created with the encoding name "UTF8", and if that is rejected, with
            // "UTF-8".
            try {
                reader = new InputStreamReader(is, "UTF8");
            } catch (Exception e) {
                try {
                    reader = new InputStreamReader(is, "UTF-8");
                } catch (Exception e1) {
                    showAlert("Phone do not support encoding used by this program", get_lstMain());
                }
            }
            buffer = new StringBuffer();
            int ch;
            // read() returns -1 at the end of the stream, which ends the loop.
            while ((ch = reader.read()) > -1) {
                buffer.append((char) ch);
            }
            if (reader != null) {
                reader.close();
            }
        } catch (Exception e) {
            return "";
        }
        return buffer.toString();
    }

    /**
     * Fills the verse and translation items for verseIndex and sets the label. A surah must
     * already be loaded, and verseIndex must be valid for both arrays.
     */
    private void showVerse() {
        String verse = arabicVerses[this.verseIndex];
        String translation = translationVerses[this.verseIndex];

        // Everything up to and including the first dot is dropped, so "3.text" shows as "text". A
        // line without a dot stays whole, because indexOf returns -1 and the substring starts at
        // 0.
        verse = verse.substring(verse.indexOf(".") + 1);
        // Wrapping applies only when specialFonts is set. The translation is wrapped only when
        // both unicodeTranslation and specialFonts are set.
        if (settings.specialFonts) {
            verse = wrapText(verse, frmVerseDisplay.getWidth(), txtVerse.getFont());
        }

        txtVerse.setText(verse);


        if (settings.unicodeTranslation) {
            if (settings.specialFonts) {
                // The verse item's font is used here, which is the same font applyFonts gives the
                // translation item.
                translation = wrapText(translation, frmVerseDisplay.getWidth(), txtVerse.getFont());
            }
        }
        txtTranslation.setText(translation);


        String label;
        // The range form of the label appears only when search is on and searchInfo is set. For
        // example, "2:(5-7-10)" means range 5..10, currently at verse 7.
        if (searchActive && settings.searchInfo) {
            label = currentSurah + ":(" + (rangeStart + 1) +
                    "-" + (verseIndex + 1) +
                    "-" + (rangeEnd + 1) + ")";

        } else {
            label = currentSurah + ":" + (verseIndex + 1);
        }

        // At display 1 the verse item is not on the form, so the label goes on the translation item.
        if (settings.display == 1) {

            txtTranslation.setLabel(label);

        } else {

            txtVerse.setLabel(label);
            // When the verse item carries the label, the translation item gets a blank label of
            // spaces in place of its placeholder.
            txtTranslation.setLabel("        ");
        }
    }


    /**
     * Returns an initiliazed instance of frmRangeAddEdit component.
     * @return the initialized component instance
     */
    public Form get_RangeAccept() {
        if (frmRangeAddEdit == null) {
            frmRangeAddEdit = new Form(null, new Item[]{get_FromVerse(),
                        get_ToVerse()});
            frmRangeAddEdit.addCommand(get_cmdRangeAddEditOk());
            frmRangeAddEdit.addCommand(get_cmdRangeAddEditCancel());
            frmRangeAddEdit.setCommandListener(this);

        }
        return frmRangeAddEdit;
    }

    /**
     * Returns an initiliazed instance of txtFromVerse component.
     * @return the initialized component instance
     */
    public TextField get_FromVerse() {
        if (txtFromVerse == null) {
            // From starts empty, and the range form refuses an empty From.
            txtFromVerse = new TextField("From Verse", "", 3, TextField.NUMERIC);

        }
        return txtFromVerse;
    }

    /**
     * Returns an initiliazed instance of txtToVerse component.
     * @return the initialized component instance
     */
    public TextField get_ToVerse() {
        if (txtToVerse == null) {
            txtToVerse = new TextField("To Verse", null, 3, TextField.NUMERIC);

        }
        return txtToVerse;
    }

    /**
     * Returns an initiliazed instance of cmdRangeAddEditOk component.
     * @return the initialized component instance
     */
    public Command get_cmdRangeAddEditOk() {
        if (cmdRangeAddEditOk == null) {
            cmdRangeAddEditOk = new Command("Ok", Command.OK, 1);
        }
        return cmdRangeAddEditOk;
    }

    /**
     * Returns an initiliazed instance of lstMain component.
     * @return the initialized component instance
     */
    public List get_lstMain() {
        if (lstMain == null) {
            // The entry order must match the switch cases in the lstMain branch of commandAction.
            lstMain = new List(null, Choice.IMPLICIT, new String[]{"Go2By Surah No", "Open Surah List", "Goto Bookmarks", "Display Settings", "reader.portal.example", "Close Application"}, new Image[]{null, null, null, null, null, null});
            // Back-to-verse is added once here, then removed in initApp and added again when the
            // user leaves the verse form.
            lstMain.addCommand(get_BackToVerse());
            lstMain.setCommandListener(this);
            lstMain.setSelectedFlags(new boolean[]{false, false, false, false, false, false});
        }
        return lstMain;
    }
}
