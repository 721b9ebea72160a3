/*
 * Connects a CurrencyView to a CurrencyModel. Each request method passes the URL, and any
 * parameters, to the model together with a callback bound to a caller-chosen type number, and that
 * callback reports the body or a failure back to the view. The type number lets one view tell
 * apart the replies to several different requests. requestPost and requestGet with a map add m=api
 * first, while the variants ending in 2 send the map unchanged.
 */
package com.training.Base.Mvp.Presenter;

import android.util.Log;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.training.Base.BasePresenter;
import com.training.Base.Mvp.Model.CurrencyModel;
import com.training.Base.Mvp.View.CurrencyView;

import java.util.Map;

public class CurrencyPresenter extends BasePresenter<CurrencyView, CurrencyModel> {


	/**
	 * post 请求
	 *
	 * @param type
	 */
	public void requestPost(final int type, String url) {
		getmodle().requestPostHttpModel(url, stringCallback(type));
	}


	/**
	 * post 请求
	 *
	 * @param type
	 */
	public void requestPost(final int type, String url, Map<String, String> addPar) {
		// Writes into the caller's own map, so a map that is reused keeps m=api, and any existing
		// m entry is replaced.
		addPar.put("m","api");
		getmodle().requestPostHttpModel(url, addPar, stringCallback(type));
	}


	/**
	 * post 请求
	 *
	 * @param type
	 */
	public void requestPost2(final int type, String url, Map<String, String> addPar) {
		getmodle().requestPostHttpModel(url, addPar, stringCallback(type));
	}


	/**
	 * get 请求
	 *
	 * @param type
	 */
	public void requestGet(final int type, String url) {
		getmodle().requestGetHttpModel(url, stringCallback(type));
	}

	/**
	 * get 请求
	 *
	 * @param type
	 */
	public void requestGet(final int type, String url, Map<String, String> addPar) {
		addPar.put("m","api");
		getmodle().requestGetHttpModel(url, addPar, stringCallback(type));
	}

	/**
	 * get 请求
	 *
	 * @param type
	 */
	public void requestGet2(final int type, String url, Map<String, String> addPar) {
		getmodle().requestGetHttpModel(url, addPar, stringCallback(type));
	}


	/**
	 * okgo 网络回调
	 *
	 * @param type
	 * @return
	 */
	private StringCallback stringCallback(final int type) {
		// A new callback is made for each request and captures its type, so replies to different
		// requests reach the view with their own number.
		return new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				try {
					String result = response.body();
					// Any exception the view throws while handling the body, such as a parse
					// failure, is caught below and reported as requestCurrencyViewFailed.
					getV().requestCurrencyView(type, result);
					Log.e("URL", result);
				} catch (Exception e) {
					Log.e("Exception", e.toString());
					getV().requestCurrencyViewFailed();
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				Log.e("URL", response.getException().getLocalizedMessage());
				// Network and server errors reach the view through the same failure method as
				// handler exceptions.
				getV().requestCurrencyViewFailed();
			}
		};
	}

}
