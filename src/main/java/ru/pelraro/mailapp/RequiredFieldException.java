package ru.pelraro.mailapp;

/**
 * Thrown when a configuration JSON lacks a field that the configuration cannot do without.
 */
public class RequiredFieldException extends Exception {

    public RequiredFieldException(String field) {
        super("Required field '" + field + "' is missing");
    }
}
