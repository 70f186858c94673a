package de.torvaro.app.tool;

public abstract class TorvaroRetrofitCallback<T> {
    abstract public void onSuccess(T result);

    abstract public void onError(int responseCode);

    abstract public void onFinish();
}
