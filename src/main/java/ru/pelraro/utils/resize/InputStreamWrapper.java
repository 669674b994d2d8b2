package ru.pelraro.utils.resize;

import java.io.Serializable;

/**
 * Names where an image to resize is read from, so that it can be handed to another screen in an
 * intent.
 */
public abstract class InputStreamWrapper implements Serializable {
    private static final long serialVersionUID = 1L;
}
