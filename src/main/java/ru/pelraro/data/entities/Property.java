/*
 * Three states a property can take: set, unset or undefined.
 */
package ru.pelraro.data.entities;

public enum Property {
    SET, UNSET, UNDEFINED
}
