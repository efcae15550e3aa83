package com.veltetor.websitenav;

class PlusHeightAnimListener implements com.c.a.b {

    final NavOfWeatherBase weatherBase;
    final float offset;

    public void a(com.c.a.a animator) {
    }

    public void b(com.c.a.a animator) {
    }

    /**
     * Only callback c acts. With offset 100 and plus height 40, the content moves by -60.
     */
    public void c(com.c.a.a animator) {
        weatherBase.moveContent(-(offset - weatherBase.getPlusheight()));
    }

    public void d(com.c.a.a animator) {
    }

    PlusHeightAnimListener(NavOfWeatherBase weatherBase, float f){
        this.weatherBase = weatherBase;
        offset = f;
    }
}
