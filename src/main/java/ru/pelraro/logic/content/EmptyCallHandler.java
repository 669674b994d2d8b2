package ru.pelraro.logic.content;

/**
 * The call handler of an access event whose action reports no result to its owner.
 */
public class EmptyCallHandler {
}
