/*
 * Lists the stored meetings as two-line text rows and sends taps to CreateEditActivity. onCreate
 * wires the list, its empty view and the add button once. onResume reloads the meetings every time
 * the screen comes back, so edits made in CreateEditActivity appear on return. The rows are built
 * from the meetings field in the same order, which lets a tapped row's position index straight
 * into that field.
 */
package ir.sellaren.calendar.debug.meeting.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import database.MeetingDatabase;
import entities.Meeting;
import ir.sellaren.calendar.sadraholding.R;
import utils.DateFormatter;

/**
 * The stored meetings, each with its next time; a row opens it in CreateEditActivity and the
 * add button starts a new one there.
 */
public class MainActivity extends AppCompatActivity {

    private ListView list;
    /**
     * Starts as an empty list so it is non-null before the first onResume, which replaces it.
     */
    private List<Meeting> meetings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_list);
        list = findViewById(R.id.reminder_list);
        // The empty view is shown while the adapter has no rows, for example when no meeting is
        // stored.
        list.setEmptyView(findViewById(R.id.reminder_empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid in meetings only because onResume builds the rows in
                // meetings' order; the id goes under the extra name NOTIFICATION_ID.
                startActivity(new Intent(MainActivity.this, CreateEditActivity.class)
                        .putExtra("NOTIFICATION_ID", meetings.get(position).getId()));
            }
        });
        findViewById(R.id.reminder_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extra is attached here, so CreateEditActivity is opened without a meeting id.
                startActivity(new Intent(MainActivity.this, CreateEditActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MeetingDatabase db = MeetingDatabase.getInstance(this);
        // The whole list is replaced, so meetings deleted elsewhere drop out on return.
        meetings = db.getMeetings();
        db.close();
        List<String> rows = new ArrayList<>();
        for (Meeting meet : meetings) {
            // Each row is the title, a line break, then the date and the time separated by two
            // spaces, both taken from the same getDateAndTime value.
            rows.add(meet.getTitle() + "\n"
                    + DateFormatter.formatDate(this, DateFormatter.toCalendar(meet.getDateAndTime())) + "  "
                    + DateFormatter.formatTime(DateFormatter.toCalendar(meet.getDateAndTime()), this));
        }
        // A new adapter is built on each resume rather than updating the old one.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
