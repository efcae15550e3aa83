package com.facebook.rebound.ui;

import com.facebook.rebound.h;
import com.facebook.rebound.m;

class c implements m {

    final SpringConfiguratorView a;

    c(SpringConfiguratorView configurator) {
        this.a = configurator;
    }

    @Override
    public void a(h spring) {}

    @Override
    public void b(h spring) {}

    @Override
    public void c(h spring) {}

    @Override
    public void d(h spring) {
        // interpolate the translation between f and e by the spring value
        float mappedValue = (float) spring.b();
        mappedValue *= a.e - a.f;
        mappedValue += a.f;
        a.setTranslationY(mappedValue);
    }
}
