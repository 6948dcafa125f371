/*
 * Builds one list page of reminders from the TYPE argument: it opens NotificationDb, asks it for
 * items relative to the current date formatted by DateFormatter, hands them to a
 * NotificationAdapter bound to the host activity, then closes the database.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

import ir.sellaren.calendar.sadraholding.R;
import notifications.NotificationAdapter;
import reminder.NotificationDb;
import utils.DateFormatter;

/**
 * One page of the reminders: TYPE 1 lists the reminders still to come, TYPE 2 the ones already
 * due, by due time. The hosting activity implements NotificationAdapter.Finisher.
 */
public class NotificationListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_list, container, false);
        // Any TYPE other than 1, including a missing key, which getInt reads as 0, gives the list
        // of due reminders; requireArguments throws if the fragment has no arguments at all.
        boolean upcoming = requireArguments().getInt("TYPE") == 1;
        NotificationDb db = NotificationDb.open(requireContext());
        RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new NotificationAdapter(requireActivity(),
                db.getItems(upcoming, DateFormatter.toDateString(Calendar.getInstance()))));
        db.close();
        return view;
    }
}
