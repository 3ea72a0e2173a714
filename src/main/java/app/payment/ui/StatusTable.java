package app.payment.ui;

/**
 * A list that tells the status of each of its rows; status 1 marks a row after which no divider
 * is drawn (the drawer menu's back and close rows).
 */
public interface StatusTable {

    int statusOf(int position);
}
