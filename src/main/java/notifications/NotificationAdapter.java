/*
 * Binds a list of NotificationItem records to RecyclerView rows and opens a detail screen when a
 * row is tapped. onCreateViewHolder inflates a row, and NotificationHolder looks up that row's
 * views once. onBindViewHolder then fills the title, content, time, icon and circle color from the
 * item at that position. A tap starts ViewActivity with the item's id, using a fade exit and a
 * shared card transition, and then tells the hosting context through Finisher.
 */
package notifications;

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

import ir.sellaren.calendar.debug.medicine.activities.ViewActivity;
import ir.sellaren.calendar.sadraholding.R;

import java.util.Calendar;
import java.util.List;

import reminder.NotificationItem;
import utils.DateFormatter;

/**
 * The context must be an Activity that implements Finisher, because the click handler casts it to
 * both.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationHolder> {
    private Context context;
    /**
     * The list is kept as passed in, and getItemCount and every bind read it directly. Any change
     * to it therefore needs a matching notify call on this adapter.
     */
    private List<NotificationItem> items;

    public NotificationAdapter(Context context, List<NotificationItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public NotificationHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_notification_list, viewGroup, false);
        return new NotificationHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationHolder notificationHolder, int i) {

        // The timestamp is converted once and reused for both the header date and the time text.
        Calendar calendar = DateFormatter.toCalendar(items.get(i).getTimestamp());

        // Header text is written only for the first row or when the day key differs from the
        // previous row's. For example, rows keyed 5, 5, 6 get header text at positions 0 and 2.
        if (i <= 0 || !items.get(i).getDayKey().equals(items.get(i - 1).getDayKey()))
            notificationHolder.header.setText(DateFormatter.formatDate(context, calendar));
        // This runs after the text is set, so every row's header ends up hidden whatever the check
        // above decided.
        notificationHolder.header.setVisibility(View.GONE);//comment this code, if you want to show time header again
        notificationHolder.title.setText(items.get(i).getTitle());
        notificationHolder.content.setText(items.get(i).getContent());
        notificationHolder.time.setText(DateFormatter.formatTime(calendar, context));
        // The icon is resolved by drawable name at runtime; getIdentifier gives 0 when no drawable
        // has that name.
        int iconId = context.getResources().getIdentifier(items.get(i).getIconName(), "drawable", context.getPackageName());
        notificationHolder.icon.setImageResource(iconId);
        ((GradientDrawable) notificationHolder.circle.getDrawable().mutate()).setColor(Color.parseColor(items.get(i).getColorHex()));

        // A new listener is set on each bind, replacing the one left from the row's previous item.
        notificationHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ViewActivity.class);
                // getAdapterPosition is read at click time instead of capturing i, so the id
                // matches the row's current place in the list.
                intent.putExtra("NOTIFICATION_ID", items.get(notificationHolder.getAdapterPosition()).getId());

                // The card inside the tapped row is the shared element that animates into the new
                // screen.
                CardView card = (CardView) view.findViewById(R.id.notification_card);
                TransitionSet t = new TransitionSet();
                Transition fade = new Fade();
                // The status bar, navigation bar, FAB and list are left out of the 400 ms exit
                // fade, so they do not fade.
                fade.excludeTarget(android.R.id.statusBarBackground, true);
                fade.excludeTarget(android.R.id.navigationBarBackground, true);
                fade.excludeTarget(R.id.fab_button, true);
                fade.excludeTarget(R.id.recycler_view, true);
                fade.setDuration(400);

                t.addTransition(fade);

                ((Activity) context).getWindow().setSharedElementsUseOverlay(false);
                ((Activity) context).getWindow().setReenterTransition(null);
                ((Activity) context).getWindow().setExitTransition(t);

                // The card is paired with the name cardTransition; the started screen needs a view
                // with that transition name for the card to animate.
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
                        (Activity) context, card, "cardTransition");
                // The options bundle carries the scene transition, and onNotificationOpened is
                // called right after the start request.
                ContextCompat.startActivity(((Activity) context),
                        intent, options.toBundle());

                ((Finisher) context).onNotificationOpened();
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches a row's views so binding does no lookups; root is the whole row and receives the
     * click listener.
     */
    public class NotificationHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView header;
        ImageView icon;
        ImageView circle;
        TextView time;
        TextView content;
        private View root;

        public NotificationHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            title = (TextView) itemView.findViewById(R.id.notification_title);
            header = (TextView) itemView.findViewById(R.id.header_separator);
            content = (TextView) itemView.findViewById(R.id.notification_content);
            time = (TextView) itemView.findViewById(R.id.notification_time);
            icon = (ImageView) itemView.findViewById(R.id.notification_icon);
            circle = (ImageView) itemView.findViewById(R.id.notification_circle);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Implemented by the hosting Activity to react after a notification's detail screen has been
     * launched.
     */
    public interface Finisher {
        void onNotificationOpened();
    }
}
