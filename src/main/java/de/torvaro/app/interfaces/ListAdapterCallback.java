/*
 * Callback through which a list adapter reports a click on its loading-error entry.
 */
package de.torvaro.app.interfaces;

public interface ListAdapterCallback {
    void onLoadingErrorClicked();
}
