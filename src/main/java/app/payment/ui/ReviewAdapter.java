/*
 * Shows a product's reviews from a list fixed at construction. Each row is a plain holder over
 * item_review whose fonts are set once at creation. Binding fills the stars and the texts and
 * hides each text view that would be empty, so no blank gap remains. Items must be ProductReview
 * objects.
 */
package app.payment.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.product.ProductReview;
import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;
import rating.RatingBarBase;

/**
 * The reviews of a product: stars, title, text, and the reviewer's name with the date.
 */
public final class ReviewAdapter extends RecyclerView.Adapter {

    public final ArrayList items;

    public ReviewAdapter(ArrayList items) {
        // A null list becomes an empty one, so the count is 0 and nothing crashes.
        this.items = items != null ? items : new ArrayList();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The review id serves as the item id. RecyclerView relies on it only when stable ids are
        // turned on for the adapter.
        return ((ProductReview) items.get(position)).getId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review, parent, false);
        ((TextView) view.findViewById(R.id.title)).setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        ((TextView) view.findViewById(R.id.text)).setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        ((TextView) view.findViewById(R.id.name)).setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        // An anonymous holder is enough because binding looks up the views through itemView each
        // time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ProductReview review = (ProductReview) items.get(position);
        final View view = holder.itemView;
        ((RatingBarBase) view.findViewById(R.id.rating_bar)).setRating((float) review.getRating());
        show((TextView) view.findViewById(R.id.title), review.getTitle());
        show((TextView) view.findViewById(R.id.text), review.getText());
        final String name = review.getName();
        final String date = review.getDateAdd();
        // Joins name and date with " - " when both are present, otherwise shows whichever one
        // exists. For example, name N with date D gives "N - D", name N with an empty date gives
        // "N", and two empty values give an empty text, which hides the view.
        show((TextView) view.findViewById(R.id.name),
                TextUtils.isEmpty(date) ? name : TextUtils.isEmpty(name) ? date : name + " - " + date);
    }

    /**
     * The text is set even when it is empty, so a recycled row never keeps an earlier review's
     * text. The view is then hidden for null or empty text.
     */
    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
