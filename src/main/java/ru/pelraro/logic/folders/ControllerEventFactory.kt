/*
 * Marker interface without members, implemented by the mail controller event factory.
 */
package ru.pelraro.logic.folders

interface ControllerEventFactory
