/*
 * Binds a list of notes to rows showing each note's title, text and schedule, sending row taps and
 * the edit icon to MainActivityNotepad.editNote. The delete icon opens a confirmation dialog whose
 * strings follow AppSettings.language; confirming deletes the note from NoteStore, removes it from
 * the list, then refreshes the view. The list is shared with the caller, so a deletion changes the
 * caller's list too.
 */
package ir.sellaren.calendar.debug.weektodolist;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import notes.Note;
import notes.NoteStore;

import ir.sellaren.calendar.sadraholding.R;

import java.util.List;

import app.core.AppSettings;

class WeekTodoAdapter extends BaseAdapter {
    /**
     * Must be a MainActivityNotepad, because the click handlers cast it; any other context throws
     * ClassCastException on tap.
     */
    private Context context;
    /**
     * Stored by reference, not copied; getItemId returns each Note's own id, so ids stay stable
     * when rows shift after a delete.
     */
    private List<Note> notes;

    WeekTodoAdapter(Context context, List<Note> list) {
        this.context = context;
        notes = list;
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Object getItem(int i) {
        return notes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return notes.get(i).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.week_list_item, parent, false);
        RelativeLayout todo = (RelativeLayout) v.findViewById(R.id.week_todo_list);
        TextView textName = (TextView) v.findViewById(R.id.txt_employee_name);
        TextView textPhone = (TextView) v.findViewById(R.id.txt_employee_phone);
        TextView textAddress = (TextView) v.findViewById(R.id.txt_employee_address);
        ImageView btn_edit = (ImageView) v.findViewById(R.id.btn_edit);
        ImageView btn_delete = (ImageView) v.findViewById(R.id.btn_delete);

        textName.setText(notes.get(position).getTitle());
        textPhone.setText(notes.get(position).getText());
        textAddress.setText(notes.get(position).getSchedule());

        // position is captured at bind time; notifyDataSetChanged after a delete rebinds visible
        // rows with fresh positions.
        todo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivityNotepad)context).editNote(notes.get(position));
            }
        });
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivityNotepad)context).editNote(notes.get(position));
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String titleDialog;
                String yes, no;
                // ENGLISH gets the English strings; every other language gets the escaped ones
                // below.
                if (AppSettings.language == AppSettings.Language.ENGLISH) {
                    titleDialog = "Are you sure you want to delete the note?";
                    yes = "Yeah";
                    no = "No, carefree";
                } else {
                    titleDialog = "\u0645\u0637\u0645\u0626\u0646\u06cc \u06a9\u0647 \u0645\u06cc\u062e\u0648\u0627\u06cc \u06cc\u0627\u062f\u062f\u0627\u0634\u062a \u0631\u0648 \u067e\u0627\u06a9 \u06a9\u0646\u06cc\u061f";
                    yes = "\u0627\u0631\u0647";
                    no = "\u0646\u0647\u060c\u0628\u06cc\u062e\u06cc\u0627\u0644";
                }
                new androidx.appcompat.app.AlertDialog.Builder(context).setMessage(titleDialog).setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Storage is deleted first, while notes.get(position) still returns the
                        // note to pass in.
                        NoteStore nd = new NoteStore(context);
                        nd.delete(notes.get(position));
                        notes.remove(position);
                        // Rebinds rows so displayed items and captured positions match the
                        // shortened list.
                        notifyDataSetChanged();
                    }
                }).setNegativeButton(no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });
        return v;
    }
}
