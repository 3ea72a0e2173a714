package app.home.blocks;

import android.view.View;
import android.widget.TextView;

import app.payment.ui.ItemClickListener;
import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.ContentItem;

/**
 * A home block with an image, a title and a subtitle. A tap on the block opens its content item through
 * ItemClickListener of the given kind; the block styles differ only in the title's weight and that kind.
 */
public abstract class TitledBlockHolder extends MediaBlockHolder {

    public final TextView title;
    public final TextView subtitle;

    public TitledBlockHolder(ContentAdapter adapter, View view, FontWeight titleWeight, int clickKind) {
        super(adapter, view);
        title = view.findViewById(R.id.title);
        subtitle = view.findViewById(R.id.subtitle);
        if (adapter.textColor != null) {
            title.setTextColor(adapter.textColor);
            subtitle.setTextColor(adapter.textColor);
        }
        title.setTypeface(FontLoader.getTypeface(titleWeight));
        subtitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        view.setOnClickListener(new ItemClickListener(this, clickKind));
    }

    @Override
    public final void bindItem(int position, int type) {
        super.bindItem(position, type);
        final ContentItem item = (ContentItem) adapter.items.get(position);
        showText(title, item.getText1());
        showText(subtitle, item.getText2());
    }

    /** Null or blank text hides the view, so it takes no space. */
    private static void showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null || text.trim().isEmpty() ? View.GONE : View.VISIBLE);
    }
}
