package com.veltetor.screenshot;

import android.view.View;

class ClearClickListener implements android.view.View.OnClickListener {
    final FingerPaint paint;

    ClearClickListener(FingerPaint fingerpaint)
    {
        paint = fingerpaint;
    }

    public void onClick(View view)
    {
        // Takes back the last stroke drawn on the paint view.
        paint.paintView.undo();
    }
}
