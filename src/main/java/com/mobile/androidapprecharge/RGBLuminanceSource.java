package com.mobile.androidapprecharge;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * Least that compiles: a bitmap's luminance for the QR decoder; its own issue fills it.
 */
public class RGBLuminanceSource extends LuminanceSource {

    public RGBLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return new byte[getWidth()];
    }

    @Override
    public byte[] getMatrix() {
        return new byte[getWidth() * getHeight()];
    }
}
