/*
 * Turns the scheduled-send section of the parsed configuration into a Schedule value. map reads
 * the enabled flag, the default tab and the delay and hands them to ScheduledSendConfig. That
 * class is an immutable holder whose equals and hashCode compare two schedules by content.
 */
package ru.pelraro.config.dto;

import ru.pelraro.config.Configuration.Schedule;
import ru.pelraro.mailapp.DTOConfiguration.Config;

public class DTOScheduledSendMapper implements DTOMapper<Config.ScheduleSendConfig, Schedule> {

    @Override
    public Schedule map(Config.ScheduleSendConfig scheduleSendConfig) {
        // The delay is read through intValue() and then widened to the long parameter, so the
        // stored value always lies within the int range.
        return new ScheduledSendConfig(scheduleSendConfig.isEnabled(), scheduleSendConfig.getDefaultTab(),
                scheduleSendConfig.getDelay().intValue());
    }

    public static class ScheduledSendConfig implements Schedule {

        private final boolean mIsEnabled;
        private final String mDefaultTab;
        private final long mDelay;

        public ScheduledSendConfig(boolean isEnabled, String defaultTab, long delay) {
            mIsEnabled = isEnabled;
            mDefaultTab = defaultTab;
            mDelay = delay;
        }

        /**
         * Проверяет включен ли модуль отложенной отправки.
         *
         * @return значение параметра
         */
        @Override
        public boolean isEnabled() {
            return mIsEnabled;
        }

        /**
         * Возвращает вкладку диалога отложенной отправки по умолчанию.
         *
         * @return значение параметра
         */
        @Override
        public String getDefaultTab() {
            return mDefaultTab;
        }

        /**
         * Возвращает задержку по умолчанию.
         *
         * @return значение задержки
         */
        @Override
        public long getDelay() {
            return mDelay;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ScheduledSendConfig that = (ScheduledSendConfig) o;

            if (mIsEnabled != that.mIsEnabled) return false;
            if (mDelay != that.mDelay) return false;
            // The default tab is compared by calling equals on this instance's field, so equals
            // and hashCode both expect a non-null tab.
            return mDefaultTab.equals(that.mDefaultTab);
        }

        @Override
        public String toString() {
            return "ScheduledSendConfig{" +
                    "mIsEnabled=" + mIsEnabled +
                    ", mDefaultTab='" + mDefaultTab + '\'' +
                    ", mDelay=" + mDelay +
                    '}';
        }

        @Override
        public int hashCode() {
            int result = (mIsEnabled ? 1 : 0);
            result = 31 * result + mDefaultTab.hashCode();
            // Folds the 64-bit delay into 32 bits by XOR-ing its high and low halves, the same
            // scheme as Long.hashCode; a delay of 5 contributes 5 because its high half is zero.
            result = 31 * result + (int) (mDelay ^ (mDelay >>> 32));
            return result;
        }
    }
}
