package com.veltetor.websitenav;

/**
 * When the slide-out ends, the row is handed to the activity for removal.
 */
class CardDeleteAnimListener extends com.c.a.c {

    final CardDeleteClickListener parent;

    CardDeleteAnimListener(CardDeleteClickListener paramCardDeleteClickListener) {
        this.parent = paramCardDeleteClickListener;
    }

    public void c(com.c.a.a paramAnimator) {
        parent.adapter.activity.animateRemove(this.parent.itemView, this.parent.position);
    }

}
