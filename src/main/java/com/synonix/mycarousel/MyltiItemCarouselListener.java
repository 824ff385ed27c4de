package com.synonix.mycarousel;

public interface MyltiItemCarouselListener {

    /** Called when the carousel comes to rest, with its first visible position. */
    void multiItemCarouselScrolled(int position);
}
