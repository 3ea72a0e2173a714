/*
 * Shows a password prompt dialog with the store logo, localized labels and store fonts. The dialog
 * is an ExitConfirmDialog with a transparent window background, built from this fragment, the
 * activity, the theme and code 1. onCreateView binds the logo, title, password field, submit
 * button and description, then fills them from store settings and string resources. Clicks on
 * submit go to an ActionClickListener built with this fragment and code 26.
 */
package app.ui;

import cache.CacheStrategy;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.request.RequestOptions;
import app.header.HeaderClickListener;
import fonts.FontWeight;
import fonts.Fonts;
import app.home.blocks.ActionClickListener;
import app.codec.StoreSettings;
import resources.ResourceUtils;

import com.bumptech.glide.Glide;

public class SplashPasswordDialogFragment extends DialogFragment {
    public TextView enterPasswordTitle;

    public ImageView logoImage;

    public EditText passwordField;

    public Button submitButton;

    public TextView descriptionText;
    public HeaderClickListener inputValidator;
    /**
     * Starts false, and onCreate sets it false again when restoring, so its value never carries
     * across recreation.
     */
    public boolean backPressedOnce = false;

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            this.backPressedOnce = false;
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle bundle) {
        final Dialog dialog = new ExitConfirmDialog(this, this.getActivity(), this.getTheme(), 1);
        // Color 0 is fully transparent, so only the inflated layout's own background shows around
        // the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle savedInstanceState) {
        final View inflate = layoutInflater.inflate(nl.galnolix.galnolix.R.layout.fragment_dialog_splash_password, viewGroup, false);
        this.logoImage = (ImageView) inflate.findViewById(nl.galnolix.galnolix.R.id.logo_image);
        this.enterPasswordTitle = (TextView) inflate.findViewById(nl.galnolix.galnolix.R.id.enter_password_title);
        this.passwordField = (EditText) inflate.findViewById(nl.galnolix.galnolix.R.id.password);
        this.submitButton = (Button) inflate.findViewById(nl.galnolix.galnolix.R.id.submit);
        this.descriptionText = (TextView) inflate.findViewById(nl.galnolix.galnolix.R.id.description);
        layoutInflater.getContext();
        final String logoUrl = StoreSettings.getLogoUrl();
        // The logo loads only for a non-null, non-blank URL. Otherwise the image view keeps its
        // layout content. Glide skips transformation and animation and caches with
        // CacheStrategy.ALL.
        if (logoUrl != null && !logoUrl.trim().isEmpty()) {
            Glide.with(this.logoImage.getContext()).load(logoUrl).apply(((RequestOptions)((RequestOptions)new RequestOptions().dontTransform()).dontAnimate()).diskCacheStrategy(CacheStrategy.ALL)).into(this.logoImage);
        }
        // The title, hint, button and description take their text from string resources. The title
        // is semi-bold and the rest regular.
        this.enterPasswordTitle.setText((CharSequence)ResourceUtils.getString(nl.galnolix.galnolix.R.string.enter_password));
        this.passwordField.setHint((CharSequence)ResourceUtils.getString(nl.galnolix.galnolix.R.string.password));
        this.submitButton.setText((CharSequence)ResourceUtils.getString(nl.galnolix.galnolix.R.string.submit));
        this.descriptionText.setText((CharSequence)ResourceUtils.getString(nl.galnolix.galnolix.R.string.app_access_guide));
        this.enterPasswordTitle.setTypeface(Fonts.getTypeface(FontWeight.SEMI_BOLD));
        this.passwordField.setTypeface(Fonts.getTypeface(FontWeight.REGULAR));
        this.submitButton.setTypeface(Fonts.getTypeface(FontWeight.REGULAR));
        this.descriptionText.setTypeface(Fonts.getTypeface(FontWeight.REGULAR));
        // Submit is the only view given a click listener here. Any handling of the entered
        // password happens in ActionClickListener under code 26.
        this.submitButton.setOnClickListener(new ActionClickListener(this, 26));
        return inflate;
    }

    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }
}
