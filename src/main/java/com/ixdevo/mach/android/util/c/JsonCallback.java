/*
 * Turns a raw Retrofit Response into a typed object: success passes the response to
 * handleResponse, which hides the progress dialog if asked, reads the body, Base64-decodes it,
 * parses the JSON with Gson into the class given as T, and then calls onSuccess or onError.
 */
package com.ixdevo.mach.android.util.c;

import com.google.gson.Gson;
import com.ixdevo.android.lepos.Base64Encoder;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Raw Callback. It works only where the Retrofit method's callback type is Response, as in
 * sendRequest.
 */
public abstract class JsonCallback<T> implements Callback {

	private boolean showProgress = false;
	/**
	 * Taken from the direct superclass's type argument, so instances must come from a subclass
	 * such as new JsonCallback<Foo>(){}; a raw subclass, or a T like List<Foo>, fails with
	 * ClassCastException in the constructor.
	 */
	private Class<T> dataClass;
    
    @Override
	public void success(Object t, Response response) {
        handleResponse((Response)t, response);
    }

    public JsonCallback() {
		showProgress = true;
		dataClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

	public JsonCallback(boolean showProgress) {
		this.showProgress = showProgress;
		dataClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

	public void handleResponse(Response t, Response response) {
		if (showProgress) {
			DialogUtil.hideProgress();
		}
        Response response2 = (Response)t;
        try {
    		String responseString = DialogUtil.readStream(response2.getBody().in());
    		String json = new String(Base64Encoder.decode(responseString));
    		LogUtil2.logDebug("HttpManager","<<<<<<<< response json = "+json);
			Gson gson = new Gson();
			T data = gson.fromJson(json, dataClass);
			// Error codes: 4 for a read failure, 3 when Gson yields null or any other exception
			// occurs, and 1 for a Retrofit failure.
			if (data != null) {
				onSuccess(data);
			} else {
				onError(3, "解析异常");
			}
    	} catch (IOException e) {
    		e.printStackTrace();
            onError(4, "网络异常");
    	} catch (Exception e) {
            e.printStackTrace();
			onError(3, "网络异常");
        }
    }
    
    @Override
	public void failure(RetrofitError error) {
		if (showProgress) {
			DialogUtil.hideProgress();
		}
		onError(1, "网络异常");
    }
    
    /** The parsed reply; subclasses override this or onResponse. */
    public void onSuccess(T data) {
        onResponse(data);
    }

    public void onResponse(T data) {
    }
    
    public abstract void onError(int code, String msg);
}
