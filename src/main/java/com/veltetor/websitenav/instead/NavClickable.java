/*
 * Click contract NavMostVisitView implements to receive its title clicks.
 */
package com.veltetor.websitenav.instead;

import android.view.View;

public interface NavClickable {
	
	public abstract void onClick(View view);
}
