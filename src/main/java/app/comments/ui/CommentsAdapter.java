/*
 * Feeds a RecyclerView from its own list of ContactDetails. The constructor and addComments copy
 * rows into that list. onCreateViewHolder inflates item_comment, and CommentHolder looks up its
 * five TextViews once per view. onBindViewHolder writes one row's fields into them.
 */
package app.comments.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listing.ContactDetails;
import ir.sellaren.calendar.sadraholding.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a content page (rows of comment_survey as CatalogDao.loadSurveyComments maps
 * them: nickname = name, website = family, subtitle = comment, phone = created_at, address =
 * likes, title = dislikes), one card each; more pages are added as the list scrolls.
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentHolder> {
    private final Context context;
    /**
     * A private copy of the rows: later changes to the list passed to the constructor are not
     * shown, and addComments is the only way to add rows.
     */
    private final List<ContactDetails> comments = new ArrayList<>();

    public CommentsAdapter(Context context, List<ContactDetails> comments) {
        this.context = context;
        this.comments.addAll(comments);
    }

    /**
     * Appends after the rows already shown and redraws the whole list. Duplicates are kept as
     * given.
     */
    public void addComments(List<ContactDetails> more) {
        comments.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        ContactDetails comment = comments.get(position);
        // The name and family are joined by a space, so a null part is printed as "null".
        holder.name.setText(comment.getNickname() + " " + comment.getWebsite());
        holder.text.setText(comment.getSubtitle());
        holder.date.setText(comment.getPhone());
        holder.likes.setText(comment.getAddress());
        holder.dislikes.setText(comment.getTitle());
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Holds the five TextViews found once per inflated view, so binding a recycled view needs no
     * further lookups.
     */
    static class CommentHolder extends RecyclerView.ViewHolder {
        final TextView name, text, date, likes, dislikes;

        CommentHolder(View view) {
            super(view);
            name = view.findViewById(R.id.comment_name);
            text = view.findViewById(R.id.comment_text);
            date = view.findViewById(R.id.comment_date);
            likes = view.findViewById(R.id.comment_likes);
            dislikes = view.findViewById(R.id.comment_dislikes);
        }
    }
}
