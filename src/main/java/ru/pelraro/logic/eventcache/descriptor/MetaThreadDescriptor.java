/*
 * Copies a meta thread into a new MetaThread built from it; hashing and equality stay the
 * defaults.
 */
package ru.pelraro.logic.eventcache.descriptor;

import ru.pelraro.data.entities.MetaThread;

public class MetaThreadDescriptor extends BaseFieldDescriptor<MetaThread> {

    @Override
    public MetaThread copy(MetaThread field) {
        return new MetaThread(field);
    }
}
