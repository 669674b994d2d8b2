package ru.pelraro.ui.attachmentsgallery;

import ru.pelraro.utils.immerse.ImmerseEffect;

/**
 * A page that names the immersive effect its screen applies while it is shown.
 */
public interface ImmerseEffectProducer {

    ImmerseEffect produceImmerseEffect();
}
