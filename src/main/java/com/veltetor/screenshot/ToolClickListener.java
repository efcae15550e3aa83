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
        // Passes the clicked view to FingerPaint so it can choose the tool.
        FingerPaint.access$3300(paint, view);
    }
}
