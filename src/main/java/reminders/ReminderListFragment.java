package reminders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

import app.notification.NotificationAdapter;
import ir.sellaren.calendar.sadraholding.R;
import reminder.NotificationDb;
import utils.DateFormatter;

/**
 * One page of the installments, the reminders made from the server's messages: TYPE 1 lists those
 * still to come, TYPE 2 those already due, by due time. The hosting activity implements
 * NotificationAdapter.OpenCallback.
 */
public class ReminderListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_list, container, false);
        NotificationDb db = NotificationDb.open(requireContext());
        RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new NotificationAdapter(requireActivity(), db.getItems(
                requireArguments().getInt("TYPE") == 1, DateFormatter.toDateString(Calendar.getInstance()))));
        db.close();
        return view;
    }
}
