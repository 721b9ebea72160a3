package com.training.Base;

import com.lzy.okgo.OkGo;

/**
 * Base model; requests are tagged with the model instance.
 */
public class BaseModle {

    // Cancels every request tagged with this model
    public void cancel() {
        // Only requests tagged with this model are cancelled. Other tags keep running.
        OkGo.getInstance().cancelTag(this);
    }
}
