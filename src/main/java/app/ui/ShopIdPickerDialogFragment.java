/*
 * A dialog for entering a shop id to preview the app. It prefills the field from the stored
 * "demo_shop_id" preference and shows an invalid-id error when the arguments or saved state flag a
 * failed validation. The editor action and the activate button hand off to listener classes that
 * receive this fragment. saveShopId stores the id, wipes cached preferences and the local database
 * if the id changed, updates ApiConfig, asks the SplashFragment behind shopIdListener to reload,
 * then dismisses. When shopIdListener is null, saveShopId does nothing.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.adapter.ClickHandler;
import app.analytics.Preferences;
import app.api.ApiConfig;
import app.navigation.ActionDispatcher;
import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;
import resources.ResourceUtils;

public class ShopIdPickerDialogFragment extends DialogFragment {

	public static final int NO_VALUE = 0;

	// UI
	public TextView titleView;
	public TextView shopIdTitleView;
	public EditText shopIdField;
	public Button activateButton;
	public TextView descriptionView;

	// Fields
	public boolean validationDismissed = false;
	/**
	 * Read from the arguments on first creation and from saved state after recreation, and written
	 * back in onSaveInstanceState so the error survives rotation.
	 */
	public boolean shopIdValidationFailed;
	/**
	 * Must be set before saveShopId is called, and its target must be a SplashFragment, because
	 * saveShopId casts it.
	 */
	public ActionDispatcher shopIdListener;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the flag comes from saved state. On first creation the arguments are
		// required, and if they are missing this throws IllegalArgumentException.
		if (savedInstanceState != null) {
			shopIdValidationFailed = savedInstanceState.getBoolean("isShopIdValidationFailed");
			validationDismissed = false;
		} else {
			Bundle arguments = this.getArguments();
			if (arguments == null) {
				throw new IllegalArgumentException("getArguments() == null");
			}
			shopIdValidationFailed = arguments.getBoolean("isShopIdValidationFailed");
		}

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dialog_splash_shop_id_picker, container, false);

		titleView = view.findViewById(R.id.title);
		shopIdTitleView = view.findViewById(R.id.shop_id_title);
		shopIdField = view.findViewById(R.id.shop_id);
		activateButton = view.findViewById(R.id.activate);
		descriptionView = view.findViewById(R.id.description);

		Context context = inflater.getContext();
		activateButton.setText(ResourceUtils.getText(context, R.string.activate));
		descriptionView.setText(ResourceUtils.getText(context, R.string.shop_id_description));
		titleView.setText(ResourceUtils.getText(context, R.string.app_preview));
		shopIdTitleView.setText(ResourceUtils.getText(context, R.string.enter_shop_id));
		shopIdField.setText(Preferences.getString("demo_shop_id", ""));

		// A failed validation marks the field with an error and focuses it so the user can correct
		// the id at once.
		if (shopIdValidationFailed) {
			shopIdField.setError(ResourceUtils.getText(context, R.string.shop_id_invalid));
			shopIdField.requestFocus();
		}

		titleView.setTypeface(FontLoader.getTypeface(FontWeight.BOLD));
		shopIdTitleView.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
		shopIdField.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
		activateButton.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
		descriptionView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

		shopIdField.setOnEditorActionListener(new EditorActionListener(this, context, 4));

		activateButton.setOnClickListener(new ClickHandler(23, this, context));

		return view;
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isShopIdValidationFailed", shopIdValidationFailed);
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// The dialog's window background is made transparent so only the inflated layout is drawn,
		// without the default dialog background.
		Dialog dialog = new ExitConfirmDialog(this, getActivity(), getTheme(), 2);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	/**
	 * Passes straight through to saveShopId with the same arguments.
	 */
	public final void selectShop(Context context, String shopId) {
		saveShopId(context, shopId);
	}

	public final void saveShopId(Context context, String shopId) {
		if (null != this.shopIdListener) {
			// The comparison ignores case, so entering "ABC" while "abc" is stored keeps all
			// cached data and the database.
			if (!Preferences.getString("demo_shop_id", "").equalsIgnoreCase(shopId)) {
				// Clear all user data when changing shopId
				synchronized (Preferences.class) {
					Preferences.clearCache();
					Preferences.getSharedPreferences().edit().clear().apply();
				}
				context.deleteDatabase("enterprise_db");
			}
			// The new id is written after the clear, so the wipe above cannot erase it.
			Preferences.putString("demo_shop_id", shopId);
			ApiConfig.setShopId(shopId);
			((SplashFragment) this.shopIdListener.target).loadStartupData(((SplashFragment) this.shopIdListener.target).forceReloadApp);
			dismiss();
		}
	}
}
