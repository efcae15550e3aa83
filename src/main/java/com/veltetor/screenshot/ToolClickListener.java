package com.veltetor.screenshot;

import android.view.View;

class ToolClickListener implements android.view.View.OnClickListener {
    final FingerPaint paint;

    ToolClickListener(FingerPaint fingerpaint)
    {
        paint = fingerpaint;
    }

    public void onClick(View view)
    {
        // The clicked view is passed so the brush size popup can be placed against it.
        paint.showSizePopup(view);
    }
}
