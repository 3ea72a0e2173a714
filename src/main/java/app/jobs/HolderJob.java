package app.jobs;

import android.view.ViewGroup;

import java.util.ArrayList;

import app.analytics.PageType;
import app.header.PageHeaderBuilder;
import app.navigation.StartupLinkListener;
import app.util.DataHolder;
import nl.galnolix.galnolix.app.model.gson.startup.HeaderStyle;

/**
 * Runs the job of a holder when it is created. Type 18 is a product page's header section: the
 * values the page set, under whichever names, go to a PageHeaderBuilder, which builds it.
 */
public final class HolderJob {

    public final DataHolder holder;

    public HolderJob(DataHolder holder) {
        this.holder = holder;
        if (holder.type != 18) {
            throw new UnsupportedOperationException("No job for holder type " + holder.type);
        }
        final PageHeaderBuilder builder = new PageHeaderBuilder(18);
        builder.container = (ViewGroup) first(ViewGroup.class, holder.container, holder.values);
        final HeaderStyle style = (HeaderStyle) first(HeaderStyle.class, holder.mapping, holder.header, holder.headers,
                holder.headerConfig, holder.styleMapping, holder.settings);
        if (style != null) {
            builder.mapping = style;
        }
        builder.owner = (PageType) first(PageType.class, holder.owner, holder.pageType);
        builder.clickListener = (StartupLinkListener) first(StartupLinkListener.class, holder.clickListener, holder.auth,
                holder.actionListener, holder.callback);
        builder.style = (ArrayList) first(ArrayList.class, holder.style, holder.store, holder.headerStyle, holder.templateId);
        builder.build();
    }

    /** The first value that is of type, or null. */
    private static Object first(Class<?> type, Object... values) {
        for (Object value : values) {
            if (type.isInstance(value)) {
                return value;
            }
        }
        return null;
    }
}
