package ru.pelraro.logic.content.impl;

import ru.pelraro.util.analytics.SessionTrackerImpl;

/**
 * Puts the number of mails an operation touched into the count buckets the analytics use
 * (7 gives "7", 37 gives "30-40", 1000 and above "1000+").
 */
public class MailsOperationCountEvaluator extends SessionTrackerImpl.BucketEvaluator {
}
