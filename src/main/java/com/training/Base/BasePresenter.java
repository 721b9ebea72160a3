package com.training.Base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Holds the attached view and a model built from the subclass's second type argument.
 */
public abstract class BasePresenter<V extends BaseView, M extends BaseModle> {
    private V v;
    private M m;

    @SuppressWarnings("unchecked")
    public BasePresenter() {
        // e.g. CurrencyPresenter extends BasePresenter<CurrencyView, CurrencyModel>
        Type type = getClass().getGenericSuperclass();
        // Only a direct parameterized superclass is read. A subclass of a concrete presenter finds
        // none, and m stays null.
        if (type instanceof ParameterizedType) {
            // Index 1 is M. It must be a concrete class with a public no-argument constructor, or
            // construction fails with a RuntimeException.
            Type modelType = ((ParameterizedType) type).getActualTypeArguments()[1];
            try {
                m = ((Class<M>) modelType).newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void attachView(V v) {
        this.v = v;
    }

    // Drops the view and cancels the model's requests
    public void detachView() {
        // getV() returns null from here on, so late callbacks must check it.
        v = null;
        if (m != null) {
            m.cancel();
        }
    }

    public V getV() {
        return v;
    }

    public M getmodle() {
        return m;
    }
}
