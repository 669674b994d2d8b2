package ru.pelraro.logic.pushfilters;

/**
 * The push filter of one item of an account (a folder, a social network, a service): the item's
 * own id beside the filter's.
 */
public interface PushFilterItem extends PushFilter {

    String getAccount();

    Long getItemId();
}
