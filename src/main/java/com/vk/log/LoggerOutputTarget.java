/*
 * Log output targets as distinct power-of-two int constants, so several fit in one bit mask.
 */
package com.vk.log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LoggerOutputTarget {
    int NONE = 0x0001; // 1
    int CONSOLE = 0x0002; // 2
    int FILE = 0x0004;
    int LOGCAT = 0x0008;
    int CHUNK = 0x0010;
}
