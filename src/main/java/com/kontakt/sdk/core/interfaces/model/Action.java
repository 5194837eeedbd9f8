/*
 * Declares an action's kind through ActionType, which has exactly two values, CONTENT and BROWSER.
 */
package com.kontakt.sdk.core.interfaces.model;

/**
 * Something a device of type T makes the app do when it comes near, told apart by its type.
 */
public interface Action<T> {

    ActionType getActionType();

    enum ActionType {
        CONTENT,
        BROWSER
    }
}
