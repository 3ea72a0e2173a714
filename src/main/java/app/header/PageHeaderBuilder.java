package app.header;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.analytics.PageType;
import app.navigation.StartupLinkListener;
import app.home.blocks.ContentAdapter;
import nl.galnolix.galnolix.app.model.gson.startup.HeaderStyle;

/**
 * Builds a page's header: the content blocks that the shop configures for it (as on the home
 * page), shown at the top of the page in the given container. Nothing is shown without a header
 * style or without blocks. The screens set the values under one of two sets of names.
 */
public final class PageHeaderBuilder {

    public final int type;

    /** Where the header goes. */
    public ViewGroup container, values;

    /** The shop's header style for the page; null shows no header. */
    public HeaderStyle header, headers, mapping;

    public PageType pageType, owner;

    /** Told when a block of the header is tapped. */
    public StartupLinkListener clickListener, auth;

    /** The header's content blocks. */
    public ArrayList style, store;

    public PageHeaderBuilder(int type) {
        this.type = type;
        this.header = HeaderStyle.HEADER_1;
    }

    public void build() {
        ViewGroup target = container != null ? container : values;
        HeaderStyle headerStyle = mapping != null ? mapping : headers != null ? headers : header;
        ArrayList blocks = style != null ? style : store;
        StartupLinkListener listener = clickListener != null ? clickListener : auth;
        if (target == null || headerStyle == null || blocks == null || blocks.isEmpty()) {
            return;
        }
        RecyclerView list = new RecyclerView(target.getContext());
        list.setLayoutManager(new LinearLayoutManager(target.getContext()));
        list.setNestedScrollingEnabled(false);
        list.setAdapter(new ContentAdapter(new ArrayList(blocks), null, null, null,
                item -> {
                    if (listener != null) {
                        listener.onStartupLinkClicked(item);
                    }
                }));
        target.removeAllViews();
        target.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void startSession() {
        build();
    }
}
