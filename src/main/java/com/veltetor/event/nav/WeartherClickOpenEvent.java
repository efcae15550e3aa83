package com.veltetor.event.nav;

/**
 * Posted when the weather card is clicked, so the home page opens the weather panel.
 */
public class WeartherClickOpenEvent {
}
