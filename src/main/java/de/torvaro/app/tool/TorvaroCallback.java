/*
 * Abstract callback that hands a view either a typed response or an integer error code.
 */
package de.torvaro.app.tool;

public abstract class TorvaroCallback<View, T> {

    public abstract void onSuccess(View view, T response);

    public abstract void onError(View view, int error);

}
