/*
 * Lets the user pick an overview's sort order. On a fresh start it checks the configured option
 * matching the incoming SortingType and hands the list to a SortByFragment. The public sortingType
 * field is saved across recreation and sent back with RESULT_OK on back press.
 */
package nl.galnolix.galnolix.app.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.callback.SortByHost;
import api.SortingType;
import app.ui.SortByFragment;
import config.AppConfig;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.SortOption;

/**
 * The sort order picker of an overview. It shows the shop's sort options with the current one
 * checked; the chosen order goes back to the overview (request code 2) when the screen closes.
 */
public class SortByActivity extends AppCompatActivity implements SortByHost {
    public SortingType sortingType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_by);
        // Saved state wins over the intent, so after a rotation the picker keeps its current value
        // instead of the one it was opened with.
        sortingType = savedInstanceState != null
                ? (SortingType) savedInstanceState.getSerializable("selectedSortingType")
                : (SortingType) getIntent().getSerializableExtra("selectedSortingType");
        // After recreation the fragment manager restores the existing fragment, and adding another
        // here would stack a second copy.
        if (savedInstanceState == null) {
            ArrayList<SortOption> options = new ArrayList<>();
            for (SortOption option : AppConfig.getStartupConfig().getGeneral().getSortingOptions()) {
                // setChecked changes the objects AppConfig returns; with a null sortingType no
                // option ends up checked.
                option.setChecked(option.getSortingType() == sortingType);
                options.add(option);
            }
            Bundle args = new Bundle();
            args.putParcelableArrayList("availableSortingOptions", options);
            SortByFragment fragment = new SortByFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.sort_by_container, fragment).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selectedSortingType", sortingType);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setResult(RESULT_OK, new Intent().putExtra("selectedSortingType", sortingType));
        super.onBackPressed();
    }
}
