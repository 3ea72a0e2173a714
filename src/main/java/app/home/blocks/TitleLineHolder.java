/*
 * Content row showing a bold title above a line in the store's main colour. The constructor sets
 * the colours, the font and an ItemClickListener with id 18. bindItem runs MediaBlockHolder's
 * binding first; for the ROW_2_15 style it then centres the title over up to two lines and centres
 * the line. Finally it sets the item's second text.
 */
package app.home.blocks;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.payment.ui.ItemClickListener;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.ContentBlockStyle;
import nl.galnolix.galnolix.app.model.gson.startup.ContentItem;

import app.codec.StoreSettings;

import fonts.FontLoader;
import fonts.FontWeight;

public final class TitleLineHolder extends MediaBlockHolder {
    public static final int DEFAULT_INDEX = 0;

    public final ContentAdapter adapter;
    public final TextView title;
    public final View line;

    public TitleLineHolder(ContentAdapter adapter, View view) {
        super(adapter, view);
        this.adapter = adapter;

        title = view.findViewById(R.id.title);
        line = view.findViewById(R.id.line);

        // A null adapter text colour keeps the layout's own title colour.
        if (adapter.textColor != null) {
            title.setTextColor(adapter.textColor);
        }

        line.setBackgroundColor(StoreSettings.getMainColor(line.getContext()));
        title.setTypeface(FontLoader.getTypeface(FontWeight.BOLD));

        view.setOnClickListener(new ItemClickListener(this, 18));
    }

    @Override
    public final void bindItem(int position, int type) {
        super.bindItem(position, type);

        ContentItem contentItem = (ContentItem) adapter.items.get(position);

        // Centered two-line layout for the ROW_2_15 style
        if (type == ContentBlockStyle.ROW_2_15.viewType()) {
            title.setMaxLines(2);
            title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            // The line's gravity is set through LinearLayout params, so its parent must be a
            // LinearLayout; setLayoutParams re-applies the changed params.
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) line.getLayoutParams();
            llp.gravity = Gravity.CENTER_HORIZONTAL;
            line.setLayoutParams(llp);
        }

        title.setText(contentItem.getText2());
    }

}
