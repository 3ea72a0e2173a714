package app.ui;

import java.util.ArrayList;

import androidx.fragment.app.Fragment;

import app.payment.ui.ProductListState;

/**
 * The list part of the recently purchased tab (ConfirmationFragment): the products shown
 * (results, null = the loading row at the end), their adapter, whether loading has finished, the
 * empty state, and search(customerId, customerIdentifier), which reads the customer's orders
 * again (the retry of ActionClickListener).
 */
public abstract class SearchResultsFragment extends Fragment {
    public static final int defaultIndex = 0;

    public final ArrayList results = new ArrayList();
    public ProductListState adapter;
    public ProductListState resultsAdapter;
    public boolean loadFinished;

    public abstract void updateEmptyState(boolean empty);

    public abstract void search(String customerId, String customerIdentifier);
}
