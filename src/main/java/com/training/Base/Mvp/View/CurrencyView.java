/*
 * Callbacks a screen implements to receive typed request results or a failure.
 */
package com.training.Base.Mvp.View;

import com.training.Base.BaseView;

public interface CurrencyView extends BaseView {
	void requestCurrencyView(int type, String result);

	void requestCurrencyViewFailed();
}
