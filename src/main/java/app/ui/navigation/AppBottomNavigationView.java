/*
 * Sets up a bottom navigation bar of at most five items from themed attributes, and keeps its
 * measured height at the themed minimum. The constructor reads the style once and passes the
 * horizontal-translation flag to the BottomMenuView that createNavigationBarMenuView supplies. It
 * then installs a window-insets listener that pads the bar. onMeasure later relies on the minimum
 * height set in the constructor.
 */
package app.ui.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.TintTypedArray;

import app.attr.StyleableIds;
import app.codec.CategoryTreeViewHolder;
import app.codec.ThemedAttributes;

import app.navigation.NavigationBar;

import nl.galnolix.galnolix.R;

/**
 * Bottom navigation bar that shows at most five items.
 */
public abstract class AppBottomNavigationView extends NavigationBar
{
    public AppBottomNavigationView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TintTypedArray styledAttrs = ThemedAttributes.obtain(getContext(), attrs, StyleableIds.bottomNavigationAttrs, R.attr.bottomNavigationStyle, R.style.Widget_Design_BottomNavigationView);
        // Indexes are positions in StyleableIds.bottomNavigationAttrs; if index 2 is unset,
        // horizontal translation defaults to on.
        setItemHorizontalTranslationEnabled(styledAttrs.getBoolean(2, true));

        // The minimum height is only overridden when the attribute is present; otherwise the view
        // keeps its existing minimum.
        if (styledAttrs.hasValue(0))
            setMinimumHeight(styledAttrs.getDimensionPixelSize(0, 0));

        // The value at index 1 is read but not applied.
        styledAttrs.getBoolean(1, true);

        styledAttrs.recycle();
        // Kind 0 matches no branch in NavigationCallbacks, and its applyWindowInsets ignores kind,
        // so this adds the system insets to the bar's padding.
        CategoryTreeViewHolder.setInsetsListener(this, new NavigationCallbacks(this, 0));
    }

    @Override
    protected com.google.android.material.navigation.NavigationBarMenuView createNavigationBarMenuView(Context context) {
        return new BottomMenuView(context);
    }

    @Override
    public int getMaxItemCount() {
        return 5;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Ensure we are using the correctly measured size when a minimum height has been defined
        int suggestedMinimumHeight = getSuggestedMinimumHeight();
        // Only non-exact height specs are rewritten. For example, AT_MOST 200 with top and bottom
        // padding of 8 and a minimum of 56 becomes EXACTLY min(200, 72) = 72.
        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY && suggestedMinimumHeight > 0)
        {
            int desiredHeight = getPaddingTop() + suggestedMinimumHeight + getPaddingBottom();
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.min(View.MeasureSpec.getSize(heightMeasureSpec), desiredHeight), View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } // end onMeasure

    public void setItemHorizontalTranslationEnabled(boolean itemHorizontalTranslationEnabled)
    {
        BottomMenuView menuView = (BottomMenuView) getMenuView();
        // Nothing happens when the flag is unchanged; otherwise the presenter is asked to update
        // the menu view with the new setting.
        if (menuView.itemHorizontalTranslationEnabled != itemHorizontalTranslationEnabled)
        {
            menuView.setItemHorizontalTranslationEnabled(itemHorizontalTranslationEnabled);
            getPresenter().updateMenuView(false);
        }
    }

    @Deprecated
    public void setOnNavigationItemReselectedListener(BottomNavigationReselectedListener listener) {
        setOnItemReselectedListener(listener);
    }

    @Deprecated
    public void setOnNavigationItemSelectedListener(BottomNavigationSelectedListener listener) {
        setOnItemSelectedListener(listener);
    }

} // end class AppBottomNavigationView
