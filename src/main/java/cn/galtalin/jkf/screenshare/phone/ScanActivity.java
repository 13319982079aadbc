/*
 * Hosts a barcode scan screen: onCreate inflates the layout, finds the DecoratedBarcodeView,
 * creates a CaptureManager configured from the launching intent and any saved state, then starts
 * decoding. Each lifecycle callback calls super and then forwards to the manager, which needs
 * these calls to drive the camera.
 */
package cn.galtalin.jkf.screenshare.phone;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class ScanActivity extends AppCompatActivity {
    public CaptureManager capture;
    public DecoratedBarcodeView barcodeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan);

        // The id R.id.ui must name a DecoratedBarcodeView in activity_scan, since the result is
        // assigned to that type.
        barcodeView = findViewById(R.id.ui);

        capture = new CaptureManager(this, barcodeView);

        // Runs before decode so the intent's options and restored state are in place when decoding
        // starts.
        capture.initializeFromIntent(getIntent(), savedInstanceState);

        // decode a single barcode: decoding stops after the first result.
        capture.decode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        capture.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        capture.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        capture.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Stores the orientation lock as "SAVED_ORIENTATION_LOCK".
        capture.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view sees each key first; when it returns true, the activity's default key
        // handling is skipped.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super is not called.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
