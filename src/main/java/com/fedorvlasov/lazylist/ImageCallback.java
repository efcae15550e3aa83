package com.fedorvlasov.lazylist;

import android.graphics.Bitmap;

public interface ImageCallback {

    public void onBitmapLoaded(Bitmap bitmap, boolean fade);
}
