/*
 * Handles a tap in the engine list. The tapped row's tag, which SearchEngineAdapter sets to that
 * row's engine, gives the engine; the activity switches to it, and then its engine popup is hidden
 * if it exists.
 */
package com.veltetor.search;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选中引擎列表中的一项：切换搜索引擎并关闭引擎列表
 */
class EngineItemClickListener implements AdapterView.OnItemClickListener {

	final AbsBrowserSearchActivity activity;

	EngineItemClickListener(AbsBrowserSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SearchEngine2 engine = (SearchEngine2) view.getTag();
		activity.changeSearchEngine(engine);
		if (activity.enginePopupWindow != null) {
			activity.enginePopupWindow.hide();
		}
	}
}
