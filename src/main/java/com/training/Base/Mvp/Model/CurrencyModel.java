/*
 * Builds and sends OkGo HTTP requests, POST or GET, with or without a map of string parameters,
 * and passes the response to the caller's StringCallback. Each request is tagged with this model
 * instance, which OkGo can later use to find those requests again, for example to cancel them by
 * tag. The request just built is kept in a field that every call overwrites, and its cache key is
 * logged after execute.
 */
package com.training.Base.Mvp.Model;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.training.Base.BaseModle;

import java.util.ArrayList;
import java.util.Map;
import java.util.List;

public class CurrencyModel extends BaseModle {
	PostRequest<String> postRequest;
	GetRequest<String> getRequest;
	PostRequest<String> paramsPost = null;
	GetRequest<String> paramsGet = null;


	public void requestPostHttpModel(String url, StringCallback stringCallback) {
		postRequest = OkGo.<String>post(url);
		postRequest.tag(this).execute(stringCallback);
		Log.e("URL", postRequest.getCacheKey());

	}

	public void requestPostHttpModel(String url, Map<String, String> addPar,StringCallback stringCallback) {
		postRequest = OkGo.<String>post(url);
		postRequest.tag(this);
		// Every key of addPar is added as a parameter, in the order the map iterates them. A null
		// addPar throws here, before anything is sent.
		List<String> list = new ArrayList<>(addPar.keySet());
		for (int i = 0; i < list.size(); i++) {
			String key = list.get(i);
			String value = addPar.get(key);
			paramsPost = postRequest.params(key, value);
		}
		// Execute runs only after the loop, so every map entry is already on the request.
		postRequest.execute(stringCallback);
		Log.e("URL", postRequest.getCacheKey());
	}

	public void requestGetHttpModel(String url, StringCallback stringCallback) {
		getRequest = OkGo.<String>get(url);
		getRequest.tag(this).execute(stringCallback);
		Log.e("URL", getRequest.getCacheKey());
	}

	public void requestGetHttpModel(String url, Map<String, String> addPar,StringCallback stringCallback) {
		getRequest = OkGo.<String>get(url);
		getRequest.tag(this);
		// Same loop as the POST overload; for a GET request OkGo puts these parameters in the
		// query string.
		List<String> list = new ArrayList<>(addPar.keySet());
		for (int i = 0; i < list.size(); i++) {
			String key = list.get(i);
			String value = addPar.get(key);
			paramsGet = getRequest.params(key, value);
		}
		getRequest.execute(stringCallback);
		Log.e("URL", getRequest.getCacheKey());
	}
}
