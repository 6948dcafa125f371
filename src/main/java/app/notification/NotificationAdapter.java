/*
 * Binds a list of NotificationItem entries to RecyclerView rows showing a title, a three-line
 * body, a time, an icon looked up by name and a tinted circle. Tapping a row opens ViewActivity
 * for that item's id, using a shared-element card transition and a fade exit, then notifies the
 * host through OpenCallback. The constructor's context is used for resources, formatting and
 * window transitions, so it must be an Activity that also implements OpenCallback.
 */
package app.notification;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import ir.sellaren.calendar.debug.Installment.activities.ViewActivity;
import ir.sellaren.calendar.sadraholding.R;

import java.util.Calendar;
import java.util.List;

import utils.DateFormatter;
import reminder.NotificationItem;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationHolder> {

    private Context context;
    /**
     * Held by reference and read directly by binding and getItemCount, so any change to it must be
     * followed by the adapter's notify calls.
     */
    private List<NotificationItem> items;

    public interface OpenCallback {
        void onOpened();
    }

    public NotificationAdapter(Context context, List<NotificationItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(NotificationHolder holder, final int position) {

        Calendar cal = DateFormatter.toCalendar(items.get(position).getTimestamp());

        // A header text is built only for the first row or when the day key differs from the
        // previous row's; the position check short-circuits, so index -1 is never read.
        if (position <= 0 || !items.get(position).getDayKey().equals(items.get(position - 1).getDayKey())) {
            String bigSeparator = DateFormatter.formatDate(context, cal);
            holder.separatorView.setText(bigSeparator);
        }
        holder.separatorView.setVisibility(View.GONE);

        holder.titleView.setText(items.get(position).getTitle());
        // Content, summary and category are joined with newlines, so each shows on its own line.
        holder.contentView.setText(
                items.get(position).getContent() + "\n" +
                items.get(position).getSummary() + "\n" +
                items.get(position).getCategory());
        holder.timeView.setText(DateFormatter.formatTime(cal, context));

        // The icon is resolved by its drawable name at runtime; getIdentifier returns 0 when no
        // drawable has that name.
        int id = context.getResources().getIdentifier(items.get(position).getIconName(), "drawable", context.getPackageName());
        holder.iconView.setImageResource(id);

        // mutate() gives this row its own drawable state, so tinting doesn't spread to other rows
        // sharing the drawable. parseColor throws IllegalArgumentException on a malformed hex
        // string.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.circleView.getDrawable().mutate();
        gradientDrawable.setColor(Color.parseColor(items.get(position).getColorHex()));


        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(context, ViewActivity.class);
                // The position is read at click time rather than captured at bind time, so the id
                // belongs to the item in this row even after the list has shifted.
                intent.putExtra("NOTIFICATION_ID", items.get(holder.getAdapterPosition()).getId());

                CardView sharedView = v.findViewById(R.id.notification_card);

                TransitionSet mSet = new TransitionSet();
                Transition fade = new Fade();
                // The bars, the FAB and the list are excluded, so only the rest of the outgoing
                // screen fades, over 400 ms.
                fade.excludeTarget(android.R.id.statusBarBackground, true);
                fade.excludeTarget(android.R.id.navigationBarBackground, true);
                fade.excludeTarget(R.id.fab_button, true);
                fade.excludeTarget(R.id.recycler_view, true);
                fade.setDuration(400);
                mSet.addTransition(fade);

                ((Activity) context).getWindow().setSharedElementsUseOverlay(false);
                ((Activity) context).getWindow().setReenterTransition(null);
                ((Activity) context).getWindow().setExitTransition(mSet);
                // The card is passed as the shared element under the name cardTransition, which
                // the opened screen must give its matching view.
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) context, sharedView, "cardTransition");
                ContextCompat.startActivity((Activity) context, intent, options.toBundle());
                ((OpenCallback) context).onOpened();
            }
        });
    }

    @Override
    public NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class NotificationHolder extends RecyclerView.ViewHolder {

        TextView titleView, separatorView, contentView, timeView;
        ImageView iconView, circleView;

        private View rootView;

        public NotificationHolder(View itemView) {
            super(itemView);

            rootView = itemView;

            titleView = itemView.findViewById(R.id.notification_title);
            separatorView = itemView.findViewById(R.id.header_separator);
            contentView = itemView.findViewById(R.id.notification_content);
            timeView = itemView.findViewById(R.id.notification_time);

            iconView = itemView.findViewById(R.id.notification_icon);
            circleView = itemView.findViewById(R.id.notification_circle);

            ButterKnife.bind(this, itemView);
        }
    }
}
