package com.facebook.rebound.ui;

import android.view.View;
import android.widget.AdapterView;

import com.facebook.rebound.k;

class f implements AdapterView.OnItemSelectedListener {

    final SpringConfiguratorView a;

    f(SpringConfiguratorView configurator) {
        this.a = configurator;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        a.n = (k) a.c.get(pos);
        SpringConfiguratorView.access$3500(a, a.n);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
