package cn.galtalin.jkf.screenshare.phone;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import scan.capture.core.PhotoPageSelectRunnable;
import scan.capture.core.AudioPlayStateRunnable;

public class ScanActivity extends AppCompatActivity {
    public PhotoPageSelectRunnable capture;
    public DecoratedBarcodeView barcodeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan);

        barcodeView = findViewById(R.id.ui);

        // capture holds the timer, handler and orientation lock used by the lifecycle methods
        // below.
        capture = new PhotoPageSelectRunnable(this, barcodeView);

        // Called with the bundle from onSaveInstanceState on recreation.
        capture.init(getIntent(), savedInstanceState);

        // decode a single barcode
        DecoratedBarcodeView decoratedView = capture.decoratedBarcodeView;
        AudioPlayStateRunnable callback = capture.playState;
        BarcodeView innerView = decoratedView.barcodeView;
        // An inner-class instance, bound to decoratedView.
        DecoratedBarcodeView.WrappedCallback wrappedCallback = decoratedView.new WrappedCallback(callback);
        // Set the mode and callback before starting the decoder thread so it runs with them.
        // SINGLE stops decoding after the first result.
        innerView.decodeMode = BarcodeView.DecodeMode.SINGLE;
        innerView.callback = wrappedCallback;
        innerView.startDecoderThread();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Set the flag first, then cancel the timer and drop every queued handler message (a null
        // token removes all).
        capture.destroyed = true;
        capture.timer.cancel();
        capture.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        capture.resume();
    }

    @Override
    public void onPause() {
        super.onPause();

        capture.pause();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putInt("SAVED_ORIENTATION_LOCK", capture.orientationLock);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view handles the key first. If it consumes the key, the default handling is
        // skipped.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the request code and grant results are forwarded. super is not called.
        capture.onPermissionsResult(requestCode, grantResults);
    }
}
