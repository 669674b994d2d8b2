/*
 * Turns the configuration's list of sound keys into a set holding only the keys the app knows.
 */
package ru.pelraro.config.dto;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.config.Configuration;

/**
 * The sounds that the configuration names by key; unknown keys are left out.
 */
public class DTOSoundsMapper implements DTOMapper<List<String>, Set<Configuration.SoundKey>> {

    @Override
    public Set<Configuration.SoundKey> map(List<String> from) {
        // An EnumSet drops repeated keys and iterates in the enum's declared order, not the input
        // order.
        Set<Configuration.SoundKey> keys = EnumSet.noneOf(Configuration.SoundKey.class);
        for (String key : from) {
            Configuration.SoundKey soundKey = Configuration.SoundKey.findByKey(key);
            // Keys that findByKey does not know are skipped instead of failing the whole mapping.
            if (soundKey != null) {
                keys.add(soundKey);
            }
        }
        return keys;
    }
}
