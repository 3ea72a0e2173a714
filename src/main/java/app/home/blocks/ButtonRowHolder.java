/*
 * Binds a content row showing a bold title and an optional button over the media area that
 * MediaBlockHolder sets up. The constructor applies colours and fonts once and wires both the
 * button and the whole row to RowClickListener. bindItem adjusts the title's horizontal bias by
 * row style, then fills in the texts.
 */
package app.home.blocks;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.ContentBlockStyle;
import nl.galnolix.galnolix.app.model.gson.startup.ContentItem;

import app.layout.ConstraintSetBuilder;

import config.AppConfig;

import fonts.FontLoader;
import fonts.FontWeight;

public final class ButtonRowHolder extends MediaBlockHolder {
    public final ContentAdapter adapter;
    public final TextView title;
    public final Button button;

    public ButtonRowHolder(ContentAdapter adapter, View view) {
        super(adapter, view);
        this.adapter = adapter;

        title = view.findViewById(R.id.title);
        button = view.findViewById(R.id.button);

        // A null adapter text colour keeps the colours from the layout.
        if (adapter.textColor != null) {
            title.setTextColor(adapter.textColor);
            button.setTextColor(adapter.textColor);
        }

        final Context context = button.getContext();
        // The button tint comes from the app layout configuration, resolved against the button's
        // context.
        button.setBackgroundTintList(ColorStateList.valueOf(AppConfig.getInstance().getLayout().getHome1ButtonBackgroundColorInt(context)));

        title.setTypeface(FontLoader.getTypeface(FontWeight.BOLD));
        button.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        // Kinds 0 and 1 both report this row's ContentItem, so tapping the button or the rest of
        // the row has the same effect.
        button.setOnClickListener(new RowClickListener(this, 0));
        view.setOnClickListener(new RowClickListener(this, 1));
    }

    @Override
    public final void bindItem(int position, int type) {
        super.bindItem(position, type);

        ContentItem contentItem = (ContentItem) adapter.items.get(position);

        ConstraintSetBuilder cs = new ConstraintSetBuilder();

        // Copies the container's current constraints so applying them back changes only the
        // title's bias.
        cs.copyFrom(imageContainer);

        // The row style decides the horizontal bias of the title
        if (type == ContentBlockStyle.ROW_1_13.viewType()) {
            // A bias of 0.5 centres the title between its constraints.
            cs.getConstraint(R.id.title).layout.horizontalBias = 0.5F;
        } else if (type == ContentBlockStyle.ROW_1_15.viewType()) {
            // 0.7 shifts the title toward the end side; other types keep whatever bias the copied
            // constraints hold.
            cs.getConstraint(R.id.title).layout.horizontalBias = 0.7F;
        }
        cs.applyTo(imageContainer);

        final String title1 = contentItem.getText1();
        title.setText(title1);

        // The button hides when the second text is null, empty or whitespace only; for example, "
        // " trims to empty and gives GONE. setText still runs, and null shows an empty label.
        boolean hideBtn = contentItem.getText2() == null || contentItem.getText2().trim().isEmpty();
        String title2 = contentItem.getText2();
        button.setVisibility(hideBtn ? View.GONE : View.VISIBLE);
        button.setText(title2);
    }

}
