/*
 * Exercises NoteStore through a new instance for every call, so each step reads what the previous
 * one saved. Notes are added, listed by day, searched by title or text, updated and deleted.
 */
package notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoteStoreTest {

    /**
     * The schedule is the day name, a newline and a fixed 10:00 to 11:00 time text, so the day
     * sits at the start of the string.
     */
    private static Note note(String title, String text, String day) {
        Note note = new Note();
        note.setTitle(title);
        note.setText(text);
        note.setSchedule(day + "\n از ساعت :10:00     تا ساعت :11:00");
        return note;
    }

    @Test
    public void aDayHoldsOnlyItsOwnNotesThoughOneDayNameEndsAnother() {
        Context context = RuntimeEnvironment.getApplication();
        new NoteStore(context).addNote(note("Dentist", "card", "شنبه"));
        // یکشنبه ends with شنبه, so a lookup that merely looked for the day name inside the
        // schedule would also return Gym under شنبه.
        new NoteStore(context).addNote(note("Gym", "shoes", "یکشنبه"));

        List<Note> saturday = new NoteStore(context).getNotesByDay("شنبه");
        assertEquals(1, saturday.size());
        assertEquals("Dentist", saturday.get(0).getTitle());
        assertEquals("Gym", new NoteStore(context).getNotesByDay("یکشنبه").get(0).getTitle());
    }

    @Test
    public void searchMatchesTitleOrTextAndAnEditOrDeleteHitsOnlyThatNote() {
        Context context = RuntimeEnvironment.getApplication();
        new NoteStore(context).addNote(note("Dentist", "take the card", "شنبه"));
        new NoteStore(context).addNote(note("Gym", "shoes", "جمعه"));

        // card appears only in Dentist's text, which shows that search reads the text as well as
        // the title; Gy matches as a prefix of the title Gym.
        assertEquals("Dentist", new NoteStore(context).searchNotes("card").get(0).getTitle());
        Note gym = new NoteStore(context).searchNotes("Gy").get(0);
        gym.setText("towel");
        new NoteStore(context).updateNote(gym);
        assertEquals("towel", new NoteStore(context).searchNotes("Gym").get(0).getText());

        // Deleting gym must remove only that note, and its edited text must not be found
        // afterwards.
        new NoteStore(context).delete(gym);
        List<Note> left = new NoteStore(context).getAllNotes();
        assertEquals(1, left.size());
        assertEquals("Dentist", left.get(0).getTitle());
        assertTrue(new NoteStore(context).searchNotes("towel").isEmpty());
    }
}
