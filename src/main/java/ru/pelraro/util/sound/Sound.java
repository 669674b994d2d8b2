package ru.pelraro.util.sound;

/**
 * A short sound the app plays as feedback: one of the system's sound effects
 * (AudioManager.FX_*), at a volume from 0 to 1.
 */
public final class Sound {

    private final String mName;
    private final int mEffect;
    private final float mVolume;

    public Sound(String name, int effect, float volume) {
        mName = name;
        mEffect = effect;
        mVolume = volume;
    }

    public String getName() {
        return mName;
    }

    public int getEffect() {
        return mEffect;
    }

    public float getVolume() {
        return mVolume;
    }

    @Override
    public String toString() {
        return "Sound{" + mName + "}";
    }
}
