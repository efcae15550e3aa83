/*
 * Animates a SlideLayout panel open or closed by rewriting the layout's horizontal or vertical
 * offset on each frame instead of using the Transformation. The constructor captures the current
 * offset as the start, a signed distance to the open or closed end, and the interpolator of the
 * config matching slidingSide: 1 uses leftConfig, 2 rightConfig, 4 topConfig, 8 bottomConfig. It
 * must therefore be built right when the slide should begin from the current offset. Each frame
 * clamps the new offset to its end, applies it through the layout and cancels once the end is
 * reached.
 */
package com.veltetor.common.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class SlideAnimation extends Animation {
    final SlideLayout slideLayout;
    private int distance;
    
    private boolean opening;
    private int startOffset;

    public SlideAnimation(SlideLayout slideLayout, boolean opening) {
    	this.slideLayout = slideLayout;
        this.opening = opening;
        switch (slideLayout.slidingSide) {
        case 8:
        	// Bottom opens toward -panelSize: verticalOffset -20 and panelSize 200 give distance
        	// 180; closing travels -verticalOffset, 20, back to 0.
        	this.distance = opening?slideLayout.bottomConfig.panelSize+slideLayout.verticalOffset:-slideLayout.verticalOffset;
        	this.startOffset = slideLayout.verticalOffset;
        	setInterpolator(slideLayout.bottomConfig.getInterpolator());
        	break;
        case 4:
        	// Top opens toward +panelSize: offset 50 and panelSize 200 give distance 150; closing
        	// travels the offset itself back to 0.
        	this.distance = opening?slideLayout.topConfig.panelSize-slideLayout.verticalOffset:slideLayout.verticalOffset;
        	this.startOffset = slideLayout.verticalOffset;
        	setInterpolator(slideLayout.topConfig.getInterpolator());
        	break;
        case 2:
        	this.distance = opening?slideLayout.rightConfig.panelSize + slideLayout.horizontalOffset:-slideLayout.horizontalOffset;
        	this.startOffset = slideLayout.horizontalOffset;
        	setInterpolator(slideLayout.rightConfig.getInterpolator());
        	break;
        case 1:
        	this.distance = opening?slideLayout.leftConfig.panelSize-slideLayout.horizontalOffset:slideLayout.horizontalOffset;
        	this.startOffset = slideLayout.horizontalOffset;
        	setInterpolator(slideLayout.leftConfig.getInterpolator());
        	break;
        }
    }

    protected void applyTransformation(float pxy, Transformation transformation) {
        float f = getInterpolator().getInterpolation(pxy);
        switch(slideLayout.slidingSide) {
        case 1:
        	if (this.opening) {
        		// A positive distance approaches panelSize from below, so min stops there; a
        		// negative one means the offset was already past panelSize, and max stops it
        		// coming back. Start 50, distance 150, f 0.33 gives 99.5, cast to 99.
        		if (distance > 0) {
        			slideLayout.horizontalOffset = Math.min(slideLayout.leftConfig.panelSize, (int)(startOffset + f * distance));
        		} else {
        			slideLayout.horizontalOffset = Math.max(slideLayout.leftConfig.panelSize, (int)(startOffset + f * distance));
        		}
        	} else {
        		// Closing subtracts: start 120, distance 120, f 0.25 gives 90; max keeps the
        		// offset from crossing 0.
        		slideLayout.horizontalOffset = Math.max(0, (int)(startOffset - f * distance));
        	}
        	// The Transformation is left unchanged; the new offset reaches the layout only through
        	// this call.
        	SlideLayout.applyHorizontalOffset(slideLayout, slideLayout.horizontalOffset);
            // Ending on an exact match with the clamped end value stops the slide as soon as the
            // edge is hit, without waiting out the duration.
            if (this.opening) {
                if (slideLayout.horizontalOffset == slideLayout.leftConfig.panelSize) {
                    cancel();
                }
            } else if (slideLayout.horizontalOffset == 0) {
                cancel();
            }
        	break;
        case 2:
        	if (this.opening) {
        		if (distance > 0) {
        			// The right side works in negatives: start -20, distance 180, f 0.5 gives
        			// -110, and max floors it at -panelSize.
        			slideLayout.horizontalOffset = Math.max(-slideLayout.rightConfig.panelSize, (int)(startOffset - f * distance));
        		} else {
        			slideLayout.horizontalOffset = Math.min(-slideLayout.rightConfig.panelSize, (int)(startOffset - f * distance));
        		}
        	} else {
        		// Closing climbs back toward 0, and min keeps the offset from turning positive.
        		slideLayout.horizontalOffset = Math.min(0, (int)(startOffset + f * distance));
        	}
        	SlideLayout.applyHorizontalOffset(slideLayout, slideLayout.horizontalOffset);
        	if (this.opening) {
                if (slideLayout.horizontalOffset == -slideLayout.rightConfig.panelSize) {
                    cancel();
                }
            } else if (slideLayout.horizontalOffset == 0) {
                cancel();
            }
        	break;
        case 4:
        	if (this.opening) {
        		if (distance > 0) {
        			slideLayout.verticalOffset = Math.min(slideLayout.topConfig.panelSize, (int)(startOffset + f * distance));
        		} else {
        			slideLayout.verticalOffset = Math.max(slideLayout.topConfig.panelSize, (int)(startOffset + f * distance));
        		}
        	} else {
        		slideLayout.verticalOffset = Math.max(0, (int)(startOffset - f * distance));
        	}
        	SlideLayout.applyVerticalOffset(slideLayout, slideLayout.verticalOffset);
            if (this.opening) {
                if (slideLayout.verticalOffset == slideLayout.topConfig.panelSize) {
                    cancel();
                }
            } else if (slideLayout.verticalOffset == 0) {
                cancel();
            }
        	break;
        case 8:
        	if (this.opening) {
        		if (distance > 0) {
        			slideLayout.verticalOffset = Math.max(-slideLayout.bottomConfig.panelSize, (int)(startOffset - f * distance));
        		} else {
        			slideLayout.verticalOffset = Math.min(-slideLayout.bottomConfig.panelSize, (int)(startOffset - f * distance));
        		}
        	} else {
        		slideLayout.verticalOffset = Math.min(0, (int)(startOffset + f * distance));
        	}
        	SlideLayout.applyVerticalOffset(slideLayout, slideLayout.verticalOffset);
        	if (this.opening) {
                if (slideLayout.verticalOffset == -slideLayout.bottomConfig.panelSize) {
                    cancel();
                }
            } else if (slideLayout.verticalOffset == 0) {
                cancel();
            }
        	break;
        }
    }
}
