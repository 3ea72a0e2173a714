package nl.galnolix.galnolix.barcodedetection;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import nl.galnolix.galnolix.R;

/**
 * The barcode scanner of the search page. Live camera detection needs ML Kit barcode scanning,
 * which no registry serves, so this screen stands in for it: the code on the product is typed in,
 * and it goes back to MainActivity as "detectedBarcode" (request code 4), which opens the product
 * by its EAN.
 */
public class LiveBarcodeScanningActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_barcode);
        EditText barcodeField = findViewById(R.id.barcode);
        Button searchButton = findViewById(R.id.search);
        searchButton.setOnClickListener(v -> returnBarcode(barcodeField.getText().toString().trim()));
        barcodeField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                returnBarcode(barcodeField.getText().toString().trim());
                return true;
            }
            return false;
        });
    }

    private void returnBarcode(String barcode) {
        if (barcode.isEmpty()) {
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("detectedBarcode", barcode));
        finish();
    }
}
